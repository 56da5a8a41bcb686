/*
 * Runs the payment form and its billing address in a fixed order. onCreate reads the stored user
 * and the status extra, builds the expiry lists and shows the typed state field, then asks the
 * presenter for countries. setCountries fills the country list and selects the user's country, and
 * each country selection asks the presenter for that country's states. Those states come back
 * through setStates, which decides which state input is shown. save() validates, builds the
 * request values and calls one of three presenter methods chosen by status, while close,
 * startLoginActivity and startHomeActivity are the three ways the screen ends.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.StatesResponse;
import com.evribex.mailbox.presenter.ChangeCreditCardPresenter;
import com.evribex.mailbox.presenter.ChangeCreditCardPresenterImp;
import com.evribex.mailbox.utils.AccountStatusUtils;
import com.evribex.mailbox.view.ChangeCreditCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The card on file and its billing address. The ACCOUNT_STATUS extra picks what saving does: none
 * changes the card, 2 (suspended) pays with the new card and reactivates the account, 3 (inactive)
 * activates the account, which also needs the terms accepted and the citizenship answered.
 */
public class ChangeCreditCardActivity extends BaseActivity implements ChangeCreditCardView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cardHolderNameEditText)
    TextInputEditText cardHolderNameEditText;
    @BindView(R.id.cardHolderNameInputLayout)
    TextInputLayout cardHolderNameInputLayout;
    @BindView(R.id.cardNumberEditText)
    TextInputEditText cardNumberEditText;
    @BindView(R.id.cardNumberInputLayout)
    TextInputLayout cardNumberInputLayout;
    @BindView(R.id.cardMonthSpinner)
    Spinner cardMonthSpinner;
    @BindView(R.id.cardMonthLayout)
    LinearLayout cardMonthLayout;
    @BindView(R.id.cardYearSpinner)
    Spinner cardYearSpinner;
    @BindView(R.id.cardYearLayout)
    LinearLayout cardYearLayout;
    @BindView(R.id.cardCodeEditText)
    TextInputEditText cardCodeEditText;
    @BindView(R.id.cardCodeInputLayout)
    TextInputLayout cardCodeInputLayout;
    @BindView(R.id.cardDateError)
    TextView cardDateError;
    @BindView(R.id.countrySpinner)
    Spinner countrySpinner;
    @BindView(R.id.countryInputLayout)
    LinearLayout countryInputLayout;
    @BindView(R.id.address1EditText)
    TextInputEditText address1EditText;
    @BindView(R.id.address1InputLayout)
    TextInputLayout address1InputLayout;
    @BindView(R.id.address2EditText)
    TextInputEditText address2EditText;
    @BindView(R.id.address2InputLayout)
    TextInputLayout address2InputLayout;
    @BindView(R.id.cityEditText)
    TextInputEditText cityEditText;
    @BindView(R.id.cityInputLayout)
    TextInputLayout cityInputLayout;
    @BindView(R.id.stateSpinner)
    Spinner stateSpinner;
    @BindView(R.id.stateInputLayout)
    LinearLayout stateInputLayout;
    @BindView(R.id.SSNInputLayout)
    LinearLayout ssnInputLayout;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.yesIsUsCitizen)
    RadioButton yesIsUsCitizen;
    @BindView(R.id.noIsUsCitizen)
    RadioButton noIsUsCitizen;
    @BindView(R.id.stateEditText)
    TextInputEditText stateEditText;
    @BindView(R.id.stateTextInputLayout)
    TextInputLayout stateTextInputLayout;
    @BindView(R.id.zipCodeEditText)
    TextInputEditText zipCodeEditText;
    @BindView(R.id.zipCodeInputLayout)
    TextInputLayout zipCodeInputLayout;
    @BindView(R.id.terms_check_box)
    CheckBox checkbox;
    @BindView(R.id.usCitizenError)
    TextView usCitizenError;

    /**
     * Created at the end of onCreate, after the country listener is registered. The listener
     * cannot use it earlier, because the country spinner has no items until setCountries runs.
     */
    ChangeCreditCardPresenter presenter;
    /**
     * The logged-in user read from preferences; save takes the account id from it and setCountries
     * matches its country code.
     */
    UserModel user;
    /**
     * ACCOUNT_ACTIVE when the extra is missing. It is fixed for the screen's life and read by the
     * title, the back action and save.
     */
    int accountStatus;
    /**
     * Spinner positions index straight into these lists, so each list is replaced together with
     * its adapter in setCountries and setStates.
     */
    ArrayList<CountriesResponse.Country> countries = new ArrayList<>();
    /**
     * Empty means the chosen country has no states, so the typed state field is shown and required
     * instead.
     */
    ArrayList<StatesResponse.State> states = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_credit_card);
        ButterKnife.bind(this);

        user = new Preferences(this).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        // No extra: the card of an active account is changed.
        accountStatus = getIntent().getIntExtra(AccountStatusUtils.ACCOUNT_STATUS, AccountStatusUtils.ACCOUNT_ACTIVE);

        initToolbar();
        initExpirationSpinners();

        // Citizenship and terms are asked only when an inactive account is activated.
        boolean activate = accountStatus == AccountStatusUtils.ACCOUNT_INACTIVE;
        ssnInputLayout.setVisibility(activate ? View.VISIBLE : View.GONE);
        checkbox.setVisibility(activate ? View.VISIBLE : View.GONE);
        // Any answer hides the citizenship error that save shows when none is picked.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> usCitizenError.setVisibility(View.GONE));

        // Editing one of these fields clears the 'required' error that save sets on it. address2
        // is absent because save never requires it.
        addTextWatcher(cardHolderNameEditText, cardHolderNameInputLayout);
        addTextWatcher(cardNumberEditText, cardNumberInputLayout);
        addTextWatcher(cardCodeEditText, cardCodeInputLayout);
        addTextWatcher(address1EditText, address1InputLayout);
        addTextWatcher(cityEditText, cityInputLayout);
        addTextWatcher(stateEditText, stateTextInputLayout);
        addTextWatcher(zipCodeEditText, zipCodeInputLayout);

        // The states are those of the chosen country; a country without any takes a typed state.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the countries list that setCountries installed along with this
                // spinner's adapter.
                presenter.getStates(countries.get(position).getCountryCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Starts with no states, so the typed state field shows and the state spinner stays hidden
        // until a country's states arrive.
        setStates(new ArrayList<>());

        presenter = new ChangeCreditCardPresenterImp(this, this);
        presenter.getCountries();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        // The title follows the status: activate for inactive, reactivate for suspended, and
        // change card for anything else.
        if (accountStatus == AccountStatusUtils.ACCOUNT_INACTIVE) {
            toolbar.setTitle(R.string.activate_account);
        } else if (accountStatus == AccountStatusUtils.ACCOUNT_SUSPENDED) {
            toolbar.setTitle(R.string.reactivate_account);
        } else {
            toolbar.setTitle(R.string.change_credit_card);
        }
    }

    /**
     * Months 01..12 and this year plus the next ten.
     */
    private void initExpirationSpinners() {
        ArrayList<String> months = new ArrayList<>();
        // Months are zero-padded, so position 0 is "01" and save turns position p into month p +
        // 1.
        for (int month = 1; month <= 12; month++) {
            months.add(String.format(Locale.US, "%02d", month));
        }
        ArrayList<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Eleven years starting with the current one. save relies on position p meaning the
        // current year plus p; for example, position 3 is three years from now.
        for (int i = 0; i <= 10; i++) {
            years.add(String.valueOf(year + i));
        }
        cardMonthSpinner.setAdapter(spinnerAdapter(months));
        cardYearSpinner.setAdapter(spinnerAdapter(years));
    }

    private ArrayAdapter<String> spinnerAdapter(ArrayList<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu carries action_save, which onOptionsItemSelected routes to save().
        getMenuInflater().inflate(R.menu.menu_change_credit_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so for an inactive account it logs
        // out too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inactive account has no screen to go back to: leaving it ends the session.
     */
    @Override
    public void onBackPressed() {
        if (accountStatus == AccountStatusUtils.ACCOUNT_INACTIVE) {
            // super.onBackPressed is not called on this path, so this method does not finish the
            // screen itself.
            presenter.logout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks that the fields are filled and the card not expired, then sends them in the API's
     * order: address1, address2, city, state, country_code, zip_code, cardholder_name, card_number,
     * expiration_date (MM/YYYY), security_code.
     */
    private void save() {
        // Uses &= rather than &&, so every field is checked and each empty one shows its error at
        // once, not just the first.
        boolean valid = required(cardHolderNameEditText, cardHolderNameInputLayout);
        valid &= required(cardNumberEditText, cardNumberInputLayout);
        valid &= required(cardCodeEditText, cardCodeInputLayout);
        valid &= required(address1EditText, address1InputLayout);
        valid &= required(cityEditText, cityInputLayout);
        valid &= required(zipCodeEditText, zipCodeInputLayout);
        // The typed state counts only when the country has no states; otherwise the spinner has
        // items and a selected position.
        if (states.isEmpty()) {
            valid &= required(stateEditText, stateTextInputLayout);
        }

        Calendar now = Calendar.getInstance();
        // Worked example: month position 4 and year position 0 give May of the current year. If it
        // is now June, Calendar.MONTH is 5 (zero-based), 5 + 1 = 6, and 5 < 6, so the card is
        // expired. A later year is never expired.
        int month = cardMonthSpinner.getSelectedItemPosition() + 1;
        int year = now.get(Calendar.YEAR) + cardYearSpinner.getSelectedItemPosition();
        boolean expired = year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1;
        // The date error is set or cleared on each save, so it disappears once a valid date is
        // picked and saved again.
        cardDateError.setVisibility(expired ? View.VISIBLE : View.GONE);
        valid &= !expired;

        boolean activate = accountStatus == AccountStatusUtils.ACCOUNT_INACTIVE;
        // -1 is what RadioGroup returns when neither answer is checked.
        if (activate && radioGroup.getCheckedRadioButtonId() == -1) {
            usCitizenError.setVisibility(View.VISIBLE);
            valid = false;
        }
        // Without a loaded country list there is no country code to send, so nothing is saved and
        // no message is shown.
        if (!valid || countries.isEmpty()) {
            return;
        }
        // Terms are checked only after the fields pass, and they are reported by toast because the
        // checkbox has no error slot.
        if (activate && !checkbox.isChecked()) {
            showToastMessage(R.string.accept_terms_error);
            return;
        }

        // Sends the spinner's state code when the country has states, otherwise the trimmed typed
        // text.
        String state = states.isEmpty() ? text(stateEditText) : states.get(stateSpinner.getSelectedItemPosition()).getStateCode();
        String countryCode = countries.get(countrySpinner.getSelectedItemPosition()).getCountryCode();
        // The month is padded to two digits and followed by the full year; for example, month 5
        // with year Y gives "05/Y".
        String expirationDate = String.format(Locale.US, "%02d/%d", month, year);
        int accountId = user.getAccount().getId();

        if (activate) {
            // By this point the terms box is checked and a citizenship answer exists, so the flag
            // is true and the answer is 1 for yes or 0 for no.
            presenter.activateInactiveAccount(accountId, text(address1EditText), text(address2EditText), text(cityEditText),
                    state, countryCode, text(zipCodeEditText), text(cardHolderNameEditText), text(cardNumberEditText),
                    expirationDate, text(cardCodeEditText), checkbox.isChecked(), yesIsUsCitizen.isChecked() ? 1 : 0);
        } else if (accountStatus == AccountStatusUtils.ACCOUNT_SUSPENDED) {
            // Suspended accounts send the same values as a plain card change, but to the
            // reactivating call.
            presenter.suspendedChangeCreditCard(accountId, text(address1EditText), text(address2EditText), text(cityEditText),
                    state, countryCode, text(zipCodeEditText), text(cardHolderNameEditText), text(cardNumberEditText),
                    expirationDate, text(cardCodeEditText));
        } else {
            presenter.changeCreditCard(accountId, text(address1EditText), text(address2EditText), text(cityEditText),
                    state, countryCode, text(zipCodeEditText), text(cardHolderNameEditText), text(cardNumberEditText),
                    expirationDate, text(cardCodeEditText));
        }
    }

    private boolean required(TextInputEditText editText, TextInputLayout inputLayout) {
        // text() trims, so a field holding only spaces counts as empty.
        if (text(editText).isEmpty()) {
            inputLayout.setError(getString(R.string.card_field_required));
            return false;
        }
        return true;
    }

    private String text(TextInputEditText editText) {
        // A null Editable becomes the empty string.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Shows the countries by name and selects the user's own, if it is among them.
     */
    @Override
    public void setCountries(ArrayList<CountriesResponse.Country> countries) {
        this.countries = countries;
        ArrayList<String> names = new ArrayList<>();
        // Stays 0 when the user's country is not in the list, so the first country is selected.
        int selected = 0;
        for (CountriesResponse.Country country : countries) {
            if (country.getCountryCode().equals(user.getCountry_code())) {
                // names.size() before the add is this country's index; if several countries match,
                // the last one wins.
                selected = names.size();
            }
            names.add(country.getName());
        }
        countrySpinner.setAdapter(spinnerAdapter(names));
        // The selection feeds the country listener, which then asks for that country's states.
        countrySpinner.setSelection(selected);
    }

    @Override
    public void setStates(ArrayList<StatesResponse.State> states) {
        this.states = states;
        ArrayList<String> names = new ArrayList<>();
        for (StatesResponse.State state : states) {
            names.add(state.getName());
        }
        // The spinner's positions match the states list index for index, which save relies on.
        stateSpinner.setAdapter(spinnerAdapter(names));
        // Exactly one state input is visible: the spinner when states exist, the text field
        // otherwise.
        stateInputLayout.setVisibility(states.isEmpty() ? View.GONE : View.VISIBLE);
        stateTextInputLayout.setVisibility(states.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToastMessage(String message) {
        // Text messages show for LENGTH_LONG, unlike BaseActivity's resource-id toasts.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The card was saved: the screen that asked for it (subscription, suspended account) hears
     * RESULT_OK.
     */
    @Override
    public void close() {
        // The result is set before finish so that the caller receives it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void startLoginActivity() {
        // The enable_intro flag picks whether the user restarts at the intro or at login.
        // Finishing keeps this screen off the back stack.
        if (getResources().getBoolean(R.bool.enable_intro)) {
            startActivity(new Intent(this, IntroActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    public void startHomeActivity() {
        // finish() keeps the card screen off the back stack once home is shown.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
