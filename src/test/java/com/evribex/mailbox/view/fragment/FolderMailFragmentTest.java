/*
 * Walks from the drawer's folder list to one folder's mail and opens an item. It logs in, opens
 * the inbox from the drawer, and waits for the drawer's folder list to show its single row. After
 * clicking that row it waits until the container holds a FolderMailFragment with loaded items,
 * then checks the first mail row and the intent it starts.
 */
package com.evribex.mailbox.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job M4: a custom folder from the drawer's list, its mail, one item opened. */
@RunWith(RobolectricTestRunner.class)
public class FolderMailFragmentTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();

    @Test
    public void theDrawerListsTheVisibleFoldersAndOneOpensWithItsMail() {
        StandInServer server = StandIn.start();
        StandIn.loginAs(server, "jsmith");

        // Folders in the drawer: only custom, visible, not deleted ones (not the hidden "Old receipts")
        AllMailsFragment inbox = StandIn.fromDrawer(R.id.nav_folders);
        RecyclerView drawer = inbox.requireActivity().findViewById(R.id.foldersRecyclerView);
        // Folders load asynchronously, so the test waits for exactly one row before reading it.
        StandIn.idleUntil(() -> ManageFoldersFragmentTest.rows(drawer).size() == 1);
        List<View> rows = ManageFoldersFragmentTest.rows(drawer);
        assertEquals("Bills", ((TextView) rows.get(0).findViewById(R.id.folderName)).getText().toString());
        rows.get(0).performClick();

        androidx.fragment.app.FragmentManager screens = inbox.requireActivity().getSupportFragmentManager();
        // Waits for two things: the container swapping to FolderMailFragment, and that fragment's
        // asynchronous load filling its items.
        StandIn.idleUntil(() -> screens.findFragmentById(R.id.fragmentsContainer) instanceof FolderMailFragment
                && !((FolderMailFragment) screens.findFragmentById(R.id.fragmentsContainer)).items.isEmpty());
        FolderMailFragment fragment = (FolderMailFragment) screens.findFragmentById(R.id.fragmentsContainer);
        View row = ManageFoldersFragmentTest.rows(fragment.mailRecyclerView).get(0);
        assertEquals("Electric Co-op", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        row.performClick();
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(FolderMailFragment.MAIL_DETAILS_ACTIVITY, started.getComponent().getClassName());
        // The item id travels as MAIL_ITEM_ID; the default of 0 would show up if the extra were
        // missing.
        assertEquals(117, started.getIntExtra("MAIL_ITEM_ID", 0));
    }
}
