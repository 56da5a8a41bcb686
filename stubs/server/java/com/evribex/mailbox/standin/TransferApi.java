package com.evribex.mailbox.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the mailbox server STAND-IN: e-mailing an item's scans and transferring items to another user of the
 * account (items and folders as MailApi keeps them). Collection "sent_emails": {item_id, to [..], aliases [..],
 * subject, message, sent_by} for every e-mail sent (nothing leaves this machine).
 * Transfer codes: 5 the user to transfer to is not an active other user of the account; 14 an item that is not
 * there (or not the caller's); 15 an item the caller already transferred.
 */
final class TransferApi {
    private TransferApi() {}

    static void register(StandInServer s) {
        s.route("POST items/{id}/actions/email", TransferApi::email);
        s.route("POST items/actions/transfer", TransferApi::transfer);
    }

    /** Form to_email[] (one at least, each an address), aliases[] (images of the item), subject, message. */
    private static Reply email(Req req) {
        JsonObject item = MailApi.item(req, req.path("id"));
        if (State.is(item, "is_trashed", 1) || MailApi.pages(item) == 0) {
            throw new ApiError(422, 48, "The item has no scans to send");
        }
        List<String> to = req.forms("to_email[]");
        if (to.isEmpty() || !to.stream().allMatch(a -> a.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            throw new ApiError(422, 8, "Enter valid e-mail addresses").field("to_email", "Enter valid e-mail addresses");
        }
        List<String> known = new ArrayList<>();
        for (JsonElement c : item.getAsJsonObject("item_mail").getAsJsonArray("item_mail_contents")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("item_mail_content_pages")) {
                known.add(p.getAsJsonObject().get("alias").getAsString());
            }
        }
        List<String> aliases = req.forms("aliases[]");
        if (aliases.isEmpty() || !known.containsAll(aliases)) {
            throw new ApiError(422, 8, "Choose scans of the item").field("aliases", "Choose scans of the item");
        }
        JsonObject mail = new JsonObject();
        mail.add("item_id", item.get("id"));
        mail.add("to", strings(to));
        mail.add("aliases", strings(aliases));
        mail.addProperty("subject", req.form("subject"));
        mail.addProperty("message", req.form("message"));
        mail.add("sent_by", req.user().get("user_code_num"));
        req.state.add("sent_emails", mail);
        return Reply.ok();
    }

    /**
     * Form ids[], to_user_id, comment (optional). The items go to the inbox of the user (made when the user has
     * none), unread and out of any shipment, with the transfer as their last operation; data = their ids.
     */
    private static Reply transfer(Req req) {
        JsonObject caller = MailApi.owner(req);
        int from = caller.get("user_code_num").getAsInt();
        JsonObject target = req.state.find("users", "user_code_num", req.form("to_user_id"));
        if (target == null || target == caller || !State.is(target, "active", 1)
                || !State.is(target, "account_id", caller.get("account_id").getAsInt())) {
            throw new ApiError(404, 5, "The user is not an active user of the account");
        }
        List<JsonObject> items = new ArrayList<>();
        for (String id : req.forms("ids[]")) {
            JsonObject item = req.state.byId("items", id);
            if (item != null && !State.is(item, "user_code_num", from) && transferredBy(item) == from) {
                throw new ApiError(422, 15, "The item was already transferred");
            }
            items.add(MailApi.item(req, id));
        }
        JsonObject inbox = inbox(req.state, target.get("user_code_num").getAsInt());
        JsonObject by = new JsonObject();
        for (String field : new String[] {"first_name", "last_name", "user_code_num"}) by.add(field, caller.get(field));
        JsonObject note = new JsonObject();
        note.addProperty("comment", req.form("comment"));
        JsonArray done = new JsonArray();
        for (JsonObject item : items) {
            JsonObject operation = new JsonObject();
            operation.addProperty("created_at", MailApi.now());
            operation.add("created_by", by);
            operation.add("mail_operation_transfer", note);
            item.add("last_mail_operation_transfer", operation);
            item.add("user_code_num", target.get("user_code_num"));
            item.addProperty("is_transferred", 1);
            JsonObject userItem = item.getAsJsonObject("user_item");
            userItem.addProperty("is_read", 0);
            userItem.addProperty("is_marked_for_shipment", 0);
            userItem.add("user_folder_id", inbox.get("id"));
            done.add(item.get("id"));
        }
        return Reply.ok(done);
    }

    /** The user code of who transferred the item last, 0 when nobody did. */
    private static int transferredBy(JsonObject item) {
        JsonElement operation = item.get("last_mail_operation_transfer");
        return operation == null || !operation.isJsonObject() ? 0
                : operation.getAsJsonObject().getAsJsonObject("created_by").get("user_code_num").getAsInt();
    }

    /** The user's inbox folder (is_custom 0), made when missing. */
    private static JsonObject inbox(State state, int userCodeNum) {
        for (JsonObject f : state.where("folders", "user_code_num", userCodeNum)) {
            if (State.is(f, "is_custom", 0)) return f;
        }
        JsonObject folder = new JsonObject();
        folder.addProperty("user_code_num", userCodeNum);
        folder.addProperty("folder_name", "Inbox");
        folder.addProperty("is_custom", 0);
        folder.addProperty("is_visible", 1);
        folder.addProperty("is_deleted", 0);
        return state.add("folders", folder);
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }
}
