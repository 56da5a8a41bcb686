package com.evribex.mailbox.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the mailbox server STAND-IN: the signed-in user's mail items (only their own), scans, history, actions,
 * folder list and counts. Collections (seed stubs/server/data/mail.json):
 * <ul>
 * <li>items: MailItemModel JSON plus the owner "user_code_num", "ddc" (digital copy to be deleted with the
 *     recycle/shred asked for) and "prev_status_id" (the status a cancel goes back to). item_mail.last_status_id
 *     null or 60 = untouched; 1 open requested, 3 scanning, 4/8 scanned, 9 recycle requested, 12 recycled,
 *     13 shred requested, 16 shredded, 20 forwarded, 43 return requested, 67 rescan requested, 70 rescanned.
 *     item_mail_contents[0] holds the outside (front, back of a postcard), [1..] the scan pages; the images are
 *     items/{id}/images/{alias}. is_trashed 1 = digital copy deleted (in the trash).</li>
 * <li>item_history: {id, item_id, status_id, created_at, status {name} (for ids the app has no label of),
 *     created_by {full_name}}; every action adds one.</li>
 * <li>folders: {id, user_code_num, folder_name, is_custom (0 = the user's inbox), is_visible, is_deleted}.</li>
 * </ul>
 * Inbox sections (GET items/actions/{section}, items of the inbox folder, newest first, ETag/304): "new" (not
 * opened: no scan pages, still at the store), "opened" (scan pages, still at the store), "saved" (gone: recycled,
 * shredded, forwarded or picked up, its digital copy kept). A status an action doesn't fit is refused with 422
 * code 48; an item that is not the user's is 404 code 14; a suspended account gets 403 code 15.
 */
final class MailApi {
    static final List<String> SECTIONS = List.of("new", "opened", "saved");
    private static final Set<Integer> GONE = Set.of(12, 16, 20, 25, 36, 46);
    private static final int PER_PAGE = 20;

    private MailApi() {}

    static void register(StandInServer s) {
        s.route("GET items/actions/{section}", MailApi::section);
        s.route("GET items", MailApi::items);
        s.route("GET items/{id}", r -> Reply.ok(item(r, r.path("id"))));
        s.route("GET items/{id}/actions/history", MailApi::history);
        s.route("GET items/{id}/images/{alias}", MailApi::image);
        s.route("POST items/{id}/actions/read", r -> {
            item(r, r.path("id")).getAsJsonObject("user_item").addProperty("is_read", 1);
            return Reply.ok();
        });
        s.route("PUT items/{id}", MailApi::editSender);
        s.route("POST items/{id}/actions/download", MailApi::download);
        s.route("POST items/actions/open", r -> act(r, r.forms("ids[]"),
                i -> type(i) == 1 && (untouched(i) || status(i) == 70 && pages(i) == 0), i -> request(r, i, 1)));
        s.route("POST items/actions/cancel-open", r -> act(r, r.forms("ids[]"),
                i -> status(i) == 1 || status(i) == 5, i -> cancel(r, i, status(i) + 1)));
        s.route("POST items/actions/recycle", r -> act(r, r.forms("ids[]"), i -> disposable(i, true), i -> {
            request(r, i, 9);
            i.addProperty("ddc", Integer.parseInt(r.form("ddc")));
        }));
        s.route("POST items/actions/cancel-recycle", r -> act(r, r.forms("ids[]"), i -> status(i) == 9, i -> cancel(r, i, 10)));
        s.route("POST items/actions/shred", r -> act(r, r.forms("ids[]"), i -> disposable(i, false), i -> {
            request(r, i, 13);
            i.addProperty("ddc", Integer.parseInt(r.form("ddc")));
        }));
        s.route("POST items/actions/cancel-shred", r -> act(r, r.forms("ids[]"), i -> status(i) == 13, i -> cancel(r, i, 14)));
        s.route("PATCH items/actions/mark-for-shipment", r -> act(r, r.forms("ids[]"), MailApi::shippable,
                i -> i.getAsJsonObject("user_item").addProperty("is_marked_for_shipment", 1)));
        s.route("PATCH items/actions/unmark-from-shipment", r -> act(r, r.forms("ids[]"),
                i -> State.is(i.getAsJsonObject("user_item"), "is_marked_for_shipment", 1),
                i -> i.getAsJsonObject("user_item").addProperty("is_marked_for_shipment", 0)));
        s.route("POST items/actions/rescan", r -> {
            List<String> ids = new ArrayList<>();
            r.json.getAsJsonObject().getAsJsonArray("ids").forEach(e -> ids.add(e.getAsString()));
            return act(r, ids, i -> type(i) == 1 && Set.of(4, 8, 70).contains(status(i)) && pages(i) > 0,
                    i -> request(r, i, 67));
        });
        s.route("POST items/actions/cancel-rescan", r -> act(r, r.forms("ids[]"), i -> status(i) == 67, i -> cancel(r, i, 68)));
        s.route("POST items/actions/delete-digital", r -> act(r, r.forms("ids[]"),
                i -> GONE.contains(status(i)) && pages(i) > 0, i -> {
                    i.addProperty("is_trashed", 1);
                    i.addProperty("scans_trash_date", now());
                }));
        s.route("POST items/actions/restore-trashed", r -> act(r, r.forms("ids[]"), i -> State.is(i, "is_trashed", 1), i -> {
            i.addProperty("is_trashed", 0);
            i.add("scans_trash_date", JsonNull.INSTANCE);
        }));
        s.route("DELETE items/actions/delete-permanent", r -> act(r, r.queries("ids[]"), i -> State.is(i, "is_trashed", 1),
                i -> r.state.all("items").remove(i)));
        s.route("POST items/actions/return", r -> act(r, r.queries("ids[]"),
                i -> shippable(i) && (type(i) != 1 || status(i) != 4 && status(i) != 8 && (status(i) != 70 || pages(i) == 0)),
                i -> request(r, i, 43)));
        s.route("POST items/actions/move", r -> {
            JsonObject folder = r.state.byId("folders", r.form("user_folder_id"));
            if (folder == null || !State.is(folder, "user_code_num", owner(r).get("user_code_num").getAsInt())
                    || State.is(folder, "is_deleted", 1)) {
                throw new ApiError(404, 68, "Folder not found");
            }
            return act(r, r.forms("ids[]"), i -> !State.is(i, "is_trashed", 1),
                    i -> i.getAsJsonObject("user_item").add("user_folder_id", folder.get("id")));
        });
        s.route("GET users/{user_id}/folders", r -> {
            if (!owner(r).get("user_code_num").getAsString().equals(r.path("user_id"))) {
                throw new ApiError(404, 5, "User not found");
            }
            return Reply.page(r.state.where("folders", "user_code_num", r.path("user_id")), page(r), PER_PAGE);
        });
        s.route("GET folders/actions/counts", MailApi::counts);
    }

    /** The signed-in user, unless the account is suspended. */
    static JsonObject owner(Req req) {
        JsonObject user = req.user();
        if (State.is(req.state.byId("accounts", user.get("account_id").getAsInt()), "account_status", 2)) {
            throw new ApiError(403, 15, "Account is suspended");
        }
        return user;
    }

    /** The user's items, newest first. */
    static List<JsonObject> mine(Req req) {
        List<JsonObject> items = req.state.where("items", "user_code_num", owner(req).get("user_code_num").getAsInt());
        items.sort(Comparator.comparingInt((JsonObject i) -> i.get("id").getAsInt()).reversed());
        return items;
    }

    static JsonObject item(Req req, String id) {
        for (JsonObject i : mine(req)) if (State.is(i, "id", id)) return i;
        throw new ApiError(404, 14, "Item not found");
    }

    static int type(JsonObject item) { return item.get("item_type_id").getAsInt(); }

    /** item_mail.last_status_id, 0 when null. */
    static int status(JsonObject item) {
        JsonElement s = item.getAsJsonObject("item_mail").get("last_status_id");
        return s == null || s.isJsonNull() ? 0 : s.getAsInt();
    }

    static boolean untouched(JsonObject item) { return status(item) == 0 || status(item) == 60; }

    /** Scan pages: those of every content after the first (the outside). */
    static int pages(JsonObject item) {
        JsonArray contents = item.getAsJsonObject("item_mail").getAsJsonArray("item_mail_contents");
        int n = 0;
        for (int c = 1; contents != null && c < contents.size(); c++) {
            n += contents.get(c).getAsJsonObject().getAsJsonArray("item_mail_content_pages").size();
        }
        return n;
    }

    /** Untouched (or rescanned) and at the store: can be forwarded, returned, put in a shipment. */
    static boolean shippable(JsonObject item) {
        return !State.is(item, "is_trashed", 1)
                && (untouched(item) || status(item) == 70 || type(item) == 1 && (status(item) == 4 || status(item) == 8));
    }

    /** Recycle: any type; shred: envelopes and postcards. Scanned envelopes too. */
    static boolean disposable(JsonObject item, boolean recycle) {
        return shippable(item) && (recycle || type(item) == 1 || type(item) == 4);
    }

    /** The item's inbox section, or null (trashed, in a custom folder, or gone without a digital copy). */
    static String sectionOf(Req req, JsonObject item) {
        JsonObject folder = req.state.byId("folders", item.getAsJsonObject("user_item").get("user_folder_id").getAsInt());
        if (State.is(item, "is_trashed", 1) || State.is(folder, "is_custom", 1)) return null;
        if (GONE.contains(status(item))) return pages(item) > 0 ? "saved" : null;
        return pages(item) > 0 ? "opened" : "new";
    }

    static int page(Req req) {
        return req.query("page") == null ? 1 : Integer.parseInt(req.query("page"));
    }

    /** data = {"items": {current_page, last_page, per_page, total, data}}; ETag of the page, 304 when unchanged. */
    private static Reply section(Req req) {
        String section = req.path("section");
        if (!SECTIONS.contains(section)) throw new ApiError(404, 404, "Unknown section " + section);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject i : mine(req)) if (section.equals(sectionOf(req, i))) items.add(i);
        int page = page(req), from = Math.min(items.size(), (page - 1) * PER_PAGE);
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        p.addProperty("last_page", Math.max(1, (items.size() + PER_PAGE - 1) / PER_PAGE));
        p.addProperty("per_page", PER_PAGE);
        p.addProperty("total", items.size());
        JsonArray data = new JsonArray();
        items.subList(from, Math.min(items.size(), from + PER_PAGE)).forEach(data::add);
        p.add("data", data);
        JsonObject d = new JsonObject();
        d.add("items", p);
        String etag = "\"" + Integer.toHexString(d.toString().hashCode()) + "\"";
        if (etag.equals(req.header("If-None-Match"))) return Reply.empty(304).header("ETag", etag);
        return Reply.ok(d).header("ETag", etag);
    }

    /**
     * Query (all optional): is_trashed, item_mail_last_status_id[], scan_status[] (0 not scanned, 1 scanned),
     * with_invisible_folders (else items of hidden folders are left out), user_folder_id, ddc,
     * filter_by_sender_name_or_barcode, item_type[], is_marked_for_shipment, sort_order (asc, else newest first;
     * sort_by: always the received order), page.
     */
    private static Reply items(Req req) {
        List<JsonObject> out = new ArrayList<>();
        String search = req.query("filter_by_sender_name_or_barcode");
        for (JsonObject i : mine(req)) {
            JsonObject userItem = i.getAsJsonObject("user_item");
            JsonObject folder = req.state.byId("folders", userItem.get("user_folder_id").getAsInt());
            if (req.query("is_trashed") != null && !State.is(i, "is_trashed", req.query("is_trashed"))) continue;
            if (!in(req, "item_mail_last_status_id[]", status(i)) || !in(req, "item_type[]", type(i))
                    || !in(req, "scan_status[]", pages(i) > 0 ? 1 : 0)) continue;
            if (!"1".equals(req.query("with_invisible_folders")) && State.is(folder, "is_visible", 0)) continue;
            if (req.query("user_folder_id") != null && !State.is(userItem, "user_folder_id", req.query("user_folder_id"))) continue;
            if (req.query("ddc") != null && !State.is(i, "ddc", req.query("ddc"))) continue;
            if (req.query("is_marked_for_shipment") != null
                    && !State.is(userItem, "is_marked_for_shipment", req.query("is_marked_for_shipment"))) continue;
            if (search != null && !(i.get("barcode").getAsString() + "\n" + i.getAsJsonObject("item_mail")
                    .get("sender_name").getAsString()).toLowerCase().contains(search.toLowerCase())) continue;
            out.add(i);
        }
        if ("asc".equals(req.query("sort_order"))) out.sort(Comparator.comparingInt(i -> i.get("id").getAsInt()));
        return Reply.page(out, page(req), PER_PAGE);
    }

    /** True when the list parameter is absent or holds the value. */
    private static boolean in(Req req, String name, int value) {
        return req.queries(name).isEmpty() || req.queries(name).contains(String.valueOf(value));
    }

    private static Reply history(Req req) {
        JsonObject item = item(req, req.path("id"));
        List<JsonObject> entries = req.state.where("item_history", "item_id", item.get("id").getAsInt());
        entries.sort(Comparator.comparingInt((JsonObject h) -> h.get("id").getAsInt()).reversed());
        return Reply.page(entries, page(req), PER_PAGE);
    }

    /**
     * The items the predicate allows get the change; data = their ids. An item that is not the user's fails the
     * whole request (code 14); when none is allowed, code 48.
     */
    private static Reply act(Req req, List<String> ids, Predicate<JsonObject> allowed, Consumer<JsonObject> change) {
        List<JsonObject> items = new ArrayList<>();
        for (String id : ids) items.add(item(req, id));
        JsonArray done = new JsonArray();
        for (JsonObject i : items) {
            if (allowed.test(i)) {
                change.accept(i);
                done.add(i.get("id"));
            }
        }
        if (done.size() == 0) throw new ApiError(422, 48, "The item's status does not allow this action");
        return Reply.ok(done);
    }

    /** A requested operation: the status it leaves is kept for a cancel. */
    private static void request(Req req, JsonObject item, int statusId) {
        JsonObject mail = item.getAsJsonObject("item_mail");
        item.add("prev_status_id", mail.get("last_status_id"));
        item.addProperty("last_operation_requested_at", now());
        setStatus(req, item, statusId, statusId);
    }

    /** A cancel: history shows the cancel, the item goes back to the status before the request. */
    private static void cancel(Req req, JsonObject item, int cancelStatusId) {
        JsonElement prev = item.get("prev_status_id");
        setStatus(req, item, cancelStatusId, prev == null || prev.isJsonNull() ? null : prev.getAsInt());
    }

    private static void setStatus(Req req, JsonObject item, int historyStatusId, Integer statusId) {
        item.getAsJsonObject("item_mail").addProperty("last_status_id", statusId);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", req.state.nextId("item_history", "id"));
        entry.add("item_id", item.get("id"));
        entry.addProperty("status_id", historyStatusId);
        entry.addProperty("created_at", now());
        JsonObject by = new JsonObject();
        by.add("full_name", req.user().get("full_name"));
        entry.add("created_by", by);
        req.state.add("item_history", entry);
    }

    /** Query sender_name (PUT, no body). */
    private static Reply editSender(Req req) {
        JsonObject item = item(req, req.path("id"));
        String name = req.query("sender_name");
        if (name == null || name.isBlank()) {
            throw new ApiError(422, 422, "The sender name is required").field("sender_name", "The sender name is required");
        }
        item.getAsJsonObject("item_mail").addProperty("sender_name", name);
        return Reply.ok();
    }

    /** A PNG per page of the item (a plain colour of its alias). */
    private static Reply image(Req req) {
        JsonObject item = item(req, req.path("id"));
        for (JsonElement c : item.getAsJsonObject("item_mail").getAsJsonArray("item_mail_contents")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("item_mail_content_pages")) {
                if (State.is(p.getAsJsonObject(), "alias", req.path("alias"))) return Reply.bytes("image/png", png(req.path("alias")));
            }
        }
        throw new ApiError(404, 14, "No such image");
    }

    /** A PDF of the item's details and its scan pages; only for a scanned item. */
    private static Reply download(Req req) {
        JsonObject item = item(req, req.path("id"));
        if (pages(item) == 0) throw new ApiError(422, 48, "The item has no scans");
        JsonObject mail = item.getAsJsonObject("item_mail");
        List<String> lines = new ArrayList<>(List.of("Mail item " + item.get("barcode").getAsString(),
                "Sender: " + mail.get("sender_name").getAsString(),
                "Received: " + item.get("recieved_date").getAsString(), "Scan pages: " + pages(item)));
        return Reply.bytes("application/pdf", pdf(lines));
    }

    /** new/opened/saved: unread inbox items (of user_folder_id, if given) newer than the last seen id sent. */
    private static Reply counts(Req req) {
        List<JsonObject> items = mine(req);
        String folderId = req.query("user_folder_id");
        JsonObject unseen = new JsonObject();
        for (String section : SECTIONS) {
            String lastSeen = req.query(section + "_last_seen_id");
            int n = 0;
            for (JsonObject i : items) {
                if (State.is(i.getAsJsonObject("user_item"), "is_read", 0) && section.equals(sectionOf(req, i))
                        && (folderId == null || State.is(i.getAsJsonObject("user_item"), "user_folder_id", folderId))
                        && (lastSeen == null || i.get("id").getAsInt() > Integer.parseInt(lastSeen))) n++;
            }
            unseen.addProperty(section, n);
        }
        int trash = 0, marked = 0;
        for (JsonObject i : items) {
            if (State.is(i, "is_trashed", 1)) trash++;
            else if (State.is(i.getAsJsonObject("user_item"), "is_marked_for_shipment", 1)) marked++;
        }
        JsonArray folders = new JsonArray();
        for (JsonObject f : req.state.where("folders", "user_code_num", owner(req).get("user_code_num").getAsInt())) {
            JsonObject count = new JsonObject();
            count.add("folderId", f.get("id"));
            count.add("folderName", f.get("folder_name"));
            count.addProperty("itemsCount", items.stream()
                    .filter(i -> State.is(i.getAsJsonObject("user_item"), "user_folder_id", f.get("id").getAsInt())).count());
            folders.add(count);
        }
        JsonObject data = new JsonObject();
        data.addProperty("trashCount", trash);
        data.addProperty("markedForShipmentCount", marked);
        data.add("unseenCount", unseen);
        data.add("folders", folders);
        return Reply.ok(data);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A 90x120 PNG in one colour taken from the text. */
    static byte[] png(String text) {
        int w = 90, h = 120, rgb = 0x606060 | text.hashCode() & 0x9F9F9F;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[raw.size()];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(head);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 740 Td 18 TL");
        for (String line : lines) text.append(" (").append(line.replaceAll("([()\\\\])", "\\\\$1")).append(") Tj T*");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int n = 0; n < objects.length; n++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(n + 1).append(" 0 obj\n").append(objects[n]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
