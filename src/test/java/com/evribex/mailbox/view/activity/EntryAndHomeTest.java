/*
 * Covers the app's entry and home screen against a StandInServer started before each test:
 * IntroActivity's choice between the intro and home, login checks and refusal, sign-up's web link,
 * the two-step password reset, the drawer header and menu, notification extras, device
 * registration and logout, and a switched session. launch builds an activity through Robolectric's
 * full setup, and startedClass takes the next started intent off the queue, so each call sees a
 * later start. Session state is checked both in Preferences, built on the application context, and
 * in server.state under its lock.
 */
package com.evribex.mailbox.view.activity;

import static com.evribex.mailbox.view.Screen.awaitToast;
import static com.evribex.mailbox.view.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.model.DeviceModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.HomeActivityPresenterImp;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.fragment.outgoing.OutgoingMailFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The entry, login, password reset, home's drawer, notifications and logout (jobs A1–A5, A10, A23, A32, M2, M3, M8). */
@RunWith(RobolectricTestRunner.class)
public class EntryAndHomeTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private final Context context = RuntimeEnvironment.getApplication();
    private final Preferences preferences = new Preferences(context);
    private StandInServer server;

    @Before
    public void setUp() {
        // A fresh server per test; tests that need a session call StandIn.loginAs themselves, so
        // the entry tests start logged out.
        server = StandIn.start();
    }

    private static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup() runs the activity through create, start, post-create, resume and becoming
        // visible before it is returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private Intent intent(Class<?> activity) {
        return new Intent(context, activity);
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue; null means nothing
        // has been started since the last call.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theEntryShowsTheIntroOrGoesHomeWithAStoredSession() {
        // With no stored session the intro is shown, and its login button starts LoginActivity.
        IntroActivity intro = launch(IntroActivity.class, intent(IntroActivity.class));
        assertEquals("Welcome to Inkwell Courier", ((TextView) intro.findViewById(R.id.introTitle)).getText().toString());
        intro.findViewById(R.id.loginButton).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(intro));

        StandIn.loginAs(server, "jsmith");
        // Once loginAs has stored a session, a new intro goes straight to HomeActivity and
        // finishes itself.
        IntroActivity again = launch(IntroActivity.class, intent(IntroActivity.class));
        assertEquals(HomeActivity.class.getName(), startedClass(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginNeedsBothFieldsRefusesAWrongPasswordAndOpensHome() {
        LoginActivity login = launch(LoginActivity.class, intent(LoginActivity.class));
        View button = login.findViewById(R.id.loginButton);
        // The button is enabled only once both fields hold text: the user name alone leaves it
        // disabled.
        assertFalse(button.isEnabled());
        type(login, R.id.userNameEditText, "jsmith");
        assertFalse(button.isEnabled());
        type(login, R.id.passwordEditText, "wrong");
        assertTrue(button.isEnabled());

        button.performClick();
        // The refusal arrives asynchronously as a framework android.app.AlertDialog, not the
        // androidx one, so the poll checks that class before reading its message.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.error_desc_incorrect_password),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The same login screen is retried with the right password; afterwards the stored
        // USER_OBJECT is the user with user_code_num 1002's neighbour, 1001.
        type(login, R.id.passwordEditText, "Owner#2024");
        button.performClick();
        StandIn.idleUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), startedClass(login));
        assertEquals(1001, preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class).getUser_code_num());
    }

    @Test
    public void signUpOpensTheStoresPageOnTheWeb() {
        LoginActivity login = launch(LoginActivity.class, intent(LoginActivity.class));
        // Sign up leaves the app: it starts an ACTION_VIEW intent whose data is the store_url
        // string.
        login.findViewById(R.id.signUpButton).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(context.getString(R.string.store_url), web.getDataString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheEmailedCodeAndTheNewOneLogsIn() {
        LoginActivity login = launch(LoginActivity.class, intent(LoginActivity.class));
        login.findViewById(R.id.forgotPasswordButton).performClick();
        ForgotPasswordActivity forgot = launch(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        forgot.findViewById(R.id.sendButton).performClick();
        // An empty user name is shown as the required-field error on userNameInputLayout.
        assertEquals(context.getString(R.string.error_field_required), com.evribex.mailbox.view.Screen.error(forgot, R.id.userNameInputLayout));

        // An email address is accepted in the user-name field; once the server answers,
        // resetLayout becomes visible for the second step.
        type(forgot, R.id.userNameEditText, "mary.jones@example.com");
        forgot.findViewById(R.id.sendButton).performClick();
        View resetStep = forgot.findViewById(R.id.resetLayout);
        StandIn.idleUntil(() -> resetStep.getVisibility() == View.VISIBLE);
        String code;
        // The emailed code is read from the password_resets row for user_code_num 1002, under the
        // state's lock.
        synchronized (server.state) {
            code = server.state.find("password_resets", "user_code_num", 1002).get("token").getAsString();
        }
        type(forgot, R.id.tokenEditText, code);
        type(forgot, R.id.passwordEditText, "Renewed#2024");
        // A confirmation that differs from the new password is caught on the screen and shown on
        // confirmPasswordInputLayout; the next attempt uses a matching value.
        type(forgot, R.id.confirmPasswordEditText, "Renewed#2025");
        forgot.findViewById(R.id.resetButton).performClick();
        assertEquals(context.getString(R.string.error_passwords_do_not_match),
                com.evribex.mailbox.view.Screen.error(forgot, R.id.confirmPasswordInputLayout));

        type(forgot, R.id.confirmPasswordEditText, "Renewed#2024");
        forgot.findViewById(R.id.resetButton).performClick();
        StandIn.idleUntil(forgot::isFinishing);
        awaitToast(context.getString(R.string.password_changed));

        // The login screen opened at the start still works and logs this user in with the new
        // password.
        type(login, R.id.userNameEditText, "mjones");
        type(login, R.id.passwordEditText, "Renewed#2024");
        login.findViewById(R.id.loginButton).performClick();
        StandIn.idleUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), startedClass(login));
    }

    @Test
    public void theDrawerShowsTheUserTheMailboxTheAddressAndTheShipmentCount() {
        StandIn.loginAs(server, "jsmith");
        HomeActivity home = StandIn.home();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        View header = drawer.getHeaderView(0);
        assertEquals("John Smith", ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        // The header shows the mailbox number, and the address text shown below carries the same
        // number.
        assertEquals("Mailbox #2041", ((TextView) header.findViewById(R.id.mailbox_number)).getText().toString());
        assertEquals("Evribex Mailbox Downtown", ((TextView) header.findViewById(R.id.store_name)).getText().toString());
        TextView address = home.findViewById(R.id.addressDetail);
        assertTrue(address.getText().toString().contains("PMB #2041"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.yourAddresses).getVisibility());
        // The copy button puts exactly the shown address text into the clipboard's primary clip.
        home.findViewById(R.id.copyAddress).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        MenuItem shipment = drawer.getMenu().findItem(R.id.nav_shipment);
        // The shipment item's title carries the shipment count, 2 here, and the item stays
        // enabled.
        assertEquals("Shipment (2)", shipment.getTitle().toString());
        assertTrue(shipment.isEnabled());
    }

    @Test
    public void notificationsOpenTheItemOrTheShipment() {
        StandIn.loginAs(server, "jsmith");
        // With type "1" and item_ids "110,111", home opens MailDetailsActivity for the first id,
        // 110, with ITEMS_SECTION set to SECTION_NONE.
        HomeActivity item = launch(HomeActivity.class, intent(HomeActivity.class).putExtra("type", "1").putExtra("item_ids", "110,111"));
        Intent details = shadowOf(item).getNextStartedActivity();
        assertEquals(MailDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(110, details.getIntExtra("MAIL_ITEM_ID", 0));
        assertEquals("SECTION_NONE", details.getStringExtra("ITEMS_SECTION"));

        // With type "4" and shipment_id "501", the string id is passed on as the int 501; after
        // idling, the fragment container holds OutgoingMailFragment.
        HomeActivity shipment = launch(HomeActivity.class, intent(HomeActivity.class).putExtra("type", "4").putExtra("shipment_id", "501"));
        Intent shipmentDetails = shadowOf(shipment).getNextStartedActivity();
        assertEquals(ShipmentDetailsActivity.class.getName(), shipmentDetails.getComponent().getClassName());
        assertEquals(501, shipmentDetails.getIntExtra("SHIPMENT_ID", 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shipment.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) instanceof OutgoingMailFragment);
    }

    @Test
    public void theDeviceIsRegisteredThenItsTokenUpdatedAndLogoutEndsTheSession() {
        StandIn.loginAs(server, "jsmith");
        HomeActivity home = StandIn.home();
        // A presenter built directly on the home screen sends the device calls; completion shows
        // as the USER_DEVICE preference being written.
        HomeActivityPresenterImp presenter = new HomeActivityPresenterImp(home);
        presenter.createDevice(home, "fcm-token-1");
        StandIn.idleUntil(() -> preferences.getPreferenceObject(Preferences.USER_DEVICE, DeviceModel.class) != null);
        DeviceModel device = preferences.getPreferenceObject(Preferences.USER_DEVICE, DeviceModel.class);
        // The update uses the id from the stored device and waits until the stored token becomes
        // the new one.
        presenter.updateDeviceToken(home, device.getId(), "fcm-token-2");
        StandIn.idleUntil(() -> "fcm-token-2".equals(
                preferences.getPreferenceObject(Preferences.USER_DEVICE, DeviceModel.class).getDeviceToken()));

        // The token is kept before logout so the server's tokens table can be searched for it
        // afterwards.
        String token = preferences.getPreferenceString(Preferences.TOKEN, null);
        // Logout clears the stored TOKEN, removes the token and device rows on the server, and
        // returns to IntroActivity.
        home.findViewById(R.id.logout_button).performClick();
        StandIn.idleUntil(home::isFinishing);
        assertEquals(IntroActivity.class.getName(), startedClass(home));
        assertNull(preferences.getPreferenceString(Preferences.TOKEN, null));
        synchronized (server.state) {
            assertNull(server.state.find("tokens", "token", token));
            assertNull(server.state.byId("devices", device.getId()));
        }
    }

    @Test
    public void aSwitchedSessionGoesBackToTheOriginalUserWhenTheAppStarts() {
        StandIn.loginAs(server, "jsmith");
        String original = preferences.getPreferenceString(Preferences.TOKEN, null);
        // Keeps the owner's token as ORIGINAL_USER_TOKEN, marks the session switched, and makes
        // the current TOKEN another user's, taken from server.tokenFor.
        preferences.setPreferenceString(Preferences.ORIGINAL_USER_TOKEN, original)
                .setPreferenceBoolean(Preferences.IS_USER_SWITCHED, true)
                .setPreferenceString(Preferences.TOKEN, server.tokenFor("pbrown"));

        // On start, the intro restores the original session before going home: TOKEN is the kept
        // one again and USER_OBJECT is user 1001.
        IntroActivity intro = launch(IntroActivity.class, intent(IntroActivity.class));
        StandIn.idleUntil(intro::isFinishing);
        assertEquals(HomeActivity.class.getName(), startedClass(intro));
        assertEquals(original, preferences.getPreferenceString(Preferences.TOKEN, null));
        assertEquals(1001, preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class).getUser_code_num());
    }
}
