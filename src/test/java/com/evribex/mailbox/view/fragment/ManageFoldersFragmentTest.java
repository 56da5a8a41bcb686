/*
 * Tests the manage-folders screen as a seeded user and provides the static optionsMenu and rows
 * helpers that the other fragment tests reuse. setUp starts StandInServer, logs in, opens the
 * screen from the settings drawer, builds its options menu and waits for the folder adapter to
 * fill. Tests act through menu items, dialogs and row buttons. They then wait for the server's
 * folders records to change and for the re-laid-out rows to match.
 */
package com.evribex.mailbox.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.standin.State;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.activity.HomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs M22–M26: the manage-folders screen against the stand-in, as jsmith. */
@RunWith(RobolectricTestRunner.class)
public class ManageFoldersFragmentTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private StandInServer server;
    private ManageFoldersFragment fragment;
    private Menu menu;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
        fragment = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_manage_folders);
        menu = optionsMenu(fragment);
        StandIn.idleUntil(() -> fragment.foldersAdapter.getItemCount() > 0);
    }

    /** The options menu as the host's bar builds it (the test host has no bar). */
    static Menu optionsMenu(Fragment fragment) {
        // RoboMenu holds items without any toolbar, and the fragment inflates its own items into
        // it so that findItem works; the fragment must already be attached, or requireContext
        // throws.
        Menu menu = new RoboMenu(fragment.requireContext());
        fragment.onCreateOptionsMenu(menu, new MenuInflater(fragment.requireContext()));
        return menu;
    }

    /** The rows the list shows, laid out. */
    static List<View> rows(RecyclerView list) {
        // Exact 1080 by 1920 specs make the RecyclerView bind as many rows as fit, and each call
        // measures again so newly loaded data is picked up. Only attached children are returned,
        // in screen order, so rows beyond the area are not included.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View row : rows(fragment.foldersRecyclerView)) names.add(((TextView) row.findViewById(R.id.folderName)).getText().toString());
        return names;
    }

    /**
     * Reads the server's folder record by id; the tests compare its fields with State.is.
     */
    private JsonObject folder(int id) {
        return server.state.byId("folders", id);
    }

    @Test
    public void aPageThatComesAfterTheScreenWasLeftIsDropped() {
        // Opens manage folders a second time and leaves for email notifications before that
        // fragment's page arrives.
        HomeActivity home = (HomeActivity) fragment.requireActivity();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_settings)).getMenu();
        drawer.performIdentifierAction(R.id.nav_manage_folders, 0);
        home.getSupportFragmentManager().executePendingTransactions();
        ManageFoldersFragment left = (ManageFoldersFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer);
        optionsMenu(left);
        drawer.performIdentifierAction(R.id.nav_email_notifications, 0);
        home.getSupportFragmentManager().executePendingTransactions();
        // Waits until the server reports it is no longer busy, so the late page has been delivered
        // before the assertion.
        StandIn.idleUntil(() -> !server.busy(300));
        // the page finds no views to show in; no failure is shown either
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheCustomFoldersHiddenOnesToo() {
        // Unlike the drawer, which shows only Bills, this screen also lists the hidden folder.
        assertEquals(List.of("Bills", "Old receipts"), names());
    }

    @Test
    public void createsAFolderAfterTheNameChecks() {
        fragment.onOptionsItemSelected(menu.findItem(R.id.action_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView input = dialog.findViewById(R.id.folderNameInput);
        TextInputLayout layout = dialog.findViewById(R.id.folderNameInputLayout);
        View create = dialog.findViewById(R.id.createButton);

        // A blank name and a Cyrillic name each leave the dialog open with an error on the layout.
        input.setText("   ");
        create.performClick();
        assertEquals("This field is required", layout.getError().toString());
        input.setText("Счета");
        create.performClick();
        assertEquals("Only Latin letters, digits, spaces and common symbols are allowed", layout.getError().toString());

        // A valid name creates exactly one record, adds the row and closes the dialog.
        input.setText("Taxes 2024");
        create.performClick();
        StandIn.idleUntil(() -> names().contains("Taxes 2024"));
        assertFalse(dialog.isShowing());
        assertEquals(1, server.state.where("folders", "folder_name", "Taxes 2024").size());
    }

    @Test
    public void aNameTheUserHasIsRefusedByTheServer() {
        fragment.onOptionsItemSelected(menu.findItem(R.id.action_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.folderNameInput)).setText("bills");
        // "bills" differs from an existing folder only in case, and the server refuses it with a
        // toast. The count stays at 4 records, more than the two rows listed, so the store also
        // holds folders this screen does not show.
        dialog.findViewById(R.id.createButton).performClick();
        StandIn.idleUntil(() -> "A folder with this name already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.state.all("folders").size());
    }

    @Test
    public void renamesAFolder() {
        // Rename shows an inline edit field on the row, and save sends the new name. The test
        // waits for both the record and the row text, then checks that the edit field is hidden
        // again.
        View row = rows(fragment.foldersRecyclerView).get(0);
        row.findViewById(R.id.renameButton).performClick();
        ((TextView) row.findViewById(R.id.folderNameEdit)).setText("Utility bills");
        row.findViewById(R.id.saveButton).performClick();
        StandIn.idleUntil(() -> State.is(folder(2), "folder_name", "Utility bills")
                && List.of("Utility bills", "Old receipts").equals(names()));
        assertEquals(View.GONE, rows(fragment.foldersRecyclerView).get(0).findViewById(R.id.folderNameEdit).getVisibility());
    }

    @Test
    public void hidesAFolder() {
        // One tap on the switch stores is_visible 0 for folder 2 and confirms with a toast.
        rows(fragment.foldersRecyclerView).get(0).findViewById(R.id.visibleSwitch).performClick();
        StandIn.idleUntil(() -> State.is(folder(2), "is_visible", 0));
        StandIn.idleUntil(() -> "The folder is hidden from the menu".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The second row: the row removed is the one the delete came from (slip S7). */
    @Test
    public void deletesAFolder() {
        // The second row is folder 3. After confirming, it is marked is_deleted rather than
        // removed, and the only row left is Bills, the folder that was not deleted.
        rows(fragment.foldersRecyclerView).get(1).findViewById(R.id.deleteButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.idleUntil(() -> State.is(folder(3), "is_deleted", 1));
        StandIn.idleUntil(() -> fragment.foldersAdapter.getItemCount() == 1);
        assertEquals(List.of("Bills"), names());
    }
}
