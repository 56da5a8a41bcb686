package com.evribex.mailbox.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the mailbox server STAND-IN: shipping the signed-in user's mail items. Collections (seed
 * stubs/server/data/ship.json, which also adds item 118, the item of the pending shipment):
 * <ul>
 * <li>shipment_destinations: the user's address book, ShipmentDestinationModel JSON plus the owner "user_code_num".</li>
 * <li>shipment_methods: the carriers' methods (MethodModel JSON) with their price rule: base + per_lb for every
 *     started pound of the items, insurance 2% of the insured value (at least 2.00); scope 1 = the store's own
 *     country, 2 = abroad; letters_only (envelopes and postcards), max_weight, hs_code_required (offered only
 *     with with_hs_code_required_carriers=1).</li>
 * <li>shipments: {id, user_code_num, status "pending" or "completed", item_ids, the method and destination as
 *     shipped, is_insured, insurance_value, declared_value, estimated_cost, actual_cost, handling_fees,
 *     tracking_number, dates, special_instructions, ddc, customs}; read in ShipmentItemsResponse form, the items
 *     under mail_operation_shipments[].mail_operation.item.</li>
 * <li>hs_codes: {keyword, hs_code} for the outside HS-code lookup (POST https://www.api.simplyduty.com/api/duty/gethscode,
 *     reached through the CONNECT proxy; needs an x-api-key header).</li>
 * </ul>
 * Shipping takes items marked for shipment: they are unmarked and get status 17 (forwarding requested). A
 * cancel, or an edit that leaves an item out, puts the item back in the cart at its former status (history 18).
 * Errors: another user's path 404 code 5; unknown item, shipment or destination 404 code 14; a status that
 * doesn't allow it 422 code 48; invalid input 422 code 19 with "validation".
 */
final class ShipApi {
    private static final int PER_PAGE = 20;
    private static final int SHIP_REQUESTED = 17;
    private static final int SHIP_CANCELED = 18;
    /** Zip codes by country; countries not listed take any. */
    private static final Map<String, String> ZIP_FORMATS = Map.of(
            "US", "\\d{5}(-\\d{4})?",
            "CA", "[A-Z]\\d[A-Z] ?\\d[A-Z]\\d",
            "GB", "[A-Z]{1,2}\\d[A-Z\\d]? ?\\d[A-Z]{2}",
            "DE", "\\d{5}",
            "MX", "\\d{5}");

    private ShipApi() {}

    static void register(StandInServer s) {
        s.route("GET shipments/actions/pending", r -> Reply.page(shipments(r, "pending"), MailApi.page(r), PER_PAGE));
        s.route("GET shipments/actions/completed", r -> Reply.page(shipments(r, "completed"), MailApi.page(r), PER_PAGE));
        s.route("GET shipments/{id}", r -> Reply.ok(view(r, shipment(r, r.path("id")))));
        s.route("PUT shipments/{id}", ShipApi::edit);
        s.route("DELETE shipments/{id}", ShipApi::cancel);
        s.route("GET items/actions/shipment-methods", ShipApi::methods);
        s.route("POST items/actions/ship", ShipApi::ship);
        s.route("GET users/{user_id}/shipment-destinations", r -> Reply.ok(r.state.where("shipment_destinations",
                "user_code_num", me(r))));
        s.route("POST users/{user_id}/shipment-destinations", r -> {
            JsonObject destination = validated(r, "shipment_destination_phone");
            destination.addProperty("user_code_num", me(r));
            return Reply.ok(r.state.add("shipment_destinations", destination));
        });
        s.route("PUT users/{user_id}/shipment-destinations/{id}", r -> {
            me(r);
            JsonObject destination = destination(r, r.path("id"));
            validated(r, "shipment_destination_phone").entrySet().forEach(e -> destination.add(e.getKey(), e.getValue()));
            return Reply.ok(destination);
        });
        s.route("DELETE users/{user_id}/shipment-destinations/{id}", r -> {
            me(r);
            r.state.all("shipment_destinations").remove(destination(r, r.path("id")));
            return Reply.ok();
        });
        s.route("POST shipment-destinations/actions/validate", r -> Reply.ok(validated(r, "phone")));
        s.open("POST /api/duty/gethscode", ShipApi::hsCode);
    }

    /** The signed-in user's code; the path's user_id must be it. */
    private static int me(Req req) {
        int me = MailApi.owner(req).get("user_code_num").getAsInt();
        if (req.path("user_id") != null && !req.path("user_id").equals(String.valueOf(me))) {
            throw new ApiError(404, 5, "User not found");
        }
        return me;
    }

    private static JsonObject destination(Req req, Object id) {
        JsonObject d = req.state.byId("shipment_destinations", id);
        if (d == null || !State.is(d, "user_code_num", me(req))) throw new ApiError(404, 14, "Shipment destination not found");
        return d;
    }

    private static JsonObject shipment(Req req, Object id) {
        JsonObject s = req.state.byId("shipments", id);
        if (s == null || !State.is(s, "user_code_num", me(req))) throw new ApiError(404, 14, "Shipment not found");
        return s;
    }

    private static JsonObject pending(Req req, Object id) {
        JsonObject s = shipment(req, id);
        if (!State.is(s, "status", "pending")) throw new ApiError(422, 48, "Only a pending shipment can be changed");
        return s;
    }

    /** The user's shipments of that status, newest first, as the app reads them. */
    private static List<JsonObject> shipments(Req req, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : req.state.where("shipments", "user_code_num", me(req))) {
            if (State.is(s, "status", status)) out.add(view(req, s));
        }
        out.sort(Comparator.comparingInt((JsonObject s) -> s.get("id").getAsInt()).reversed());
        return out;
    }

    private static JsonObject view(Req req, JsonObject shipment) {
        JsonObject v = shipment.deepCopy();
        JsonArray operations = new JsonArray();
        for (JsonElement id : shipment.getAsJsonArray("item_ids")) {
            JsonObject item = req.state.byId("items", id.getAsInt());
            if (item == null) continue;
            JsonObject operation = new JsonObject();
            operation.add("item", item);
            operation.add("mail_operation_lock_id", JsonNull.INSTANCE);
            JsonObject entry = new JsonObject();
            entry.add("mail_operation", operation);
            operations.add(entry);
        }
        v.add("mail_operation_shipments", operations);
        v.addProperty("mail_operation_shipments_count", operations.size());
        return v;
    }

    /** The items by id: the user's, and each marked for shipment or already in the given shipment. */
    private static List<JsonObject> items(Req req, List<String> ids, JsonObject shipment) {
        if (ids.isEmpty()) throw new ApiError(422, 19, "No items").field("ids", "Choose at least one item");
        List<JsonObject> items = new ArrayList<>();
        for (String id : ids) {
            JsonObject item = MailApi.item(req, id);
            boolean inShipment = false;
            if (shipment != null) {
                for (JsonElement e : shipment.getAsJsonArray("item_ids")) inShipment |= e.getAsString().equals(id);
            }
            if (!inShipment && !State.is(item.getAsJsonObject("user_item"), "is_marked_for_shipment", 1)) {
                throw new ApiError(422, 48, "Item " + id + " is not marked for shipment");
            }
            items.add(item);
        }
        return items;
    }

    /** The methods offered for the items to the destination, each with its total. */
    private static List<JsonObject> offered(Req req, List<JsonObject> items, JsonObject destination, boolean insured,
                                            double insurance, boolean withHsCodeCarriers) {
        JsonObject store = req.state.byId("stores", req.user().get("store_id").getAsInt());
        String home = store.getAsJsonObject("main_service_site").get("country_code").getAsString();
        int scope = home.equals(destination.get("country_code").getAsString()) ? 1 : 2;
        double weight = 0;
        boolean letters = true;
        for (JsonObject i : items) {
            weight += i.getAsJsonObject("item_mail").get("weight").getAsDouble();
            letters &= MailApi.type(i) == 1 || MailApi.type(i) == 4;
        }
        double pounds = Math.max(1, Math.ceil(weight - 1e-9));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : req.state.all("shipment_methods")) {
            if (!State.is(m, "scope", scope) || State.is(m, "letters_only", 1) && !letters
                    || weight > m.get("max_weight").getAsDouble()
                    || State.is(m, "hs_code_required", 1) && !withHsCodeCarriers
                    || insured && State.is(m, "allow_insurance_flag", 0)) continue;
            double total = m.get("base").getAsDouble() + m.get("per_lb").getAsDouble() * pounds
                    + (insured ? Math.max(2, insurance * 0.02) : 0);
            JsonObject method = m.deepCopy();
            for (String key : List.of("base", "per_lb", "max_weight", "letters_only")) method.remove(key);
            method.addProperty("total", Math.round(total * 100) / 100.0);
            method.add("errors", new JsonArray());
            out.add(method);
        }
        return out;
    }

    private static JsonObject method(List<JsonObject> offered, String id) {
        for (JsonObject m : offered) if (State.is(m, "id", id)) return m;
        throw new ApiError(422, 19, "Method not offered").field("method_id", "This method is not offered for these items");
    }

    /** Query ids[], destination_id, insurance, is_insured, has_shipment_id, with_hs_code_required_carriers. */
    private static Reply methods(Req req) {
        JsonObject shipment = req.query("has_shipment_id") == null ? null : pending(req, req.query("has_shipment_id"));
        return Reply.ok(offered(req, items(req, req.queries("ids[]"), shipment), destination(req, req.query("destination_id")),
                "1".equals(req.query("is_insured")), number(req.query("insurance")),
                "1".equals(req.query("with_hs_code_required_carriers"))));
    }

    /** JSON ShipmentModel: a pending shipment of the cart's items; they leave the cart. data = their ids. */
    private static Reply ship(Req req) {
        JsonObject body = req.json.getAsJsonObject();
        List<String> ids = new ArrayList<>();
        body.getAsJsonArray("ids").forEach(e -> ids.add(e.getAsString()));
        List<JsonObject> items = items(req, ids, null);
        JsonObject destination = destination(req, body.get("destination_id").getAsInt());
        boolean insured = body.get("is_insured").getAsInt() == 1;
        double insurance = body.has("insurance") ? body.get("insurance").getAsDouble() : 0;
        JsonObject method = method(offered(req, items, destination, insured, insurance, true), body.get("method_id").getAsString());
        JsonArray customs = body.has("customs") ? body.getAsJsonArray("customs") : new JsonArray();
        double declared = customs(method, destination, customs);

        JsonObject s = new JsonObject();
        s.addProperty("id", req.state.nextId("shipments", "id"));
        s.addProperty("user_code_num", me(req));
        s.addProperty("status", "pending");
        JsonArray itemIds = new JsonArray();
        items.forEach(i -> itemIds.add(i.get("id")));
        s.add("item_ids", itemIds);
        s.addProperty("handling_fees", 0);
        s.add("customs", customs);
        s.addProperty("declared_value", customs.size() == 0 ? null : money(declared));
        change(s, method, destination, insured, insurance, body.get("instructions"), body.get("ddc").getAsInt());
        req.state.add("shipments", s);
        for (JsonObject i : items) {
            i.getAsJsonObject("user_item").addProperty("is_marked_for_shipment", 0);
            i.add("prev_status_id", i.getAsJsonObject("item_mail").get("last_status_id"));
            i.addProperty("last_operation_requested_at", MailApi.now());
            setStatus(req, i, SHIP_REQUESTED, SHIP_REQUESTED);
        }
        return Reply.ok(itemIds);
    }

    /** Abroad every line needs a description, a quantity and a value (and an HS code for carriers that want it). */
    private static double customs(JsonObject method, JsonObject destination, JsonArray customs) {
        if (State.is(method, "scope", 1)) return 0;
        if (customs.size() == 0) {
            throw new ApiError(422, 19, "Customs missing").field("customs", "Customs are needed for a shipment abroad");
        }
        double declared = 0;
        for (JsonElement e : customs) {
            JsonObject line = e.getAsJsonObject();
            double value = line.has("value") ? number(line.get("value").getAsString()) : 0;
            if (blank(line, "description") || !line.has("quantity") || line.get("quantity").getAsInt() < 1 || value <= 0
                    || State.is(method, "hs_code_required", 1) && blank(line, "hs_code")) {
                throw new ApiError(422, 19, "Customs incomplete").field("customs",
                        "Every customs line needs a description, a quantity, a value"
                                + (State.is(method, "hs_code_required", 1) ? " and an HS code" : ""));
            }
            declared += value * line.get("quantity").getAsInt();
        }
        return declared;
    }

    /** Form item_ids[], destination_id, method_id, insurance, is_insured, instructions, ddc. */
    private static Reply edit(Req req) {
        JsonObject s = pending(req, req.path("id"));
        List<JsonObject> items = items(req, req.forms("item_ids[]"), s);
        JsonObject destination = destination(req, req.form("destination_id"));
        boolean insured = "1".equals(req.form("is_insured"));
        double insurance = number(req.form("insurance"));
        JsonObject method = method(offered(req, items, destination, insured, insurance, s.getAsJsonArray("customs").size() > 0),
                req.form("method_id"));
        customs(method, destination, s.getAsJsonArray("customs"));

        JsonArray itemIds = new JsonArray();
        items.forEach(i -> itemIds.add(i.get("id")));
        for (JsonElement id : s.getAsJsonArray("item_ids")) {
            if (!itemIds.contains(id)) backToCart(req, id);
        }
        for (JsonObject i : items) {
            if (!s.getAsJsonArray("item_ids").contains(i.get("id"))) {
                i.getAsJsonObject("user_item").addProperty("is_marked_for_shipment", 0);
                i.add("prev_status_id", i.getAsJsonObject("item_mail").get("last_status_id"));
                setStatus(req, i, SHIP_REQUESTED, SHIP_REQUESTED);
            }
        }
        s.add("item_ids", itemIds);
        String instructions = req.form("instructions");
        change(s, method, destination, insured, insurance, instructions == null ? JsonNull.INSTANCE
                : new JsonPrimitive(instructions), Integer.parseInt(req.form("ddc")));
        return Reply.ok();
    }

    /** Only a pending shipment; its items go back to the cart. */
    private static Reply cancel(Req req) {
        JsonObject s = pending(req, req.path("id"));
        for (JsonElement id : s.getAsJsonArray("item_ids")) backToCart(req, id);
        req.state.all("shipments").remove(s);
        return Reply.ok();
    }

    private static void change(JsonObject s, JsonObject method, JsonObject destination, boolean insured, double insurance,
                               JsonElement instructions, int ddc) {
        s.add("shipment_method_id", method.get("id"));
        s.add("shipment_method", method);
        s.add("shipment_destination_id", destination.get("id"));
        JsonObject copy = destination.deepCopy();
        copy.remove("user_code_num");
        s.add("shipment_destination", copy);
        s.addProperty("is_insured", insured ? 1 : 0);
        s.addProperty("insurance_value", insured ? money(insurance) : null);
        s.addProperty("estimated_cost", money(method.get("total").getAsDouble()));
        s.add("actual_cost", JsonNull.INSTANCE);
        s.add("tracking_number", JsonNull.INSTANCE);
        s.add("special_instructions", instructions == null ? JsonNull.INSTANCE : instructions);
        s.addProperty("ddc", ddc);
        s.addProperty("updated_at", MailApi.now());
    }

    private static void backToCart(Req req, JsonElement id) {
        JsonObject item = req.state.byId("items", id.getAsInt());
        if (item == null) return;
        JsonElement prev = item.get("prev_status_id");
        item.getAsJsonObject("user_item").addProperty("is_marked_for_shipment", 1);
        setStatus(req, item, SHIP_CANCELED, prev == null || prev.isJsonNull() ? null : prev.getAsInt());
    }

    private static void setStatus(Req req, JsonObject item, int historyStatusId, Integer statusId) {
        item.getAsJsonObject("item_mail").addProperty("last_status_id", statusId);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", req.state.nextId("item_history", "id"));
        entry.add("item_id", item.get("id"));
        entry.addProperty("status_id", historyStatusId);
        entry.addProperty("created_at", MailApi.now());
        JsonObject by = new JsonObject();
        by.add("full_name", req.user().get("full_name"));
        entry.add("created_by", by);
        req.state.add("item_history", entry);
    }

    /**
     * The address as it would be stored (trimmed, codes in capitals), or 422 code 19 with a message per field:
     * required fields, a known country, a state of that country (where it has states), the country's zip format.
     */
    private static JsonObject validated(Req req, String phoneField) {
        JsonObject d = new JsonObject();
        String[][] fields = {{"fname", "first_name"}, {"company", "company"}, {"address1", "address1"},
                {"address2", "address2"}, {"city", "city"}, {"state", "state"}, {"zip_code", "zip_code"},
                {"country_code", "country_code"}, {"telephone", phoneField}};
        for (String[] f : fields) {
            String value = req.form(f[1]) == null ? "" : req.form(f[1]).trim();
            d.addProperty(f[0], f[0].equals("state") || f[0].equals("zip_code") || f[0].equals("country_code")
                    ? value.toUpperCase(Locale.ROOT) : value);
        }
        ApiError error = new ApiError(422, 19, "The address is not valid");
        boolean invalid = false;
        for (String[] f : new String[][] {{"fname", "first_name", "The name"}, {"address1", "address1", "The address"},
                {"city", "city", "The city"}, {"zip_code", "zip_code", "The zip code"}, {"country_code", "country_code", "The country"}}) {
            if (blank(d, f[0])) {
                error.field(f[1], f[2] + " is required");
                invalid = true;
            }
        }
        String country = d.get("country_code").getAsString();
        if (!country.isEmpty() && req.state.find("countries", "country_code", country) == null) {
            error.field("country_code", "The country is not supported");
            invalid = true;
        }
        List<JsonObject> states = req.state.where("states", "country_code", country);
        String state = d.get("state").getAsString();
        if (!states.isEmpty() && state.isEmpty()) {
            error.field("state", "The state is required");
            invalid = true;
        } else if (!states.isEmpty() && states.stream().noneMatch(s -> State.is(s, "state_code", state))) {
            error.field("state", "The state does not belong to the country");
            invalid = true;
        }
        String zip = d.get("zip_code").getAsString();
        if (!zip.isEmpty() && ZIP_FORMATS.containsKey(country) && !zip.matches(ZIP_FORMATS.get(country))) {
            error.field("zip_code", "The zip code is not valid for the country");
            invalid = true;
        }
        if (invalid) throw error;
        return d;
    }

    /** Form FullDescription, OriginCountryCode, DestinationCountryCode; answers {"HSCode": ".."} (no envelope). */
    private static Reply hsCode(Req req) {
        JsonObject answer = new JsonObject();
        if (req.header("x-api-key") == null || req.header("x-api-key").isBlank()) {
            answer.addProperty("Message", "An API key is required");
            return Reply.json(403, answer);
        }
        String description = req.form("FullDescription") == null ? "" : req.form("FullDescription").toLowerCase(Locale.ROOT);
        for (JsonObject code : req.state.all("hs_codes")) {
            if (!description.isBlank() && description.contains(code.get("keyword").getAsString())) {
                answer.add("HSCode", code.get("hs_code"));
                return Reply.json(200, answer);
            }
        }
        answer.addProperty("Message", "No HS code matches the description");
        return Reply.json(404, answer);
    }

    private static boolean blank(JsonObject o, String field) {
        return !o.has(field) || o.get(field).isJsonNull() || o.get(field).getAsString().isBlank();
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
