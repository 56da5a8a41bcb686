package com.evribex.mailbox.standin;

import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the mailbox server STAND-IN: sign-up, before any log in (no token). The brand's store addresses
 * (collection brand_addresses: id, brand_id, store_id, address, full_address, city, state, zip_code, pricing,
 * yellow_star, latitude, longitude), the registration of a lead (collection leads; no password kept) and the
 * creation of a paid account: the account (active, with the plan and the card on file), its owner and admin
 * (user name = e-mail) and its mailbox address, so the owner can log in at once.
 * Codes: 19 invalid fields (validation names each field, the message is the first field's), 37 e-mail taken,
 * 5 unknown store.
 */
final class SignUpApi {
    static final int PER_PAGE = 10;
    static final int INVALID_FIELDS = 19;
    static final int EMAIL_TAKEN = 37;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern EXPIRATION = Pattern.compile("^(0[1-9]|1[0-2])/(\\d{2}|\\d{4})$");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private SignUpApi() {}

    static void register(StandInServer s) {
        s.open("GET brands/{brand_id}/addresses", SignUpApi::brandAddresses);
        s.open("POST stores/{store_id}/crm/leads", SignUpApi::lead);
        s.open("POST stores/{store_id}/accounts/actions/create-active-account", SignUpApi::createActiveAccount);
    }

    /**
     * The brand's addresses, paged: filter_by_state (state code), search (part of city, address or ZIP code, any
     * case); sort_by=50 (the app's only value) puts the featured (yellow_star) ones first, then sorts by city.
     */
    private static Reply brandAddresses(Req req) {
        String state = req.query("filter_by_state");
        String search = req.query("search") == null ? null : req.query("search").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : req.state.where("brand_addresses", "brand_id", req.path("brand_id"))) {
            if (state != null && !state.equalsIgnoreCase(CommonApi.text(a, "state"))) continue;
            if (search != null && !(CommonApi.text(a, "city") + "\n" + CommonApi.text(a, "address") + "\n"
                    + CommonApi.text(a, "zip_code")).toLowerCase().contains(search)) continue;
            JsonObject copy = a.deepCopy();
            copy.remove("brand_id");
            found.add(copy);
        }
        if ("50".equals(req.query("sort_by"))) {
            found.sort(Comparator.comparing((JsonObject a) -> !a.get("yellow_star").getAsBoolean())
                    .thenComparing(a -> CommonApi.text(a, "city")));
        }
        int page = req.query("page") == null ? 1 : Integer.parseInt(req.query("page"));
        return Reply.page(found, page, PER_PAGE);
    }

    /**
     * Form account_type (0 person, 1 company), address_id, plan_id, email, username, password, confirm_password,
     * first_name, last_name, business_name (company only), phone, terms_and_conditions ("true").
     */
    private static Reply lead(Req req) {
        JsonObject store = store(req);
        Checks checks = new Checks();
        checkApplicant(req.state, store, req::form, checks);
        checks.throwIfAny();
        checkEmailFree(req.state, req.form("email"));
        JsonObject lead = new JsonObject();
        lead.add("store_id", store.get("id"));
        for (String field : new String[] {"account_type", "address_id", "plan_id", "email", "first_name", "last_name",
                "business_name", "phone"}) {
            lead.addProperty(field, req.form(field));
        }
        lead.addProperty("status", "new");
        lead.addProperty("created_at", LocalDateTime.now().format(TIME));
        return Reply.ok(req.state.add("leads", lead));
    }

    /**
     * JSON body as the app's SignUpAccountModel: the lead's fields (without username) plus address1, city, state,
     * zip_code, country_code, is_us_citizen (0/1), card_number (Luhn), expiration_date (MM/YY or MM/YYYY, not
     * past), security_code (3 or 4 digits), then charged through BillingApi's gateway. The account gets its
     * current plan subscription. Answers the new account's id and the owner's user_code_num.
     */
    private static Reply createActiveAccount(Req req) {
        JsonObject store = store(req);
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        Function<String, String> field = name -> body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
        Checks checks = new Checks();
        checkApplicant(req.state, store, field, checks);
        for (String name : new String[] {"address1", "city", "state", "zip_code"}) checks.required(field, name);
        checks.check(req.state.find("countries", "country_code", field.apply("country_code")) != null, "country_code",
                "The country is invalid.");
        checks.check("0".equals(field.apply("is_us_citizen")) || "1".equals(field.apply("is_us_citizen")), "is_us_citizen",
                "Please tell whether you are a US citizen.");
        String card = field.apply("card_number") == null ? "" : field.apply("card_number").replaceAll("[ -]", "");
        checks.check(card.matches("\\d{13,19}") && luhn(card), "card_number", "The card number is invalid.");
        checks.check(notExpired(field.apply("expiration_date")), "expiration_date", "The expiration date is invalid or past.");
        checks.check(field.apply("security_code") != null && field.apply("security_code").matches("\\d{3,4}"),
                "security_code", "The security code must have 3 or 4 digits.");
        checks.throwIfAny();
        String email = field.apply("email");
        checkEmailFree(req.state, email);
        BillingApi.gateway(card);

        String now = LocalDateTime.now().format(TIME);
        JsonObject cardOnFile = new JsonObject();
        cardOnFile.addProperty("cardholder_name", field.apply("first_name") + " " + field.apply("last_name"));
        cardOnFile.addProperty("card_number", "XXXX-XXXX-XXXX-" + card.substring(card.length() - 4));
        cardOnFile.addProperty("updated_at", now);
        JsonObject firstCharge = new JsonObject();
        firstCharge.addProperty("created_at", now);
        JsonObject profile = new JsonObject();
        profile.add("active_payment_profile_card", cardOnFile);
        profile.add("last_account_transaction_charge", firstCharge);
        JsonObject account = new JsonObject();
        account.addProperty("account_status", 1);
        account.addProperty("current_plan_id", Integer.parseInt(field.apply("plan_id")));
        account.add("store_id", store.get("id"));
        account.add("account_payment_profile", profile);
        req.state.add("accounts", account);
        BillingApi.subscribe(req.state, account.get("id").getAsInt(), account.get("current_plan_id"), 0,
                LocalDateTime.now().toLocalDate().atStartOfDay());

        String mailboxNumber = String.valueOf(nextMailboxNumber(req.state));
        JsonObject user = new JsonObject();
        user.addProperty("user_code_num", req.state.nextId("users", "user_code_num"));
        user.add("account_id", account.get("id"));
        user.add("store_id", store.get("id"));
        user.addProperty("username", email);
        user.addProperty("email", email);
        user.addProperty("password", field.apply("password"));
        user.addProperty("is_main_user", 1);
        user.addProperty("is_admin", 1);
        user.addProperty("active", 1);
        user.addProperty("user_type", Integer.parseInt(field.apply("account_type")));
        user.addProperty("is_restorable", 0);
        user.addProperty("first_name", field.apply("first_name"));
        user.addProperty("middle_name", "");
        user.addProperty("last_name", field.apply("last_name"));
        user.addProperty("full_name", CommonApi.fullName(user));
        user.addProperty("phone", field.apply("phone"));
        user.addProperty("alternate_phone", "");
        user.addProperty("custom_mailbox_number", mailboxNumber);
        JsonObject zone = req.state.all("time_zones").get(0);
        user.add("time_zone_id", zone.get("id"));
        user.add("time_zone_abbreviation", zone.get("abbreviation"));
        user.addProperty("title_id", 1);
        user.addProperty("user_relation_type_id", 1);
        user.addProperty("is_restricted_delivery_mail", 0);
        user.add("deactivation_date", null);
        for (String name : new String[] {"address1", "country_code", "state", "city", "zip_code"}) {
            user.addProperty(name, field.apply(name));
        }
        user.addProperty("address2", "");
        user.addProperty("is_us_citizen", Integer.parseInt(field.apply("is_us_citizen")));
        user.addProperty("consent_form_status", 0);
        user.addProperty("terms_condition_is_agreed", 1);
        req.state.all("users").add(user);

        // The mailbox: the chosen store address with the new PMB number.
        JsonObject storeAddress = req.state.byId("brand_addresses", field.apply("address_id"));
        JsonObject mailbox = new JsonObject();
        mailbox.addProperty("address1", CommonApi.text(storeAddress, "address"));
        mailbox.addProperty("address2", "PMB " + mailboxNumber);
        for (String name : new String[] {"city", "state", "zip_code"}) mailbox.add(name, storeAddress.get(name));
        mailbox.addProperty("country_code", "US");
        JsonObject accountAddress = new JsonObject();
        accountAddress.add("account_id", account.get("id"));
        accountAddress.add("address", mailbox);
        req.state.add("account_addresses", accountAddress);

        for (JsonObject lead : req.state.where("leads", "store_id", store.get("id").getAsInt())) {
            if (email.equalsIgnoreCase(CommonApi.text(lead, "email"))) {
                lead.addProperty("status", "converted");
                lead.add("account_id", account.get("id"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("account_id", account.get("id"));
        data.add("user_code_num", user.get("user_code_num"));
        return Reply.ok(data);
    }

    private static JsonObject store(Req req) {
        JsonObject store = req.state.byId("stores", req.path("store_id"));
        if (store == null) throw new ApiError(404, 5, "Store not found");
        return store;
    }

    /** What a lead and an account both need: the person, the terms, a plan and an address of this store. */
    private static void checkApplicant(State state, JsonObject store, Function<String, String> field, Checks checks) {
        for (String name : new String[] {"first_name", "last_name", "email", "phone", "password", "confirm_password"}) {
            checks.required(field, name);
        }
        String accountType = field.apply("account_type");
        checks.check("0".equals(accountType) || "1".equals(accountType), "account_type", "The account type is invalid.");
        if ("1".equals(accountType)) checks.required(field, "business_name");
        String email = field.apply("email");
        checks.check(email == null || email.isEmpty() || EMAIL.matcher(email).matches(), "email",
                "The e-mail must be a valid e-mail address.");
        checks.check(field.apply("password") == null || field.apply("password").equals(field.apply("confirm_password")),
                "confirm_password", "The passwords do not match.");
        checks.check("true".equals(field.apply("terms_and_conditions")), "terms_and_conditions",
                "The terms and conditions must be accepted.");
        JsonObject plan = state.byId("plans", field.apply("plan_id"));
        checks.check(State.is(plan, "store_id", store.get("id").getAsString()) && State.is(plan, "visible_for_user", 1),
                "plan_id", "The store does not offer this plan.");
        checks.check(State.is(state.byId("brand_addresses", field.apply("address_id")), "store_id",
                store.get("id").getAsString()), "address_id", "The address is not one of this store's.");
    }

    /** An e-mail is also the new user's user name: no user may have it as either. */
    private static void checkEmailFree(State state, String email) {
        if (AuthApi.byNameOrEmail(state, email) != null) {
            throw new ApiError(422, EMAIL_TAKEN, "The e-mail is already taken").field("email", "The e-mail is already taken");
        }
    }

    /** The Luhn check digit test of a card number (digits only). */
    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static boolean notExpired(String expiration) {
        Matcher m = expiration == null ? null : EXPIRATION.matcher(expiration);
        if (m == null || !m.matches()) return false;
        int year = Integer.parseInt(m.group(2));
        YearMonth until = YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(m.group(1)));
        return !until.isBefore(YearMonth.now());
    }

    private static int nextMailboxNumber(State state) {
        int max = 0;
        for (JsonObject u : state.all("users")) {
            try {
                max = Math.max(max, Integer.parseInt(CommonApi.text(u, "custom_mailbox_number")));
            } catch (NumberFormatException ignored) {
                // no number yet
            }
        }
        return max + 1;
    }

    /** Collects the refused fields; the first message becomes the error's message. */
    private static final class Checks {
        private ApiError error;

        void check(boolean ok, String field, String message) {
            if (ok) return;
            if (error == null) error = new ApiError(422, INVALID_FIELDS, message);
            error.field(field, message);
        }

        void required(Function<String, String> values, String field) {
            String value = values.apply(field);
            check(value != null && !value.trim().isEmpty(), field, "The " + field.replace('_', ' ') + " is required.");
        }

        void throwIfAny() {
            if (error != null) throw error;
        }
    }
}
