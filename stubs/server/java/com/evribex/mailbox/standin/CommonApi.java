package com.evribex.mailbox.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the mailbox server STAND-IN: the endpoints several areas share. Reference lists (countries, states,
 * time zones), the store with its business days, its plans, the brand's extra settings, the account with its
 * payment profile and mailbox addresses, the account's users and the change of a user.
 * Collections: countries, states ({country_code, state_code, name}), time_zones, store_business_days and plans
 * (by store_id), brand_extra_settings (by brand_id), account_addresses (by account_id); accounts keep their
 * payment profile under "account_payment_profile". A caller asking about an account or store that is not
 * their own gets 403 code 48; countries, states, time zones and plans take no token (sign-up runs before log in).
 */
final class CommonApi {
    static final int PER_PAGE = 10;
    /** Form fields of PUT users/{user_id} copied as text into the user record under the same name. */
    private static final String[] TEXT_FIELDS = {"phone", "alternate_phone", "address1", "address2", "city", "state",
            "zip_code", "country_code"};

    private CommonApi() {}

    static void register(StandInServer s) {
        s.open("GET countries", req -> Reply.ok(req.state.all("countries")));
        s.open("GET countries/{country_code}/states", req -> Reply.ok(req.state.where("states", "country_code",
                req.path("country_code").toUpperCase())));
        s.open("GET time-zones", req -> Reply.ok(req.state.all("time_zones")));
        s.route("GET stores/{store_id}", CommonApi::store);
        s.open("GET stores/{store_id}/plans", CommonApi::plans);
        s.route("GET brands/{brand_id}/extra-settings", CommonApi::brandExtraSettings);
        s.route("GET accounts/{account_id}", CommonApi::account);
        s.route("GET accounts/{account_id}/addresses", CommonApi::addresses);
        s.route("GET accounts/{account_id}/users", CommonApi::users);
        s.route("PUT users/{user_id}", CommonApi::updateUser);
    }

    /** Query with_business_days=1 adds store_business_days (day 1 Monday .. 7 Sunday, shifts "HH:mm:ss"). */
    private static Reply store(Req req) {
        JsonObject user = req.user();
        checkStore(user, req.pathInt("store_id"));
        JsonObject store = req.state.byId("stores", user.get("store_id").getAsInt()).deepCopy();
        if ("1".equals(req.query("with_business_days"))) {
            JsonArray days = new JsonArray();
            without(req.state.where("store_business_days", "store_id", store.get("id")), "store_id").forEach(days::add);
            store.add("store_business_days", days);
        }
        return Reply.ok(store);
    }

    /**
     * The store's plans with visible_for_user 1; with_invisible=1 adds the hidden ones, with_extra_data=1 their
     * plan_features. Without a token anyone may read them (sign-up); with one, only a user of that store.
     */
    private static Reply plans(Req req) {
        int storeId = req.pathInt("store_id");
        if (req.token != null) checkStore(req.user(), storeId);
        JsonArray plans = new JsonArray();
        for (JsonObject plan : req.state.where("plans", "store_id", storeId)) {
            if (!State.is(plan, "visible_for_user", 1) && !"1".equals(req.query("with_invisible"))) continue;
            JsonObject view = plan.deepCopy();
            if (!"1".equals(req.query("with_extra_data"))) view.remove("plan_features");
            plans.add(view);
        }
        return Reply.ok(plans);
    }

    /** The settings of the caller's brand (the store's brand_instore_id): 22 Doorbell app id, 23 its key, 29 Beacon id. */
    private static Reply brandExtraSettings(Req req) {
        JsonObject store = req.state.byId("stores", req.user().get("store_id").getAsInt());
        if (!State.is(store, "brand_instore_id", req.path("brand_id"))) throw notPermitted();
        return Reply.ok(without(req.state.where("brand_extra_settings", "brand_id", req.path("brand_id")), "brand_id"));
    }

    /** Query with_payment_profile=1 keeps account_payment_profile (card on file, last charge). */
    private static Reply account(Req req) {
        JsonObject user = req.user();
        checkAccount(user, req.pathInt("account_id"));
        JsonObject account = req.state.byId("accounts", user.get("account_id").getAsInt());
        return Reply.ok(accountView(account, "1".equals(req.query("with_payment_profile"))));
    }

    /** The account's mailbox addresses ({id, address: {address1 .. country_code}}), paged. */
    private static Reply addresses(Req req) {
        int accountId = req.pathInt("account_id");
        checkAccount(req.user(), accountId);
        return Reply.page(without(req.state.where("account_addresses", "account_id", accountId), "account_id"),
                page(req), PER_PAGE);
    }

    /**
     * The account's users, paged: filter_full_name (part of the full name, any case), with_inactive=1 also users
     * with active 0, with_extra_data=1 each with its store and account.
     */
    private static Reply users(Req req) {
        int accountId = req.pathInt("account_id");
        checkAccount(req.user(), accountId);
        String name = req.query("filter_full_name");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : req.state.where("users", "account_id", accountId)) {
            if (!State.is(u, "active", 1) && !"1".equals(req.query("with_inactive"))) continue;
            if (name != null && !text(u, "full_name").toLowerCase().contains(name.toLowerCase())) continue;
            users.add(AuthApi.userView(req.state, u, "1".equals(req.query("with_extra_data"))));
        }
        return Reply.page(users, page(req), PER_PAGE);
    }

    /**
     * Changes a user: the user themself or an admin of the same account (is_admin only an admin). Form fields
     * title, email, first_name, middle_name, last_name, phone, alternate_phone, timezone_id, is_admin, address1,
     * address2, city, state, zip_code, country_code; password with password_confirm (and current_password, checked
     * when sent). JSON body: email_notifications. Codes: 5 no such user, 37 e-mail taken, 104 full name taken in
     * the account, 8 invalid value, 4 wrong current password. Answers the user with its store and account.
     */
    private static Reply updateUser(Req req) {
        JsonObject caller = req.user();
        JsonObject user = req.state.find("users", "user_code_num", req.path("user_id"));
        if (user == null) throw new ApiError(404, 5, "User not found");
        boolean admin = State.is(caller, "is_admin", 1) && State.is(caller, "account_id", user.get("account_id").getAsString());
        if (caller != user && !admin || req.form("is_admin") != null && !admin) throw notPermitted();

        JsonObject changes = new JsonObject();
        if (req.json != null && req.json.isJsonObject() && req.json.getAsJsonObject().has("email_notifications")) {
            changes.add("email_notifications", req.json.getAsJsonObject().get("email_notifications"));
        }
        for (String field : TEXT_FIELDS) if (req.form(field) != null) changes.addProperty(field, req.form(field));
        if (req.form("title") != null) changes.addProperty("title_id", number(req, "title"));
        if (req.form("is_admin") != null) changes.addProperty("is_admin", number(req, "is_admin"));
        if (req.form("timezone_id") != null) {
            JsonObject zone = req.state.byId("time_zones", req.form("timezone_id"));
            if (zone == null) throw new ApiError(422, 8, "Unknown time zone").field("timezone_id", "Unknown time zone");
            changes.add("time_zone_id", zone.get("id"));
            changes.add("time_zone_abbreviation", zone.get("abbreviation"));
        }
        String email = req.form("email");
        if (email != null) {
            if (emailTaken(req.state, email, user)) {
                throw new ApiError(422, 37, "The e-mail is already taken").field("email", "The e-mail is already taken");
            }
            changes.addProperty("email", email);
        }
        if (req.form("first_name") != null || req.form("middle_name") != null || req.form("last_name") != null) {
            for (String part : new String[] {"first_name", "middle_name", "last_name"}) {
                changes.addProperty(part, req.form(part) != null ? req.form(part) : text(user, part));
            }
            String fullName = fullName(changes);
            if (fullNameTaken(req.state, user.get("account_id").getAsInt(), fullName, user)) {
                throw new ApiError(422, 104, "The full name is already taken").field("full_name", "The full name is already taken");
            }
            changes.addProperty("full_name", fullName);
        }
        String password = req.form("password");
        if (password != null) {
            if (req.form("current_password") != null && !State.is(user, "password", req.form("current_password"))) {
                throw new ApiError(422, 4, "Wrong current password").field("current_password", "Wrong current password");
            }
            if (password.isEmpty() || !password.equals(req.form("password_confirm"))) {
                throw new ApiError(422, 8, "The passwords do not match").field("password_confirm", "The passwords do not match");
            }
            changes.addProperty("password", password);
        }
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) user.add(e.getKey(), e.getValue());
        return Reply.ok(AuthApi.userView(req.state, user, true));
    }

    /** An account as the app reads it (AccountModel); its payment profile only when asked for. */
    static JsonObject accountView(JsonObject account, boolean withPaymentProfile) {
        JsonObject view = account.deepCopy();
        if (!withPaymentProfile) view.remove("account_payment_profile");
        return view;
    }

    /** First, middle and last name, the blank ones left out, one space between. */
    static String fullName(JsonObject names) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] {"first_name", "middle_name", "last_name"}) {
            String s = text(names, part).trim();
            if (!s.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(s);
        }
        return sb.toString();
    }

    /** True when another user (of any account) has that e-mail, in any case. */
    static boolean emailTaken(State state, String email, JsonObject except) {
        for (JsonObject u : state.all("users")) {
            if (u != except && email.equalsIgnoreCase(text(u, "email"))) return true;
        }
        return false;
    }

    /** True when another user of the account (active or not) has that full name, in any case. */
    static boolean fullNameTaken(State state, int accountId, String fullName, JsonObject except) {
        for (JsonObject u : state.where("users", "account_id", accountId)) {
            if (u != except && fullName.equalsIgnoreCase(text(u, "full_name"))) return true;
        }
        return false;
    }

    static void checkAccount(JsonObject user, int accountId) {
        if (!State.is(user, "account_id", accountId)) throw notPermitted();
    }

    static void checkStore(JsonObject user, int storeId) {
        if (!State.is(user, "store_id", storeId)) throw notPermitted();
    }

    static ApiError notPermitted() {
        return new ApiError(403, 48, "Action not permitted");
    }

    /** A field's text; "" when it is missing or null. */
    static String text(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int page(Req req) {
        return req.query("page") == null ? 1 : Integer.parseInt(req.query("page"));
    }

    private static int number(Req req, String field) {
        try {
            return Integer.parseInt(req.form(field));
        } catch (NumberFormatException e) {
            throw new ApiError(422, 8, "Invalid " + field).field(field, "Invalid " + field);
        }
    }

    /** Copies of the records without one (internal) field. */
    private static List<JsonObject> without(List<JsonObject> records, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) {
            JsonObject copy = r.deepCopy();
            copy.remove(field);
            out.add(copy);
        }
        return out;
    }
}
