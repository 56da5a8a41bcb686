/*
 * Exercises the filters list as a seeded, logged-in user. setUp starts StandInServer, logs in,
 * opens the filters screen from the settings drawer, builds its options menu and waits for the
 * adapter to fill. Tests find rows through ManageFoldersFragmentTest's layout helper, call menu
 * items and the drag callback directly, and check both the names shown and the user_defined_rules
 * records the server holds.
 */
package com.evribex.mailbox.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.model.FilterModel;
import com.evribex.mailbox.standin.State;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.activity.AddFilterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job M29 (and the entries of M27): jsmith's filters list against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FiltersFragmentTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private StandInServer server;
    private FiltersFragment fragment;
    private Menu menu;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
        fragment = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_filters);
        // The menu has to be built by the test and kept, because the menu items are handed
        // straight to onOptionsItemSelected.
        menu = ManageFoldersFragmentTest.optionsMenu(fragment);
        StandIn.idleUntil(() -> fragment.filtersAdapter.getItemCount() > 0);
    }

    private List<View> rows() {
        return ManageFoldersFragmentTest.rows(fragment.filtersRecyclerView);
    }

    /**
     * Reads each laid-out row's filter name in screen order, so an equality check also checks the
     * order.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) names.add(((TextView) row.findViewById(R.id.filterName)).getText().toString());
        return names;
    }

    /** The auto-scan rule has its own switch and is not listed. */
    @Test
    public void listsTheUserFiltersInTheirOrder() {
        assertEquals(List.of("Utilities", "Amazon packages", "Bank letters"), names());
        // The third row's criteria line joins its values with middle dots.
        assertEquals("Bank · Envelope · Off", ((TextView) rows().get(2).findViewById(R.id.filterCriteria)).getText().toString());
    }

    @Test
    public void theAddItemAndARowOpenTheFilterScreen() {
        // The add item opens the filter screen empty; clicking a row opens it with that row's
        // FilterModel under EXTRA_FILTER, and the second row is filter 3.
        fragment.onOptionsItemSelected(menu.findItem(R.id.action_add));
        Intent add = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(AddFilterActivity.class.getName(), add.getComponent().getClassName());

        rows().get(1).performClick();
        FilterModel filter = (FilterModel) shadowOf(fragment.requireActivity()).getNextStartedActivity()
                .getSerializableExtra(AddFilterActivity.EXTRA_FILTER);
        assertEquals(3, filter.getId());
    }

    /** What ItemTouchHelper does when the third row is dragged one up and dropped. */
    @Test
    public void movesAFilterUp() {
        RecyclerView list = fragment.filtersRecyclerView;
        List<View> rows = rows();
        // onMove swaps the two rows in the adapter, and clearView ends the drag, which is when the
        // new order is saved.
        fragment.dragCallback.onMove(list, list.getChildViewHolder(rows.get(2)), list.getChildViewHolder(rows.get(1)));
        fragment.dragCallback.clearView(list, list.getChildViewHolder(rows.get(2)));
        // After the save, rule 4, the dragged one, has priority 2 and rule 3 has moved down to 3;
        // the list is then redrawn in the new order.
        StandIn.idleUntil(() -> State.is(server.state.byId("user_defined_rules", 4), "filter_priority", 2));
        assertEquals(3, server.state.byId("user_defined_rules", 3).get("filter_priority").getAsInt());
        StandIn.idleUntil(() -> names().equals(List.of("Utilities", "Bank letters", "Amazon packages")));
    }

    @Test
    public void deletesTheCheckedFilters() {
        // With nothing checked, delete only shows a hint and opens no dialog.
        fragment.onOptionsItemSelected(menu.findItem(R.id.action_delete_filters));
        assertEquals("Check the filters to delete first", ShadowToast.getTextOfLatestToast());

        // Ticks the first and third rows, then confirms through the dialog's positive button.
        rows().get(0).findViewById(R.id.filterSelect).performClick();
        rows().get(2).findViewById(R.id.filterSelect).performClick();
        fragment.onOptionsItemSelected(menu.findItem(R.id.action_delete_filters));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.idleUntil(() -> "2 filters deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Amazon packages"), names());
        // The stored count includes rules the list leaves out, such as the auto-scan rule, so it
        // is higher than the single row shown.
        assertEquals(2, server.state.all("user_defined_rules").size());
    }
}
