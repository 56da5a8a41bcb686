/*
 * Lists the users a mail item can be transferred to, loading them page by page, and lets the user
 * pick one and add a comment. When EXTRA_SELECT_USER is false it reads the "item" mail item; once
 * the comment screen returns OK it asks TransferMailPresenterImp to transfer the item, and
 * onItemTransferred returns the item's id to the caller. When EXTRA_SELECT_USER is true it
 * transfers nothing and returns the chosen user and comment instead. The presenter reports back
 * through showUsers, refreshUsers, showProgress, showToastMessage and close.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.mailbox.Interfaces.OnItemClickListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.presenter.TransferMailPresenter;
import com.evribex.mailbox.presenter.TransferMailPresenterImp;
import com.evribex.mailbox.view.TransferMailView;
import com.evribex.mailbox.view.adapter.TransferToUsersAdapter;
import com.evribex.mailbox.view.custom.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class TransferMailActivity extends BaseActivity implements TransferMailView,
        OnItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.transferNoUsers)
    TextView transferNoUsers;

    @BindView(R.id.usersRecycleView)
    RecyclerView usersRecycleView;

    private Menu optionsMenu;

    private MaterialDialog progressDialog;

    private TransferMailPresenter transferMailPresenter;
    private LinearLayoutManager linearLayoutManager;
    private TransferToUsersAdapter transferToUsersAdapter;

    private MailItemModel mailItem;

    /**
     * Request code for TransferMailCommentActivity, matched in onActivityResult.
     */
    public static final int TRANSFER_COMMENT_REQUEST = 0;

    /**
     * True when the caller only wants a user chosen; it is set once in onCreate from the intent.
     */
    private boolean selectUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_mail);
        ButterKnife.bind(this);

        selectUser = getIntent().getBooleanExtra("EXTRA_SELECT_USER", false);

        if (!selectUser) {
            // mailItem is read only in transfer mode and stays null in select mode.
            mailItem = (MailItemModel) getIntent().getSerializableExtra("item");
        }

        initToolbar();
        // The spinner runs until the first page reaches showUsers. The empty-list message stays
        // hidden until a loaded list turns out to be empty.
        swipeContainer.setRefreshing(true);
        transferNoUsers.setVisibility(View.GONE);
        transferMailPresenter = new TransferMailPresenterImp(this);
        // Pages start at 1, and showUsers treats page 1 as a fresh list.
        transferMailPresenter.getUsers(this, null, 1);
        initRecyclerView();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        toolbar.setTitle(getString(R.string.transfer_to));
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        usersRecycleView.setHasFixedSize(true);
        usersRecycleView.setLayoutManager(linearLayoutManager);

        // As the user scrolls toward the end, the listener calls onLoadMore with the next page
        // number. That page reaches showUsers, which appends it to the adapter.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                transferMailPresenter.getUsers(TransferMailActivity.this, null, page);
            }
        };

        usersRecycleView.addOnScrollListener(scrollListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_actions, menu);
        optionsMenu = menu;

        // The transfer item starts disabled; onItemClickListener enables it once a user is
        // selected. In select mode it shows the select title instead.
        optionsMenu.findItem(R.id.action_transfer_item).setVisible(true);
        optionsMenu.findItem(R.id.action_transfer_item).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        optionsMenu.findItem(R.id.action_transfer_item).setEnabled(false);

        if (selectUser) {
            optionsMenu.findItem(R.id.action_transfer_item).setTitle(R.string.select);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_transfer_item) {
            // Only onItemClickListener enables this item, and only after it finds a selected user.
            UserModel user = transferToUsersAdapter.getSelectedUser();
            Intent intent = new Intent(this, TransferMailCommentActivity.class);
            // Only the name goes to the comment screen; the selected user is read from the adapter
            // again when the result arrives.
            intent.putExtra("TRANSFER_TO_USER", user.getFull_name());
            intent.putExtra("EXTRA_SELECT_USER", selectUser);
            startActivityForResult(intent, TRANSFER_COMMENT_REQUEST);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TRANSFER_COMMENT_REQUEST) {
            if (resultCode == RESULT_OK) {
                UserModel user = transferToUsersAdapter.getSelectedUser();

                String comment = data.getStringExtra("TRANSFER_TO_COMMENT");

                if (!selectUser) {
                    // Transfers by mail item id and the user's code number; success comes back
                    // through onItemTransferred.
                    transferMailPresenter.transferItem(this, mailItem.getId(), user.getUser_code_num(), comment);
                } else {
                    Intent intent = new Intent();
                    // UserModel travels as a Serializable or Parcelable extra, since putExtra has
                    // no overload for other object types.
                    intent.putExtra("EXTRA_USER", user);
                    intent.putExtra("EXTRA_COMMENT", comment);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showUsers(ArrayList<UserModel> users, int pageIndex) {
        swipeContainer.setRefreshing(false);
        // Pull-to-refresh is turned off after the first load, and from then on the container
        // serves only as a loading spinner.
        swipeContainer.setEnabled(false);

        // Page 1 builds a new adapter and replaces the list, which is how refreshUsers starts
        // over. Page 3, for example, is appended with addUsers to the adapter made for page 1.
        if (pageIndex == 1) {
            transferToUsersAdapter = new TransferToUsersAdapter(users,
                    this);
            usersRecycleView.setAdapter(transferToUsersAdapter);
        } else {
            transferToUsersAdapter.addUsers(users);
        }
        // The empty message is only ever shown here, never hidden again.
        if (transferToUsersAdapter.getItemCount() == 0) {
            transferNoUsers.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshUsers() {
        swipeContainer.setRefreshing(true);
        // Asks for page 1 again, passing "" where onCreate passes null as the second argument.
        transferMailPresenter.getUsers(this, "", 1);
    }

    @Override
    public void onItemTransferred() {
        // The result holds a list with the single transferred id under MAIL_IDS_KEY.
        ArrayList<Integer> mailIds = new ArrayList<>();
        mailIds.add(mailItem.getId());

        Intent intent = new Intent();
        intent.putExtra("MAIL_IDS_KEY", mailIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void close() {
        onBackPressed();
    }

    @Override
    public void showToastMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Called for a row click. position is not used, because the adapter's own selection decides
     * the menu state.
     */
    @Override
    public boolean onItemClickListener(int position) {
        // If there isn't a user selected disable transfer button
        if (transferToUsersAdapter.getSelectedUser() == null) {
            optionsMenu.findItem(R.id.action_transfer_item).setEnabled(false);
        } else {
            optionsMenu.findItem(R.id.action_transfer_item).setEnabled(true);
        }
        return true;
    }

    @Override
    public void showProgress(boolean toShow) {
        // Built once and reused; it can't be cancelled, so it stays up until showProgress(false)
        // runs.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content(R.string.loading)
                    .cancelable(false)
                    .build();
        }
        if (toShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
