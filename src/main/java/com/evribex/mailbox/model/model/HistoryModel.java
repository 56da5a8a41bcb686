/*
 * One history entry, parsed by Gson: a numeric status id, the status object that carries its name,
 * and the user who made the change. Any nested object the server omits stays null.
 */
package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of an item's history (items/{item_id}/actions/history).
 */
public class HistoryModel implements Serializable {

    /**
     * The numeric id; the readable name comes from the nested status.
     */
    @SerializedName("status_id")
    private int statusId;

    @SerializedName("status")
    private Status status;

    /**
     * Null when no user made the change.
     */
    @SerializedName("created_by")
    private CreatedBy createdBy;

    public int getStatusId() {
        return statusId;
    }

    /**
     * Null when the entry has no "status" object, so check before calling getStatusName.
     */
    public Status getStatus() {
        return status;
    }

    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public static class Status implements Serializable {

        @SerializedName("name")
        private String statusName;

        public String getStatusName() {
            return statusName;
        }
    }

    public static class CreatedBy implements Serializable {

        @SerializedName("full_name")
        private String fullName;

        public String getFullName() {
            return fullName;
        }
    }
}
