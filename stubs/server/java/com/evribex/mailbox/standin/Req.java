package com.evribex.mailbox.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the mailbox server STAND-IN: one request as a handler sees it. Query and form fields are multi-maps
 * under their names as sent (Retrofit sends a list as ids[]=1&ids[]=2, read with forms("ids[]")).
 */
public final class Req {
    public final State state;
    public final String method;
    public final Map<String, String> pathParams;
    public final Map<String, List<String>> query;
    public final Map<String, List<String>> form;
    /** The JSON body (Retrofit @Body), or null when the body is not JSON. */
    public final JsonElement json;
    public final Headers headers;
    /** The bearer token sent, or null. */
    public final String token;

    Req(State state, HttpExchange ex, Map<String, String> pathParams, byte[] body) {
        this.state = state;
        this.method = ex.getRequestMethod();
        this.pathParams = pathParams;
        this.headers = ex.getRequestHeaders();
        this.query = parse(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(headers.getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        this.form = parse(type.contains("x-www-form-urlencoded") ? text : null);
        this.json = type.contains("json") && !text.isBlank() ? JsonParser.parseString(text) : null;
        String auth = headers.getFirst("Authorization");
        this.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
    }

    public String path(String name) { return pathParams.get(name); }

    public int pathInt(String name) { return Integer.parseInt(pathParams.get(name)); }

    /** First value of a query parameter, or null. */
    public String query(String name) { return first(query, name); }

    public List<String> queries(String name) { return query.getOrDefault(name, List.of()); }

    /** First value of a form field, or null. */
    public String form(String name) { return first(form, name); }

    public List<String> forms(String name) { return form.getOrDefault(name, List.of()); }

    public String header(String name) { return headers.getFirst(name); }

    /** How long a token that a refresh replaced still reads as expired; after that it is unknown. */
    static final long REPLACED_GRACE_MILLIS = 60_000;

    /** The record of the token sent (fields token, user_code_num, expired), or null if it is unknown. */
    public JsonObject tokenRecord() {
        JsonObject t = token == null ? null : state.find("tokens", "token", token);
        return t != null && t.has("replaced_at")
                && System.currentTimeMillis() - t.get("replaced_at").getAsLong() > REPLACED_GRACE_MILLIS ? null : t;
    }

    /**
     * The signed-in user's record. Throws: no/unknown token 401 code 12, expired token 401 code 11,
     * account closed 410 code 2.
     */
    public JsonObject user() {
        JsonObject t = tokenRecord();
        if (t == null) throw new ApiError(401, 12, "Invalid token");
        if (t.get("expired").getAsBoolean()) throw new ApiError(401, 11, "Token expired");
        JsonObject user = state.find("users", "user_code_num", t.get("user_code_num").getAsInt());
        if (user == null) throw new ApiError(401, 12, "Invalid token");
        JsonObject account = state.byId("accounts", user.get("account_id").getAsInt());
        if (account != null && State.is(account, "account_status", AuthApi.ACCOUNT_CLOSED)) {
            throw new ApiError(410, 2, "Account closed");
        }
        return user;
    }

    private static String first(Map<String, List<String>> m, String name) {
        List<String> v = m.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static Map<String, List<String>> parse(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.computeIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), x -> new ArrayList<>())
                    .add(URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
