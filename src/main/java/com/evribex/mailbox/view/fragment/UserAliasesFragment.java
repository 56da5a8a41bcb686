/*
 * Lists the aliases of one user, passed in as the EXTRA_USER argument, and lets them be added,
 * edited, deactivated or restored. Loading goes through UserAliasesPresenter: page 1 is requested
 * on creation, and later pages are requested as the list scrolls near its end. The presenter
 * answers through the view callbacks showUsers, showProgress and showToastMessage. Adding and
 * editing happen in AddUserAliasActivity, and a successful return reloads the list from page 1.
 */
package com.evribex.mailbox.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.Interfaces.OnRecipientActionListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserAliasesModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.presenter.UserAliasesPresenter;
import com.evribex.mailbox.presenter.UserAliasesPresenterImp;
import com.evribex.mailbox.view.UserAliasesView;
import com.evribex.mailbox.view.activity.AddUserAliasActivity;
import com.evribex.mailbox.view.adapter.UserAliasesAdapter;
import com.evribex.mailbox.view.custom.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class UserAliasesFragment extends Fragment implements UserAliasesView {

    /**
     * One request code serves both add and edit, so onActivityResult treats either result as a
     * reason to reload.
     */
    public static final int ADD_ALIAS_REQUEST = 0;

    @BindView(R.id.users_recycler_view)
    RecyclerView recipientsRecyclerView;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.text_view_no_recipients)
    TextView textViewNoRecipients;

    @BindView(R.id.noRecipientImageView)
    ImageView noRecipientImageView;

    /**
     * Read from the arguments in onCreateView, used for every load and passed on to the add/edit
     * screen. The fragment expects the argument to be present.
     */
    private UserModel selectedUser;
    private UserAliasesPresenter aliasesPresenter;
    private EndlessRecyclerViewScrollListener endlessScrollListener;
    private UserAliasesAdapter usersAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_aliases, container, false);
        ButterKnife.bind(this,view);
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.nav_recipients);

        if(getArguments() != null && getArguments().getSerializable("EXTRA_USER") != null){
            selectedUser = (UserModel) getArguments().getSerializable("EXTRA_USER");
        }
        // The recycler view and scroll listener are set up before the presenter exists. This works
        // because onLoadMore reads aliasesPresenter only later, when scrolling triggers it.
        initRecyclerView();
        aliasesPresenter = new UserAliasesPresenterImp(getContext(),this);
        // Pages count from 1, and showUsers treats page 1 as a fresh list.
        aliasesPresenter.getUserAliases(selectedUser.getUser_code_num(),1);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);
        menu.findItem(R.id.action_add).setTitle(R.string.add);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add){
            Intent intent = new Intent(getContext(),AddUserAliasActivity.class);
            intent.putExtra("EXTRA_USER",selectedUser);
            startActivityForResult(intent,ADD_ALIAS_REQUEST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recipientsRecyclerView.setHasFixedSize(true);
        recipientsRecyclerView.setLayoutManager(linearLayoutManager);

        // The scroll listener supplies the next page number, and the fragment forwards it with the
        // same user code.
        endlessScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                aliasesPresenter.getUserAliases(selectedUser.getUser_code_num(),page);
            }
        };

        recipientsRecyclerView.addOnScrollListener(endlessScrollListener);

        usersAdapter = new UserAliasesAdapter(selectedUser, new OnRecipientActionListener<UserAliasesModel>() {
            @Override
            public void onEdit(UserAliasesModel aliasesModel) {
                Intent intent = new Intent(getContext(),AddUserAliasActivity.class);
                intent.putExtra("EXTRA_USER",selectedUser);
                intent.putExtra("EXTRA_ALIAS",aliasesModel);
                startActivityForResult(intent,ADD_ALIAS_REQUEST);
            }

            @Override
            public void onDelete(UserAliasesModel aliasesModel) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                // Deactivation runs only after the user confirms with OK. The message names the
                // alias's full name, and Cancel just dismisses the dialog.
                builder.setTitle(R.string.please_confirm)
                        .setMessage(getString(R.string.deactivate_user_alias_warning, aliasesModel.getFullName()))
                        .setPositiveButton(R.string.ok, (dialog, which) -> aliasesPresenter.deactivateAlias(aliasesModel))
                        .setNeutralButton(R.string.cancel, (dialog, which) -> dialog.cancel());
                builder.show();
            }

            @Override
            public void onRestore(UserAliasesModel aliasesModel) {
                aliasesPresenter.restoreAlias(aliasesModel);
            }

            @Override
            public void onResetPassword(UserAliasesModel aliasesModel) {

            }
        });
        recipientsRecyclerView.setAdapter(usersAdapter);
    }

    @Override
    public void showUsers(ArrayList<UserAliasesModel> userAliasesModels, int page) {
        // Pull-to-refresh is switched off once results arrive, so the swipe layout serves only as
        // the progress spinner for showProgress.
        swipeContainer.setEnabled(false);
        // A page of 1 or less replaces the list and resets the scroll listener, so paging starts
        // over; any later page is appended. For example, page 1 with 10 items followed by page 2
        // with 10 items leaves 20 rows.
        if(page<=1){
            endlessScrollListener.resetState();
            usersAdapter.setUsersAliases(userAliasesModels);
        }else {
            usersAdapter.addUsersAliases(userAliasesModels);
        }

        // The empty state follows the adapter's total count, not this page's size. An empty later
        // page therefore keeps the existing rows and hides the placeholder.
        if (usersAdapter.getItemCount() == 0) {
            textViewNoRecipients.setVisibility(View.VISIBLE);
            noRecipientImageView.setVisibility(View.VISIBLE);
        } else {
            textViewNoRecipients.setVisibility(View.GONE);
            noRecipientImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers a reload, so a cancelled add or edit leaves the list as it is.
        // The page-1 request goes through showUsers' replace path.
        if(requestCode == ADD_ALIAS_REQUEST && resultCode == Activity.RESULT_OK){
            aliasesPresenter.getUserAliases(selectedUser.getUser_code_num(),1);
        }
    }


    @Override
    public void showToastMessage(int errorMsg) {
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToastMessage(String errorMsg) {
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress(boolean start) {
        // swipeContainer is null before ButterKnife binds the view and after its fields are
        // cleared, and progress updates are dropped in those cases.
        if (swipeContainer!=null)
            swipeContainer.setRefreshing(start);
    }
}
