/*
 * Tests that drive the notification, addresses, profile, security and change-address settings
 * screens through their views, then check the toast shown and the record StandInServer holds.
 * setUp gives each test a fresh server and logs in as jsmith, and each test then opens a screen
 * with StandIn.fromDrawer, passing the drawer group and then the item. Saves finish
 * asynchronously, so each test waits with StandIn.idleUntil before asserting. Server records are
 * read only while holding server.state's lock. Several tests open a screen again after saving to
 * check the value the app loads back.
 */
package com.evribex.mailbox.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.standin.StandInServer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings screens, each driven as the user drives it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    /**
     * The application context resolves string ids for the expected messages and supplies the
     * connectivity service that the offline test alters.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        // The server must exist before loginAs, which takes it as an argument, so these two steps
        // keep this order.
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
    }

    /**
     * Sets the text straight on the layout's EditText without key events, and relies on
     * getEditText being non-null for every layout passed in.
     */
    private static void type(TextInputLayout field, String text) {
        field.getEditText().setText(text);
    }

    /**
     * Waits only until some toast exists and then compares the latest one, so a toast with other
     * text fails at once instead of being waited past.
     */
    private static void awaitToast(int messageId) {
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(messageId), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Looks up the users record by username while holding server.state's lock, which keeps the
     * lookup from interleaving with other code that takes the same lock.
     */
    private JsonObject jsmith() {
        synchronized (server.state) {
            return server.state.find("users", "username", "jsmith");
        }
    }

    @Test
    public void notificationSettingsAreSavedAndReadBack() {
        EmailNotificationsFragment screen = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_email_notifications);
        // never saved: every notification is on
        assertTrue(screen.scanReadySwitch.isChecked());
        // Turning scan-ready off leaves new-mail and shipment-sent on, so the saved value lists
        // only the enabled keys, joined by a comma: "new_mail,shipment_sent".
        screen.scanReadySwitch.performClick();
        screen.saveButton.performClick();
        awaitToast(R.string.email_notifications_success_message);
        assertEquals("new_mail,shipment_sent", jsmith().get("email_notifications").getAsString());

        // Logging in again makes the app load the user anew, so the second screen shows what the
        // server stored and not what the first screen still holds.
        StandIn.loginAs(server, "jsmith"); // the user as the app loads it again
        EmailNotificationsFragment again = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_email_notifications);
        assertTrue(again.newMailSwitch.isChecked());
        assertFalse(again.scanReadySwitch.isChecked());
        assertTrue(again.shipmentSentSwitch.isChecked());
    }

    @Test
    public void addressesAreListedWithTheStoreAndItsHoursAndTheStoreCanBeCalled() {
        AddressesFragment screen = StandIn.fromDrawer(R.id.nav_account_settings, R.id.nav_my_addresses);
        // Waits for both the two address rows and the visible call button, because the store
        // details and the list fill in separately.
        StandIn.idleUntil(() -> screen.addressesRecyclerView.getAdapter().getItemCount() == 2 && screen.callButton.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its rows
        // Each row is a single TextView whose text puts the street line and the city line on two
        // lines.
        assertEquals("100 Biscayne Blvd PMB #2041\nMiami, FL 33132",
                ((TextView) screen.addressesRecyclerView.getChildAt(0)).getText().toString());
        assertEquals("1200 Brickell Ave Suite 1800 PMB #2041\nMiami, FL 33131",
                ((TextView) screen.addressesRecyclerView.getChildAt(1)).getText().toString());
        assertEquals("Evribex Mailbox Downtown", screen.storeName.getText().toString());
        String hours = screen.storeHours.getText().toString();
        // The hours text has one line per day, from Monday to Sunday with no newline after the
        // last; a day with a break joins its ranges with ", ", and a closed day reads "Closed".
        assertTrue(hours, hours.startsWith("Monday: 09:00 - 18:00\n"));
        assertTrue(hours, hours.contains("Friday: 09:00 - 12:30, 13:30 - 17:00\n"));
        assertTrue(hours, hours.endsWith("Sunday: Closed"));

        // With CALL_PHONE granted, the call button shows a confirmation dialog holding the
        // formatted number instead of asking for the permission, as the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.callButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("(305) 555-0100", shadowOf(dialog).getMessage().toString());
        // Confirming starts the call activity, and idling the main looper lets the start be
        // recorded; the number loses its punctuation in the tel: URI, so "(305) 555-0100" becomes
        // "tel:3055550100".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:3055550100", call.getDataString());
    }

    @Test
    public void withoutTheCallPermissionItIsAskedForWithTheCodeHomeActivityPassesOn() {
        AddressesFragment screen = StandIn.fromDrawer(R.id.nav_account_settings, R.id.nav_my_addresses);
        StandIn.idleUntil(() -> screen.callButton.getVisibility() == View.VISIBLE);
        // Without the permission, the click only asks for CALL_PHONE with
        // AddressesFragment.CALL_PERMISSION_REQUEST, and no dialog is shown.
        screen.callButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen.getActivity()).getLastRequestedPermission();
        assertEquals(AddressesFragment.CALL_PERMISSION_REQUEST, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineNothingIsSentAndTheUserIsTold() {
        EmailNotificationsFragment screen = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_email_notifications);
        // Clearing the active network makes the app see no connection, and the assertions that
        // follow run without idling, so the refusal happens synchronously inside the click.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The count is taken before the click so that any request sent would grow the log and fail
        // the last assertion.
        int requests = server.requestLog.size();
        screen.saveButton.performClick();
        assertEquals(context.getString(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals(requests, server.requestLog.size());
    }

    @Test
    public void profileIsEditedAndReadBack() {
        ProfileFragment screen = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_profile);
        assertEquals("John", screen.firstNameInputLayout.getEditText().getText().toString());
        // Only these fields are typed; the rest keep their seeded values, so the saved full name
        // is the new first name with the unchanged last name, "Johnny Smith".
        type(screen.firstNameInputLayout, "Johnny");
        type(screen.phoneInputLayout, "3055550199");
        type(screen.companyAddress1InputLayout, "1 Corporate Way");
        type(screen.companyCityInputLayout, "Miami");
        screen.saveButton.performClick();
        awaitToast(R.string.profile_success_message);
        assertEquals("Johnny Smith", jsmith().get("full_name").getAsString());
        // The company address is stored on accounts record 1 and not on the user record, so it is
        // checked there.
        synchronized (server.state) {
            assertEquals("1 Corporate Way", server.state.byId("accounts", 1).get("corporate_address_line1").getAsString());
        }

        // A second screen is opened without logging in again and is expected to show the edited
        // values.
        ProfileFragment again = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_profile);
        assertEquals("Johnny", again.firstNameInputLayout.getEditText().getText().toString());
        assertEquals("3055550199", again.phoneInputLayout.getEditText().getText().toString());
        assertEquals("1 Corporate Way", again.companyAddress1InputLayout.getEditText().getText().toString());
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedBeforeAnythingIsSent() {
        ProfileFragment screen = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_profile);
        // Whitespace alone counts as empty, and only that field gets the error while first name
        // stays error-free.
        type(screen.lastNameInputLayout, "  ");
        int requests = server.requestLog.size();
        screen.saveButton.performClick();
        assertEquals(context.getString(R.string.settings_empty_field), screen.lastNameInputLayout.getError());
        assertEquals(null, screen.firstNameInputLayout.getError());
        // Waits for server.busy(200) to turn false before comparing the request count, so a
        // request still in flight is not missed.
        StandIn.idleUntil(() -> !server.busy(200));
        assertEquals(requests, server.requestLog.size());
        assertEquals("Smith", jsmith().get("last_name").getAsString());
    }

    @Test
    public void aMemberChangesOnlyTheirOwnFields() {
        // Logged in as mjones, the company section stays hidden, and the server's refusal text for
        // a taken e-mail reaches the toast as it is.
        StandIn.loginAs(server, "mjones");
        ProfileFragment screen = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_profile);
        // the account is the owner's or an admin's to change
        assertEquals(View.GONE, screen.companyLayout.getVisibility());
        type(screen.emailInputLayout, "john.smith@example.com");
        screen.saveButton.performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The e-mail is already taken", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordIsChangedAndTheNewOneLogsIn() {
        SecurityFragment screen = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_security);
        type(screen.currentPasswordInputLayout, "Owner#2024");
        type(screen.newPasswordInputLayout, "Harbor#2025");
        type(screen.confirmPasswordInputLayout, "Harbor#2025");
        screen.saveButton.performClick();
        awaitToast(R.string.password_changed_message);
        // A successful change clears the new-password field.
        assertEquals("", screen.newPasswordInputLayout.getEditText().getText().toString());

        // A one-element array lets the anonymous callback hand its response back to the test.
        LoginResponse[] login = new LoginResponse[1];
        new UserInteractorImp().login(context, "jsmith", "Harbor#2025", new OnResponse<LoginResponse>() {
            @Override
            public void onNext(LoginResponse response) {
                login[0] = response;
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Throwing here makes a refused login fail the test instead of leaving the wait
                // below to run on.
                throw new AssertionError("the new password was refused");
            }

            @Override
            public void onNoInternetConnection() {
            }
        });
        StandIn.idleUntil(() -> login[0] != null);
        assertNotNull(login[0].getToken());
    }

    @Test
    public void passwordChecks() {
        SecurityFragment screen = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_security);
        type(screen.currentPasswordInputLayout, "Owner#2024");
        type(screen.newPasswordInputLayout, "Harbor#2025");
        type(screen.confirmPasswordInputLayout, "Harbor#2026");
        screen.saveButton.performClick();
        // The mismatch is caught on the screen itself and marks the confirm field.
        assertEquals(context.getString(R.string.passwords_do_not_match), screen.confirmPasswordInputLayout.getError());

        // the server checks the current password
        type(screen.currentPasswordInputLayout, "Guess#2024");
        type(screen.confirmPasswordInputLayout, "Harbor#2025");
        // With matching new passwords, the wrong current password gets past the screen and is
        // refused by the server, and the stored password stays unchanged.
        screen.saveButton.performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong current password", ShadowToast.getTextOfLatestToast());
        assertEquals("Owner#2024", jsmith().get("password").getAsString());
    }

    @Test
    public void addressOnFileIsChanged() {
        ChangeAddressFragment screen = StandIn.fromDrawer(R.id.nav_account_settings, R.id.nav_change_address);
        // The form opens filled from the user's address on file, and saving writes address1 and
        // city to the user record under the profile success message.
        assertEquals("12 Ocean Dr", screen.address1InputLayout.getEditText().getText().toString());
        type(screen.address1InputLayout, "55 Collins Ave");
        type(screen.cityInputLayout, "Miami Beach");
        screen.saveButton.performClick();
        awaitToast(R.string.profile_success_message);
        assertEquals("55 Collins Ave", jsmith().get("address1").getAsString());
        assertEquals("Miami Beach", jsmith().get("city").getAsString());
    }
}
