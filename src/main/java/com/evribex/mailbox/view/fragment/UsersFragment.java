/*
 * Lists users through UsersPresenter, which calls showUsers back with a page number, and pages the
 * list as it scrolls. The mode flag read from the arguments decides which adapter exists and
 * whether the add menu shows; showUsers then writes only to that adapter. Search edits,
 * pull-to-refresh and returns from the add or edit screen all ask for page 1 with the current
 * search text, while scrolling asks for later pages with it.
 */
package com.evribex.mailbox.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.UsersPresenter;
import com.evribex.mailbox.presenter.UsersPresenterImp;
import com.evribex.mailbox.utils.SwitchUserBackUtils;
import com.evribex.mailbox.view.UsersView;
import com.evribex.mailbox.view.activity.AddUserActivity;
import com.evribex.mailbox.view.activity.UserAliasesActivity;
import com.evribex.mailbox.view.adapter.SwitchUsersAdapter;
import com.evribex.mailbox.view.adapter.UsersAdapter;
import com.evribex.mailbox.view.custom.EndlessRecyclerViewScrollListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The account's users, searched by name and paged. With the argument SWITCH_USERS_MODE it lists
 * the users the signed-in user can switch to; otherwise it manages them: add, edit, recipients,
 * password reset, deactivate and restore.
 */
public class UsersFragment extends Fragment implements UsersView {

    /**
     * Shared by add and edit, so either successful result reloads the list from page 1.
     */
    public static final int ADD_USER_REQUEST = 0;

    // Latin letters, digits, spaces and the marks names carry
    private static final Pattern SEARCH_FORMAT = Pattern.compile("^[\\p{sc=Latin}0-9 .,'\\-]*$");

    /**
     * Shows the format error that isSearchTextValid sets.
     */
    @BindView(R.id.searchInputLayout)
    TextInputLayout searchInputLayout;

    @BindView(R.id.searchEditText)
    TextInputEditText searchEditText;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.usersRecyclerView)
    RecyclerView usersRecyclerView;

    @BindView(R.id.noUsersTextView)
    TextView noUsersTextView;

    /**
     * Set once in onCreateView; every other method picks its adapter and its behaviour by it.
     */
    private boolean switchUsersMode;
    private UsersPresenter usersPresenter;
    private EndlessRecyclerViewScrollListener endlessScrollListener;
    /**
     * Only one of the two adapters is created, chosen by switchUsersMode; the other stays null.
     */
    private SwitchUsersAdapter switchUsersAdapter;
    private UsersAdapter usersAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_users, container, false);
        ButterKnife.bind(this, view);
        // Missing arguments or a missing flag both mean management mode.
        switchUsersMode = getArguments() != null && getArguments().getBoolean("SWITCH_USERS_MODE", false);
        // Only management mode shows the add action.
        setHasOptionsMenu(!switchUsersMode);
        getActivity().setTitle(switchUsersMode ? R.string.users_switch_title : R.string.users_title);

        // The presenter gets the mode too, and is created before initRecyclerView, whose listeners
        // call it.
        usersPresenter = new UsersPresenterImp(getContext(), this, switchUsersMode);
        initRecyclerView();
        // Pull-to-refresh keeps the current search text and starts again at page 1.
        swipeContainer.setOnRefreshListener(() -> usersPresenter.getUsers(searchText(), 1));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the text asks for page 1 of the new search, which showUsers then
                // puts in place of the list.
                usersPresenter.getUsers(s.toString(), 1);
            }
        });
        // The first load has no search text.
        usersPresenter.getUsers(null, 1);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add passes no user; edit passes the row's under "EXTRA_USER".
        if (item.getItemId() == R.id.action_add) {
            // The result comes back to onActivityResult under ADD_USER_REQUEST.
            startActivityForResult(new Intent(getContext(), AddUserActivity.class), ADD_USER_REQUEST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        usersRecyclerView.setLayoutManager(linearLayoutManager);
        endlessScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each later page is asked for with the search text as it is at that moment.
                usersPresenter.getUsers(searchText(), page);
            }
        };
        usersRecyclerView.addOnScrollListener(endlessScrollListener);

        // Switch mode sets its adapter and returns before usersAdapter is made, so that field
        // stays null.
        if (switchUsersMode) {
            UserModel currentUser = new Preferences(getContext()).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
            // The stored current user goes to the adapter together with the click handler.
            switchUsersAdapter = new SwitchUsersAdapter(currentUser, user -> {
                // The way back needs the token of the user who switches first.
                new SwitchUserBackUtils(new Preferences(getContext()).getPreferenceString(Preferences.TOKEN, null),
                        getContext()).keepOriginalUser();
                usersPresenter.switchUser(user);
            });
            usersRecyclerView.setAdapter(switchUsersAdapter);
            return;
        }
        // Deactivating a user and resetting a password go through confirm, while restoring runs at
        // once; the second listener opens the aliases screen, which returns no result here.
        usersAdapter = new UsersAdapter(new OnRecipientActionListener<UserModel>() {
            @Override
            public void onEdit(UserModel user) {
                Intent intent = new Intent(getContext(), AddUserActivity.class);
                intent.putExtra("EXTRA_USER", user);
                // Uses the add request code, so a saved edit also reloads page 1.
                startActivityForResult(intent, ADD_USER_REQUEST);
            }

            @Override
            public void onDelete(UserModel user) {
                confirm(getString(R.string.deactivate_user_warning, user.getFull_name()), () -> usersPresenter.deactivateUser(user));
            }

            @Override
            public void onResetPassword(UserModel user) {
                confirm(getString(R.string.reset_user_password_warning, user.getFull_name()), () -> usersPresenter.resetUserPassword(user));
            }

            @Override
            public void onRestore(UserModel user) {
                usersPresenter.restoreUser(user);
            }
        }, user -> {
            Intent intent = new Intent(getContext(), UserAliasesActivity.class);
            intent.putExtra("EXTRA_USER", user);
            startActivity(intent);
        });
        usersRecyclerView.setAdapter(usersAdapter);
    }

    /**
     * The action runs only from OK; Cancel closes the dialog without calling it.
     */
    private void confirm(String message, Runnable action) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.please_confirm)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> action.run())
                .setNeutralButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    private String searchText() {
        // A null editor text is passed on as null, the same search the first load uses.
        return searchEditText.getText() == null ? null : searchEditText.getText().toString();
    }

    @Override
    public boolean isSearchTextValid(String search) {
        // matches needs the whole text to fit: "José O'Neil" passes because é is Latin script,
        // while "Иван" or "a@b" fails and sets the error.
        boolean valid = SEARCH_FORMAT.matcher(search).matches();
        // A valid text clears any earlier error.
        searchInputLayout.setError(valid ? null : getString(R.string.name_available_format));
        return valid;
    }

    @Override
    public void showUsers(ArrayList<UserModel> users, int page) {
        // Page 1 replaces the list and starts the paging over; later pages are appended.
        if (page <= 1) {
            // Resetting when page 1 arrives stops the scroll listener from counting on from the
            // pages of the previous search.
            endlessScrollListener.resetState();
            if (switchUsersMode) switchUsersAdapter.setUsers(users);
            else usersAdapter.setUsers(users);
        } else {
            if (switchUsersMode) switchUsersAdapter.addUsers(users);
            else usersAdapter.addUsers(users);
        }
        // Counted after the change, so an empty later page keeps the message hidden while rows
        // remain.
        int count = switchUsersMode ? switchUsersAdapter.getItemCount() : usersAdapter.getItemCount();
        noUsersTextView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add and edit return here; a canceled screen leaves the list as it is.
        if (requestCode == ADD_USER_REQUEST && resultCode == Activity.RESULT_OK) {
            usersPresenter.getUsers(searchText(), 1);
        }
    }

    /**
     * After a switch: the screen is left the way the back key leaves it.
     */
    @Override
    public void onBackPressed() {
        // Passes the call to the activity, so the result is whatever its own back handling does.
        getActivity().onBackPressed();
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress(boolean show) {
        // swipeContainer is null before binding, so a progress call made then is ignored.
        if (swipeContainer != null)
            swipeContainer.setRefreshing(show);
    }
}
