/*
 * Lets a user add a recipient alias to an account or edit an existing one, either as an individual
 * name with a title or as a single business name. onCreate binds the views and wires the
 * alias-type radio group to switch between the two input layouts. It then fills the title spinner,
 * builds the presenter and reads the intent extras: EXTRA_USER supplies the account for adding,
 * and EXTRA_ALIAS switches to edit mode and pre-fills the form. The save menu action runs
 * validateInput, then passes the typed values to the presenter's addAlias or updateAlias. The
 * AddUserAliasView callbacks further down show errors, toasts or a progress dialog, or close the
 * screen with RESULT_OK.
 */
package com.evribex.mailbox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserAliasesModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.presenter.AddUserAliasPresenter;
import com.evribex.mailbox.presenter.AddUserAliasPresenterImp;
import com.evribex.mailbox.utils.Constants;
import com.evribex.mailbox.view.AddUserAliasView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AddUserAliasActivity extends BaseActivity implements AddUserAliasView {

    // Allowed characters for first, middle, last and business names
    private static final String NAME_FORMAT = "^[\\p{sc=Latin}0-9,.{}:\\[\\]\u2022\"\u201d\u2018\u2019\u201e\u201c\u060c\u00b4\u2212\u2013\\-?_\\'@!|+&~\u2014;*%$\u00a9\u2122\u00ae#)(<>^` \\/\\\\]*$";

    /**
     * Created in onCreate with this activity passed as both the context and the view it reports
     * to.
     */
    AddUserAliasPresenter presenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.individualAlias)
    RadioButton individualAlias;
    @BindView(R.id.businessAlias)
    RadioButton businessAlias;
    @BindView(R.id.aliasTypeRadioGroup)
    RadioGroup aliasTypeRadioGroup;
    @BindView(R.id.firstNameInputLayout)
    TextInputLayout firstNameInputLayout;
    @BindView(R.id.firstNameEditText)
    TextInputEditText firstNameEditText;
    @BindView(R.id.middleNameEditText)
    TextInputEditText middleNameEditText;
    @BindView(R.id.middleNameInputLayout)
    TextInputLayout middleNameInputLayout;
    @BindView(R.id.lastNameEditText)
    TextInputEditText lastNameEditText;
    @BindView(R.id.lastNameInputLayout)
    TextInputLayout lastNameInputLayout;
    @BindView(R.id.businessAliasEditText)
    TextInputEditText businessAliasEditText;
    @BindView(R.id.businessAliasInputLayout)
    TextInputLayout businessAliasInputLayout;
    @BindView(R.id.aliasTitleSpinner)
    Spinner aliasTitleSpinner;
    @BindView(R.id.individualAliasLayout)
    ConstraintLayout individualAliasLayout;
    @BindView(R.id.businessAliasLayout)
    ConstraintLayout businessAliasLayout;
    /**
     * Holds the title display strings; initAliasData looks a title up in it by position, so it
     * must exist before that runs.
     */
    ArrayAdapter<String> aliasTitleSpinnerAdapter;
    /**
     * Account a new alias is added to, read from EXTRA_USER; the save action calls
     * getUser_code_num on it in add mode, so it must be present there.
     */
    private UserModel selectedUser;
    /**
     * Set once EXTRA_ALIAS is present; save then calls updateAlias with selectedAlias's id instead
     * of addAlias.
     */
    private boolean editAliasMode = false;
    private UserAliasesModel selectedAlias;
    /**
     * Built on the first showProgress call and reused afterwards.
     */
    MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_alias);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this);

        initToolbar();

        // Registered before initAliasData so that checking the business button in edit mode also
        // swaps which input layout is visible.
        aliasTypeRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.individualAlias) {
                individualAliasLayout.setVisibility(View.VISIBLE);
                businessAliasLayout.setVisibility(View.GONE);

            } else if (i == R.id.businessAlias) {
                individualAliasLayout.setVisibility(View.GONE);
                businessAliasLayout.setVisibility(View.VISIBLE);

            }
        });

        initEditTexts();

        // Has to come before initAliasData, which reads aliasTitleSpinnerAdapter.
        initSpinner();

        presenter = new AddUserAliasPresenterImp(this, this);

        // EXTRA_USER is optional here; without it selectedUser stays null, which the save action
        // only tolerates in edit mode.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().getSerializable("EXTRA_USER") != null) {
            selectedUser = (UserModel) getIntent().getExtras().getSerializable("EXTRA_USER");
        }

        // An alias extra means edit mode: the form is pre-filled and the radio group is hidden, so
        // the type loaded from the alias cannot be changed.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().getSerializable("EXTRA_ALIAS") != null) {
            editAliasMode = true;
            selectedAlias = (UserAliasesModel) getIntent().getExtras().getSerializable("EXTRA_ALIAS");
            initAliasData(selectedAlias);
            aliasTypeRadioGroup.setVisibility(View.GONE);
            toolbar.setTitle(getString(R.string.edit_recipient));
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_edit_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
// Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_save:
                // When validation fails nothing is sent, but the menu event is still consumed by
                // returning true below.
                if (validateInput()) {
                    hideKeyboard();
                    // 0 = individual alias, 1 = business alias
                    int type = !individualAlias.isChecked() ? 1 : 0;
                    // Title id 0 is sent when the spinner has no selection; otherwise the shown
                    // string is mapped back to its id through Constants.UserTitleValueToId.
                    int title = 0;
                    if (aliasTitleSpinner.getSelectedItem() != null)
                        title = Constants.UserTitleValueToId.get(aliasTitleSpinner.getSelectedItem().toString());
                    if (!editAliasMode) {
                        if (type == 0) {
                            presenter.addAlias(selectedUser.getUser_code_num(), type, title,
                                    firstNameEditText.getText().toString(), middleNameEditText.getText().toString(),
                                    lastNameEditText.getText().toString());
                        } else {
                            // A business alias sends its name in the first-name slot with a null
                            // title, middle and last name; initAliasData reads it back from
                            // getFirstName for the same reason.
                            presenter.addAlias(selectedUser.getUser_code_num(), type, null,
                                    businessAliasEditText.getText().toString(), null, null);
                        }
                    } else {
                        // Edit mode passes only the alias id and the new values, without the user
                        // code or the type, so the type stays as loaded.
                        if (type == 0) {
                            presenter.updateAlias(selectedAlias.getId(), title,
                                    firstNameEditText.getText().toString(), middleNameEditText.getText().toString(),
                                    lastNameEditText.getText().toString());
                        } else {
                            presenter.updateAlias(selectedAlias.getId(), null,
                                    businessAliasEditText.getText().toString(), null, null);
                        }
                    }
                }


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }


    /**
     * The action bar's own title display is turned off, so the text shown comes from the toolbar;
     * onCreate replaces it with the edit title in edit mode.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        toolbar.setTitle(getString(R.string.add_recipient));
    }

    /**
     * Pairs each edit text with its own input layout through BaseActivity's addTextWatcher.
     */
    private void initEditTexts() {
        addTextWatcher(firstNameEditText, firstNameInputLayout);
        addTextWatcher(middleNameEditText, middleNameInputLayout);
        addTextWatcher(lastNameEditText, lastNameInputLayout);
        addTextWatcher(businessAliasEditText, businessAliasInputLayout);

    }

    /**
     * Lists the keys of Constants.UserTitleValueToId in that map's iteration order and starts on
     * the first one.
     */
    private void initSpinner() {
        ArrayList<String> aliasTitle = new ArrayList<>(Constants.UserTitleValueToId.keySet());
        aliasTitleSpinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, aliasTitle);

        aliasTitleSpinner.setAdapter(aliasTitleSpinnerAdapter);
        aliasTitleSpinner.setSelection(0);

    }

    /**
     * Fills both the individual and the business fields, so whichever layout the type shows is
     * already populated; the business field takes the first name, matching how business aliases
     * are saved. The stored title id is turned back into its display string, then into a spinner
     * position.
     */
    private void initAliasData(UserAliasesModel alias) {
        if (alias == null) return;
        businessAlias.setChecked(alias.isBusiness());
        firstNameEditText.setText(alias.getFirstName());
        middleNameEditText.setText(alias.getMiddleName());
        lastNameEditText.setText(alias.getLastName());
        businessAliasEditText.setText(alias.getFirstName());
        String titleValue = Constants.UserTitleIdToValue.get(alias.getTitle());
        aliasTitleSpinner.setSelection(aliasTitleSpinnerAdapter.getPosition(titleValue));
    }


    /**
     * Checks only the fields of the chosen type, and every failing field gets its error; because
     * each failure calls requestFocus, the last failing field ends up focused. NAME_FORMAT ends in
     * * and so also matches an empty string, which is why emptiness is tested first. Example:
     * first "Ann", middle empty, last "  " sets isValid true at the first name, then false at the
     * whitespace-only last name, with the error on the last-name layout.
     */
    private boolean validateInput() {
        boolean isValid = false;

        if (individualAlias.isChecked()) {
            if (isEmpty(firstNameEditText.getText().toString())) {
                firstNameInputLayout.setError(getString(R.string.empty_field));
                firstNameInputLayout.requestFocus();
            } else if (!Pattern.compile(NAME_FORMAT).matcher(firstNameEditText.getText().toString()).matches()) {
                firstNameInputLayout.setError(getString(R.string.name_available_format));
                firstNameInputLayout.requestFocus();
            } else
                isValid = true;
            // The middle name is optional: it is checked against the pattern only when not blank,
            // and a failure here overrides an accepted first name.
            if (!isEmpty(middleNameEditText.getText().toString()) &&
                    !Pattern.compile(NAME_FORMAT).matcher(middleNameEditText.getText().toString()).matches()) {
                middleNameInputLayout.setError(getString(R.string.name_available_format));
                middleNameInputLayout.requestFocus();
                isValid = false;
            }
            if (isEmpty(lastNameEditText.getText().toString())) {
                lastNameInputLayout.setError(getString(R.string.empty_field));
                lastNameInputLayout.requestFocus();
                isValid = false;
            } else if (!Pattern.compile(NAME_FORMAT).matcher(lastNameEditText.getText().toString()).matches()) {
                lastNameInputLayout.setError(getString(R.string.name_available_format));
                lastNameInputLayout.requestFocus();
                isValid = false;
            }
        } else {
            // Any state where the individual button is not checked is treated as business,
            // matching how the save action derives the type.
            if (isEmpty(businessAliasEditText.getText().toString())) {
                businessAliasInputLayout.setError(getString(R.string.empty_field));
                businessAliasInputLayout.requestFocus();
            } else if (!Pattern.compile(NAME_FORMAT).matcher(businessAliasEditText.getText().toString()).matches()) {
                businessAliasInputLayout.setError(getString(R.string.name_available_format));
                businessAliasInputLayout.requestFocus();
            } else
                isValid = true;
        }
        return isValid;
    }

    @Override
    public void close() {
        // The result intent carries no data; the launching screen learns only that the operation
        // finished with RESULT_OK.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void showNameError(String errMsg) {
        // Both name layouts get the same message because it is not tied to one field; focus ends
        // on the last name, the later request.
        if (individualAlias.isChecked()) {
            firstNameInputLayout.setError(errMsg);
            firstNameInputLayout.requestFocus();
            lastNameInputLayout.setError(errMsg);
            lastNameInputLayout.requestFocus();
        } else {
            businessAliasInputLayout.setError(errMsg);
            businessAliasInputLayout.requestFocus();
        }
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress(boolean show) {
        // An indeterminate, non-cancelable dialog, so it stays up until showProgress(false)
        // dismisses it.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content(R.string.loading)
                    .cancelable(false)
                    .build();
        }
        // A hide request that arrives before any show still builds the dialog first and then
        // dismisses it.
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }

    }

    /**
     * Whitespace-only text counts as empty, e.g. "  " trims to length 0; the argument must not be
     * null.
     */
    public boolean isEmpty(String string) {
        return string.isEmpty() || string.trim().length() == 0;
    }

    void hideKeyboard() {
        // Only hide when some view currently has focus
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && getWindow().getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
    }
}
