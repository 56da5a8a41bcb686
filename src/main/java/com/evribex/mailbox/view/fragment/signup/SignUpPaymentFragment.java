/*
 * Collects the payment details and sends them with the account from the previous step. newInstance
 * packs that account and the chosen plan into the arguments. onCreateView reads them back, shows
 * the plan summary, registers seven text fields under the names the server uses for them, and asks
 * the presenter for countries. The presenter answers through setCountries, showFieldError,
 * showProgress, the toasts and onAccountCreated. A click on Create account first checks the form
 * locally. It then copies the form into the same SignUpAccountModel object and sends it with the
 * store id taken from the activity's intent.
 */
package com.evribex.mailbox.view.fragment.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.SignUpAccountModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.presenter.SignUpPaymentPresenter;
import com.evribex.mailbox.presenter.SignUpPaymentPresenterImp;
import com.evribex.mailbox.view.SignUpPaymentView;
import com.evribex.mailbox.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Last sign-up step: billing address, US citizenship and card, added to the account entered in
 * SignUpAccountFragment; Create account creates the active account. Afterwards the entry screen
 * opens again with the new e-mail as the last user name, so the owner logs in with it.
 */
public class SignUpPaymentFragment extends Fragment implements SignUpPaymentView {
    private static final String SIGN_UP_ACCOUNT = "SIGN_UP_ACCOUNT";
    private static final String SELECTED_PLAN = "SELECTED_PLAN";
    /**
     * The country code preselected in the spinner when the loaded list contains it.
     */
    private static final String DEFAULT_COUNTRY = "US";

    SignUpPaymentPresenter presenter;
    /**
     * The account from the previous step, filled in further by onCreateAccountClicked before it is
     * sent.
     */
    SignUpAccountModel signUpAccount;
    /**
     * Built on the first showProgress call and reused after that.
     */
    MaterialDialog progressDialog;
    Spinner countrySpinner;
    RadioGroup citizenGroup;
    TextView citizenError;
    /**
     * Country codes in the same order as the spinner's names, so a spinner position indexes this
     * list; empty until setCountries runs.
     */
    ArrayList<String> countryCodes = new ArrayList<>();
    /**
     * The text fields' layouts by the API name the server reports their errors under.
     */
    Map<String, TextInputLayout> fields = new LinkedHashMap<>();

    /**
     * Both objects travel as Serializable arguments, which the fragment keeps when it is
     * recreated; onCreateView reads them back under the same keys.
     */
    public static SignUpPaymentFragment newInstance(SignUpAccountModel signUpAccount, StorePlansResponse.StorePlanModel plan) {
        SignUpPaymentFragment fragment = new SignUpPaymentFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(SIGN_UP_ACCOUNT, signUpAccount);
        arguments.putSerializable(SELECTED_PLAN, plan);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_payment, container, false);
        // The fragment must be created through newInstance, otherwise getArguments returns null
        // here.
        signUpAccount = (SignUpAccountModel) getArguments().getSerializable(SIGN_UP_ACCOUNT);
        StorePlansResponse.StorePlanModel plan = (StorePlansResponse.StorePlanModel) getArguments().getSerializable(SELECTED_PLAN);
        TextView planSummary = view.findViewById(R.id.payment_plan_summary);
        // expandTemplate puts the plan name in place of ^1 and the price in place of ^2 in the
        // string resource.
        planSummary.setText(TextUtils.expandTemplate(getString(R.string.sign_up_plan_summary), plan.getName(), plan.getPrice()));

        // The name given to addField is the key that showFieldError receives from the server, so
        // it must match the API's field name exactly.
        addField(view, R.id.payment_address1_layout, "address1");
        addField(view, R.id.payment_city_layout, "city");
        addField(view, R.id.payment_state_layout, "state");
        addField(view, R.id.payment_zip_code_layout, "zip_code");
        addField(view, R.id.payment_card_number_layout, "card_number");
        addField(view, R.id.payment_expiration_date_layout, "expiration_date");
        addField(view, R.id.payment_security_code_layout, "security_code");
        countrySpinner = view.findViewById(R.id.payment_country);
        citizenGroup = view.findViewById(R.id.payment_citizen_group);
        citizenError = view.findViewById(R.id.payment_citizen_error);
        // Any answer to the citizenship question hides its error text again.
        citizenGroup.setOnCheckedChangeListener((group, checkedId) -> citizenError.setVisibility(View.GONE));
        view.findViewById(R.id.create_account_button).setOnClickListener(v -> onCreateAccountClicked());

        presenter = new SignUpPaymentPresenterImp(getContext(), this);
        presenter.getCountries();
        return view;
    }

    private void addField(View view, int layoutId, String apiName) {
        TextInputLayout layout = view.findViewById(layoutId);
        ((BaseActivity) getActivity()).addTextWatcher((TextInputEditText) layout.getEditText(), layout);
        fields.put(apiName, layout);
    }

    private String text(String apiName) {
        // Only names registered by addField may be passed; any other name gets null from the map.
        return fields.get(apiName).getEditText().getText().toString().trim();
    }

    /**
     * Every field must be filled and citizenship answered; the server checks the rest (card number,
     * expiry, code) and names the fields it refuses.
     */
    private void onCreateAccountClicked() {
        // Every check runs before the return, so all empty fields and the citizenship question
        // show their errors at once.
        boolean isValid = true;
        for (Map.Entry<String, TextInputLayout> field : fields.entrySet()) {
            if (text(field.getKey()).isEmpty()) {
                field.getValue().setError(getString(R.string.sign_up_field_required));
                isValid = false;
            }
        }
        if (citizenGroup.getCheckedRadioButtonId() == View.NO_ID) {
            citizenError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        // Until setCountries has delivered codes, no country can be sent, so the list is requested
        // again and the click goes no further.
        if (countryCodes.isEmpty()) {
            presenter.getCountries();
            isValid = false;
        }
        if (!isValid) {
            return;
        }
        signUpAccount.setAddress1(text("address1"));
        signUpAccount.setCity(text("city"));
        signUpAccount.setState(text("state"));
        signUpAccount.setZipCode(text("zip_code"));
        // The spinner position picks the code at the same index; for example, position 3 in the
        // names sends the code at index 3.
        signUpAccount.setCountryCode(countryCodes.get(countrySpinner.getSelectedItemPosition()));
        // Sent as 1 when the Yes button is checked, and 0 for any other checked button.
        signUpAccount.setIsUsCitizen(citizenGroup.getCheckedRadioButtonId() == R.id.payment_citizen_yes ? 1 : 0);
        signUpAccount.setCardNumber(text("card_number"));
        signUpAccount.setExpirationDate(text("expiration_date"));
        signUpAccount.setSecurityCode(text("security_code"));
        // The store id is a string extra of the host activity's intent and must parse as an
        // integer, or parseInt throws.
        presenter.createActiveAccount(Integer.parseInt(getActivity().getIntent().getStringExtra("BRAND_STORE_ID")), signUpAccount);
    }

    @Override
    public void setCountries(ArrayList<String> codes, ArrayList<String> names) {
        countryCodes = codes;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        // indexOf gives -1 when US is absent, and max turns that into the first entry; with US at
        // index 5, entry 5 is selected.
        countrySpinner.setSelection(Math.max(0, codes.indexOf(DEFAULT_COUNTRY)));
    }

    @Override
    public void showFieldError(String field, String message) {
        // Errors whose names were registered by addField land on that field; any other error
        // appears as a toast.
        TextInputLayout layout = fields.get(field);
        if (layout != null) {
            layout.setError(message);
        } else {
            showToastMessage(message);
        }
    }

    @Override
    public void onAccountCreated() {
        // Saved first, before the task is restarted.
        new Preferences(getContext()).setPreferenceString(Preferences.LAST_USER_NAME, signUpAccount.getEmail());
        showToastMessage(R.string.sign_up_account_created);
        // The app's launch activity. These flags start it in a fresh task and clear the current
        // one, sign-up screens included.
        Intent entry = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        if (entry != null) {
            entry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(entry);
        }
        // Runs even when no launch intent was found.
        getActivity().finish();
    }

    @Override
    public void showProgress(boolean show) {
        // Created lazily on the first call and not cancelable, so the user cannot dismiss it while
        // a request runs.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(getContext())
                    .progress(true, 0)
                    .content(R.string.loading)
                    .cancelable(false)
                    .build();
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToastMessage(int messageRes) {
        Toast.makeText(getContext(), messageRes, Toast.LENGTH_LONG).show();
    }

    /**
     * The String variant, used by showFieldError for server messages that match no registered
     * field.
     */
    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
}
