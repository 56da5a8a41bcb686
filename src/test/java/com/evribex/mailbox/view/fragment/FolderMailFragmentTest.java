package com.evribex.mailbox.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.interactor.FoldersInteractorImp;
import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.FoldersResponse;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.adapter.FolderListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job M4: a custom folder from the drawer's list, its mail, one item opened. */
@RunWith(RobolectricTestRunner.class)
public class FolderMailFragmentTest {

    @Test
    public void theDrawerListsTheVisibleFoldersAndOneOpensWithItsMail() {
        StandInServer server = StandIn.start();
        StandIn.loginAs(server, "jsmith");

        // The drawer's list as HomeActivityPresenterImp fills it: custom, visible, not deleted.
        ArrayList<FolderModel> folders = new ArrayList<>();
        new FoldersInteractorImp().getFolders(RuntimeEnvironment.getApplication(), 1001, 1, new OnResponse<FoldersResponse>() {
            @Override
            public void onNext(FoldersResponse response) {
                for (FolderModel f : response.getFolders()) if (f.isCustom() && f.isVisible() && !f.isDeleted()) folders.add(f);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }

            @Override
            public void onNoInternetConnection() {
            }
        });
        StandIn.idleUntil(() -> !folders.isEmpty());
        FolderModel[] chosen = new FolderModel[1];
        StandIn.Host host = Robolectric.buildActivity(StandIn.Host.class).setup().get();
        RecyclerView drawer = new RecyclerView(host);
        drawer.setLayoutManager(new LinearLayoutManager(host));
        drawer.setAdapter(new FolderListAdapter(new ArrayList<>(), folder -> chosen[0] = folder));
        host.setContentView(drawer);
        ((FolderListAdapter) drawer.getAdapter()).setFolders(folders);
        List<android.view.View> rows = ManageFoldersFragmentTest.rows(drawer);
        assertEquals(1, rows.size());
        assertEquals("Bills", ((TextView) rows.get(0).findViewById(R.id.folderName)).getText().toString());
        rows.get(0).performClick();

        FolderMailFragment fragment = new FolderMailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("FILTER_BY_FOLDER_NAME", chosen[0]);
        fragment.setArguments(arguments);
        StandIn.showFragment(fragment);
        StandIn.idleUntil(() -> !fragment.items.isEmpty());
        android.view.View row = ManageFoldersFragmentTest.rows(fragment.mailRecyclerView).get(0);
        assertEquals("Electric Co-op", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        row.performClick();
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(FolderMailFragment.MAIL_DETAILS_ACTIVITY, started.getComponent().getClassName());
        assertEquals(117, started.getIntExtra("MAIL_ITEM_ID", 0));
    }
}
