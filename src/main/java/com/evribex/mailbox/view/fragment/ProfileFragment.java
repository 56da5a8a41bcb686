/*
 * Fills a profile form from the user stored in Preferences, shows the corporate address block only
 * to an owner or admin, and sends the edited fields to ProfilePresenter on save. The presenter
 * answers through the ProfileView methods: showUser refills the form and replaces the user,
 * showProgress locks the save button while a request runs, and showToastMessage shows the outcome.
 * save reads the user field, so showUser has to run in onCreateView before any click.
 */
package com.evribex.mailbox.view.fragment;

import static com.evribex.mailbox.utils.InputUtils.getValue;
import static com.evribex.mailbox.utils.InputUtils.setValue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.AccountModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.ProfilePresenter;
import com.evribex.mailbox.presenter.ProfilePresenterImp;
import com.evribex.mailbox.utils.InputUtils;
import com.evribex.mailbox.view.ProfileView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

/**
 * The signed-in user's name, e-mail and phones; for the account's owner or an admin also the
 * account's corporate address (the business address of the USPS form). First name, last name and
 * e-mail are required.
 */
public class ProfileFragment extends Fragment implements ProfileView {

    @BindView(R.id.firstNameInputLayout)
    TextInputLayout firstNameInputLayout;
    @BindView(R.id.middleNameInputLayout)
    TextInputLayout middleNameInputLayout;
    @BindView(R.id.lastNameInputLayout)
    TextInputLayout lastNameInputLayout;
    @BindView(R.id.emailInputLayout)
    TextInputLayout emailInputLayout;
    @BindView(R.id.phoneInputLayout)
    TextInputLayout phoneInputLayout;
    @BindView(R.id.alternatePhoneInputLayout)
    TextInputLayout alternatePhoneInputLayout;
    /**
     * Its visibility, set once in onCreateView, also decides in save whether the account fields
     * are sent.
     */
    @BindView(R.id.companyLayout)
    LinearLayout companyLayout;
    @BindView(R.id.companyAddress1InputLayout)
    TextInputLayout companyAddress1InputLayout;
    @BindView(R.id.companyAddress2InputLayout)
    TextInputLayout companyAddress2InputLayout;
    @BindView(R.id.companyCityInputLayout)
    TextInputLayout companyCityInputLayout;
    @BindView(R.id.companyStateInputLayout)
    TextInputLayout companyStateInputLayout;
    @BindView(R.id.companyZipCodeInputLayout)
    TextInputLayout companyZipCodeInputLayout;
    @BindView(R.id.companyCountryInputLayout)
    TextInputLayout companyCountryInputLayout;
    @BindView(R.id.companyPhoneInputLayout)
    TextInputLayout companyPhoneInputLayout;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Created in onCreateView with this fragment as its view.
     */
    private ProfilePresenter presenter;
    /**
     * Set only by showUser; save takes the user code and the account id from it.
     */
    private UserModel user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binds every @BindView field; they are null until this runs.
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.nav_profile);
        presenter = new ProfilePresenterImp(getContext(), this);

        // Called before the owner check below, because showUser sets the user field that the check
        // reads.
        showUser(new Preferences(getContext()).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class));
        // The server lets only the owner or an admin change the account.
        if (user.isOwner() || user.isAdmin())
            companyLayout.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(v -> save());
        return view;
    }

    private void save() {
        // If any of the three required layouts fails InputUtils.checkRequired, nothing is sent.
        if (!InputUtils.checkRequired(firstNameInputLayout, lastNameInputLayout, emailInputLayout))
            return;
        HashMap<String, String> userFields = new HashMap<>();
        // The keys are the names handed to the presenter; the optional fields are included too,
        // with whatever getValue returns for them.
        userFields.put("first_name", getValue(firstNameInputLayout));
        userFields.put("middle_name", getValue(middleNameInputLayout));
        userFields.put("last_name", getValue(lastNameInputLayout));
        userFields.put("email", getValue(emailInputLayout));
        userFields.put("phone", getValue(phoneInputLayout));
        userFields.put("alternate_phone", getValue(alternatePhoneInputLayout));

        // Stays null for users who do not see the company block, and is passed on as null.
        HashMap<String, String> accountFields = null;
        if (companyLayout.getVisibility() == View.VISIBLE) {
            accountFields = new HashMap<>();
            accountFields.put("corporate_address_line1", getValue(companyAddress1InputLayout));
            accountFields.put("corporate_address_line2", getValue(companyAddress2InputLayout));
            accountFields.put("corporate_address_city", getValue(companyCityInputLayout));
            accountFields.put("corporate_address_state", getValue(companyStateInputLayout));
            accountFields.put("corporate_address_postal_code", getValue(companyZipCodeInputLayout));
            accountFields.put("corporate_address_country_code", getValue(companyCountryInputLayout));
            accountFields.put("corporate_address_phone", getValue(companyPhoneInputLayout));
        }
        // The account id is sent with the user code even when accountFields is null.
        presenter.updateProfile(user.getUser_code_num(), userFields, user.getAccount().getId(), accountFields);
    }

    @Override
    public void showUser(UserModel user) {
        this.user = user;
        setValue(firstNameInputLayout, user.getFirst_name());
        setValue(middleNameInputLayout, user.getMiddle_name());
        setValue(lastNameInputLayout, user.getLast_name());
        setValue(emailInputLayout, user.getEmail());
        setValue(phoneInputLayout, user.getPhone());
        setValue(alternatePhoneInputLayout, user.getAlternate_phone());
        AccountModel account = user.getAccount();
        // The company fields are filled for every user, even when their block stays hidden.
        setValue(companyAddress1InputLayout, account.getCorporateAddressLine1());
        setValue(companyAddress2InputLayout, account.getCorporateAddressLine2());
        setValue(companyCityInputLayout, account.getCorporateAddressCity());
        setValue(companyStateInputLayout, account.getCorporateAddressState());
        setValue(companyZipCodeInputLayout, account.getCorporateAddressPostalCode());
        setValue(companyCountryInputLayout, account.getCorporateAddressCountryCode());
        setValue(companyPhoneInputLayout, account.getCorporateAddressPhone());
    }

    @Override
    public void showProgress(boolean show) {
        // The save button is disabled while the bar shows, so no second request can start from it
        // until progress ends.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        saveButton.setEnabled(!show);
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
    }
}
