/*
 * Runs each billing presenter under Robolectric against the server that StandIn.start returns
 * before every test, with one Recorder acting as every view the presenters need. Presenter calls
 * answer asynchronously, so a test fires a call and then pulls the view's reactions one at a time
 * through Recorder.next, which idles until an unread event exists. Effects that are stored are
 * checked by reading the server's state under its lock. Each test picks its account by logging in
 * as a seeded user, and later steps rely on what earlier steps in the same test changed, so the
 * order of calls within a test matters.
 */
package com.evribex.mailbox.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.PlanSubscriptionsResponse;
import com.evribex.mailbox.model.response.StatesResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.ChangeCreditCardView;
import com.evribex.mailbox.view.ChangeSubscriptionPlanView;
import com.evribex.mailbox.view.CloseAccountView;
import com.evribex.mailbox.view.SubscriptionView;
import com.evribex.mailbox.view.SuspendedAccountView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The billing presenters against the stand-in server, each with a view that records what it is
 * told: the subscription and its card, a plan change, and the error codes of card payments,
 * reactivation, activation and closing the account.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingPresentersTest {
    /**
     * Expiry month 12 of the year after the current one, so the date is in the future whenever the
     * tests run and expiry never decides an outcome.
     */
    private static final String NEXT_YEAR = "12/" + (Calendar.getInstance().get(Calendar.YEAR) + 1);
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Shared by all presenters in a test, so the reactions of successive presenters queue in one
     * ordered list and must be consumed in that order.
     */
    private final Recorder view = new Recorder();

    /** Every view the billing presenters talk to; it notes what they show and where they go. */
    static class Recorder implements SubscriptionView, ChangeSubscriptionPlanView, ChangeCreditCardView,
            CloseAccountView, SuspendedAccountView {
        /**
         * CopyOnWriteArrayList because presenters may append from callback threads while the test
         * thread reads through next. Toast ids, server texts and marker strings all land here in
         * arrival order.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();
        /**
         * Overwritten together with proposed on every setSubscriptionPlans call. proposed is null
         * when no plan change is pending, which is what the tests assert after a cancel.
         */
        PlanSubscriptionsResponse.Subscription current;
        PlanSubscriptionsResponse.Subscription proposed;
        /**
         * Holds name, number, changed and charged in that order. It stays null until setCardInfo
         * runs, and it adds no event, so tests poll this field instead of calling next.
         */
        String[] card;

        /**
         * The id is stored boxed as an Integer, so assertEquals with an R.string id compares
         * equal. Texts sent by the server come in through the String overload instead.
         */
        public void showToastMessage(int messageId) {
            events.add(messageId);
        }

        public void showToastMessage(String message) {
            events.add(message);
        }

        /**
         * The "plans" marker tells the test that current and proposed are fresh before it reads
         * them.
         */
        public void setSubscriptionPlans(PlanSubscriptionsResponse.Subscription current, PlanSubscriptionsResponse.Subscription proposed) {
            this.current = current;
            this.proposed = proposed;
            events.add("plans");
        }

        public void setCardInfo(String name, String number, String changed, String charged) {
            card = new String[] {name, number, changed, charged};
        }

        /**
         * Recorded as text, e.g. "proposed 2", so the id is checked in the same event stream as
         * the toasts.
         */
        public void setProposedPlanId(int proposedPlanId) {
            events.add("proposed " + proposedPlanId);
        }

        public void close() {
            events.add("close");
        }

        public void startHomeActivity() {
            events.add("home");
        }

        /**
         * This and the view methods below record nothing, because no test here asserts on loading,
         * lists, countries, states or logout.
         */
        public void showLoadingDialog(boolean show) {
        }

        public void showProgress(boolean show) {
        }

        public void filterPlanSubscriptions(ArrayList<StorePlansResponse.StorePlanModel> plans, int planId) {
        }

        public void setSubscriptionPlans(ArrayList<StorePlansResponse.StorePlanModel> plans) {
        }

        public void setCountries(ArrayList<CountriesResponse.Country> countries) {
        }

        public void setStates(ArrayList<StatesResponse.State> states) {
        }

        public void startLoginActivity() {
        }

        public void logout() {
        }

        public void initHelpScoutBeacon() {
        }

        /**
         * Count of events already handed out by next; only next advances it.
         */
        int read;

        /** Waits for the next thing the presenters told the view and returns it. */
        Object next() {
            // Each event is returned once and in order. If a test skips reading an event, that
            // event is handed to its next call, and every later assertion is off by one.
            StandIn.idleUntil(() -> events.size() > read);
            return events.get(read++);
        }
    }

    @Before
    public void setUp() {
        // Each test uses the server from its own StandIn.start call and changes that server's
        // state as it goes.
        server = StandIn.start();
    }

    private JsonObject record(String collection, Object id) {
        // Reads under the state's lock because presenter requests may be touching the same state
        // on other threads.
        synchronized (server.state) {
            return server.state.byId(collection, id);
        }
    }

    @Test
    public void theSubscriptionShowsThePlanTheProposalAndTheCard() {
        StandIn.loginAs(server, "jsmith");
        SubscriptionPresenterImp presenter = new SubscriptionPresenterImp(context, view);
        // The reply is asynchronous; waiting for the "plans" event guarantees current and proposed
        // are set before they are read.
        presenter.getPlanSubscriptions();
        assertEquals("plans", view.next());
        assertEquals("Basic", view.current.getPlan().getName());
        assertNull(view.proposed);
        presenter.getCardInfo();
        // Card info adds no event, so the wait is on the card field itself.
        StandIn.idleUntil(() -> view.card != null);
        assertEquals("John Smith", view.card[0]);
        assertEquals("XXXX-XXXX-XXXX-4242", view.card[1]);

        ChangeSubscriptionPlanPresenterImp change = new ChangeSubscriptionPlanPresenterImp(context, view);
        // A successful change produces two events in order: the success toast, then the proposed
        // id.
        change.ChangeSubscriptionPlan(2);
        assertEquals(R.string.change_subscription_plan_success_message, view.next());
        assertEquals("proposed 2", view.next());
        // asking for the proposed plan again: code 48, still shown as proposed
        change.ChangeSubscriptionPlan(2);
        assertEquals(R.string.change_subscription_plan_error_message, view.next());
        assertEquals("proposed 2", view.next());
        // Fetching again shows the proposal stored on the server as Premium, while the current
        // plan is still Basic.
        presenter.getPlanSubscriptions();
        assertEquals("plans", view.next());
        assertEquals("Basic", view.current.getPlan().getName());
        assertEquals("Premium", view.proposed.getPlan().getName());

        // A successful cancel is followed by a fresh plans fetch, which is why a "plans" event
        // comes after the toast.
        presenter.cancelProposedPlan();
        assertEquals(R.string.keep_current_plan_success_message, view.next());
        assertEquals("plans", view.next());
        assertNull(view.proposed);
        // nothing left to cancel: code 48
        presenter.cancelProposedPlan();
        assertEquals(R.string.keep_current_plan_error_message, view.next());
    }

    private void changeCard(String number) {
        // Account 1 with a fixed valid address, holder, expiry and security code, so only the card
        // number varies between calls.
        new ChangeCreditCardPresenterImp(context, view).changeCreditCard(1, "5 Palm Ave", "Apt 2", "Tampa", "FL", "US",
                "33602", "John Q Smith", number, NEXT_YEAR, "123");
    }

    @Test
    public void aCardIsChangedUnlessTheServerOrTheGatewayRefusesIt() {
        StandIn.loginAs(server, "jsmith");
        // City left empty, a card number that fails validation, a past expiry and a non-numeric
        // security code, all in one request.
        new ChangeCreditCardPresenterImp(context, view).changeCreditCard(1, "5 Palm Ave", "", "", "FL", "US",
                "33602", "John Q Smith", "4242424242424241", "01/2020", "12a");
        // All four failures come back as one newline-joined message in field order, shown as a
        // single text toast.
        assertEquals("The city field is required.\nThe card number is invalid.\n"
                + "The expiration date is invalid or in the past.\nThe security code must be 3 or 4 digits.", view.next());
        changeCard("4000000000000002");
        // This refusal shows only the generic payment_error id, while the next one passes the
        // server's own reason through as text.
        assertEquals(R.string.payment_error, view.next());
        // The spaced number still gets past number validation: the reply is a security-code
        // refusal, not "card number is invalid".
        changeCard("4000 0000 0000 0127");
        assertEquals("The card's security code is incorrect.", view.next());

        changeCard("5555555555554444");
        assertEquals(R.string.success_credit_card_update, view.next());
        assertEquals("close", view.next());
        // The stored active card keeps the new holder and shows only the last four digits, e.g.
        // 5555555555554444 becomes XXXX-XXXX-XXXX-4444.
        JsonObject card = record("accounts", 1).getAsJsonObject("account_payment_profile")
                .getAsJsonObject("active_payment_profile_card");
        assertEquals("John Q Smith", card.get("cardholder_name").getAsString());
        assertEquals("XXXX-XXXX-XXXX-4444", card.get("card_number").getAsString());
        synchronized (server.state) {
            // The card on file for account 1 stores every address part, checked as one |-joined
            // string in field order.
            JsonObject onFile = server.state.find("payment_cards", "account_id", 1);
            assertEquals("5 Palm Ave|Apt 2|Tampa|FL|US|33602", String.join("|", onFile.get("address1").getAsString(),
                    onFile.get("address2").getAsString(), onFile.get("city").getAsString(), onFile.get("state").getAsString(),
                    onFile.get("country_code").getAsString(), onFile.get("zip_code").getAsString()));
        }
    }

    @Test
    public void aSuspendedAccountsRetryFailsThenANewCardReactivatesIt() {
        StandIn.loginAs(server, "kdavis");
        // Account 2's card is still refused, so a retry alone reports the unresolved card.
        new SuspendedAccountPresenterImp(context, view).retryChargeCreditCard(2);
        assertTrue(((String) view.next()).startsWith("The issue with your current credit card has not been resolved yet"));

        new ChangeCreditCardPresenterImp(context, view).suspendedChangeCreditCard(2, "40 Coral Way", "", "Miami", "FL",
                "US", "33145", "Karen Davis", "4111111111111111", NEXT_YEAR, "321");
        assertEquals(R.string.success_credit_card_update, view.next());
        assertEquals("close", view.next());
        // A successful card change on the suspended account sets account_status to 1, the same
        // value the activation test expects.
        assertEquals(1, record("accounts", 2).get("account_status").getAsInt());
    }

    @Test
    public void anInactiveAccountIsActivatedOnceTheTermsAreAccepted() {
        StandIn.loginAs(server, "snguyen");
        ChangeCreditCardPresenterImp presenter = new ChangeCreditCardPresenterImp(context, view);
        // The false argument is the terms flag: the request is refused with the terms message
        // before anything is activated.
        presenter.activateInactiveAccount(3, "8 Brickell Ave", "", "Miami", "FL", "US", "33131", "Sam Nguyen",
                "4111111111111111", NEXT_YEAR, "456", false, 1);
        assertEquals("The terms and conditions must be accepted.", view.next());

        presenter.activateInactiveAccount(3, "8 Brickell Ave", "", "Miami", "FL", "US", "33131", "Sam Nguyen",
                "4111111111111111", NEXT_YEAR, "456", true, 1);
        assertEquals(R.string.success_credit_card_update, view.next());
        // Unlike a plain card change, which closes the screen, activation goes on to the home
        // screen.
        assertEquals("home", view.next());
        assertEquals(1, record("accounts", 3).get("account_status").getAsInt());
        synchronized (server.state) {
            // Activation also updates the user record found by user_code_num 1007.
            assertEquals(1, server.state.find("users", "user_code_num", 1007).get("is_us_citizen").getAsInt());
        }
    }

    @Test
    public void closingTheAccountIsRefusedWithTheServersReason() {
        StandIn.loginAs(server, "mjones");
        // Another user asks to close account 1 and is refused as unauthorized.
        new CloseAccountPresenterImp(context, view).closeAccount(1);
        assertEquals(R.string.error_unauthorized_close_account, view.next());

        StandIn.loginAs(server, "jsmith");
        CloseAccountPresenterImp presenter = new CloseAccountPresenterImp(context, view);
        // A pending shipment and a freeze are both put in place, and the freeze is reported first,
        // so frozen operations are checked before pending shipments.
        synchronized (server.state) {
            JsonObject shipment = new JsonObject();
            shipment.addProperty("user_code_num", 1002);
            server.state.add("shipments", shipment);
            record("accounts", 1).addProperty("frozen_operations", 1);
        }
        presenter.closeAccount(1);
        assertEquals(R.string.error_account_has_frozen_operations, view.next());
        record("accounts", 1).addProperty("frozen_operations", 0);
        presenter.closeAccount(1);
        assertEquals(R.string.error_account_has_pending_shipments, view.next());
        // The shipment is still pending, yet the closed status is reported, so a closed account is
        // checked before pending shipments.
        record("accounts", 1).addProperty("account_status", 4);
        presenter.closeAccount(1);
        assertEquals(R.string.error_account_closed, view.next());
    }
}
