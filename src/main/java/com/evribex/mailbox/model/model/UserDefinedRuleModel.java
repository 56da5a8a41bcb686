/*
 * Builds the JSON body for a user-defined mail rule. A rule has a name, an optional sender filter,
 * the mail item types it applies to, and a group of actions. Every field starts as null, and
 * because Gson omits null fields by default, any option or action left null is simply absent from
 * the output. The actions object holds five slots: scan and mark carry only the base enable flag,
 * while recycle, move and transfer subclasses add their own fields.
 */
package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDefinedRuleModel implements Serializable {			/* View Rule Data */

    @SerializedName("alias")
    String alias = null;					/* Rule Name */

    @SerializedName("sender_name")
    String senderName = null;			/* On Item of Sender */

    /**
     * Stored as 0 or 1 even though the constructor takes a Boolean, so this key is sent as a
     * number while the other flags are sent as true or false.
     */
    @SerializedName("apply_for_existing")
    Integer applyForExisting = null;	// 0 | 1
    @SerializedName("reset_sender_name")
    Boolean resetSenderName = null;
    @SerializedName("status")
    Boolean status = null;				// false:disable | true:enable

    @SerializedName("item_types")
    ArrayList<Integer> itemTypes = null;	// On Item of Mail Type

    @SerializedName("actions")
    UserDefinedRuleActions actions = null; // 지정된 항목에 대한 Action

    /**
     * Unboxes applyForExisting, so passing null throws NullPointerException. The other Boolean
     * arguments may be null and are then left out of the JSON.
     */
    public UserDefinedRuleModel(String alias, String senderName, Boolean applyForExisting, Boolean resetSenderName, Boolean status, ArrayList<Integer> itemTypes, UserDefinedRuleActions actions) {
        this.alias = alias;
        this.senderName = senderName;
        this.applyForExisting = applyForExisting ? 1 : 0;
        this.resetSenderName = resetSenderName;
        this.status = status;
        this.itemTypes = itemTypes;
        this.actions = actions;
    }

    /**
     * Any of the five action arguments may be null, which leaves that action out of the serialized
     * output.
     */
    public static class UserDefinedRuleActions {
        @SerializedName("scan")
        UserDefinedRuleBase scan;
        @SerializedName("mark")
        UserDefinedRuleBase mark;
        @SerializedName("recycle")
        UserDefinedRuleRecycle recycle;
        @SerializedName("move")
        UserDefinedRuleMove move;
        @SerializedName("transfer")
        UserDefinedRuleTransfer transfer;

        public UserDefinedRuleActions(UserDefinedRuleBase scan, UserDefinedRuleBase mark, UserDefinedRuleRecycle recycle, UserDefinedRuleMove move, UserDefinedRuleTransfer transfer) {
            this.scan = scan;
            this.mark = mark;
            this.recycle = recycle;
            this.move = move;
            this.transfer = transfer;
        }
    }

    /**
     * Subclasses inherit this enable flag, so each serialized action holds its own enable key next
     * to its extra fields, since Gson includes superclass fields.
     */
    public static class UserDefinedRuleBase {
        @SerializedName("enable")
        protected Boolean enable = null;

        public UserDefinedRuleBase(Boolean enable) {
            this.enable = enable;
        }
    }

    public static class UserDefinedRuleMove extends UserDefinedRuleBase {
        @SerializedName("to_folder_id")
        Integer toFolderId = null;

        /**
         * The folder id is boxed, so passing null leaves to_folder_id out while still sending
         * enable.
         */
        public UserDefinedRuleMove(Boolean enable, Integer to_folder_id) {
            super(enable);
            this.toFolderId = to_folder_id;
        }
    }

    public static class UserDefinedRuleRecycle extends UserDefinedRuleBase {
        @SerializedName("ddc")
        Boolean ddc = null;

        public UserDefinedRuleRecycle(Boolean enable, Boolean ddc) {
            super(enable);
            this.ddc = ddc;
        }
    }

    public static class UserDefinedRuleTransfer extends UserDefinedRuleBase {
        @SerializedName("to_user_id")
        Integer toUserId = null;
        /**
         * The Java name and the JSON key differ here, so renaming this field does not change what
         * is sent.
         */
        @SerializedName("user_defined_rule_transfer_comment")
        String comment = null;

        public UserDefinedRuleTransfer(Boolean enable, Integer to_user_id, String comment) {
            super(enable);
            this.toUserId = to_user_id;
            this.comment = comment;
        }
    }
}
