package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user-defined rule as the server lists it (users/{user_id}/user-defined-rule).
 */
public class FilterModel implements Serializable {

    @SerializedName("id")
    private int id;

    /**
     * Same field the rule is created with (UserDefinedRuleModel "status"): true is enabled.
     */
    @SerializedName("status")
    private boolean status;

    /**
     * Id of the user who made the rule; null for the rule the system made (auto-scan for all).
     */
    @SerializedName("created_by")
    private Integer createdBy;

    public int getId() {
        return id;
    }

    public boolean isActive() {
        return status;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }
}
