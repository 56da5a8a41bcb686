/*
 * Tests the users screen in manage mode and in switch mode, the add/edit user screen, and
 * switching back from another user's session. Manage mode lists the account's users, searches them
 * and offers deactivate, restore and password reset, each checked both in the toast and in the
 * record on StandInServer. Switch mode swaps the session token kept in Preferences, and
 * SwitchUserBackUtils swaps it back. Other tests change server records between loading the list
 * and acting, and check the refusal shown and the row that results. AddUserActivity instances are
 * built from the intents that the list starts.
 */
package com.evribex.mailbox.view.fragment;

import static com.evribex.mailbox.view.Screen.awaitToast;
import static com.evribex.mailbox.view.Screen.confirm;
import static com.evribex.mailbox.view.Screen.error;
import static com.evribex.mailbox.view.Screen.names;
import static com.evribex.mailbox.view.Screen.returnOk;
import static com.evribex.mailbox.view.Screen.rows;
import static com.evribex.mailbox.view.Screen.started;
import static com.evribex.mailbox.view.Screen.tap;
import static com.evribex.mailbox.view.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evribex.mailbox.Interfaces.OnSwitchBackUserListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.utils.SwitchUserBackUtils;
import com.evribex.mailbox.view.activity.AddUserActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

/** The users screen (manage and switch mode) and the add/edit user screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UsersFragmentTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads the token and the IS_USER_SWITCHED flag that the app keeps in preferences.
     */
    private final Preferences preferences = new Preferences(context);
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
    }

    private UsersFragment showUsers(boolean switchMode) {
        // nav_switch_user opens the list in switch mode; nav_users opens it in manage mode.
        return StandIn.fromDrawer(R.id.nav_account_settings, switchMode ? R.id.nav_switch_user : R.id.nav_users);
    }

    private static RecyclerView list(UsersFragment fragment) {
        return fragment.requireView().findViewById(R.id.usersRecyclerView);
    }

    /**
     * Finds a user by user_code_num under the lock.
     */
    private JsonObject user(int userCodeNum) {
        synchronized (server.state) {
            return server.state.find("users", "user_code_num", userCodeNum);
        }
    }

    private AddUserActivity open(Intent intent) {
        AddUserActivity activity = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
        // The timezone list loads asynchronously, so the form is returned only once the spinner
        // holds its 6 entries and an index such as 3 can be selected.
        StandIn.idleUntil(() -> ((Spinner) activity.findViewById(R.id.timezoneSpinner)).getCount() == 6);
        return activity;
    }

    private static void save(AddUserActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
    }

    @Test
    public void listsTheAccountsUsersAndSearchesThemByName() {
        UsersFragment fragment = showUsers(false);
        RecyclerView list = list(fragment);
        // Robert Green's deactivation date has passed: he is no longer listed.
        StandIn.idleUntil(() -> names(list).equals(Arrays.asList("John Smith", "Mary Jones", "Peter Alan Brown", "Linda White")));

        // The search is typed in lower case and still matches one name, so matching ignores case.
        type(fragment.requireActivity(), R.id.searchEditText, "brown");
        StandIn.idleUntil(() -> names(list).equals(List.of("Peter Alan Brown")));
    }

    @Test
    public void addsAUserAndRefusesAFullNameTheAccountHas() {
        UsersFragment fragment = showUsers(false);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        Intent intent = started(fragment.requireActivity());
        AddUserActivity activity = open(intent);
        type(activity, R.id.firstNameEditText, "Peter");
        type(activity, R.id.middleNameEditText, "Alan");
        type(activity, R.id.lastNameEditText, "Brown");
        type(activity, R.id.emailEditText, "paul.brown@example.com");
        ((Spinner) activity.findViewById(R.id.timezoneSpinner)).setSelection(3);
        save(activity);
        // The full name built from the first, middle and last names is refused because the account
        // already has it, even though the e-mail is new.
        StandIn.idleUntil(() -> context.getString(R.string.fullname_exists).equals(error(activity, R.id.firstNameInputLayout)));

        type(activity, R.id.firstNameEditText, "Paul");
        save(activity);
        StandIn.idleUntil(activity::isFinishing);
        awaitToast(context.getString(R.string.add_user_success));
        JsonObject added;
        synchronized (server.state) {
            added = server.state.find("users", "email", "paul.brown@example.com");
        }
        assertEquals("Paul Alan Brown", added.get("full_name").getAsString());
        assertEquals("paul.brown@example.com", added.get("email").getAsString());
        // Spinner position 3 is saved as time_zone_id 4, and is_admin stays 0 because the admin
        // box was never touched.
        assertEquals(4, added.get("time_zone_id").getAsInt());
        assertEquals(0, added.get("is_admin").getAsInt());

        returnOk(fragment.requireActivity(), intent);
        StandIn.idleUntil(() -> names(list(fragment)).contains("Paul Alan Brown"));
    }

    @Test
    public void editsAUser() {
        UsersFragment fragment = showUsers(false);
        tap(list(fragment), "Mary Jones", null);
        AddUserActivity activity = open(started(fragment.requireActivity()));
        type(activity, R.id.phoneEditText, "3055550999");
        // Clicking the box makes the user an admin, while the full name stays as it was.
        activity.findViewById(R.id.adminCheckBox).performClick();
        save(activity);

        StandIn.idleUntil(activity::isFinishing);
        awaitToast(context.getString(R.string.edit_user_success));
        assertEquals("3055550999", user(1002).get("phone").getAsString());
        assertEquals(1, user(1002).get("is_admin").getAsInt());
        assertEquals("Mary Jones", user(1002).get("full_name").getAsString());
    }

    @Test
    public void deactivatesRestoresAndResetsThePasswordOfAUser() {
        RecyclerView list = list(showUsers(false));
        tap(list, "Peter Alan Brown", "Deactivate");
        // Deactivate and reset password ask for confirmation; restore acts at once.
        confirm();
        awaitToast("Peter Alan Brown was deactivated");
        assertEquals(0, user(1003).get("active").getAsInt());

        tap(list, "Peter Alan Brown", "Restore");
        awaitToast("Peter Alan Brown was restored");
        assertEquals(1, user(1003).get("active").getAsInt());

        tap(list, "Peter Alan Brown", "Reset password");
        confirm();
        awaitToast("Peter Alan Brown will get an e-mail to set a new password");
        synchronized (server.state) {
            // A reset adds exactly one password_resets row for user 1003.
            assertEquals(1, server.state.where("password_resets", "user_code_num", 1003).size());
        }
    }

    @Test
    public void anAdminSwitchesToAnotherUserAndBack() {
        String adminToken = preferences.getPreferenceString(Preferences.TOKEN, null);
        RecyclerView list = list(showUsers(true));
        // The signed-in user is not offered, nor is an inactive one.
        StandIn.idleUntil(() -> names(list).equals(Arrays.asList("Mary Jones", "Peter Alan Brown")));
        tap(list, "Peter Alan Brown", null);
        // A switch shows up as a new token in preferences, and sessionUser confirms that the
        // server ties the token to user 1003.
        StandIn.idleUntil(() -> !adminToken.equals(preferences.getPreferenceString(Preferences.TOKEN, null)));
        String token = preferences.getPreferenceString(Preferences.TOKEN, null);
        assertEquals(1003, sessionUser(token));

        SwitchUserBackUtils back = new SwitchUserBackUtils(token, context);
        assertFalse(back.checkIfOriginalUser());
        // Index 0 records a switch back, and index 1 records a missing connection.
        boolean[] heard = new boolean[2];
        OnSwitchBackUserListener listener = new OnSwitchBackUserListener() {
            @Override
            public void onSwitchBack() {
                heard[0] = true;
            }

            @Override
            public void onNoInternetConnection() {
                heard[1] = true;
            }
        };
        // Without a connection the session stays the switched user's.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be put back after the offline attempt.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        back.switchUserBack(listener);
        // The offline callback is checked without waiting, so it fires inside switchUserBack, and
        // the switched token stays in place.
        assertTrue(heard[1]);
        assertEquals(token, preferences.getPreferenceString(Preferences.TOKEN, null));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        back.switchUserBack(listener);
        StandIn.idleUntil(() -> heard[0]);
        // Once back, the admin token and user 1001 are restored, and the admin token counts as the
        // original user.
        assertEquals(adminToken, preferences.getPreferenceString(Preferences.TOKEN, null));
        assertEquals(1001, new UserInteractorImp().getUser(context).getUser_code_num());
        assertTrue(new SwitchUserBackUtils(adminToken, context).checkIfOriginalUser());
    }

    /** The user whose session the token is, as the server holds it. */
    private int sessionUser(String token) {
        synchronized (server.state) {
            return server.state.find("tokens", "token", token).get("user_code_num").getAsInt();
        }
    }

    /**
     * Runs several changes as one step under the lock; user() takes the same lock again inside,
     * which Java allows because monitors are reentrant.
     */
    private void change(Runnable change) {
        synchronized (server.state) {
            change.run();
        }
    }

    private static List<String> row(RecyclerView list, String name) {
        // Expects names and rows to share one order; a name missing from the list gives index -1,
        // and get then throws.
        return rows(list).get(names(list).indexOf(name));
    }

    @Test
    public void userActionsFollowWhatTheServerHoldsMeanwhile() {
        RecyclerView list = list(showUsers(false));
        StandIn.idleUntil(() -> names(list).size() == 4);
        // deactivated elsewhere (code 48): refused
        change(() -> {
            // Setting is_restorable as well as active 0 lets the refreshed row offer Restore.
            user(1003).addProperty("active", 0);
            user(1003).addProperty("is_restorable", 1);
        });
        tap(list, "Peter Alan Brown", "Deactivate");
        confirm();
        awaitToast(context.getString(R.string.action_not_permitted_error));
        StandIn.idleUntil(() -> row(list, "Peter Alan Brown").contains("Restore"));
        // restored elsewhere (code 150)
        change(() -> user(1004).addProperty("active", 1));
        tap(list, "Linda White", "Restore");
        awaitToast(context.getString(R.string.user_is_not_deactivated_error));
        StandIn.idleUntil(() -> row(list, "Linda White").contains("Deactivate"));
        // removed elsewhere (code 5)
        change(() -> server.state.all("users").remove(user(1002)));
        tap(list, "Mary Jones", "Deactivate");
        confirm();
        awaitToast(context.getString(R.string.user_not_found));
        StandIn.idleUntil(() -> !names(list).contains("Mary Jones"));
    }

    @Test
    public void aSearchOtherThanLatinNamesIsNotSent() {
        UsersFragment fragment = showUsers(false);
        StandIn.idleUntil(() -> names(list(fragment)).size() == 4);
        // A search that is not in Latin letters gets a format error on the field, and since the
        // refresh indicator never starts, no request was made.
        type(fragment.requireActivity(), R.id.searchEditText, "Пётр");
        TextInputLayout search = fragment.requireView().findViewById(R.id.searchInputLayout);
        assertEquals(context.getString(R.string.name_available_format), search.getError().toString());
        // a request would have shown the progress first
        assertFalse(((SwipeRefreshLayout) fragment.requireView().findViewById(R.id.swipeContainer)).isRefreshing());
    }

    @Test
    public void switchingIsRefusedForAUserGoneMeanwhileAndToANonAdmin() {
        RecyclerView list = list(showUsers(true));
        StandIn.idleUntil(() -> names(list).size() == 2);
        // The user is removed after the switch list loaded, so the switch is refused as not found.
        change(() -> server.state.all("users").remove(user(1003)));
        tap(list, "Peter Alan Brown", null);
        awaitToast(context.getString(R.string.user_not_found));

        // A member who is not an admin is refused the switch, and both the token and the switched
        // flag stay unchanged.
        StandIn.loginAs(server, "mjones");
        String token = preferences.getPreferenceString(Preferences.TOKEN, null);
        tap(list(showUsers(true)), "John Smith", null);
        awaitToast("Action not permitted");
        assertEquals(token, preferences.getPreferenceString(Preferences.TOKEN, null));
        assertFalse(preferences.getPreferenceBoolean(Preferences.IS_USER_SWITCHED, false));
    }

    @Test
    public void theUserFormShowsATakenEmailAndDeactivatesAndRestoresTheUser() {
        UsersFragment fragment = showUsers(false);
        tap(list(fragment), "Peter Alan Brown", null);
        AddUserActivity activity = open(started(fragment.requireActivity()));
        type(activity, R.id.emailEditText, "john.smith@example.com");
        save(activity);
        // The form shows a taken e-mail as an error on the e-mail field.
        StandIn.idleUntil(() -> context.getString(R.string.email_exists).equals(error(activity, R.id.emailInputLayout)));

        Button button = activity.findViewById(R.id.deactivateButton);
        // The form's button deactivates without a confirmation dialog and then changes its text to
        // Restore.
        button.performClick();
        awaitToast("Peter Alan Brown was deactivated");
        assertEquals("Restore", button.getText().toString());
        assertEquals(0, user(1003).get("active").getAsInt());
        // restored elsewhere meanwhile (code 150): the screen shows the user active
        change(() -> user(1003).addProperty("active", 1));
        // The user was restored on the server meanwhile, so Restore is refused and the button goes
        // back to Deactivate.
        button.performClick();
        awaitToast(context.getString(R.string.user_is_not_deactivated_error));
        assertEquals("Deactivate", button.getText().toString());
    }
}
