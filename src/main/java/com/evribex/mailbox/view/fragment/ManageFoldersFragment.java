/*
 * Lists the signed-in user's mail folders page by page and lets the user create, rename, hide or
 * show, and delete them, with the server work done by the presenter, which reports back through
 * the view methods at the bottom. onCreateView reads the stored user, builds the list and asks for
 * page 1, and the scroll listener asks for later pages. Row actions from the adapter listener and
 * the Create button of the dialog go to the presenter with the user's code number. Results come
 * back through showFolders, removeFolder, onEditFolderDone and dismissCreateFolderDialog.
 */
package com.evribex.mailbox.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evribex.mailbox.Interfaces.OnFolderActionListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.ManageFoldersPresenter;
import com.evribex.mailbox.presenter.ManageFoldersPresenterImp;
import com.evribex.mailbox.view.ManageFoldersView;
import com.evribex.mailbox.view.adapter.ManageFoldersAdapter;
import com.evribex.mailbox.view.custom.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManageFoldersFragment extends Fragment implements ManageFoldersView{

    @BindView(R.id.foldersRecyclerView)
    RecyclerView foldersRecyclerView;
    @BindView(R.id.noFolder) TextView noFolder;
    @BindView(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;

    Unbinder unbinder;
    UserModel user;
    MaterialDialog progressDialog;

    /**
     * Set in onCreateOptionsMenu; cancelNewFolder and a page-1 showFolders set it enabled again.
     */
    MenuItem addAction;

    ManageFoldersPresenter presenter;
    LinearLayoutManager linearLayoutManager;
    ManageFoldersAdapter foldersAdapter;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    AlertDialog createFolderDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);

        // Fills the @BindView fields; onDestroyView unbinds them, after which they are null, which
        // showFolders and showRefreshing check for.
        unbinder = ButterKnife.bind(this, view);

        getActivity().setTitle(R.string.manage_folders);
        setHasOptionsMenu(true);

        Preferences preferences = new Preferences(getActivity());
        // The stored user supplies the code number that every presenter call in this class sends.
        user = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);

        // Pull-to-refresh is turned off, so the spinner only moves when the presenter calls
        // showRefreshing.
        swipeContainer.setEnabled(false);

        initRecyclerView();

        // Built after initRecyclerView, which works because the scroll and row listeners only read
        // presenter when they fire, later than this method.
        presenter = new ManageFoldersPresenterImp(getActivity(), this);

        // Pages are counted from 1, and page 1 is the one that replaces the list in showFolders.
        presenter.getFolders(user.getUser_code_num(), 1);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);

        addAction = menu.findItem(R.id.action_add);

        addAction.setTitle(R.string.add);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {

            createFolderDialog();

        }

        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView(){

        linearLayoutManager = new LinearLayoutManager(getActivity());

        foldersRecyclerView.setHasFixedSize(true);
        foldersRecyclerView.setLayoutManager(linearLayoutManager);

        // The listener hands over the next page number, and showFolders appends any page above 1
        // to the rows already shown.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                presenter.getFolders(user.getUser_code_num(), page);
            }
        };
        foldersRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);

        // The adapter starts with an empty list; this listener turns row actions into presenter
        // calls or dialogs.
        foldersAdapter = new ManageFoldersAdapter(new ArrayList<>(), new OnFolderActionListener() {
            @Override
            public void cancelNewFolder() {
                addAction.setEnabled(true);
            }

            @Override
            public void editFolderName(FolderModel folderModel, String new_name, int position){
                // A rename sends null for visibility and passes the row position, which comes back
                // in onEditFolderDone to update that row.
                presenter.editFolders(user.getUser_code_num(), folderModel.getId(), null, new_name, position);
            }

            @Override
            public void editFolderVisibility(FolderModel folderModel, boolean visible){
                // Visibility is sent as 1 for visible and 0 for hidden, with a null name and -1 in
                // place of a row position, the reverse shape of the rename call above.
                presenter.editFolders(user.getUser_code_num(), folderModel.getId(), visible ? 1 : 0, null, -1);
            }

            @Override
            public void deleteFolder(FolderModel folderModel){

                // Nothing is deleted until the positive button is pressed; the position is looked
                // up with indexOf at that moment, so it matches the list as it stands when the
                // user confirms.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.delete_folder)
                        .content(getString(R.string.delete_folder_warning, folderModel.getFolderName()))
                        .negativeColor(getResources().getColor(R.color.selection_color))
                        .positiveColor(getResources().getColor(R.color.selection_color))
                        .positiveText(R.string.delete)
                        .neutralText(R.string.cancel)
                        .onPositive((dialog, which) -> presenter.deleteFolders(user.getUser_code_num(), folderModel.getId(), foldersAdapter.indexOf(folderModel)))
                        .show();
            }
        });
        foldersRecyclerView.setAdapter(foldersAdapter);
    }

    private void createFolderDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(R.string.create_folder);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // A null root is passed because the AlertDialog supplies the parent through setView below.
        View dialogLayout = inflater.inflate(R.layout.dialog_create_folder, null);

        TextInputEditText folderInput = dialogLayout.findViewById(R.id.folderNameInput);
        TextInputLayout folderNameInputLayout = dialogLayout.findViewById(R.id.folderNameInputLayout);

        folderInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any error left from the last Create press is cleared as soon as the text
                // changes.
                folderNameInputLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button createButton = dialogLayout.findViewById(R.id.createButton);
        Button cancelButton = dialogLayout.findViewById(R.id.cancelButton);

        // Create leaves the dialog open; it closes only when the presenter calls
        // dismissCreateFolderDialog, so a name the server refuses stays in the field to be
        // corrected.
        createButton.setOnClickListener(view ->{

            String folderName = folderInput.getText().toString();

            if (validateFolderName(folderName, folderNameInputLayout)){

                presenter.createFolder(user.getUser_code_num(), folderName);
            }
        });

        cancelButton.setOnClickListener(view -> {

            createFolderDialog.dismiss();
        });

        dialogBuilder.setView(dialogLayout);
        // Kept in a field so the Cancel button and dismissCreateFolderDialog can close it.
        createFolderDialog = dialogBuilder.create();

        createFolderDialog.show();
    }

    /**
     * Returns true only for a non-blank name made wholly of allowed characters, and otherwise puts
     * the error on the given layout. For example "   " gets the required-field error, "Work 2"
     * passes, and a name holding a Greek letter gets the format error.
     */
    public boolean validateFolderName(String folderName, TextInputLayout textInputLayout){

        boolean valStatus = true;

        // A name of only spaces counts as empty here.
        if(folderName.isEmpty() || folderName.trim().length() == 0){
            textInputLayout.setError(getString(R.string.required_field));
            valStatus = false;
        } else  {
            Pattern pattern;
            Matcher matcher;

            // The class allows Latin-script letters, digits, space and a fixed list of punctuation
            // and symbols; with matches() and the anchors, every character must belong to it.
            final String FOLDER_NAME_PATTERN = "^[\\p{sc=Latin}0-9,.{}:\\[\\]\u2022\"\u201d\u2018\u2019\u201e\u201c\u060c\u00b4\u2212\u2013\\-?_\\'@!|+&~\u2014;*%$\u00a9\u2122\u00ae#)(<>^` \\/\\\\]*$";
            pattern = Pattern.compile(FOLDER_NAME_PATTERN);
            matcher = pattern.matcher(folderName);

            if (!matcher.matches()){
                textInputLayout.setError(getString(R.string.latin_and_symbols_available_format));
                valStatus = false;
            }
        }

        return valStatus;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showFolders(ArrayList<FolderModel> folders, int page){

        // A page that arrives after onDestroyView finds the views unbound (null) and is dropped.
        if (noFolder == null) return;

        // Higher pages are appended; page 1 replaces the list and resets the scroll listener so
        // its page count starts over.
        if (page > 1) {
            foldersAdapter.addFolders(folders);
        } else {

            addAction.setEnabled(true);

            foldersAdapter.setFolders(folders);
            endlessRecyclerViewScrollListener.resetState();
        }

        // The empty label shows only for an empty first page, so an empty later page leaves the
        // rows already loaded on screen and the label hidden.
        if (page == 1 && folders.isEmpty()){
            noFolder.setVisibility(View.VISIBLE);
        } else {
            noFolder.setVisibility(View.GONE);
        }

    }

    @Override
    public void removeFolder(int position){

        foldersAdapter.removeFolder(position);

        // Removing the last row brings the empty label back.
        if (foldersAdapter.getItemCount() == 0){
            noFolder.setVisibility(View.VISIBLE);
        } else {
            noFolder.setVisibility(View.GONE);
        }

    }

    @Override
    public void onEditFolderDone(int position, String newFolderName){

        // findViewHolderForLayoutPosition gives null for a row that is not laid out, such as one
        // scrolled off screen; then only the data is changed, and the row shows the new name when
        // it is bound again.
        ManageFoldersAdapter.FolderViewHolder viewHolder = (ManageFoldersAdapter.FolderViewHolder) foldersRecyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder != null){
            viewHolder.onSave();
        }

        foldersAdapter.updateFolder(position, newFolderName);
    }

    @Override
    public void showToastMessage(int messageResource){
        Toast.makeText(getActivity(), messageResource, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadingDialog(boolean show){

        // Built once on first use and reused after that; each call only shows or dismisses it.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(getActivity())
                    .progress(true, 0)
                    .content("Processing")
                    .cancelable(false)
                    .build();
        }

        if (show){

            progressDialog.show();
        } else {

            progressDialog.dismiss();
        }
    }

    @Override
    public void showRefreshing(boolean refreshing){

        if (swipeContainer != null) {
            swipeContainer.setRefreshing(refreshing);
        }
    }

    @Override
    public void hideKeyboard() {

        // The soft keyboard is hidden only when some view has focus, because the window token is
        // taken from that view.
        if (getActivity().getWindow().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void dismissCreateFolderDialog(){
        createFolderDialog.dismiss();
    }
}
