package com.evribex.mailbox.standin;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Part of the mailbox server STAND-IN: an account's users (add, deactivate, restore, password reset, a token for
 * switching to another user) and a user's recipients (user aliases). Listing and changing users is CommonApi's.
 * Collections: users; titles ({id, name}: the ids of users' title_id and aliases' alias_title); user_aliases
 * ({id, user_id, alias_type 0 individual / 1 business (its name in first_name), alias_title, first_name,
 * middle_name, last_name, full_name, is_visible (0: no longer listed to the app), active (0: deactivated,
 * restorable)}); password_resets (AuthApi's: a reset mailed to the user); tokens get "switched_by", the admin
 * who switched to that user. Users are managed by an admin of their account; a user's recipients by that user
 * or such an admin. Codes: 5 no such user, 48 not permitted (also: deactivating what is deactivated), 150 user
 * not deactivated, 105 no such recipient, 142 recipient not deactivated, 37/104 e-mail/full name taken, 8 invalid.
 */
final class UsersApi {
    private UsersApi() {}

    static void register(StandInServer s) {
        s.route("POST accounts/{account_id}/users", UsersApi::addUser);
        s.route("POST users/{user_id}/actions/deactivate", UsersApi::deactivateUser);
        s.route("POST users/{user_id}/actions/restore", UsersApi::restoreUser);
        s.route("POST users/actions/force-reset-password", UsersApi::forceResetPassword);
        s.route("POST users/{user_id}/actions/generate-token", UsersApi::generateToken);
        s.route("GET user-aliases", UsersApi::aliases);
        s.route("POST user-aliases", UsersApi::addAlias);
        s.route("PUT user-aliases/{alias_id}", UsersApi::updateAlias);
        s.route("POST user-aliases/{alias_id}/actions/deactivate", req -> setAliasActive(req, false));
        s.route("POST user-aliases/{alias_id}/actions/restore", req -> setAliasActive(req, true));
    }

    /**
     * Form user_type_id, title_id, email, first_name, middle_name, last_name, phone, alternate_phone, timezone_id,
     * is_admin. The new user signs in with the e-mail once they set a password (a reset is mailed to them).
     */
    private static Reply addUser(Req req) {
        JsonObject admin = req.user();
        int accountId = req.pathInt("account_id");
        CommonApi.checkAccount(admin, accountId);
        checkAdmin(admin);
        String email = required(req, "email");
        JsonObject user = new JsonObject();
        for (String part : new String[] {"first_name", "middle_name", "last_name"}) {
            user.addProperty(part, part.equals("middle_name") ? text(req, part) : required(req, part));
        }
        String fullName = CommonApi.fullName(user);
        if (CommonApi.fullNameTaken(req.state, accountId, fullName, null)) {
            throw new ApiError(422, 104, "The full name is already taken").field("full_name", "The full name is already taken");
        }
        if (CommonApi.emailTaken(req.state, email, null)) {
            throw new ApiError(422, 37, "The e-mail is already taken").field("email", "The e-mail is already taken");
        }
        JsonObject zone = req.state.byId("time_zones", text(req, "timezone_id"));
        user.addProperty("user_code_num", req.state.nextId("users", "user_code_num"));
        user.addProperty("account_id", accountId);
        user.add("store_id", admin.get("store_id"));
        user.addProperty("username", email);
        user.addProperty("email", email);
        user.addProperty("full_name", fullName);
        user.addProperty("is_main_user", 0);
        user.addProperty("is_admin", flag(req, "is_admin"));
        user.addProperty("active", 1);
        user.addProperty("user_type", flag(req, "user_type_id"));
        user.addProperty("is_restorable", 0);
        user.addProperty("title_id", title(req, "title_id") == null ? 0 : title(req, "title_id"));
        user.addProperty("phone", text(req, "phone"));
        user.addProperty("alternate_phone", text(req, "alternate_phone"));
        user.add("time_zone_id", zone == null ? admin.get("time_zone_id") : zone.get("id"));
        user.add("time_zone_abbreviation", zone == null ? admin.get("time_zone_abbreviation") : zone.get("abbreviation"));
        user.add("custom_mailbox_number", admin.get("custom_mailbox_number"));
        user.add("deactivation_date", JsonNull.INSTANCE);
        req.state.all("users").add(user);
        mailPasswordReset(req.state, user);
        return Reply.ok(AuthApi.userView(req.state, user, false));
    }

    /** Deactivated users keep their data and can be restored (is_restorable 1). */
    private static Reply deactivateUser(Req req) {
        JsonObject admin = req.user();
        JsonObject user = managedUser(req, admin, req.path("user_id"));
        if (!State.is(user, "active", 1)) throw new ApiError(403, 48, "The user is already deactivated");
        user.addProperty("active", 0);
        user.addProperty("is_restorable", 1);
        user.add("deactivated_by", admin.get("user_code_num"));
        return Reply.ok();
    }

    private static Reply restoreUser(Req req) {
        JsonObject user = managedUser(req, req.user(), req.path("user_id"));
        if (State.is(user, "active", 1)) throw new ApiError(422, 150, "The user is not deactivated");
        if (!State.is(user, "is_restorable", 1)) throw CommonApi.notPermitted();
        user.addProperty("active", 1);
        user.addProperty("is_restorable", 0);
        user.remove("deactivated_by");
        user.add("deactivation_date", JsonNull.INSTANCE);
        return Reply.ok();
    }

    /** Form ids[] (user code numbers): each of them is mailed a password reset. */
    private static Reply forceResetPassword(Req req) {
        JsonObject admin = req.user();
        List<JsonObject> users = new ArrayList<>();
        for (String id : req.forms("ids[]")) users.add(managedUser(req, admin, id));
        for (JsonObject user : users) mailPasswordReset(req.state, user);
        return Reply.ok();
    }

    /**
     * A token of another active user of the account, for an admin. A session already switched to may switch on:
     * the admin who switched first still counts as the one asking.
     */
    private static Reply generateToken(Req req) {
        JsonObject caller = req.user();
        JsonObject switchedBy = req.tokenRecord().get("switched_by") == null ? caller
                : req.state.find("users", "user_code_num", req.tokenRecord().get("switched_by").getAsInt());
        JsonObject user = managedUser(req, switchedBy, req.path("user_id"));
        if (!State.is(user, "active", 1)) throw CommonApi.notPermitted();
        String token = AuthApi.issueToken(req.state, user);
        req.state.find("tokens", "token", token).add("switched_by", switchedBy.get("user_code_num"));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return Reply.ok(data);
    }

    /** Query user_id, page: all that user's recipients, paged (the app leaves out is_visible 0). */
    private static Reply aliases(Req req) {
        JsonObject user = aliasOwner(req, req.query("user_id"));
        List<JsonObject> aliases = req.state.where("user_aliases", "user_id", user.get("user_code_num"));
        return Reply.page(aliases, req.query("page") == null ? 1 : Integer.parseInt(req.query("page")), CommonApi.PER_PAGE);
    }

    /** Form user_id, alias_type, alias_title, first_name, middle_name, last_name (an individual needs a last name). */
    private static Reply addAlias(Req req) {
        JsonObject user = aliasOwner(req, req.form("user_id"));
        JsonObject alias = new JsonObject();
        alias.add("user_id", user.get("user_code_num"));
        alias.addProperty("alias_type", flag(req, "alias_type"));
        alias.addProperty("is_visible", 1);
        alias.addProperty("active", 1);
        setAliasNames(req, alias);
        return Reply.ok(req.state.add("user_aliases", alias));
    }

    /** Form alias_title, first_name, middle_name, last_name; the ones not sent stay. */
    private static Reply updateAlias(Req req) {
        JsonObject alias = managedAlias(req);
        setAliasNames(req, alias);
        return Reply.ok(alias);
    }

    private static Reply setAliasActive(Req req, boolean active) {
        JsonObject alias = managedAlias(req);
        if (State.is(alias, "active", active ? 1 : 0)) {
            if (active) throw new ApiError(422, 142, "The recipient is not deactivated");
            throw new ApiError(403, 48, "The recipient is already deactivated");
        }
        alias.addProperty("active", active ? 1 : 0);
        return Reply.ok();
    }

    /** Sets the sent names and title on the alias; the full name must stay unique among the user's recipients. */
    private static void setAliasNames(Req req, JsonObject alias) {
        boolean business = State.is(alias, "alias_type", 1);
        for (String part : new String[] {"first_name", "middle_name", "last_name"}) {
            if (req.form(part) != null || !alias.has(part)) alias.addProperty(part, text(req, part));
        }
        if (req.form("alias_title") != null || !alias.has("alias_title")) {
            Integer title = business ? null : title(req, "alias_title");
            if (title == null) alias.add("alias_title", JsonNull.INSTANCE); else alias.addProperty("alias_title", title);
        }
        if (CommonApi.text(alias, "first_name").trim().isEmpty()
                || !business && CommonApi.text(alias, "last_name").trim().isEmpty()) {
            throw new ApiError(422, 8, "A name is required").field("first_name", "A name is required");
        }
        String fullName = CommonApi.fullName(alias);
        for (JsonObject other : req.state.where("user_aliases", "user_id", alias.get("user_id"))) {
            if (other != alias && State.is(other, "is_visible", 1) && fullName.equalsIgnoreCase(CommonApi.text(other, "full_name"))) {
                throw new ApiError(422, 104, "The recipient already exists").field("full_name", "The recipient already exists");
            }
        }
        alias.addProperty("full_name", fullName);
    }

    /** A user of the admin's account, acted on by that admin: 5 when there is none, 48 when not an admin. */
    private static JsonObject managedUser(Req req, JsonObject admin, String userCodeNum) {
        JsonObject user = req.state.find("users", "user_code_num", userCodeNum);
        if (user == null || !State.is(user, "account_id", admin.get("account_id").getAsString())) {
            throw new ApiError(404, 5, "User not found");
        }
        checkAdmin(admin);
        return user;
    }

    /** The user whose recipients are asked for: the caller, or one of the account the caller is an admin of. */
    private static JsonObject aliasOwner(Req req, String userCodeNum) {
        JsonObject caller = req.user();
        JsonObject user = req.state.find("users", "user_code_num", userCodeNum);
        if (user == null) throw new ApiError(404, 5, "User not found");
        if (user != caller) {
            CommonApi.checkAccount(caller, user.get("account_id").getAsInt());
            checkAdmin(caller);
        }
        return user;
    }

    /** A listed recipient the caller may change: 105 when there is none, 48 when not theirs to change. */
    private static JsonObject managedAlias(Req req) {
        JsonObject alias = req.state.byId("user_aliases", req.path("alias_id"));
        if (alias == null || !State.is(alias, "is_visible", 1)) throw new ApiError(404, 105, "Recipient not found");
        aliasOwner(req, alias.get("user_id").getAsString());
        return alias;
    }

    private static void checkAdmin(JsonObject user) {
        if (!State.is(user, "is_admin", 1)) throw CommonApi.notPermitted();
    }

    /** As if e-mailed to the user: a reset token (AuthApi's password_resets) to set a new password with. */
    private static void mailPasswordReset(State state, JsonObject user) {
        JsonObject reset = new JsonObject();
        reset.add("user_code_num", user.get("user_code_num"));
        reset.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        state.all("password_resets").add(reset);
    }

    private static String text(Req req, String field) {
        return req.form(field) == null ? "" : req.form(field).trim();
    }

    private static String required(Req req, String field) {
        if (text(req, field).isEmpty()) throw new ApiError(422, 8, "The " + field + " is required").field(field, "Required");
        return text(req, field);
    }

    private static int flag(Req req, String field) {
        return "1".equals(req.form(field)) ? 1 : 0;
    }

    /** A title id the server knows, or null when none is sent; 8 for an unknown one. */
    private static Integer title(Req req, String field) {
        if (req.form(field) == null) return null;
        JsonObject title = req.state.byId("titles", req.form(field));
        if (title == null) throw new ApiError(422, 8, "Unknown title").field(field, "Unknown title");
        return title.get("id").getAsInt();
    }
}
