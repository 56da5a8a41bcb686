/*
 * Fills a destination form, drives the country and state spinners from lists the presenter
 * returns, and hands the form to the presenter on save. onCreate copies an edited destination into
 * the text fields and requests countries. showCountries builds the country spinner, preselects a
 * country and starts loadStates, and each later country change reloads the states through
 * showStates. The countries and states fields stay in step with their spinners' adapters, because
 * save turns the selected positions back into codes by indexing those lists. Errors for single
 * fields come back through showFieldError, and showProgress locks the save button while progress
 * shows.
 */
package com.evribex.mailbox.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.StatesResponse;
import com.evribex.mailbox.presenter.AddShipmentDestinationPresenter;
import com.evribex.mailbox.presenter.AddShipmentDestinationPresenterImp;
import com.evribex.mailbox.view.AddShipmentDestinationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Adds a shipment destination, or edits the one in the extra "SHIPMENT_DESTINATION". The country
 * and state are chosen from the server's lists; the server validates the address before it is
 * saved and names each field it refuses. Ends with RESULT_OK once saved.
 */
public class AddShipmentDestinationActivity extends BaseActivity implements AddShipmentDestinationView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;
    @BindView(R.id.nameInputLayout)
    TextInputLayout nameInputLayout;
    @BindView(R.id.nameEditText)
    TextInputEditText nameEditText;
    @BindView(R.id.companyEditText)
    TextInputEditText companyEditText;
    @BindView(R.id.address1InputLayout)
    TextInputLayout address1InputLayout;
    @BindView(R.id.address1EditText)
    TextInputEditText address1EditText;
    @BindView(R.id.address2EditText)
    TextInputEditText address2EditText;
    @BindView(R.id.cityInputLayout)
    TextInputLayout cityInputLayout;
    @BindView(R.id.cityEditText)
    TextInputEditText cityEditText;
    @BindView(R.id.zipInputLayout)
    TextInputLayout zipInputLayout;
    @BindView(R.id.zipEditText)
    TextInputEditText zipEditText;
    @BindView(R.id.phoneInputLayout)
    TextInputLayout phoneInputLayout;
    @BindView(R.id.phoneEditText)
    TextInputEditText phoneEditText;
    @BindView(R.id.countrySpinner)
    Spinner countrySpinner;
    @BindView(R.id.countryError)
    TextView countryError;
    @BindView(R.id.stateLayout)
    LinearLayout stateLayout;
    @BindView(R.id.stateSpinner)
    Spinner stateSpinner;
    @BindView(R.id.stateError)
    TextView stateError;
    @BindView(R.id.saveButton)
    Button saveButton;

    private AddShipmentDestinationPresenter presenter;
    /**
     * The destination being edited; null when adding one.
     */
    private ShipmentDestinationModel destination;
    /**
     * Same order as the country spinner's items, so a spinner position indexes this list; it is
     * empty until showCountries runs, and save then sends an empty country code.
     */
    private ArrayList<CountriesResponse.Country> countries = new ArrayList<>();
    /**
     * Same order as the state spinner's items; loadStates empties it while a new country's states
     * load, and it stays empty for a country without states, so save then sends an empty state.
     */
    private ArrayList<StatesResponse.State> states = new ArrayList<>();
    /**
     * Country whose states were last requested; the country listener compares against it so the
     * same country is not asked for twice.
     */
    private String statesCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shipment_destination);
        ButterKnife.bind(this);
        presenter = new AddShipmentDestinationPresenterImp(this);

        // Decides the toolbar title, whether the fields are prefilled, and whether save sends an
        // id.
        destination = (ShipmentDestinationModel) getIntent().getSerializableExtra("SHIPMENT_DESTINATION");
        toolbar.setTitle(destination == null ? R.string.add_destination_title : R.string.edit_destination_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);

        // Country and state are not set here; they are chosen once their lists arrive, in
        // showCountries and showStates.
        if (destination != null) {
            nameEditText.setText(destination.getFname());
            companyEditText.setText(destination.getCompany());
            address1EditText.setText(destination.getAddress1());
            address2EditText.setText(destination.getAddress2());
            cityEditText.setText(destination.getCity());
            zipEditText.setText(destination.getZip_code());
            phoneEditText.setText(destination.getTelephone());
        }
        addTextWatcher(nameEditText, nameInputLayout);
        addTextWatcher(address1EditText, address1InputLayout);
        addTextWatcher(cityEditText, cityInputLayout);
        addTextWatcher(zipEditText, zipInputLayout);
        addTextWatcher(phoneEditText, phoneInputLayout);
        saveButton.setOnClickListener(v -> save());
        // The list is shown through showCountries, which then requests the states for the selected
        // country.
        presenter.getCountries(this);
    }

    private void save() {
        // Hides the country and state messages left by an earlier attempt before this one is sent.
        countryError.setVisibility(View.GONE);
        stateError.setVisibility(View.GONE);
        // A spinner position maps to the same index in countries. Example: countries [CA, US] with
        // US selected gives position 1 and code US; with no list yet the code is empty.
        String countryCode = countries.isEmpty() ? "" : countries.get(countrySpinner.getSelectedItemPosition()).getCountryCode();
        String state = states.isEmpty() ? "" : states.get(stateSpinner.getSelectedItemPosition()).getStateCode();
        ShipmentDestinationModel model = new ShipmentDestinationModel(text(nameEditText), text(companyEditText),
                text(address1EditText), text(address2EditText), text(cityEditText), state, text(zipEditText),
                countryCode, text(phoneEditText));
        // The edited destination's id goes with the model, or null when adding.
        presenter.saveDestination(this, model, destination == null ? null : destination.getId());
    }

    /**
     * Untrimmed, and an empty string when the field holds no Editable.
     */
    private static String text(TextInputEditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    private void loadStates(String countryCode) {
        // Recorded before the request, so a listener call for this same country is skipped even if
        // it comes before the states do.
        statesCountryCode = countryCode;
        // Empties the state list and hides its layout at once, so a save made before the new
        // states arrive sends no state left over from the previous country.
        showStates(new ArrayList<>());
        presenter.getStates(this, countryCode);
    }

    /**
     * The destination's country is chosen, or the store's country for a new one.
     */
    @Override
    public void showCountries(ArrayList<CountriesResponse.Country> countries) {
        this.countries = countries;
        ArrayList<String> names = new ArrayList<>();
        int selected = 0;
        // Matching ignores case; with no match index 0 is kept, and if several match the last one
        // wins. Example: countries [CA, US, MX] and code "us" give selected 1.
        String countryCode = destination != null ? destination.getCountry_code() : getString(R.string.us);
        for (int i = 0; i < countries.size(); i++) {
            names.add(countries.get(i).getName());
            if (countries.get(i).getCountryCode().equalsIgnoreCase(countryCode)) {
                selected = i;
            }
        }
        countrySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // With no countries there is nothing to select or to load states for; the spinner stays
        // empty and save sends an empty country code.
        if (countries.isEmpty()) {
            return;
        }
        // Selected without animation and before the listener is attached, so the next line is what
        // loads the states for this first country.
        countrySpinner.setSelection(selected, false);
        loadStates(countries.get(selected).getCountryCode());
        // Replaces any listener set by an earlier call.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner can report the current selection again, for example when it first
                // lays out; comparing with statesCountryCode skips a second request for states
                // already loaded or loading.
                if (!countries.get(position).getCountryCode().equals(statesCountryCode)) {
                    loadStates(countries.get(position).getCountryCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * A country without states hides the state choice.
     */
    @Override
    public void showStates(ArrayList<StatesResponse.State> states) {
        this.states = states;
        ArrayList<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < states.size(); i++) {
            names.add(states.get(i).getName());
            // Only an edited destination preselects a state, matched by code ignoring case;
            // otherwise, or with no match, the first state is selected.
            if (destination != null && states.get(i).getStateCode().equalsIgnoreCase(destination.getState())) {
                selected = i;
            }
        }
        stateSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        stateSpinner.setSelection(selected, false);
        stateLayout.setVisibility(states.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showFieldError(String field, String message) {
        // Maps the server's field keys to inputs: both phone keys go to the phone layout, the two
        // spinners have separate TextViews for their messages since a spinner has no error slot,
        // and any other key, company or address2 included, becomes a long toast.
        switch (field) {
            case "first_name":
                nameInputLayout.setError(message);
                break;
            case "address1":
                address1InputLayout.setError(message);
                break;
            case "city":
                cityInputLayout.setError(message);
                break;
            case "zip_code":
                zipInputLayout.setError(message);
                break;
            case "phone":
            case "shipment_destination_phone":
                phoneInputLayout.setError(message);
                break;
            case "country_code":
                countryError.setText(message);
                countryError.setVisibility(View.VISIBLE);
                break;
            case "state":
                stateError.setText(message);
                stateError.setVisibility(View.VISIBLE);
                break;
            default:
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showProgress(boolean show) {
        loadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        // Disabled while progress shows, so a second save cannot be started from the button
        // meanwhile.
        saveButton.setEnabled(!show);
    }

    @Override
    public void close() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes without setResult, so the caller receives RESULT_CANCELED.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
