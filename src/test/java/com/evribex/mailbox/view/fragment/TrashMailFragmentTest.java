/*
 * Tests the trash screen's two tabs against the seeded items: tab 0 holds items with a recycle or
 * shred request, tab 1 holds trashed items. Helpers read a tab's count badge, the RecyclerView
 * inside each pager page, the sender shown on each laid-out row and the visible titles of the
 * action-mode menu. One test waits for both tabs to fill, selects rows by long click to check
 * which actions apply to each kind, then restores the trashed item and checks both the tabs and
 * the server record.
 */
package com.evribex.mailbox.view.fragment;

import static org.junit.Assert.assertEquals;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.standin.StandInServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The trash: its two tabs from the seed (mail.json: 108 recycle and 109 shred requested, 116 trashed). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class TrashMailFragmentTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();

    /**
     * A view that is not VISIBLE reads as an empty string, so a hidden count badge compares as ""
     * rather than as whatever text it last held.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static String count(TabLayout tabs, int tab) {
        return text(tabs.getTabAt(tab).getCustomView(), R.id.tab_count);
    }

    /**
     * Finds the list inside the pager adapter's fragment for the tab, which requires that
     * fragment's view to have been created.
     */
    private static RecyclerView list(TrashMailFragment trash, int tab) {
        return trash.mViewPagerAdapter.getItem(tab).getView().findViewById(R.id.mailItemsRecyclerView);
    }

    /**
     * Only rows that are laid out as children are read, so the result can be shorter than the
     * adapter's item count.
     */
    private static List<String> senders(RecyclerView list) {
        List<String> senders = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) senders.add(text(list.getChildAt(i), R.id.mail_sender));
        return senders;
    }

    private static List<String> visibleActions(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    @Test
    public void theTabsListTheTrashedItemsAndOneIsRestored() {
        StandInServer server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
        TrashMailFragment trash = StandIn.fromDrawer(R.id.nav_trash);
        TabLayout tabs = trash.getView().findViewById(R.id.mailsTabs);
        // Waits for both badges and both lists together, because each tab loads on its own.
        StandIn.idleUntil(() -> count(tabs, 0).equals("2") && count(tabs, 1).equals("1")
                && list(trash, 0).getChildCount() == 2 && list(trash, 1).getChildCount() == 1);
        assertEquals("Trash", ((Toolbar) trash.requireActivity().findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Pending Recycle/Shred", text(tabs.getTabAt(0).getCustomView(), R.id.tab_title));
        assertEquals(List.of("Old Credit Card Co", "Coupon Mailer"), senders(list(trash, 0)));
        assertEquals(List.of("Old Bank Statement"), senders(list(trash, 1)));

        // A long click on a pending-request item starts action mode with Cancel request as its
        // only visible action.
        list(trash, 0).getChildAt(1).performLongClick();
        assertEquals(List.of("Cancel request"), visibleActions(trash.mActionMode.getMenu()));
        // A second long click on the same row deselects it, so the trashed item chosen next is the
        // only selection and offers Delete Permanently and Restore.
        list(trash, 0).getChildAt(1).performLongClick();
        list(trash, 1).getChildAt(0).performLongClick();
        assertEquals(List.of("Delete Permanently", "Restore"), visibleActions(trash.mActionMode.getMenu()));

        // The action is invoked directly with a RoboMenuItem and a null mode.
        trash.onActionItemClicked(null, new RoboMenuItem(R.id.action_restore));
        StandIn.idleUntil(() -> count(tabs, 1).equals("0") && list(trash, 1).getChildCount() == 0);
        assertEquals("Restored", ShadowToast.getTextOfLatestToast());
        synchronized (server.state) {
            assertEquals(0, server.state.byId("items", 116).get("is_trashed").getAsInt());
        }
        // Restoring empties tab 1 and sets is_trashed to 0 on item 116, while tab 0 keeps its
        // count of 2.
        assertEquals("2", count(tabs, 0));
    }
}
