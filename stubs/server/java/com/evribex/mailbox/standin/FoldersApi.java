package com.evribex.mailbox.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the mailbox server STAND-IN: the user's own folders (create, rename, show/hide, delete; the list is
 * MailApi's GET users/{user_id}/folders) and filters (user-defined rules), including the auto-scan rule the
 * server keeps for every user. Collections (seed stubs/server/data/folders.json, folders in mail.json):
 * <ul>
 * <li>folders: {id, user_code_num, folder_name, is_custom, is_visible, is_deleted}. A deleted folder stays,
 *     with is_deleted 1; its items go back to the user's inbox folder (is_custom 0). Names: unique among the
 *     user's folders that are not deleted, Latin letters, digits, spaces and symbols only (422 code 19).</li>
 * <li>user_defined_rules: the UserDefinedRuleModel JSON (alias, sender_name, apply_for_existing, status,
 *     item_types, actions {scan, mark, recycle, move, transfer}) plus id, user_code_num, created_by (null for
 *     the auto-scan rule), is_auto_scan and filter_priority (1 = applied first; the auto-scan rule 0). The
 *     auto-scan rule's criteria are envelopes from any sender; a user without one gets it (off) when asking.</li>
 * </ul>
 * Rule checks, in this order: a name (422 code 19), unique name (422 code 171), criteria other than auto-scan's
 * (422 code 174) and other than another filter's (422 code 160), a move to a folder of the user's (404 code 68),
 * a scan only of envelopes (422 code 170), a transfer to a user of the account (404 code 5; the rule keeps the user's
 * full name as to_user_full_name). A rule that is not the user's: 404 code 133; a folder: 404 code 68.
 * Another user's path: 404 code 5.
 */
final class FoldersApi {
    private static final int PER_PAGE = 20;
    private static final String LATIN = "[\\p{IsLatin}\\p{N}\\p{P}\\p{S} ]+";

    private FoldersApi() {}

    static void register(StandInServer s) {
        s.route("POST users/{user_id}/folders", FoldersApi::createFolder);
        s.route("PUT users/{user_id}/folders/{folder_id}", FoldersApi::editFolder);
        s.route("DELETE users/{user_id}/folders/{folder_id}", FoldersApi::deleteFolder);
        s.route("GET users/{user_id}/user-defined-rule", FoldersApi::rules);
        s.route("POST users/{user_id}/user-defined-rule", FoldersApi::addRule);
        s.route("PUT users/{user_id}/user-defined-rule/{id}", FoldersApi::editRule);
        s.route("DELETE users/{user_id}/user-defined-rule", FoldersApi::deleteRules);
    }

    /** The signed-in user's code number, which must be the one in the path. */
    private static int me(Req req) {
        int me = MailApi.owner(req).get("user_code_num").getAsInt();
        if (me != req.pathInt("user_id")) throw new ApiError(404, 5, "User not found");
        return me;
    }

    private static Reply createFolder(Req req) {
        int me = me(req);
        JsonObject folder = new JsonObject();
        folder.addProperty("user_code_num", me);
        folder.addProperty("folder_name", checkName(req, me, req.form("folder_name"), -1));
        folder.addProperty("is_custom", 1);
        folder.addProperty("is_visible", 1);
        folder.addProperty("is_deleted", 0);
        return Reply.ok(req.state.add("folders", folder));
    }

    /** Form is_visible (1/0) and/or folder_name. */
    private static Reply editFolder(Req req) {
        JsonObject folder = customFolder(req, me(req));
        if (req.form("folder_name") != null) {
            folder.addProperty("folder_name", checkName(req, req.pathInt("user_id"), req.form("folder_name"), folder.get("id").getAsInt()));
        }
        if (req.form("is_visible") != null) folder.addProperty("is_visible", Integer.parseInt(req.form("is_visible")));
        return Reply.ok(folder);
    }

    private static Reply deleteFolder(Req req) {
        int me = me(req);
        JsonObject folder = customFolder(req, me);
        JsonObject inbox = null;
        for (JsonObject f : req.state.where("folders", "user_code_num", me)) if (State.is(f, "is_custom", 0)) inbox = f;
        for (JsonObject item : req.state.where("items", "user_code_num", me)) {
            JsonObject userItem = item.getAsJsonObject("user_item");
            if (State.is(userItem, "user_folder_id", folder.get("id").getAsInt())) userItem.add("user_folder_id", inbox.get("id"));
        }
        folder.addProperty("is_deleted", 1);
        return Reply.ok();
    }

    /** One of the user's custom folders that is not deleted (the inbox can't be changed: 422 code 48). */
    private static JsonObject customFolder(Req req, int me) {
        JsonObject folder = req.state.byId("folders", req.path("folder_id"));
        if (!State.is(folder, "user_code_num", me) || State.is(folder, "is_deleted", 1)) throw new ApiError(404, 68, "Folder not found");
        if (!State.is(folder, "is_custom", 1)) throw new ApiError(422, 48, "The inbox can't be changed");
        return folder;
    }

    private static String checkName(Req req, int me, String name, int selfId) {
        if (name == null || name.isBlank()) throw invalid("folder_name", "The folder name is required");
        if (!name.matches(LATIN)) throw invalid("folder_name", "The folder name may only contain Latin letters, digits and symbols");
        for (JsonObject f : req.state.where("folders", "user_code_num", me)) {
            if (!State.is(f, "id", selfId) && !State.is(f, "is_deleted", 1)
                    && f.get("folder_name").getAsString().trim().equalsIgnoreCase(name.trim())) {
                throw invalid("folder_name", "A folder with this name already exists");
            }
        }
        return name;
    }

    private static ApiError invalid(String field, String message) {
        return new ApiError(422, 19, message).field(field, message);
    }

    /** The user's rules: the auto-scan rule first, then by priority. Query is_auto_scan=1: only that one. */
    private static Reply rules(Req req) {
        int me = me(req);
        List<JsonObject> rules = req.state.where("user_defined_rules", "user_code_num", me);
        if ("1".equals(req.query("is_auto_scan"))) {
            rules.removeIf(r -> !State.is(r, "is_auto_scan", 1));
            if (rules.isEmpty()) rules.add(req.state.add("user_defined_rules", autoScanRule(me)));
        }
        rules.sort(Comparator.comparingInt(r -> r.get("filter_priority").getAsInt()));
        return Reply.page(rules, MailApi.page(req), PER_PAGE);
    }

    private static JsonObject autoScanRule(int me) {
        JsonObject rule = new JsonObject();
        rule.addProperty("user_code_num", me);
        rule.addProperty("is_auto_scan", 1);
        rule.addProperty("filter_priority", 0);
        rule.addProperty("alias", "Auto-scan");
        rule.addProperty("status", false);
        JsonArray types = new JsonArray();
        types.add(1);
        rule.add("item_types", types);
        JsonObject scan = new JsonObject();
        scan.addProperty("enable", true);
        JsonObject actions = new JsonObject();
        actions.add("scan", scan);
        rule.add("actions", actions);
        return rule;
    }

    /** The user's filters (not the auto-scan rule) by priority. */
    private static List<JsonObject> filters(Req req, int me) {
        List<JsonObject> filters = req.state.where("user_defined_rules", "user_code_num", me);
        filters.removeIf(r -> State.is(r, "is_auto_scan", 1));
        filters.sort(Comparator.comparingInt(r -> r.get("filter_priority").getAsInt()));
        return filters;
    }

    /** JSON UserDefinedRuleModel; a new filter is on unless status says otherwise, and applied last. */
    private static Reply addRule(Req req) {
        int me = me(req);
        JsonObject rule = req.json.getAsJsonObject().deepCopy();
        if (!rule.has("status")) rule.addProperty("status", true);
        check(req, me, rule, -1);
        rule.addProperty("user_code_num", me);
        rule.addProperty("created_by", me);
        rule.addProperty("is_auto_scan", 0);
        rule.addProperty("filter_priority", filters(req, me).size() + 1);
        return Reply.ok(req.state.add("user_defined_rules", rule));
    }

    /**
     * Three forms: the JSON rule (the fields and actions sent replace the stored ones), form filter_priority
     * (moves the filter to that place), form status 1/0 (turns the rule on or off, e.g. auto-scan).
     */
    private static Reply editRule(Req req) {
        int me = me(req);
        JsonObject rule = req.state.byId("user_defined_rules", req.path("id"));
        if (!State.is(rule, "user_code_num", me)) throw new ApiError(404, 133, "Filter not found");
        if (req.json != null) {
            JsonObject edited = rule.deepCopy();
            for (Map.Entry<String, JsonElement> e : req.json.getAsJsonObject().entrySet()) {
                if (e.getKey().equals("actions") && edited.has("actions")) {
                    for (Map.Entry<String, JsonElement> a : e.getValue().getAsJsonObject().entrySet()) {
                        edited.getAsJsonObject("actions").add(a.getKey(), a.getValue());
                    }
                } else {
                    edited.add(e.getKey(), e.getValue());
                }
            }
            check(req, me, edited, rule.get("id").getAsInt());
            edited.entrySet().forEach(e -> rule.add(e.getKey(), e.getValue()));
        }
        if (req.form("filter_priority") != null && !State.is(rule, "is_auto_scan", 1)) {
            List<JsonObject> filters = filters(req, me);
            filters.remove(rule);
            filters.add(Math.max(0, Math.min(filters.size(), Integer.parseInt(req.form("filter_priority")) - 1)), rule);
            renumber(filters);
        }
        if (req.form("status") != null) rule.addProperty("status", "1".equals(req.form("status")));
        return Reply.ok();
    }

    private static Reply deleteRules(Req req) {
        int me = me(req);
        List<JsonObject> filters = filters(req, me);
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject f : filters) if (req.queries("ids[]").contains(f.get("id").getAsString())) gone.add(f);
        if (gone.isEmpty()) throw new ApiError(404, 133, "Filter not found");
        filters.removeAll(gone);
        req.state.all("user_defined_rules").removeAll(gone);
        renumber(filters);
        return Reply.ok();
    }

    private static void renumber(List<JsonObject> filters) {
        for (int i = 0; i < filters.size(); i++) filters.get(i).addProperty("filter_priority", i + 1);
    }

    private static void check(Req req, int me, JsonObject rule, int selfId) {
        if (!rule.has("alias") || rule.get("alias").getAsString().isBlank()) throw invalid("alias", "The filter name is required");
        String criteria = criteria(rule);
        for (JsonObject other : req.state.where("user_defined_rules", "user_code_num", me)) {
            if (State.is(other, "id", selfId)) continue;
            if (State.is(other, "is_auto_scan", 1)) {
                if (criteria.equals(criteria(other))) throw new ApiError(422, 174, "These are the criteria of auto-scan");
            } else if (other.get("alias").getAsString().equalsIgnoreCase(rule.get("alias").getAsString().trim())) {
                throw new ApiError(422, 171, "A filter with this name already exists");
            } else if (criteria.equals(criteria(other))) {
                throw new ApiError(422, 160, "A filter with these criteria already exists");
            }
        }
        JsonObject actions = rule.has("actions") ? rule.getAsJsonObject("actions") : new JsonObject();
        if (enabled(actions, "move")) {
            JsonElement to = actions.getAsJsonObject("move").get("to_folder_id");
            JsonObject folder = to == null || to.isJsonNull() ? null : req.state.byId("folders", to.getAsInt());
            if (!State.is(folder, "user_code_num", me) || !State.is(folder, "is_custom", 1) || State.is(folder, "is_deleted", 1)) {
                throw new ApiError(404, 68, "Folder not found");
            }
        }
        if (enabled(actions, "scan") && !criteria.endsWith("[1]")) {
            throw new ApiError(422, 170, "Only envelopes can be opened and scanned");
        }
        if (enabled(actions, "transfer")) {
            JsonObject transfer = actions.getAsJsonObject("transfer");
            JsonObject target = req.state.find("users", "user_code_num", CommonApi.text(transfer, "to_user_id"));
            String account = req.state.find("users", "user_code_num", me).get("account_id").getAsString();
            if (!State.is(target, "account_id", account)) {
                throw new ApiError(404, 5, "The user is not a user of the account");
            }
            // the rule lists the user's name with the id, for the edit screen
            transfer.add("to_user_full_name", target.get("full_name"));
        }
    }

    /** Sender (any case) and the set of item types (none = all): "sender|[types]". */
    private static String criteria(JsonObject rule) {
        JsonElement sender = rule.get("sender_name");
        TreeSet<Integer> types = new TreeSet<>();
        if (rule.has("item_types") && rule.get("item_types").isJsonArray()) {
            rule.getAsJsonArray("item_types").forEach(t -> types.add(t.getAsInt()));
        }
        return (sender == null || sender.isJsonNull() ? "" : sender.getAsString().trim().toLowerCase()) + "|" + types;
    }

    private static boolean enabled(JsonObject actions, String action) {
        return actions.has(action) && State.is(actions.getAsJsonObject(action), "enable", true);
    }
}
