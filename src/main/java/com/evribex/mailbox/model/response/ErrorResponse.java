package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.ErrorModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * An error body: {"status": 0, "errors": [{"code": .., "message": ..}], "validation": {field: [..]}},
 * together with the HTTP status it came with.
 */
public class ErrorResponse extends BaseResponse {

    @SerializedName("errors")
    private ArrayList<ErrorModel> errors = new ArrayList<>();

    @SerializedName("validation")
    private JsonObject validation;

    private transient int responseCode;

    private ErrorResponse() {
    }

    /**
     * Parses an error body. A body that is not such JSON gives an error with no entries.
     */
    public ErrorResponse(String json) {
        try {
            ErrorResponse parsed = new Gson().fromJson(json, ErrorResponse.class);
            if (parsed != null) {
                status = parsed.status;
                validation = parsed.validation;
                if (parsed.errors != null) {
                    errors = parsed.errors;
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * An error the app names itself, e.g. (2, 410): error code 2 that came as HTTP 410.
     */
    public ErrorResponse(int errorCode, int responseCode) {
        errors.add(new ErrorModel(errorCode, null));
        this.responseCode = responseCode;
    }

    /**
     * An HTTP status with its error body, read when there is one.
     */
    public ErrorResponse(int responseCode, ResponseBody errorBody) {
        this(readBody(errorBody));
        this.responseCode = responseCode;
    }

    /**
     * An HTTP status that came without a body.
     */
    public ErrorResponse(int responseCode) {
        this.responseCode = responseCode;
    }

    private static String readBody(ResponseBody body) {
        if (body == null) {
            return null;
        }
        try {
            return body.string();
        } catch (IOException e) {
            return null;
        }
    }

    public ArrayList<ErrorModel> getErrors() {
        return errors;
    }

    /**
     * The "validation" object (field name to a list of messages), or null when the body had none.
     */
    public JSONObject getValidation() {
        if (validation == null) {
            return null;
        }
        try {
            return new JSONObject(validation.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
