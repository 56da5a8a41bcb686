package com.evribex.mailbox.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the mailbox server STAND-IN: the settings area. The change of an account's corporate address (the
 * business address of USPS Form 1583), the account's corporate officers and the form itself: generate-notarize
 * keeps the submitted form in consent_forms, makes its officers the account's and answers the link of the online
 * notarization; generate-download answers the filled form as a one-page PDF.
 * Collections: corporate_officers ({account_id, first_name, last_name, title}), consent_forms ({id, account_id,
 * user_code_num, form, url}).
 */
final class SettingsApi {
    /** Form fields of PUT accounts/{account_id} copied as text into the account under the same name. */
    private static final String[] ACCOUNT_FIELDS = {"corporate_address_line1", "corporate_address_line2",
            "corporate_address_city", "corporate_address_state", "corporate_address_postal_code",
            "corporate_address_country_code", "corporate_address_phone"};
    private static final String[] OFFICER_FIELDS = {"first_name", "last_name", "title"};

    private SettingsApi() {}

    static void register(StandInServer s) {
        s.route("PUT accounts/{account_id}", SettingsApi::updateAccount);
        s.route("GET accounts/{account_id}/corporate-officers", SettingsApi::officers);
        s.route("POST consent-forms/actions/generate-notarize", SettingsApi::generateNotarize);
        s.route("POST consent-forms/actions/generate-download", SettingsApi::generateDownload);
    }

    /** Only the account's owner (is_main_user) or an admin of it, else 403 code 48. Answers the account. */
    private static Reply updateAccount(Req req) {
        JsonObject user = req.user();
        CommonApi.checkAccount(user, req.pathInt("account_id"));
        if (!State.is(user, "is_main_user", 1) && !State.is(user, "is_admin", 1)) throw CommonApi.notPermitted();
        JsonObject account = req.state.byId("accounts", req.pathInt("account_id"));
        for (String field : ACCOUNT_FIELDS) if (req.form(field) != null) account.addProperty(field, req.form(field));
        return Reply.ok(CommonApi.accountView(account, false));
    }

    private static Reply officers(Req req) {
        int accountId = req.pathInt("account_id");
        CommonApi.checkAccount(req.user(), accountId);
        JsonArray officers = new JsonArray();
        for (JsonObject o : req.state.where("corporate_officers", "account_id", accountId)) officers.add(officer(o));
        return Reply.ok(officers);
    }

    private static Reply generateNotarize(Req req) {
        JsonObject user = req.user();
        JsonObject form = checkForm(req);
        int accountId = user.get("account_id").getAsInt();
        req.state.all("corporate_officers").removeAll(req.state.where("corporate_officers", "account_id", accountId));
        for (JsonElement o : form.getAsJsonArray("corporate_officers")) {
            JsonObject officer = officer(o.getAsJsonObject());
            officer.addProperty("account_id", accountId);
            req.state.all("corporate_officers").add(officer);
        }
        JsonObject consent = new JsonObject();
        consent.addProperty("account_id", accountId);
        consent.add("user_code_num", user.get("user_code_num"));
        consent.add("form", form);
        req.state.add("consent_forms", consent);
        consent.addProperty("url", "https://" + req.header("Host") + "/notarize/sessions/" + consent.get("id").getAsString());
        return Reply.ok(consent.get("url"));
    }

    /** The filled form as a PDF: the users (by name, with the mailbox), the business address, the officers. */
    private static Reply generateDownload(Req req) {
        JsonObject form = checkForm(req);
        List<String> lines = new ArrayList<>();
        lines.add("PS Form 1583 - Application for Delivery of Mail Through Agent");
        lines.add("");
        for (JsonElement u : form.getAsJsonArray("users")) {
            JsonObject user = req.state.find("users", "user_code_num", u.getAsJsonObject().get("id").getAsString());
            JsonObject store = req.state.byId("stores", user.get("store_id").getAsInt());
            lines.add("Applicant: " + CommonApi.text(user, "full_name") + ", mailbox #" + CommonApi.text(user, "custom_mailbox_number")
                    + " at " + CommonApi.text(store, "business_name"));
        }
        JsonObject account = form.getAsJsonObject("account");
        if (!CommonApi.text(account, "corporate_address_line1").isEmpty()) {
            lines.add("Business address: " + CommonApi.text(account, "corporate_address_line1") + " "
                    + CommonApi.text(account, "corporate_address_line2") + ", " + CommonApi.text(account, "corporate_address_city")
                    + ", " + CommonApi.text(account, "corporate_address_state") + " " + CommonApi.text(account, "corporate_address_postal_code")
                    + " " + CommonApi.text(account, "corporate_address_country_code"));
        }
        for (JsonElement o : form.getAsJsonArray("corporate_officers")) {
            JsonObject officer = o.getAsJsonObject();
            lines.add("Corporate officer: " + CommonApi.text(officer, "first_name") + " " + CommonApi.text(officer, "last_name")
                    + ", " + CommonApi.text(officer, "title"));
        }
        lines.add("Time zone: " + CommonApi.text(req.state.byId("time_zones", form.get("time_zone").getAsInt()), "name"));
        return Reply.bytes("application/pdf", pdf(lines));
    }

    /**
     * The NotarizeModel body with its required parts, else 422 code 8 (the first problem as the message, each in
     * validation): a known time_zone, the account, at least one user, each of the caller's account (404 code 5
     * otherwise), and for a user of relation type 3 or 4 the address, phone and an ID document; each officer with
     * first name, last name and title.
     */
    private static JsonObject checkForm(Req req) {
        JsonObject caller = req.user();
        JsonObject form = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        List<String> missing = new ArrayList<>();
        if (!form.has("time_zone") || req.state.byId("time_zones", form.get("time_zone").getAsString()) == null) missing.add("time_zone");
        if (!form.has("account") || !form.get("account").isJsonObject()) missing.add("account");
        if (!form.has("corporate_officers")) form.add("corporate_officers", new JsonArray());
        JsonArray users = form.has("users") ? form.getAsJsonArray("users") : new JsonArray();
        if (users.size() == 0) missing.add("users");
        for (int i = 0; i < users.size(); i++) {
            JsonObject u = users.get(i).getAsJsonObject();
            JsonObject user = req.state.find("users", "user_code_num", CommonApi.text(u, "id"));
            if (user == null || !State.is(user, "account_id", caller.get("account_id").getAsString())) {
                throw new ApiError(404, 5, "User not found");
            }
            if (State.is(u, "user_relation_type_id", 3) || State.is(u, "user_relation_type_id", 4)) {
                for (String field : new String[] {"address_line1", "city", "country", "phone"}) {
                    if (CommonApi.text(u, field).isEmpty()) missing.add("users." + i + "." + field);
                }
                if (!u.has("attached_id_documents") || u.getAsJsonArray("attached_id_documents").size() == 0) {
                    missing.add("users." + i + ".attached_id_documents");
                }
            }
        }
        JsonArray officers = form.getAsJsonArray("corporate_officers");
        for (int i = 0; i < officers.size(); i++) {
            for (String field : OFFICER_FIELDS) {
                if (CommonApi.text(officers.get(i).getAsJsonObject(), field).isEmpty()) missing.add("corporate_officers." + i + "." + field);
            }
        }
        if (missing.isEmpty()) return form;
        ApiError error = new ApiError(422, 8, missing.get(0) + " is required");
        for (String field : missing) error.field(field, field + " is required");
        throw error;
    }

    private static JsonObject officer(JsonObject record) {
        JsonObject officer = new JsonObject();
        for (String field : OFFICER_FIELDS) officer.addProperty(field, CommonApi.text(record, field));
        return officer;
    }

    /** A minimal one-page PDF (Helvetica 11 pt, one line each, Latin-1 text). */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 56 740 Td");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String content = text.toString();
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
