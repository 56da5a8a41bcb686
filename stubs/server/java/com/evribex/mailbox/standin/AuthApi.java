package com.evribex.mailbox.standin;

import com.google.gson.JsonObject;
import java.util.UUID;

/**
 * Part of the mailbox server STAND-IN: log in, token refresh, the signed-in user, log out, password reset,
 * the devices that get the user's notifications ({id, user_code_num, device_token, device_type}).
 * Collections: users (with "password", "account_id", "store_id"), accounts, stores, tokens
 * ({token, user_code_num, expired, and once refreshed replaced_by, replaced_at}), password_resets ({user_code_num,
 * token}, as if e-mailed to the user).
 * account_status: 1 active, 2 suspended (SuspendedAccountActivity's ACCOUNT_STATUS), 4 closed (this stand-in's
 * choice). Login refuses a closed account with code 1 (the app's "account not active" codes are 1, 3, 7, 9); a
 * suspended account and a deactivated user ("active": 0) log in, and the app reads them from users/actions/me.
 */
final class AuthApi {
    static final int ACCOUNT_CLOSED = 4;

    private AuthApi() {}

    static void register(StandInServer s) {
        s.open("POST users/actions/auth", AuthApi::auth);
        s.open("POST users/actions/refresh", AuthApi::refresh);
        s.route("GET users/actions/me", AuthApi::me);
        s.route("POST users/actions/logout", AuthApi::logout);
        s.open("POST users/actions/forgot-password", AuthApi::forgotPassword);
        s.open("POST users/actions/reset-password", AuthApi::resetPassword);
        s.route("POST devices", AuthApi::createDevice);
        s.route("PUT devices/{device_id}", AuthApi::updateDevice);
    }

    /** Form device_token, device_type: registers a device of the signed-in user. */
    private static Reply createDevice(Req req) {
        JsonObject device = new JsonObject();
        device.add("user_code_num", req.user().get("user_code_num"));
        device.addProperty("device_token", req.form("device_token"));
        device.addProperty("device_type", req.form("device_type"));
        return Reply.ok(req.state.add("devices", device));
    }

    /** Form device_token: a new token for one of the signed-in user's devices. */
    private static Reply updateDevice(Req req) {
        JsonObject device = req.state.byId("devices", req.path("device_id"));
        if (device == null || !State.is(device, "user_code_num", req.user().get("user_code_num").getAsInt())) {
            throw new ApiError(404, 5, "No such device");
        }
        device.addProperty("device_token", req.form("device_token"));
        return Reply.ok(device);
    }

    /** Form username (user name or e-mail), password, store_id (optional: must be the user's store). */
    private static Reply auth(Req req) {
        JsonObject user = byNameOrEmail(req.state, req.form("username"));
        String storeId = req.form("store_id");
        if (user == null || !State.is(user, "password", req.form("password"))
                || storeId != null && !State.is(user, "store_id", storeId)) {
            throw new ApiError(401, 4, "Wrong username or password");
        }
        if (State.is(req.state.byId("accounts", user.get("account_id").getAsInt()), "account_status", ACCOUNT_CLOSED)) {
            throw new ApiError(403, 1, "The account is closed");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", issueToken(req.state, user));
        return Reply.ok(data);
    }

    /**
     * A valid or expired token is replaced by a new one, sent in the Authorization header. The app refreshes once
     * per call that got code 11, so for Req.REPLACED_GRACE_MILLIS the replaced token reads as expired and its
     * refresh answers the token that replaced it.
     */
    private static Reply refresh(Req req) {
        JsonObject old = req.tokenRecord();
        // the app's refreshToken reads an unknown token as 404 with code 12
        if (old == null) throw new ApiError(404, 12, "Invalid token");
        if (!old.has("replaced_by")) {
            JsonObject user = req.state.find("users", "user_code_num", old.get("user_code_num").getAsInt());
            old.addProperty("replaced_by", issueToken(req.state, user));
            old.addProperty("replaced_at", System.currentTimeMillis());
            old.addProperty("expired", true);
        }
        return Reply.ok().header("Authorization", "Bearer " + old.get("replaced_by").getAsString());
    }

    private static Reply me(Req req) {
        return Reply.ok(userView(req.state, req.user(), "1".equals(req.query("with_extra_data"))));
    }

    /** Ends the token; form device_id (optional) also unregisters that device. */
    private static Reply logout(Req req) {
        req.state.all("tokens").remove(req.tokenRecord());
        if (req.form("device_id") != null) req.state.all("devices").remove(req.state.byId("devices", req.form("device_id")));
        return Reply.ok();
    }

    /** Form usernameOrEmail: data true and a reset token kept for that user, false when no user has it. */
    private static Reply forgotPassword(Req req) {
        JsonObject user = byNameOrEmail(req.state, req.form("usernameOrEmail"));
        if (user == null) return Reply.ok(false);
        JsonObject reset = new JsonObject();
        reset.add("user_code_num", user.get("user_code_num"));
        reset.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        req.state.all("password_resets").add(reset);
        return Reply.ok(true);
    }

    /** Form password, password_confirm, resetToken: a known reset token sets the new password once. */
    private static Reply resetPassword(Req req) {
        JsonObject reset = req.state.find("password_resets", "token", req.form("resetToken"));
        if (reset == null) throw new ApiError(404, 6, "Invalid or used reset token");
        String password = req.form("password");
        if (password == null || password.isEmpty() || !password.equals(req.form("password_confirm"))) {
            throw new ApiError(422, 8, "The passwords do not match").field("password_confirm", "The passwords do not match");
        }
        req.state.find("users", "user_code_num", reset.get("user_code_num").getAsInt()).addProperty("password", password);
        req.state.all("password_resets").remove(reset);
        return Reply.ok(true);
    }

    static JsonObject byNameOrEmail(State state, String name) {
        for (JsonObject u : state.all("users")) {
            if (name != null && (name.equalsIgnoreCase(u.get("username").getAsString())
                    || name.equalsIgnoreCase(u.get("email").getAsString()))) return u;
        }
        return null;
    }

    static String issueToken(State state, JsonObject user) {
        JsonObject t = new JsonObject();
        t.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        t.add("user_code_num", user.get("user_code_num"));
        t.addProperty("expired", false);
        state.all("tokens").add(t);
        return t.get("token").getAsString();
    }

    /** A user as the app reads it (UserModel): no password; with extra data also its store and account. */
    static JsonObject userView(State state, JsonObject user, boolean extra) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        if (extra) {
            view.add("store", state.byId("stores", user.get("store_id").getAsInt()).deepCopy());
            view.add("account", CommonApi.accountView(state.byId("accounts", user.get("account_id").getAsInt()), false));
        }
        return view;
    }
}
