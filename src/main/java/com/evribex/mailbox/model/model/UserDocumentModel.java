package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An ID document attached to a user (user_attached_documents). Travels inside UserModel.
 */
public class UserDocumentModel implements Serializable {

    /**
     * 0 when no type is set.
     */
    @SerializedName("document_type_id")
    private int documentTypeId;

    @SerializedName("name")
    private String name;

    @SerializedName("id_number")
    private String idNumber;

    @SerializedName("issued_by")
    private String issuedBy;

    @SerializedName("name_on_card")
    private String nameOnCard;

    public int getDocumentTypeId() {
        return documentTypeId;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    /**
     * True when nothing of the document is filled in: no type and every text null or "".
     */
    public boolean isEmpty() {
        return documentTypeId == 0 && isEmpty(name) && isEmpty(idNumber) && isEmpty(issuedBy)
                && isEmpty(nameOnCard);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
