/*
 * Drives the account-status screens end to end in Robolectric against a StandInServer started
 * before each test: the subscription summary with a card change, a suspended account's retry and
 * card replacement, and an inactive account's activation. Each test logs in or opens a screen,
 * fills the card form through cardScreen, submits it through save, and waits with
 * StandIn.idleUntil for the asynchronous reply before checking both the UI and the server's stored
 * rows. Reads of server.state are done under a lock on that object.
 */
package com.evribex.mailbox.view.activity;

import static com.evribex.mailbox.view.Screen.awaitToast;
import static com.evribex.mailbox.view.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.utils.AccountStatusUtils;
import com.evribex.mailbox.view.fragment.SubscriptionFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The subscription screen, the card screen and the suspended and inactive accounts (jobs A11, A15, A17, A18). */
@RunWith(RobolectricTestRunner.class)
public class AccountStatusScreensTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        // A new server per test, so the seeded accounts the assertions rely on, such as account 2
        // still suspended and account 3 still inactive, are in their starting state.
        server = StandIn.start();
    }

    /**
     * The view found must be a TextView or a subclass, or the cast throws; an id missing from this
     * view gives a NullPointerException.
     */
    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads account_status of the accounts row with this id under the state's lock; a missing row
     * or field makes the chain throw instead of returning a value.
     */
    private int accountStatus(int accountId) {
        synchronized (server.state) {
            return server.state.byId("accounts", accountId).get("account_status").getAsInt();
        }
    }

    /** The screen the login of this user leads to. */
    private Intent afterLogin(String username, String password) {
        // The login reply arrives asynchronously, so right after the click no activity has been
        // started yet.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userNameEditText, username);
        type(login, R.id.passwordEditText, password);
        login.findViewById(R.id.loginButton).performClick();
        // A one-element array lets the lambda keep the intent it found, since a captured local
        // must be effectively final; the loop idles until that assignment yields a non-null
        // intent.
        Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits for both lists before typing, then fills every field the form needs except the card
     * number, which save types, so one screen can be submitted again with another number.
     */
    private static ChangeCreditCardActivity cardScreen(Intent intent) {
        ChangeCreditCardActivity screen = Robolectric.buildActivity(ChangeCreditCardActivity.class, intent).setup().get();
        // the country's states come in a second call; without them the state is a required typed field
        StandIn.idleUntil(() -> !screen.countries.isEmpty() && !screen.states.isEmpty());
        type(screen, R.id.cardHolderNameEditText, "Karen Davis");
        type(screen, R.id.cardCodeEditText, "123");
        type(screen, R.id.address1EditText, "1 Main St");
        type(screen, R.id.cityEditText, "Miami");
        type(screen, R.id.zipCodeEditText, "33101");
        ((Spinner) screen.findViewById(R.id.cardYearSpinner)).setSelection(2);
        return screen;
    }

    /**
     * Types over any earlier number, then calls the save handler directly with a RoboMenuItem
     * carrying action_save, so no inflated menu is needed.
     */
    private static void save(ChangeCreditCardActivity screen, String cardNumber) {
        type(screen, R.id.cardNumberEditText, cardNumber);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
    }

    @Test
    public void theSubscriptionShowsThePlanAndTheCardWhichIsChangedAfterARefusedNumber() {
        // The card number is the last field to be waited on, so a non-empty value marks the
        // subscription data as loaded.
        StandIn.loginAs(server, "jsmith");
        SubscriptionFragment subscription = StandIn.fromDrawer(R.id.nav_account_settings, R.id.nav_subscription);
        View view = subscription.requireView();
        StandIn.idleUntil(() -> text(view, R.id.cardNumber).length() > 0);
        assertEquals("Basic ($9.99/month)", text(view, R.id.currentPlanName));
        assertEquals("John Smith", text(view, R.id.cardholderName));
        assertEquals("XXXX-XXXX-XXXX-4242", text(view, R.id.cardNumber));

        // The click only records an intent; the card screen is then built from it, so the extras
        // it carries reach ChangeCreditCardActivity.
        view.findViewById(R.id.changeCreditCard).performClick();
        Intent intent = shadowOf(subscription.requireActivity()).getNextStartedActivity();
        ChangeCreditCardActivity screen = cardScreen(intent);
        // A refused number only shows a toast and leaves the screen open with its fields, so the
        // second save runs on the same screen.
        save(screen, "4242424242424241");
        awaitToast("The card number is invalid.");
        // Success shows as the screen finishing with RESULT_OK; the stored card keeps only the
        // last four digits, 4444, in masked form.
        save(screen, "5555555555554444");
        StandIn.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        synchronized (server.state) {
            assertEquals("XXXX-XXXX-XXXX-4444", server.state.byId("accounts", 1).getAsJsonObject("account_payment_profile")
                    .getAsJsonObject("active_payment_profile_card").get("card_number").getAsString());
        }
    }

    @Test
    public void aSuspendedAccountFailsTheRetryAndANewCardReactivatesIt() {
        // This user's login leads to SuspendedAccountActivity instead of home, and that same
        // intent is then used to build the screen.
        Intent intent = afterLogin("kdavis", "Billing#2024");
        assertEquals(SuspendedAccountActivity.class.getName(), intent.getComponent().getClassName());
        SuspendedAccountActivity suspended = Robolectric.buildActivity(SuspendedAccountActivity.class, intent).setup().get();
        assertEquals("Karen Davis, mailbox #2077", suspended.userInfo.getText().toString());

        // The retry is refused with a toast since nothing has changed on the account yet.
        suspended.tryAgainButton.performClick();
        StandIn.idleUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("not been resolved yet"));
        // The card screen is told why it was opened through the ACCOUNT_STATUS extra.
        suspended.changeCreditCardButton.performClick();
        Intent card = shadowOf(suspended).getNextStartedActivity();
        assertEquals(AccountStatusUtils.ACCOUNT_SUSPENDED, card.getIntExtra(AccountStatusUtils.ACCOUNT_STATUS, 0));
        ChangeCreditCardActivity screen = cardScreen(card);
        save(screen, "4111111111111111");
        StandIn.idleUntil(screen::isFinishing);
        // Once the new card is accepted, account 2's stored status becomes 1.
        assertEquals(1, accountStatus(2));

        // Delivers the card screen's RESULT_OK back as the system would after it finishes; the
        // suspended screen reacts by starting HomeActivity.
        shadowOf(suspended).receiveResult(card, Activity.RESULT_OK, new Intent());
        assertEquals(HomeActivity.class.getName(), shadowOf(suspended).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInactiveAccountIsActivatedWithTheTermsAndTheCitizenship() {
        // An inactive account goes straight to the card screen, with ACCOUNT_STATUS set to
        // ACCOUNT_INACTIVE.
        Intent intent = afterLogin("snguyen", "Billing#2024");
        assertEquals(AccountStatusUtils.ACCOUNT_INACTIVE, intent.getIntExtra(AccountStatusUtils.ACCOUNT_STATUS, 0));
        ChangeCreditCardActivity screen = cardScreen(intent);
        // The citizenship question is unanswered on the first save, so usCitizenError is shown and
        // the screen stays.
        save(screen, "4111111111111111");
        assertEquals(View.VISIBLE, screen.usCitizenError.getVisibility());

        // With citizenship answered and the checkbox ticked, the same card goes through; account
        // 3's status is polled until 1 because the update is asynchronous.
        screen.yesIsUsCitizen.setChecked(true);
        screen.checkbox.setChecked(true);
        save(screen, "4111111111111111");
        StandIn.idleUntil(() -> accountStatus(3) == 1);
        StandIn.idleUntil(() -> {
            // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, so
            // repeated polls do not consume it.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(screen.isFinishing());
    }
}
