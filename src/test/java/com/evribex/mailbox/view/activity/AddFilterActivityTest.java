/*
 * Exercises AddFilterActivity, the filter editor, against a StandInServer seeded with rules,
 * folders and users, with a user logged in before each test. open builds the screen either blank
 * or loaded with a FilterModel read from a stored rule, fill sets the name, the sender and exactly
 * the given type boxes, and saveAndExpect clicks save and waits for one toast text. Tests then
 * read the rule rows back from server.state to check what a save wrote, and check whether the
 * screen finished or stayed open after each server answer.
 */
package com.evribex.mailbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.model.FilterModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.standin.State;
import com.evribex.mailbox.standin.StandInServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs M27 and M28: adding, editing and previewing a filter as jsmith, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class AddFilterActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
    }

    /**
     * A null id opens the add form; an id loads that user_defined_rules row, maps it onto
     * FilterModel with Gson and passes it as EXTRA_FILTER, which opens the editor on that rule.
     */
    private AddFilterActivity open(Integer filterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFilterActivity.class);
        if (filterId != null) {
            intent.putExtra(AddFilterActivity.EXTRA_FILTER,
                    new Gson().fromJson(server.state.byId("user_defined_rules", filterId), FilterModel.class));
        }
        AddFilterActivity activity = Robolectric.buildActivity(AddFilterActivity.class, intent).setup().get();
        // The folder list loads asynchronously; until its adapter is set, setSelection on
        // folderSpinner has nothing to select.
        StandIn.idleUntil(() -> activity.folderSpinner.getAdapter() != null);
        return activity;
    }

    private static void fill(AddFilterActivity a, String name, String sender, CheckBox... checked) {
        a.nameInput.setText(name);
        a.senderInput.setText(sender);
        // All type boxes are cleared first, so a box left checked by an earlier fill on the same
        // screen does not carry over.
        for (CheckBox box : a.typeChecks) box.setChecked(false);
        for (CheckBox box : checked) box.setChecked(true);
    }

    /**
     * Waits for the exact text, so two saves in a row need different messages; a repeated text
     * would end the wait on the earlier toast.
     */
    private static void saveAndExpect(AddFilterActivity a, String toast) {
        a.saveButton.performClick();
        StandIn.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Finds a rule by alias, the name typed into nameInput.
     */
    private JsonObject rule(String alias) {
        return server.state.find("user_defined_rules", "alias", alias);
    }

    @Test
    public void addsAFilterThatMovesMailToAFolder() {
        AddFilterActivity a = open(null);
        fill(a, "Water", "water", a.typeChecks[0]);
        a.moveCheck.setChecked(true);
        // Position 1 of the folder list; the saved rule below shows it maps to folder id 3.
        a.folderSpinner.setSelection(1);
        // the transfer's user and comment come from TransferMailActivity in select mode
        a.findViewById(R.id.transferButton).performClick();
        // getNextStartedActivityForResult keeps the request code with the intent, so receiveResult
        // can deliver the answer to that same request.
        ShadowActivity.IntentForResult select = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TransferMailActivity.class.getName(), select.intent.getComponent().getClassName());
        assertTrue(select.intent.getBooleanExtra("EXTRA_SELECT_USER", false));
        // The chosen user is read from the users row with user_code_num 1002 and returned with a
        // comment, as the select screen would return them.
        UserModel mary = new Gson().fromJson(server.state.find("users", "user_code_num", 1002), UserModel.class);
        shadowOf(a).receiveResult(select.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_USER", mary).putExtra("EXTRA_COMMENT", "For Mary"));
        saveAndExpect(a, "Filter added");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject rule = rule("Water");
        // The move target and the transfer fields are read back from the stored rule's actions
        // object.
        assertEquals(3, rule.getAsJsonObject("actions").getAsJsonObject("move").get("to_folder_id").getAsInt());
        assertEquals(4, rule.get("filter_priority").getAsInt());
        JsonObject transfer = rule.getAsJsonObject("actions").getAsJsonObject("transfer");
        assertTrue(transfer.get("enable").getAsBoolean());
        assertEquals(1002, transfer.get("to_user_id").getAsInt());
        assertEquals("For Mary", transfer.get("user_defined_rule_transfer_comment").getAsString());
        // Reopening the saved rule shows the transfer line built from the chosen user's name.
        assertEquals("Transfer to Mary Jones", open(rule.get("id").getAsInt()).transferText.getText().toString());
    }

    @Test
    public void editsAFilter() {
        // Rule 2 opens with its stored name and its folder at spinner position 0; since only the
        // name changes, the move target stays folder id 2.
        AddFilterActivity a = open(2);
        assertEquals("Utilities", a.nameInput.getText().toString());
        assertEquals(0, a.folderSpinner.getSelectedItemPosition());
        a.nameInput.setText("Power bills");
        saveAndExpect(a, "Filter saved");
        assertTrue(a.isFinishing());
        JsonObject rule = server.state.byId("user_defined_rules", 2);
        assertEquals("Power bills", rule.get("alias").getAsString());
        assertEquals(2, rule.getAsJsonObject("actions").getAsJsonObject("move").get("to_folder_id").getAsInt());
    }

    /** The mail types go out as item_type[] (slip S5: by position). */
    @Test
    public void previewsTheMailTheCriteriaMatch() {
        // The name is left empty because a preview needs only the criteria; the reply is shown as
        // a count line followed by one line per matching item.
        AddFilterActivity a = open(null);
        fill(a, "", "Amazon", a.typeChecks[1]);
        a.findViewById(R.id.previewButton).performClick();
        StandIn.idleUntil(() -> a.previewText.getText().length() > 0);
        assertEquals("1 item matches\nAmazon · EVX000103", a.previewText.getText().toString());
    }

    @Test
    public void theServerRefusalsShowTheirMessagesAndKeepTheScreen() {
        AddFilterActivity a = open(null);
        // The name clash is found regardless of case, against the seeded rule named Utilities.
        fill(a, "utilities", "water", a.typeChecks[0]);
        saveAndExpect(a, "A filter with this name already exists");
        // An empty sender with the first type is refused as the auto-scan criteria.
        fill(a, "Envelopes", "", a.typeChecks[0]);
        saveAndExpect(a, "These criteria are those of auto-scan; use its switch instead");
        // The name is new, yet the criteria match a stored rule, so this is refused as a
        // duplicate.
        fill(a, "Power again", "POWER", a.typeChecks[0]);
        saveAndExpect(a, "A filter with the same criteria already exists");
        // With the second type checked, asking to open and scan is refused.
        fill(a, "Scan parcels", "water", a.typeChecks[1]);
        a.scanCheck.setChecked(true);
        saveAndExpect(a, "Only envelopes can be opened and scanned");
        a.scanCheck.setChecked(false);
        a.moveCheck.setChecked(true);
        // Deleting folder 2 under the lock removes the move target: the spinner is still at
        // position 0, which maps to folder 2, as the edit test shows.
        synchronized (server.state) {
            server.state.byId("folders", 2).addProperty("is_deleted", 1);
        }
        saveAndExpect(a, "The folder was not found");
        // None of the five refusals stored a rule, so the seeded count of 4 is unchanged, and the
        // screen stays open for correction.
        assertEquals(4, server.state.all("user_defined_rules").size());
        assertTrue(!a.isFinishing());

        // The rule is removed after the editor opened; unlike the refusals above, this one
        // finishes the screen.
        AddFilterActivity edit = open(3);
        synchronized (server.state) {
            server.state.all("user_defined_rules").remove(server.state.byId("user_defined_rules", 3));
        }
        saveAndExpect(edit, "This filter no longer exists");
        assertTrue(edit.isFinishing());
    }
}
