/*
 * onCreate reads the optional filter, fills the form from it and starts the asynchronous folder
 * load, which later fills the spinner and preselects the filter's folder. The preview button asks
 * the presenter for page 1 of the matching mail, and the answer arrives in setMailItems. The
 * transfer button opens a user picker, and onActivityResult stores its answer through
 * showTransfer. save builds a UserDefinedRuleModel from the form and the stored transfer target,
 * then asks the presenter to create or edit the filter. The presenter answers through the
 * AddFilterView methods at the end.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.FoldersInteractorImp;
import com.evribex.mailbox.model.model.FilterModel;
import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.UserDefinedRuleModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.FoldersResponse;
import com.evribex.mailbox.presenter.AddFilterPresenter;
import com.evribex.mailbox.presenter.AddFilterPresenterImp;
import com.evribex.mailbox.view.AddFilterView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

/**
 * Adds a filter, or edits the one in the extra "FILTER": its name, the criteria (sender and mail
 * types), whether it is on and applies to the mail already here, and its actions (open and scan,
 * move to a custom folder, transfer to another user). The preview lists the mail the criteria
 * match now. The screen closes with RESULT_OK once the server saved the filter.
 */
public class AddFilterActivity extends BaseActivity implements AddFilterView {

    /**
     * When this extra is absent, the screen is in add mode: the title changes, and save calls
     * create instead of edit.
     */
    public static final String EXTRA_FILTER = "FILTER";
    /**
     * TransferMailActivity in select mode ("EXTRA_SELECT_USER") answers with "EXTRA_USER" and
     * "EXTRA_COMMENT".
     */
    static final int TRANSFER_USER_REQUEST = 1;
    /** The mail types, in the order of the check boxes. */
    private static final int[] TYPES = {1, 2, 3, 4};

    private AddFilterPresenter presenter;
    /**
     * Null while adding. Otherwise it is the filter being edited, and its id is used by
     * editFilter.
     */
    private FilterModel filter;
    /**
     * The signed-in user read from preferences. loadFolders and save both send its user code
     * number.
     */
    private UserModel user;

    TextInputEditText nameInput;
    TextInputEditText senderInput;
    /**
     * Indexed like TYPES. The order of the array built in onCreate is the only thing that ties
     * each box to a type code.
     */
    CheckBox[] typeChecks;
    SwitchCompat statusSwitch;
    CheckBox applyExistingCheck;
    CheckBox scanCheck;
    CheckBox moveCheck;
    Spinner folderSpinner;
    TextView transferText;
    TextView previewText;
    ProgressBar progressBar;
    Button saveButton;

    /**
     * The custom folders in the spinner's order, so a spinner position indexes this list directly.
     * It stays empty until the folder request succeeds.
     */
    private final ArrayList<FolderModel> folders = new ArrayList<>();
    /**
     * The transfer target and its comment. A null id means save sends no transfer action. Only
     * showTransfer sets them, from the edited filter or from the picker.
     */
    private Integer transferUserId;
    private String transferComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_filter);

        // getSerializableExtra returns null when the extra is absent, and that null selects add
        // mode.
        filter = (FilterModel) getIntent().getSerializableExtra(EXTRA_FILTER);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(filter == null ? R.string.add_filter : R.string.edit_filter);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameInput = findViewById(R.id.filterNameInput);
        senderInput = findViewById(R.id.senderNameInput);
        typeChecks = new CheckBox[]{findViewById(R.id.typeEnvelope), findViewById(R.id.typePackage),
                findViewById(R.id.typeMagazine), findViewById(R.id.typePostcard)};
        statusSwitch = findViewById(R.id.statusSwitch);
        applyExistingCheck = findViewById(R.id.applyExistingCheck);
        scanCheck = findViewById(R.id.scanCheck);
        moveCheck = findViewById(R.id.moveCheck);
        folderSpinner = findViewById(R.id.folderSpinner);
        transferText = findViewById(R.id.transferText);
        previewText = findViewById(R.id.previewText);
        progressBar = findViewById(R.id.progressBar);
        saveButton = findViewById(R.id.saveButton);

        user = new Preferences(this).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        presenter = new AddFilterPresenterImp(this, this);

        if (filter != null) {
            nameInput.setText(filter.getName());
            senderInput.setText(filter.getSenderName());
            // A box is checked when the filter's type list contains its code. A null list leaves
            // every box unchecked.
            for (int i = 0; i < TYPES.length; i++) {
                typeChecks[i].setChecked(filter.getItemTypes() != null && filter.getItemTypes().contains(TYPES[i]));
            }
            statusSwitch.setChecked(filter.isActive());
            scanCheck.setChecked(filter.isScan());
            // The move box is on whenever a target folder id exists. The folder itself is selected
            // later, once loadFolders receives the list.
            moveCheck.setChecked(filter.getMoveToFolderId() != null);
            FilterModel.Transfer transfer = filter.getTransfer();
            // Showing the stored transfer also loads its id and comment into the fields, so save
            // keeps it unless the picker replaces it.
            if (transfer != null) {
                showTransfer(transfer.toUserId, transfer.comment, transfer.toUserFullName);
            }
        }
        // This runs after filter is read, so the callback can preselect the edited filter's
        // folder.
        loadFolders();

        // The preview uses the sender and types currently on the form, not the saved filter, and
        // always asks for page 1.
        findViewById(R.id.previewButton).setOnClickListener(v ->
                presenter.loadItems(text(senderInput), checkedTypes(), 1));
        findViewById(R.id.transferButton).setOnClickListener(v -> startActivityForResult(
                new Intent(this, TransferMailActivity.class).putExtra("EXTRA_SELECT_USER", true), TRANSFER_USER_REQUEST));
        saveButton.setOnClickListener(v -> save());
    }

    /**
     * The custom folders a filter can move mail to, hidden ones too.
     */
    private void loadFolders() {
        // Only page 1 is requested. On an error or no connection the spinner stays empty, and save
        // then sends no folder id.
        new FoldersInteractorImp().getFolders(this, user.getUser_code_num(), 1, new OnResponse<FoldersResponse>() {
            @Override
            public void onNext(FoldersResponse response) {
                ArrayList<String> names = new ArrayList<>();
                // Stays 0, the first listed folder, when adding or when the filter's folder is not
                // among the listed custom folders.
                int selection = 0;
                for (FolderModel folder : response.getFolders()) {
                    if (folder.isCustom() && !folder.isDeleted()) {
                        // Integer.valueOf boxes the id so that equals can compare it with the
                        // filter's Integer. A null target never matches. For example, folder 7
                        // matches a target of 7.
                        if (filter != null && Integer.valueOf(folder.getId()).equals(filter.getMoveToFolderId())) {
                            // The size is read before the add, so it is this folder's index in
                            // both folders and names.
                            selection = folders.size();
                        }
                        folders.add(folder);
                        names.add(folder.getFolderName());
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AddFilterActivity.this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                folderSpinner.setAdapter(adapter);
                folderSpinner.setSelection(selection);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }

            @Override
            public void onNoInternetConnection() {
            }
        });
    }

    private void save() {
        // This is -1 (INVALID_POSITION) when the spinner has no items, for example before the
        // folders arrive.
        int position = folderSpinner.getSelectedItemPosition();
        // A folder id is sent only when move is checked and the position is valid. With three
        // folders, position 2 gives folders.get(2).getId(), while position -1 gives null.
        Integer folderId = moveCheck.isChecked() && position >= 0 && position < folders.size() ? folders.get(position).getId() : null;
        // The arguments follow the UserDefinedRuleActions constructor's order. This screen leaves
        // the two middle slots null. A transfer action is built, and enabled, only when a target
        // user has been set.
        UserDefinedRuleModel.UserDefinedRuleActions actions = new UserDefinedRuleModel.UserDefinedRuleActions(
                new UserDefinedRuleModel.UserDefinedRuleBase(scanCheck.isChecked()), null, null,
                new UserDefinedRuleModel.UserDefinedRuleMove(moveCheck.isChecked(), folderId),
                transferUserId == null ? null : new UserDefinedRuleModel.UserDefinedRuleTransfer(true, transferUserId, transferComment));
        // text() turns a blank name or sender into null. The type list is empty when no box is
        // checked.
        UserDefinedRuleModel model = new UserDefinedRuleModel(text(nameInput), text(senderInput),
                applyExistingCheck.isChecked(), null, statusSwitch.isChecked(), checkedTypes(), actions);

        // Each tap sends a new request. The result comes back through showProgress,
        // showToastMessage and close.
        if (filter == null) {
            presenter.createFilter(user.getUser_code_num(), model);
        } else {
            presenter.editFilter(user.getUser_code_num(), filter.getId(), model);
        }
    }

    /**
     * The codes of the checked boxes, in TYPES order. For example, checking the first and third
     * boxes gives [1, 3].
     */
    private ArrayList<Integer> checkedTypes() {
        ArrayList<Integer> types = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) if (typeChecks[i].isChecked()) types.add(TYPES[i]);
        return types;
    }

    /**
     * The field's text without surrounding spaces; null when that leaves nothing.
     */
    private static String text(TextInputEditText input) {
        // getText() may return null, so it is treated as empty. For example, "  Bills " becomes
        // "Bills", and "   " becomes null.
        String text = input.getText() == null ? "" : input.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing data intent leaves any earlier transfer as it was.
        if (requestCode == TRANSFER_USER_REQUEST && resultCode == RESULT_OK && data != null) {
            UserModel target = (UserModel) data.getSerializableExtra("EXTRA_USER");
            // The picker's user code number becomes the id that save sends as the transfer target.
            showTransfer(target.getUser_code_num(), data.getStringExtra("EXTRA_COMMENT"), target.getFull_name());
        }
    }

    /**
     * The user the filter transfers mail to, with the comment, as it is saved.
     */
    private void showTransfer(int userId, String comment, String name) {
        transferUserId = userId;
        transferComment = comment;
        transferText.setText(getString(R.string.filter_transfer_to, name));
        transferText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow leaves without saving, so the caller gets the default result instead of
        // RESULT_OK.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setMailItems(ArrayList<MailItemModel> items, int total) {
        // total serves as both the plural quantity and the format argument. Each item then adds a
        // line "sender · barcode". For example, total 12 with 3 items gives the count line plus
        // three lines. The items can be fewer than total because they are one page.
        StringBuilder text = new StringBuilder(getResources().getQuantityString(R.plurals.matching_items, total, total));
        for (MailItemModel item : items) {
            text.append('\n').append(item.getItem_mail().getSender_name()).append(" · ").append(item.getBarcode());
        }
        previewText.setText(text);
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // While a request runs, the save button is disabled so another tap cannot start a second
        // save.
        saveButton.setEnabled(!show);
    }

    @Override
    public void close() {
        // Only this path sets RESULT_OK. Back and the up arrow leave the default result.
        setResult(RESULT_OK);
        finish();
    }
}
