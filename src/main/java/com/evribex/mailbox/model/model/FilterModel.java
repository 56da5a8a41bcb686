package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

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

    /**
     * The criteria and actions as the rule was saved (UserDefinedRuleModel), for the list and the
     * edit screen.
     */
    @SerializedName("alias")
    private String name;

    @SerializedName("sender_name")
    private String senderName;

    @SerializedName("item_types")
    private ArrayList<Integer> itemTypes;

    @SerializedName("actions")
    private Actions actions;

    public int getId() {
        return id;
    }

    public boolean isActive() {
        return status;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public String getName() {
        return name;
    }

    public String getSenderName() {
        return senderName;
    }

    public ArrayList<Integer> getItemTypes() {
        return itemTypes;
    }

    public boolean isScan() {
        return actions != null && actions.scan != null && actions.scan.enable;
    }

    /**
     * The folder the rule moves items to, or null when it moves none.
     */
    public Integer getMoveToFolderId() {
        return actions != null && actions.move != null && actions.move.enable ? actions.move.toFolderId : null;
    }

    /**
     * The transfer to another user of the account, or null when the rule transfers nothing.
     */
    public Transfer getTransfer() {
        return actions != null && actions.transfer != null && actions.transfer.enable ? actions.transfer : null;
    }

    static class Actions implements Serializable {
        @SerializedName("scan")
        Action scan;
        @SerializedName("move")
        Move move;
        @SerializedName("transfer")
        Transfer transfer;
    }

    static class Action implements Serializable {
        @SerializedName("enable")
        boolean enable;
    }

    static class Move extends Action {
        @SerializedName("to_folder_id")
        Integer toFolderId;
    }

    public static class Transfer extends Action {
        @SerializedName("to_user_id")
        public int toUserId;
        @SerializedName("user_defined_rule_transfer_comment")
        public String comment;
        /**
         * The user's name, which the server adds to the rule it lists.
         */
        @SerializedName("to_user_full_name")
        public String toUserFullName;
    }
}
