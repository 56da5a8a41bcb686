/*
 * Collects a user's title, names, contact details, time zone and admin flag, and sends them to the
 * presenter as an add or, when a user was passed in, as an update keyed by that user's code.
 * onCreate fills the title spinner from a constant map, prefills an edited user and asks for time
 * zones, which arrive through setTimezones. Saving runs from the toolbar's save action, and only
 * after validateInput passes. For an edited user the extra button toggles between deactivate and
 * restore, tracked by userActive, and both outcomes set RESULT_OK at once. Server errors come back
 * through showNameError, showEmailError and the toast methods.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.TimezonesResponse;
import com.evribex.mailbox.presenter.AddUserPresenter;
import com.evribex.mailbox.presenter.AddUserPresenterImp;
import com.evribex.mailbox.utils.Constants;
import com.evribex.mailbox.view.AddUserView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Adds a user to the signed-in admin's account, or edits the user passed as EXTRA_USER, who can
 * also be deactivated or restored from here. RESULT_OK tells the users list to reload.
 */
public class AddUserActivity extends BaseActivity implements AddUserView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.userTypeRadioGroup)
    RadioGroup userTypeRadioGroup;
    @BindView(R.id.businessUser)
    RadioButton businessUser;
    @BindView(R.id.userTitleSpinner)
    Spinner userTitleSpinner;
    @BindView(R.id.firstNameInputLayout)
    TextInputLayout firstNameInputLayout;
    @BindView(R.id.firstNameEditText)
    TextInputEditText firstNameEditText;
    @BindView(R.id.middleNameEditText)
    TextInputEditText middleNameEditText;
    @BindView(R.id.lastNameInputLayout)
    TextInputLayout lastNameInputLayout;
    @BindView(R.id.lastNameEditText)
    TextInputEditText lastNameEditText;
    @BindView(R.id.emailInputLayout)
    TextInputLayout emailInputLayout;
    @BindView(R.id.emailEditText)
    TextInputEditText emailEditText;
    @BindView(R.id.phoneEditText)
    TextInputEditText phoneEditText;
    @BindView(R.id.alternatePhoneEditText)
    TextInputEditText alternatePhoneEditText;
    @BindView(R.id.timezoneSpinner)
    Spinner timezoneSpinner;
    @BindView(R.id.adminCheckBox)
    CheckBox adminCheckBox;
    @BindView(R.id.deactivateButton)
    Button deactivateButton;

    private AddUserPresenter presenter;
    /**
     * Null when adding; decides add versus update in save, and whether the fields are prefilled.
     */
    private UserModel selectedUser;
    /**
     * Local copy of the edited user's active flag; the callbacks flip it, and it picks both the
     * button label and which request a click sends.
     */
    private boolean userActive;
    /**
     * Same order as the time zone spinner's items, so a spinner position indexes it; it is empty
     * until setTimezones runs, and save then sends a null time zone.
     */
    private ArrayList<TimezonesResponse.Timezone> timezones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        setTitle(R.string.add_user);

        // The spinner shows the map's keys in its iteration order; save maps the chosen display
        // value back to an id through the same map.
        userTitleSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new ArrayList<>(Constants.UserTitleValueToId.keySet())));
        addTextWatcher(firstNameEditText, firstNameInputLayout);
        addTextWatcher(lastNameEditText, lastNameInputLayout);
        addTextWatcher(emailEditText, emailInputLayout);

        presenter = new AddUserPresenterImp(this, this);
        selectedUser = (UserModel) getIntent().getSerializableExtra("EXTRA_USER");
        if (selectedUser != null) {
            // Editing: the type is not sent on update, so it is not offered.
            setTitle(R.string.edit_user);
            userTypeRadioGroup.setVisibility(View.GONE);
            // The stored title id is turned back into its display value, and that value's position
            // in a fresh copy of the same key list is the spinner position. Example: keys [Mr, Ms,
            // Dr] and an id that maps to Ms give position 1.
            String title = Constants.UserTitleIdToValue.get(selectedUser.getTitle_id());
            if (title != null) userTitleSpinner.setSelection(new ArrayList<>(Constants.UserTitleValueToId.keySet()).indexOf(title));
            firstNameEditText.setText(selectedUser.getFirst_name());
            middleNameEditText.setText(selectedUser.getMiddle_name());
            lastNameEditText.setText(selectedUser.getLast_name());
            emailEditText.setText(selectedUser.getEmail());
            phoneEditText.setText(selectedUser.getPhone());
            alternatePhoneEditText.setText(selectedUser.getAlternate_phone());
            adminCheckBox.setChecked(selectedUser.isAdmin());
            userActive = selectedUser.isActive();
            showDeactivateButton();
            // Sends the request that matches the user's current state; userActive and the label
            // change only in onUserDeactivated and onUserRestored.
            deactivateButton.setOnClickListener(v -> {
                if (userActive) presenter.deactivateUser(selectedUser);
                else presenter.restoreUser(selectedUser);
            });
        }
        // Requested after selectedUser is read, since setTimezones uses it to preselect the user's
        // zone.
        presenter.getTimezones();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_edit_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves as the back key does; a result already set by onUserDeactivated or
            // onUserRestored still reaches the caller.
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            // Returns true whether or not the form was valid; on failure the blank fields stay
            // marked and nothing is sent.
            if (validateInput()) save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // The spinner's display text is mapped back to a title id through the same map that filled
        // it.
        Integer title = Constants.UserTitleValueToId.get(String.valueOf(userTitleSpinner.getSelectedItem()));
        Integer timezone = timezones.isEmpty() ? null : timezones.get(timezoneSpinner.getSelectedItemPosition()).getId();
        String first = text(firstNameEditText), middle = text(middleNameEditText), last = text(lastNameEditText);
        String email = text(emailEditText), phone = text(phoneEditText), alternatePhone = text(alternatePhoneEditText);
        if (selectedUser == null) {
            // The new user goes into the account of the signed-in user stored in Preferences under
            // USER_OBJECT; the business radio button gives type 1, anything else 0.
            UserModel admin = new Preferences(this).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
            presenter.addUser(admin.getAccount().getId(), businessUser.isChecked() ? 1 : 0, title, email, first, middle, last,
                    phone, alternatePhone, timezone, adminCheckBox.isChecked());
        } else {
            // An update is keyed by the user's code and sends no account and no type.
            presenter.updateUser(selectedUser.getUser_code_num(), title, email, first, middle, last, phone, alternatePhone,
                    timezone, adminCheckBox.isChecked());
        }
    }

    /**
     * First name, last name and e-mail must not be blank; all blank ones are marked at once.
     */
    private boolean validateInput() {
        boolean valid = true;
        // Each layout is checked with no early exit, and trimming makes a spaces-only value count
        // as blank. Example: first "  ", last "Lee", e-mail "" marks first and e-mail and returns
        // false.
        for (TextInputLayout layout : new TextInputLayout[]{firstNameInputLayout, lastNameInputLayout, emailInputLayout}) {
            if (layout.getEditText().getText().toString().trim().isEmpty()) {
                layout.setError(getString(R.string.empty_field));
                valid = false;
            }
        }
        return valid;
    }

    private static String text(TextInputEditText editText) {
        // Trimmed like the check in validateInput, so values are sent without the surrounding
        // spaces that check ignores.
        return editText.getText().toString().trim();
    }

    /**
     * Only called when editing, so the button is made visible only then; its label names the
     * action the next click performs.
     */
    private void showDeactivateButton() {
        deactivateButton.setVisibility(View.VISIBLE);
        deactivateButton.setText(userActive ? R.string.users_deactivate : R.string.users_restore);
    }

    @Override
    public void setTimezones(ArrayList<TimezonesResponse.Timezone> timezones) {
        this.timezones = timezones;
        ArrayList<String> names = new ArrayList<>();
        int selected = 0;
        for (TimezonesResponse.Timezone timezone : timezones) {
            // names.size() before the add is this zone's index. Example: zone ids [5, 7, 9] and a
            // user zone of 7 give selected 1; with no match the first zone stays selected.
            if (selectedUser != null && timezone.getId() == selectedUser.getTime_zone_id()) selected = names.size();
            names.add(timezone.getName());
        }
        timezoneSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        timezoneSpinner.setSelection(selected);
    }

    @Override
    public void showNameError(String error) {
        // The same message goes under both name fields, and focus moves to the last name.
        firstNameInputLayout.setError(error);
        lastNameInputLayout.setError(error);
        lastNameInputLayout.requestFocus();
    }

    @Override
    public void showEmailError(String error) {
        emailInputLayout.setError(error);
        emailInputLayout.requestFocus();
    }

    @Override
    public void close() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * The list behind this screen has changed as well, whatever is done next here.
     */
    @Override
    public void onUserDeactivated() {
        // The next click now sends a restore.
        userActive = false;
        showDeactivateButton();
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void onUserRestored() {
        // The next click now sends a deactivate.
        userActive = true;
        showDeactivateButton();
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
