/*
 * Gson model whose folder list sits two levels deep: the outer "data" object holds a nested "data"
 * array of FolderModel.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;
import com.evribex.mailbox.model.model.FolderModel;

import java.io.Serializable;
import java.util.ArrayList;

public class FoldersResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    private FoldersResponseData data;

    /**
     * Expects the outer "data" object to be present. When it is missing, data is null and this
     * call throws NullPointerException.
     */
    public ArrayList<FolderModel> getFolders() {
        return data.getFolders();
    }

    public class FoldersResponseData implements Serializable {
        @SerializedName("data")
        private ArrayList<FolderModel> folders;

        public ArrayList<FolderModel> getFolders() {
            return folders;
        }
    }
}
