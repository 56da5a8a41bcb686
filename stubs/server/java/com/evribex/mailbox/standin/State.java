package com.evribex.mailbox.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the mailbox server STAND-IN: its whole state, in memory. Named collections ("users", "accounts",
 * "stores", "tokens", ...) of Gson JsonObject records, seeded from the JSON files of stubs/server/data (each file
 * {"collection": [records...]}; files adding to the same collection are appended, in file-name order).
 * The server runs every request synchronized on this object; a test that reads it while the app works does too.
 */
public final class State {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();

    State() {
        reset();
    }

    /** Reloads the seed; everything else (tokens, changes) is gone. */
    public synchronized void reset() {
        collections.clear();
        File data = StandInServer.file("standin.data", "stubs/server/data");
        File[] files = data.isDirectory() ? data.listFiles((dir, name) -> name.endsWith(".json")) : new File[] {data};
        if (files == null || !data.exists()) throw new IllegalStateException("no stand-in data at " + data.getAbsolutePath());
        Arrays.sort(files);
        for (File f : files) {
            try {
                JsonObject seed = JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                    for (JsonElement rec : e.getValue().getAsJsonArray()) all(e.getKey()).add(rec.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The live list of a collection (created empty when new): handlers may add, remove and change records. */
    public synchronized List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** The records whose field equals value (compared as text, so 7 matches "7"). */
    public synchronized List<JsonObject> where(String collection, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(collection)) if (is(r, field, value)) out.add(r);
        return out;
    }

    /** The first record whose field equals value, or null. */
    public synchronized JsonObject find(String collection, String field, Object value) {
        for (JsonObject r : all(collection)) if (is(r, field, value)) return r;
        return null;
    }

    public synchronized JsonObject byId(String collection, Object id) {
        return find(collection, "id", id);
    }

    /** Adds a record; one without "id" gets the next free one. Returns the record. */
    public synchronized JsonObject add(String collection, JsonObject record) {
        if (!record.has("id")) record.addProperty("id", nextId(collection, "id"));
        all(collection).add(record);
        return record;
    }

    /** 1 + the highest number in that field of the collection. */
    public synchronized int nextId(String collection, String field) {
        int max = 0;
        for (JsonObject r : all(collection)) if (r.has(field)) max = Math.max(max, r.get(field).getAsInt());
        return max + 1;
    }

    /** True when the record (null: false) has that field equal to value, compared as text. */
    public static boolean is(JsonObject record, String field, Object value) {
        JsonElement e = record == null ? null : record.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value));
    }
}
