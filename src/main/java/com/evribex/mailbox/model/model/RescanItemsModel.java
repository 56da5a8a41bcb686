package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * JSON body of POST items/actions/rescan: the items to scan again, the scan source to use and the
 * user's note. Null fields are left out of the JSON.
 */
public class RescanItemsModel implements Serializable {

    @SerializedName("ids")
    ArrayList<Integer> ids;

    @SerializedName("source_id")
    Integer sourceId;

    @SerializedName("note")
    String note;

    public RescanItemsModel(ArrayList<Integer> ids, Integer sourceId, String note) {
        this.ids = ids;
        this.sourceId = sourceId;
        this.note = note;
    }
}
