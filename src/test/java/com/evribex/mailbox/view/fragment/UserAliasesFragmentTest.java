/*
 * Tests a user's recipient list in UserAliasesActivity, opened as an admin from the users list,
 * and the add/edit screen AddUserAliasActivity. Each activity is built from the intent that the
 * previous screen started, taken with Screen.started, so the tests follow the app's own
 * navigation; Screen.returnOk feeds a result back so that the list reloads. Records are read and
 * changed under server.state's lock so that a test can alter the server between loading the list
 * and acting on it. Refusals are checked for both the error shown and the way the list settles
 * afterwards.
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
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.activity.AddUserAliasActivity;
import com.evribex.mailbox.view.activity.UserAliasesActivity;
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

/** A user's recipients, opened from the users list, and the add/edit recipient screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserAliasesFragmentTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Set in setUp and shared by every test: the recipients activity and its RecyclerView.
     */
    private UserAliasesActivity screen;
    private RecyclerView list;

    /** The admin opens John Smith's recipients from the users list. */
    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
        UsersFragment users = StandIn.fromDrawer(R.id.nav_account_settings, R.id.nav_users);
        // Taps the row for John Smith and picks its Recipients action; the intent that tap started
        // is then used to build the recipients activity.
        tap(users.requireView().findViewById(R.id.usersRecyclerView), "John Smith", "Recipients");
        screen = Robolectric.buildActivity(UserAliasesActivity.class, started(users.requireActivity())).setup().get();
        list = screen.findViewById(R.id.users_recycler_view);
    }

    private JsonObject alias(int id) {
        synchronized (server.state) {
            return server.state.byId("user_aliases", id);
        }
    }

    /**
     * The list fragment hosted in aliasesContainer handles the add menu item, so the add action is
     * sent to it and not to the activity.
     */
    private UserAliasesFragment fragment() {
        return (UserAliasesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.aliasesContainer);
    }

    /**
     * Calls onOptionsItemSelected with the save id directly instead of going through a menu.
     */
    private static void save(AddUserAliasActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
    }

    @Test
    public void listsTheUsersRecipients() {
        // Old Tenant is no longer visible; Kate Jones is Mary Jones's recipient.
        StandIn.idleUntil(() -> names(list).equals(Arrays.asList("Anna Smith", "Smith Consulting LLC", "Tom Smith")));
        // Each row is read as its cells, so a deactivated recipient shows its status in the second
        // cell and Restore as its action.
        assertEquals(Arrays.asList("Tom Smith", "Mr. · Individual · Deactivated", "Restore"), rows(list).get(2));
    }

    @Test
    public void addsARecipientButNotWithoutAFirstName() {
        fragment().onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        Intent intent = started(screen);
        AddUserAliasActivity activity = Robolectric.buildActivity(AddUserAliasActivity.class, intent).setup().get();
        ((Spinner) activity.findViewById(R.id.aliasTitleSpinner)).setSelection(2);
        type(activity, R.id.lastNameEditText, "Smith");
        save(activity);
        // A missing first name is caught on the screen, before any request is sent.
        assertEquals(context.getString(R.string.empty_field), error(activity, R.id.firstNameInputLayout));

        type(activity, R.id.firstNameEditText, "Anna");
        save(activity);
        // A full name the user already has is refused by the server, and the error is put on the
        // first-name field.
        StandIn.idleUntil(() -> context.getString(R.string.fullname_exists).equals(error(activity, R.id.firstNameInputLayout)));

        type(activity, R.id.firstNameEditText, "Lisa");
        save(activity);
        // Only a successful save finishes the activity; the new record gets id 6 and belongs to
        // user 1001.
        StandIn.idleUntil(activity::isFinishing);
        awaitToast(context.getString(R.string.add_alias_success));
        JsonObject added = alias(6);
        assertEquals(1001, added.get("user_id").getAsInt());
        assertEquals("Lisa Smith", added.get("full_name").getAsString());
        assertEquals(3, added.get("alias_title").getAsInt());

        // Returning RESULT_OK for the add intent makes the list load again, which brings the new
        // name in.
        returnOk(screen, intent);
        StandIn.idleUntil(() -> names(list).contains("Lisa Smith"));
    }

    @Test
    public void editsARecipient() {
        // Tapping a row without naming an action opens the edit screen; only the last name
        // changes, so alias_title keeps its value of 2.
        tap(list, "Anna Smith", null);
        AddUserAliasActivity activity = Robolectric.buildActivity(AddUserAliasActivity.class, started(screen)).setup().get();
        type(activity, R.id.lastNameEditText, "Smith-Brown");
        save(activity);

        StandIn.idleUntil(activity::isFinishing);
        awaitToast(context.getString(R.string.edit_alias_success));
        assertEquals("Anna Smith-Brown", alias(1).get("full_name").getAsString());
        assertEquals(2, alias(1).get("alias_title").getAsInt());
    }

    @Test
    public void deactivatesAndRestoresARecipient() {
        tap(list, "Smith Consulting LLC", "Deactivate");
        // Deactivate needs confirming, while Restore below acts at once without a dialog.
        confirm();
        awaitToast("Smith Consulting LLC was deactivated");
        assertEquals(0, alias(2).get("active").getAsInt());

        tap(list, "Smith Consulting LLC", "Restore");
        awaitToast("Smith Consulting LLC was restored");
        assertEquals(1, alias(2).get("active").getAsInt());
        StandIn.idleUntil(() -> rows(list).get(1).contains("Deactivate"));
    }

    /**
     * Changes the record under the lock so that the server already holds the change when the next
     * action reaches it.
     */
    private void change(int aliasId, String field, int value) {
        synchronized (server.state) {
            alias(aliasId).addProperty(field, value);
        }
    }

    /**
     * Each case changes the server after the list has loaded; the action is refused with its own
     * message, and the list then reloads to match the server: the row shows Restore or Deactivate,
     * or is gone because is_visible is 0.
     */
    @Test
    public void recipientActionsFollowWhatTheServerHoldsMeanwhile() {
        StandIn.idleUntil(() -> names(list).size() == 3);
        // deactivated elsewhere (code 48)
        change(1, "active", 0);
        tap(list, "Anna Smith", "Deactivate");
        confirm();
        awaitToast(context.getString(R.string.action_not_permitted_error));
        StandIn.idleUntil(() -> rows(list).get(0).contains("Restore"));
        // restored elsewhere (code 142)
        change(3, "active", 1);
        tap(list, "Tom Smith", "Restore");
        awaitToast(context.getString(R.string.user_recipient_is_not_deactivated_error));
        StandIn.idleUntil(() -> rows(list).get(2).contains("Deactivate"));
        // removed elsewhere (code 105)
        change(2, "is_visible", 0);
        tap(list, "Smith Consulting LLC", "Deactivate");
        confirm();
        awaitToast(context.getString(R.string.user_recipient_not_found));
        StandIn.idleUntil(() -> !names(list).contains("Smith Consulting LLC"));
    }
}
