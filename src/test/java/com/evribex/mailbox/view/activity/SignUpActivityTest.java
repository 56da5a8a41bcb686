/*
 * Drives the sign-up activity under Robolectric against a StandInServer started for each test,
 * opening it with the store id, address id and GeoJSON address feature that the address list
 * passes on. Most tests fill a valid account form through small view helpers, then break one field
 * or change the plan, and press the menu's next action. They wait with StandIn.idleUntil for the
 * asynchronous server round trips before reading error texts, started intents or the server's
 * shared state. The last test goes on through payment, account creation, login and the new owner's
 * subscription screen.
 */
package com.evribex.mailbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.AdditionalFeesModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.Screen;
import com.evribex.mailbox.view.fragment.SubscriptionFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A7-A9: the sign-up steps for a chosen store address (as SignUpAddressesActivity opens them),
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private static final String EMAIL = "ann.lee@example.com";
    private static final String PASSWORD = "Welcome#2025";

    /**
     * Handle on the server started in setUp; its state is what the assertions read to see what the
     * activity actually sent.
     */
    private StandInServer server;
    private SignUpActivity activity;

    @Before
    public void setUp() {
        // The server is started before the activity is built so that the plan request made at
        // start-up has something to answer it.
        server = StandIn.start();
        // The feature JSON carries the address, city, state and ZIP shown in the address lines;
        // store id "1" and address id "8" are expected back on the lead the server records.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
                .putExtra("BRAND_ADDRESS_FEATURE", "{\"type\":\"Feature\",\"properties\":{\"address\":\"16 Court St\","
                        + "\"city\":\"Brooklyn\",\"state\":\"NY\",\"zip_code\":\"11241\"}}")
                .putExtra("BRAND_STORE_ID", "1")
                .putExtra("BRAND_ADDRESS_ID", "8");
        // setup() runs the activity through create, start and resume, so its views and options
        // menu exist before any helper touches them.
        activity = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        // Every test starts only once the plans have loaded and the default plan reads "Basic", so
        // plan and fee assertions never race the first response.
        StandIn.idleUntil(() -> text(R.id.current_plan).equals("Basic"));
    }

    /**
     * Reads the text of any TextView, EditText included, by id; a view of another type throws
     * ClassCastException rather than returning a value.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly without key events; text watchers still run, because setText notifies
     * them.
     */
    private void type(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /**
     * Gives the TextInputLayout's current error, or null when none is set, which the tests read as
     * the field having passed.
     */
    private String error(int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Produces a form that passes every check: all required fields, matching passwords and the
     * terms box ticked. Tests call it first and then overwrite a single field to probe one rule.
     */
    private void fillAccount() {
        type(R.id.user_first_name, "Ann");
        type(R.id.user_last_name, "Lee");
        type(R.id.user_email, EMAIL);
        type(R.id.user_phone_number, "+1 (718) 555-0199");
        type(R.id.user_password, PASSWORD);
        type(R.id.user_confirm_password, PASSWORD);
        ((CheckBox) activity.findViewById(R.id.terms_check_box)).setChecked(true);
    }

    /**
     * Clicks the next item through Robolectric's shadow, which has the same effect as tapping it
     * in the toolbar.
     */
    private void next() {
        shadowOf(activity).clickMenuItem(R.id.next_action);
    }

    /**
     * Looks a lead up by email, holding the lock on server.state because the server may be writing
     * to it on its own thread; gives null while no lead with that email exists.
     */
    private JsonObject lead(String email) {
        synchronized (server.state) {
            return server.state.find("leads", "email", email);
        }
    }

    @Test
    public void accountFormRefusesMistakesThenRegistersTheLeadWithThePlan() {
        // The first line is the street with a PMB placeholder appended; the second joins city,
        // state and ZIP from the intent's feature.
        assertEquals("16 Court St PMB_#", text(R.id.address1));
        assertEquals("Brooklyn, NY 11241", text(R.id.address2));
        fillAccount();
        // Two mistakes in one submit, an email with no domain suffix and a mismatched
        // confirmation, show that both errors are reported together.
        type(R.id.user_email, "ann.lee@example");
        type(R.id.user_confirm_password, "Welcome#2026");
        next();
        assertEquals("Email isn't valid", error(R.id.user_email_input_layout));
        assertEquals("Those passwords didn't match", error(R.id.user_confirm_password_input_layout));
        // An invalid form sends nothing, so no lead exists under the bad email.
        assertNull(lead("ann.lee@example"));

        type(R.id.user_email, EMAIL);
        type(R.id.user_confirm_password, PASSWORD);
        next();
        // The payment fragment appears only once the lead has been accepted, so its presence marks
        // the end of the account step.
        StandIn.idleUntil(() -> activity.paymentFragment != null);
        JsonObject lead = lead(EMAIL);
        // Plan 1 is the default Basic plan and address 8 comes from the intent extra.
        assertEquals("1", lead.get("plan_id").getAsString());
        assertEquals("8", lead.get("address_id").getAsString());
        // The payment step repeats the chosen plan's name and price.
        assertEquals("Basic plan: $9.99 /month", text(R.id.payment_plan_summary));
        // passwords are wiped from the account step
        assertEquals("", text(R.id.user_password));
    }

    @Test
    public void accountFieldsAreCheckedByTheFormsRules() {
        // A new char array is filled with '\0', and replacing that with 'a' gives 61 letters, one
        // over the 60-character limit.
        String longText = new String(new char[61]).replace('\0', 'a');
        // Each row holds the field typed into, the value, the layout expected to show the error,
        // and the expected text; messages backed by resources are read with getString so the test
        // follows the strings file.
        Object[][] cases = {
                {R.id.user_first_name, "", R.id.user_first_name_input_layout, "Field can't be blank"},
                {R.id.user_first_name, "   ", R.id.user_first_name_input_layout, "Field can't be space only"},
                {R.id.user_last_name, " Lee", R.id.user_last_name_input_layout, "Field can't start or end with space"},
                {R.id.user_last_name, longText, R.id.user_last_name_input_layout, "Field must have maximum 60 characters"},
                {R.id.user_first_name, "Анна", R.id.user_first_name_input_layout, activity.getString(R.string.name_available_format)},
                {R.id.user_company, "شركة", R.id.user_company_input_layout, activity.getString(R.string.businessName_available_format)},
                {R.id.user_email, " ann.lee@example.com", R.id.user_email_input_layout, "Email can't start or end with spaces"},
                {R.id.user_phone_number, "718 555 0199 ext 1234", R.id.user_phone_number_input_layout, "Phone must have maximum 20 characters"},
                {R.id.user_phone_number, "718#555#0199", R.id.user_phone_number_input_layout, activity.getString(R.string.phone_validation)},
                {R.id.user_password, "Short#1", R.id.user_password_input_layout, "Password must have minimum 8 characters"},
                {R.id.user_password, "Пароль#2025", R.id.user_password_input_layout, activity.getString(R.string.latin_and_symbols_available_format)},
        };
        // Every case starts again from a valid form, so exactly one field is wrong each time.
        for (Object[] c : cases) {
            fillAccount();
            // The company is reset on each pass, so the Arabic company case does not carry over
            // into later rows.
            type(R.id.user_company, "ООО Ромашка 李");
            type((int) c[0], (String) c[1]);
            next();
            // The typed value is the assertion message, so a failure names the case it came from.
            assertEquals((String) c[1], c[3], error((int) c[2]));
        }
        // a company in Cyrillic or Han script is accepted; nothing was sent
        assertNull(error(R.id.user_company_input_layout));
        // Every case stops at validation, so no lead was ever created under the valid email that
        // fillAccount uses.
        assertNull(lead(EMAIL));
    }

    @Test
    public void leadWithAnExistingUsersEmailIsRefused() {
        fillAccount();
        // This email belongs to an existing user, so the server refuses the lead.
        type(R.id.user_email, "john.smith@example.com");
        next();
        // Waits for any toast to appear, then checks that it is the email-exists message and that
        // the flow did not move on to payment.
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.sign_up_email_exists), ShadowToast.getTextOfLatestToast());
        assertNull(activity.paymentFragment);
    }

    @Test
    public void planIsChangedAndItsFeesShownAsTheFragmentStartsThem() {
        // The change button opens the plan screen flagged FROM_SIGNUP and passes the loaded plans
        // list, which holds two plans here.
        activity.findViewById(R.id.change_button).performClick();
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeSubscriptionPlanActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("FROM_SIGNUP", false));
        ArrayList<StorePlansResponse.StorePlanModel> plans =
                (ArrayList<StorePlansResponse.StorePlanModel>) change.getSerializableExtra("PLANS_LIST");
        assertEquals(2, plans.size());

        // the plan screen answers with the chosen plan
        shadowOf(activity).receiveResult(change, Activity.RESULT_OK, new Intent().putExtra("PROPOSED_PLAN_ID", plans.get(1)));
        // Answering with the second plan under PROPOSED_PLAN_ID switches the displayed name and
        // fee to that plan without any further request.
        assertEquals("Premium", text(R.id.current_plan));
        assertEquals("$29.99 /month", text(R.id.subscription_fee_val));

        // The fees button opens AdditionalFeesActivity with the current plan's fee list; only the
        // operation id of its first entry is checked.
        activity.findViewById(R.id.showAdditionalFees).performClick();
        Intent fees = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdditionalFeesActivity.class.getName(), fees.getComponent().getClassName());
        ArrayList<AdditionalFeesModel> list = (ArrayList<AdditionalFeesModel>) fees.getSerializableExtra("ADDITIONAL_FEES");
        assertEquals(14, list.get(0).getOperationId());

        // Submitting after the change proves the lead carries plan 2, the chosen plan, rather than
        // the default.
        fillAccount();
        next();
        StandIn.idleUntil(() -> lead(EMAIL) != null);
        assertEquals("2", lead(EMAIL).get("plan_id").getAsString());
    }

    @Test
    public void accountIsCreatedAndItsOwnerLogsIn() {
        fillAccount();
        next();
        // The country spinner is filled asynchronously after the fragment attaches, so the wait
        // covers the fragment, its view and a non-empty spinner before any typing.
        StandIn.idleUntil(() -> activity.paymentFragment != null && activity.findViewById(R.id.payment_country) != null
                && ((android.widget.Spinner) activity.findViewById(R.id.payment_country)).getCount() > 0);
        type(R.id.payment_address1, "16 Court St");
        type(R.id.payment_city, "Brooklyn");
        type(R.id.payment_state, "NY");
        type(R.id.payment_zip_code, "11241");
        ((RadioButton) activity.findViewById(R.id.payment_citizen_yes)).setChecked(true);
        // This number is refused with an error on the card field itself, and no toast is shown.
        type(R.id.payment_card_number, "4242 4242 4242 4241");
        type(R.id.payment_expiration_date, "12/39");
        type(R.id.payment_security_code, "123");
        activity.findViewById(R.id.create_account_button).performClick();
        StandIn.idleUntil(() -> error(R.id.payment_card_number_layout) != null);
        assertEquals("The card number is invalid.", error(R.id.payment_card_number_layout));
        // the gateway declines this one, as it does for a card change: no account
        type(R.id.payment_card_number, "4000 0000 0000 0002");
        activity.findViewById(R.id.create_account_button).performClick();
        // Waits for the declined message, then checks that no user row was created for the email.
        Screen.awaitToast("The card was declined");
        assertNull(server.state.find("users", "email", EMAIL));

        // The third number is accepted, and the activity finishing marks the account as created.
        type(R.id.payment_card_number, "4242 4242 4242 4242");
        activity.findViewById(R.id.create_account_button).performClick();
        StandIn.idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.sign_up_account_created), ShadowToast.getTextOfLatestToast());
        Context context = RuntimeEnvironment.getApplication();
        // After creation the email is stored as the last user name, ready for the login screen.
        assertEquals(EMAIL, new Preferences(context).getPreferenceString(Preferences.LAST_USER_NAME, null));

        // Logging in through the interactor with the same credentials proves the password was
        // saved; LoginResult fails the test on any refusal.
        LoginResult login = new LoginResult();
        new UserInteractorImp().login(context, EMAIL, PASSWORD, login);
        StandIn.idleUntil(() -> login.done);
        // The new user owns and administers an account with status 1 on plan 1, and the lead it
        // came from is marked converted.
        UserModel owner = StandIn.loginAs(server, EMAIL);
        assertTrue(owner.isOwner() && owner.isAdmin());
        assertEquals(1, owner.getAccount().getAccount_status());
        assertEquals(1, owner.getAccount().getCurrent_plan_id());
        assertEquals("converted", lead(EMAIL).get("status").getAsString());

        // A11/A13: the new owner's subscription shows the plan paid for, whose change is proposed
        SubscriptionFragment subscription = StandIn.fromDrawer(R.id.nav_account_settings, R.id.nav_subscription);
        View view = subscription.requireView();
        // The current-plan block becomes visible only after the subscription has loaded, so the
        // plan name is read after the wait.
        StandIn.idleUntil(() -> view.findViewById(R.id.currentPlanLayout).getVisibility() == View.VISIBLE);
        assertEquals("Basic ($9.99/month)", ((TextView) view.findViewById(R.id.currentPlanName)).getText().toString());
        view.findViewById(R.id.changeMyCurrentPlan).performClick();
        // Robolectric does not launch the started intent, so the plan activity is built from it by
        // hand.
        ChangeSubscriptionPlanActivity plans = Robolectric.buildActivity(ChangeSubscriptionPlanActivity.class,
                shadowOf(subscription.requireActivity()).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> plans.plansRecyclerView.getAdapter().getItemCount() > 0);
        // Clicks the action on the second plan row through BillingScreensTest's row helper.
        BillingScreensTest.row(plans.plansRecyclerView, 1).findViewById(R.id.planAction).performClick();
        // Proposing a change adds a second plan_subscriptions record for the account next to the
        // one that was paid for.
        StandIn.idleUntil(() -> server.state.where("plan_subscriptions", "account_id", owner.getAccount().getId()).size() == 2);
    }

    /**
     * Callback for the login call: success sets done, which the test waits on, and an error or
     * offline callback throws AssertionError to fail the test.
     */
    static class LoginResult implements OnResponse<LoginResponse> {
        boolean done;

        @Override
        public void onNext(LoginResponse response) {
            done = true;
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            throw new AssertionError("login refused");
        }

        @Override
        public void onNoInternetConnection() {
            throw new AssertionError("offline");
        }
    }
}
