package com.evribex.mailbox.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the mailbox server STAND-IN: an error answer, thrown by handlers. Body
 * {"status": 0, "errors": [{"code": N, "message": ".."}], "validation": {"field": ["msg"]}} (validation optional).
 */
public final class ApiError extends RuntimeException {
    public final int httpStatus;
    public final int code;
    private JsonObject validation;

    public ApiError(int httpStatus, int code, String message) {
        super(message);
        this.httpStatus = httpStatus;
        this.code = code;
    }

    /** Adds a message for a field to the "validation" object. */
    public ApiError field(String field, String message) {
        if (validation == null) validation = new JsonObject();
        if (!validation.has(field)) validation.add(field, new JsonArray());
        validation.getAsJsonArray(field).add(message);
        return this;
    }

    public Reply reply() {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", getMessage());
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.add("errors", new JsonArray());
        body.getAsJsonArray("errors").add(error);
        if (validation != null) body.add("validation", validation);
        return Reply.json(httpStatus, body);
    }

    public static Reply reply(int httpStatus, int code, String message) {
        return new ApiError(httpStatus, code, message).reply();
    }
}
