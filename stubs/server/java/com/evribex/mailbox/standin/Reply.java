package com.evribex.mailbox.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the mailbox server STAND-IN: what a handler answers (status, headers, JSON or raw bytes). */
public final class Reply {
    private static final Gson GSON = new Gson();

    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** HTTP 200 {"status": 1, "data": data}; data may be a JsonElement or anything Gson writes. */
    public static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return json(200, o);
    }

    /** HTTP 200 {"status": 1}. */
    public static Reply ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        return json(200, o);
    }

    /** A paged list: data = {current_page, last_page, per_page, total, data: [the page's records]}. */
    public static Reply page(List<JsonObject> items, int page, int perPage) {
        JsonObject d = new JsonObject();
        d.addProperty("current_page", page);
        d.addProperty("last_page", Math.max(1, (items.size() + perPage - 1) / perPage));
        d.addProperty("per_page", perPage);
        d.addProperty("total", items.size());
        int from = Math.min(items.size(), Math.max(0, (page - 1) * perPage));
        d.add("data", GSON.toJsonTree(items.subList(from, Math.min(items.size(), Math.max(from, page * perPage)))));
        return ok(d);
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Raw bytes, e.g. an image or a PDF. */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** A status without a body, e.g. 304 Not Modified. */
    public static Reply empty(int status) {
        return new Reply(status, "application/json; charset=utf-8", new byte[0]);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    void send(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
