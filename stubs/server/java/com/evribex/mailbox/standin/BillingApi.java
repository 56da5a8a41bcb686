package com.evribex.mailbox.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

/**
 * Part of the mailbox server STAND-IN: the account's subscription and billing. Its plan subscriptions (the
 * current one and a proposed change), the change of plan, the card on file, paying a suspended account again,
 * activating an inactive one, closing the account.
 * Collections: plan_subscriptions ({account_id, plan_id, proposed 0|1, created_at, subscription_date,
 * deactivation_date, last_renewal_date}), payment_cards ({account_id, card_number (all digits), the billing
 * address}: internal, never sent). The account keeps what the app reads of the card under
 * account_payment_profile (masked number); account_status 1 active, 2 suspended, 3 inactive, 4 closed.
 * Cards: digits only (spaces and dashes dropped), 13-19 long, Luhn; the gateway declines DECLINED_CARD (code 60)
 * and rejects the security code of CVC_REJECTED_CARD (code 65, validation payment_gateway). Form errors: code 19
 * with a validation object. Plans and cards are an admin's business (else 48, as CommonApi), closing the
 * owner's (else 15); an account with frozen_operations 1 can't be closed (85), nor one with a shipment of its
 * users that is not delivered yet (shipments {user_code_num, shipment_delivery_date null}: 188).
 */
final class BillingApi {
    static final String DECLINED_CARD = "4000000000000002";
    static final String CVC_REJECTED_CARD = "4000000000000127";
    static final int ACTIVE = 1;
    static final int SUSPENDED = 2;
    static final int INACTIVE = 3;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Form fields of a card with its billing address, in the app's order. */
    private static final String[] CARD_FIELDS = {"address1", "address2", "city", "state", "country_code", "zip_code",
            "cardholder_name", "card_number", "expiration_date", "security_code"};

    private BillingApi() {}

    static void register(StandInServer s) {
        s.route("GET accounts/{account_id}/plan-subscriptions", BillingApi::planSubscriptions);
        s.route("POST accounts/{account_id}/actions/change-plan", BillingApi::changePlan);
        s.route("POST accounts/{account_id}/actions/cancel-proposed-plan", BillingApi::cancelProposedPlan);
        s.route("POST accounts/{account_id}/actions/change-credit-card", req -> {
            JsonObject account = adminAccount(req);
            saveCard(req, account);
            return Reply.ok();
        });
        s.route("POST accounts/{account_id}/actions/retry-credit-card", BillingApi::retryCreditCard);
        s.route("POST accounts/{account_id}/actions/reactivate", req -> {
            JsonObject account = adminAccount(req, SUSPENDED);
            saveCard(req, account);
            charge(account);
            return Reply.ok();
        });
        s.route("POST accounts/{account_id}/actions/activate", BillingApi::activate);
        s.route("POST accounts/{account_id}/actions/close-account", BillingApi::closeAccount);
    }

    /** The current subscription, then the proposed one when a change is pending; each with its plan. */
    private static Reply planSubscriptions(Req req) {
        int accountId = req.pathInt("account_id");
        CommonApi.checkAccount(req.user(), accountId);
        JsonObject current = current(req.state, accountId);
        JsonObject proposed = proposed(req.state, accountId);
        JsonArray list = new JsonArray();
        for (JsonObject subscription : new JsonObject[] {current, proposed}) {
            if (subscription == null) continue;
            JsonObject view = subscription.deepCopy();
            JsonObject plan = req.state.byId("plans", subscription.get("plan_id").getAsInt());
            JsonObject planView = new JsonObject();
            for (String field : new String[] {"id", "name", "price"}) planView.add(field, plan.get(field));
            view.add("plan", planView);
            for (String internal : new String[] {"id", "account_id", "plan_id", "proposed"}) view.remove(internal);
            list.add(view);
        }
        return Reply.ok(list);
    }

    /**
     * Form plan_id: a plan of the account's store becomes the proposed one (replacing another proposal), from the
     * first day of next month. 48 when it is the proposed plan already.
     */
    private static Reply changePlan(Req req) {
        JsonObject account = adminAccount(req);
        JsonObject plan = req.form("plan_id") == null ? null : req.state.byId("plans", req.form("plan_id"));
        if (plan == null || !State.is(plan, "store_id", account.get("store_id").getAsString())) {
            throw new ApiError(422, 19, "Invalid plan").field("plan_id", "The selected plan is invalid.");
        }
        int accountId = account.get("id").getAsInt();
        JsonObject proposed = proposed(req.state, accountId);
        if (proposed != null && State.is(proposed, "plan_id", plan.get("id").getAsString())) {
            throw new ApiError(403, 48, "This plan change has already been requested");
        }
        if (State.is(account, "current_plan_id", plan.get("id").getAsString())) {
            throw new ApiError(422, 19, "Invalid plan").field("plan_id", "This is already your plan.");
        }
        req.state.all("plan_subscriptions").remove(proposed);
        subscribe(req.state, accountId, plan.get("id"), 1, YearMonth.now().plusMonths(1).atDay(1).atStartOfDay());
        return Reply.ok();
    }

    /** Adds the account's subscription to the plan from that day: the current one, or a proposed (1) change. */
    static void subscribe(State state, int accountId, JsonElement planId, int proposed, LocalDateTime from) {
        JsonObject subscription = new JsonObject();
        subscription.addProperty("account_id", accountId);
        subscription.add("plan_id", planId);
        subscription.addProperty("proposed", proposed);
        subscription.addProperty("created_at", now());
        subscription.addProperty("subscription_date", from.format(DATE_TIME));
        subscription.add("deactivation_date", JsonNull.INSTANCE);
        subscription.add("last_renewal_date", JsonNull.INSTANCE);
        state.add("plan_subscriptions", subscription);
    }

    /** Drops the proposed plan: the current one stays. 48 when no change is pending. */
    private static Reply cancelProposedPlan(Req req) {
        JsonObject account = adminAccount(req);
        JsonObject proposed = proposed(req.state, account.get("id").getAsInt());
        if (proposed == null) throw new ApiError(403, 48, "There is no proposed plan");
        req.state.all("plan_subscriptions").remove(proposed);
        return Reply.ok();
    }

    /** A suspended account's card on file is charged again: declined (60) while it is the declined card. */
    private static Reply retryCreditCard(Req req) {
        JsonObject account = adminAccount(req, SUSPENDED);
        JsonObject card = req.state.find("payment_cards", "account_id", account.get("id").getAsInt());
        if (card == null || State.is(card, "card_number", DECLINED_CARD)) {
            throw new ApiError(402, 60, "The card was declined");
        }
        charge(account);
        return Reply.ok();
    }

    /**
     * An inactive account is paid and active again: the card fields, terms_and_conditions "true" and
     * is_us_citizen 0 or 1, which the user who activates it keeps (with the terms agreed).
     */
    private static Reply activate(Req req) {
        JsonObject account = adminAccount(req, INACTIVE);
        ApiError invalid = new ApiError(422, 19, "Invalid fields");
        boolean valid = true;
        if (!"true".equals(req.form("terms_and_conditions"))) {
            invalid.field("terms_and_conditions", "The terms and conditions must be accepted.");
            valid = false;
        }
        if (!"0".equals(req.form("is_us_citizen")) && !"1".equals(req.form("is_us_citizen"))) {
            invalid.field("is_us_citizen", "Please tell whether you are a U.S. citizen.");
            valid = false;
        }
        saveCard(req, account, invalid, valid);
        charge(account);
        JsonObject user = req.user();
        user.addProperty("is_us_citizen", Integer.parseInt(req.form("is_us_citizen")));
        user.addProperty("terms_condition_is_agreed", 1);
        return Reply.ok();
    }

    /** The owner closes the account: it is closed (4) for every user, whose next call gets 410 and login code 1. */
    private static Reply closeAccount(Req req) {
        JsonObject user = req.user();
        int accountId = req.pathInt("account_id");
        CommonApi.checkAccount(user, accountId);
        if (!State.is(user, "is_main_user", 1)) throw new ApiError(403, 15, "Only the account owner can close the account");
        JsonObject account = req.state.byId("accounts", accountId);
        if (State.is(account, "frozen_operations", 1)) throw new ApiError(409, 85, "The account has frozen operations");
        for (JsonObject member : req.state.where("users", "account_id", accountId)) {
            for (JsonObject shipment : req.state.where("shipments", "user_code_num", member.get("user_code_num").getAsString())) {
                if (CommonApi.text(shipment, "shipment_delivery_date").isEmpty()) {
                    throw new ApiError(409, 188, "The account has pending shipments");
                }
            }
        }
        account.addProperty("account_status", AuthApi.ACCOUNT_CLOSED);
        return Reply.ok();
    }

    /** The caller's account, when the caller is its admin (and the account in one of the statuses given). */
    private static JsonObject adminAccount(Req req, int... statuses) {
        JsonObject user = req.user();
        int accountId = req.pathInt("account_id");
        CommonApi.checkAccount(user, accountId);
        if (!State.is(user, "is_admin", 1)) throw CommonApi.notPermitted();
        JsonObject account = req.state.byId("accounts", accountId);
        for (int status : statuses) if (State.is(account, "account_status", status)) return account;
        if (statuses.length > 0) throw CommonApi.notPermitted();
        return account;
    }

    private static void saveCard(Req req, JsonObject account) {
        saveCard(req, account, new ApiError(422, 19, "Invalid fields"), true);
    }

    /**
     * Checks the card fields (adding to the errors already found), asks the gateway, then keeps the card on
     * file: its digits and billing address here, its masked number in the account's payment profile.
     */
    private static void saveCard(Req req, JsonObject account, ApiError invalid, boolean valid) {
        for (String field : CARD_FIELDS) {
            if (!field.equals("address2") && !field.equals("state") && form(req, field).isEmpty()) {
                invalid.field(field, "The " + field.replace('_', ' ') + " field is required.");
                valid = false;
            }
        }
        String countryCode = form(req, "country_code").toUpperCase();
        if (!countryCode.isEmpty() && req.state.find("countries", "country_code", countryCode) == null) {
            invalid.field("country_code", "The selected country is invalid.");
            valid = false;
        }
        if (!req.state.where("states", "country_code", countryCode).isEmpty() && !hasState(req, countryCode)) {
            invalid.field("state", "The selected state is invalid.");
            valid = false;
        }
        String number = form(req, "card_number").replaceAll("[ -]", "");
        if (!number.isEmpty() && !luhn(number)) {
            invalid.field("card_number", "The card number is invalid.");
            valid = false;
        }
        String expiration = form(req, "expiration_date");
        if (!expiration.isEmpty() && !notExpired(expiration)) {
            invalid.field("expiration_date", "The expiration date is invalid or in the past.");
            valid = false;
        }
        String code = form(req, "security_code");
        if (!code.isEmpty() && !code.matches("\\d{3,4}")) {
            invalid.field("security_code", "The security code must be 3 or 4 digits.");
            valid = false;
        }
        if (!valid) throw invalid;
        gateway(number);

        int accountId = account.get("id").getAsInt();
        req.state.all("payment_cards").remove(req.state.find("payment_cards", "account_id", accountId));
        JsonObject card = new JsonObject();
        card.addProperty("account_id", accountId);
        for (String field : CARD_FIELDS) {
            if (!field.equals("security_code")) card.addProperty(field, form(req, field));
        }
        card.addProperty("card_number", number);
        req.state.all("payment_cards").add(card);

        JsonObject shown = new JsonObject();
        shown.addProperty("cardholder_name", form(req, "cardholder_name"));
        shown.addProperty("card_number", "XXXX-XXXX-XXXX-" + number.substring(number.length() - 4));
        shown.addProperty("updated_at", now());
        profile(account).add("active_payment_profile_card", shown);
    }

    /** The gateway's answer to a card that passed the form checks: declined (60), or its security code rejected (65). */
    static void gateway(String number) {
        if (number.equals(DECLINED_CARD)) throw new ApiError(402, 60, "The card was declined");
        if (number.equals(CVC_REJECTED_CARD)) {
            throw new ApiError(422, 65, "Payment gateway validation failed")
                    .field("payment_gateway", "The card's security code is incorrect.");
        }
    }

    /** The card on file was charged: the account is active, with this charge as its last one. */
    private static void charge(JsonObject account) {
        JsonObject charge = new JsonObject();
        charge.addProperty("created_at", now());
        profile(account).add("last_account_transaction_charge", charge);
        account.addProperty("account_status", ACTIVE);
    }

    private static JsonObject profile(JsonObject account) {
        if (!account.has("account_payment_profile") || !account.get("account_payment_profile").isJsonObject()) {
            account.add("account_payment_profile", new JsonObject());
        }
        return account.getAsJsonObject("account_payment_profile");
    }

    private static JsonObject current(State state, int accountId) {
        JsonObject account = state.byId("accounts", accountId);
        for (JsonObject s : state.where("plan_subscriptions", "account_id", accountId)) {
            if (!State.is(s, "proposed", 1) && State.is(s, "plan_id", account.get("current_plan_id").getAsString())) return s;
        }
        return null;
    }

    private static JsonObject proposed(State state, int accountId) {
        for (JsonObject s : state.where("plan_subscriptions", "account_id", accountId)) {
            if (State.is(s, "proposed", 1)) return s;
        }
        return null;
    }

    private static boolean hasState(Req req, String countryCode) {
        for (JsonObject s : req.state.where("states", "country_code", countryCode)) {
            if (State.is(s, "state_code", form(req, "state").toUpperCase())) return true;
        }
        return false;
    }

    /** A form field's text, "" when it was not sent. */
    private static String form(Req req, String field) {
        return req.form(field) == null ? "" : req.form(field).trim();
    }

    /** 13 to 19 digits whose Luhn sum is a multiple of 10. */
    static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** MM/YYYY or MM/YY, this month or later. */
    static boolean notExpired(String expiration) {
        if (!expiration.matches("(0[1-9]|1[0-2])/(\\d{2}|\\d{4})")) return false;
        int month = Integer.parseInt(expiration.substring(0, 2));
        int year = Integer.parseInt(expiration.substring(3));
        if (year < 100) year += 2000;
        return !YearMonth.of(year, month).isBefore(YearMonth.from(LocalDate.now()));
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }
}
