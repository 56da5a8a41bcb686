/*
 * Lets the signed-in user edit their address. onCreateView binds the views, fills the six fields
 * from the user stored in Preferences through showUser, and wires the save button to pass the
 * edited values to a ProfilePresenterImp. The presenter reports back through the ProfileView
 * methods showProgress and showToastMessage. The user kept by showUser supplies the user code sent
 * with each save, so showUser has to run before the button can be used.
 */
package com.evribex.mailbox.view.fragment;

import static com.evribex.mailbox.utils.InputUtils.getValue;
import static com.evribex.mailbox.utils.InputUtils.setValue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.ProfilePresenter;
import com.evribex.mailbox.presenter.ProfilePresenterImp;
import com.evribex.mailbox.utils.InputUtils;
import com.evribex.mailbox.view.ProfileView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

/**
 * The signed-in user's own (home) address, the one the USPS form carries. Street, city and country
 * are required; the state and ZIP code may be blank, as the form allows.
 */
public class ChangeAddressFragment extends Fragment implements ProfileView {

    @BindView(R.id.address1InputLayout)
    TextInputLayout address1InputLayout;
    @BindView(R.id.address2InputLayout)
    TextInputLayout address2InputLayout;
    @BindView(R.id.cityInputLayout)
    TextInputLayout cityInputLayout;
    @BindView(R.id.stateInputLayout)
    TextInputLayout stateInputLayout;
    @BindView(R.id.zipCodeInputLayout)
    TextInputLayout zipCodeInputLayout;
    @BindView(R.id.countryInputLayout)
    TextInputLayout countryInputLayout;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private ProfilePresenter presenter;
    /**
     * Set only in showUser; the save handler reads its user code, so it holds whichever user was
     * last shown.
     */
    private UserModel user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_address, container, false);
        // Binding has to come first: until it runs every @BindView field is null and showUser
        // below would have nothing to write into.
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.nav_change_address);
        presenter = new ProfilePresenterImp(getContext(), this);
        // Runs after binding so setValue finds the input layouts; the same showUser path is the
        // ProfileView entry for a new user object.
        showUser(new Preferences(getContext()).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class));

        saveButton.setOnClickListener(v -> {
            // Only street, city and country are checked; when checkRequired reports a problem with
            // any of them the save stops here and nothing is sent.
            if (!InputUtils.checkRequired(address1InputLayout, cityInputLayout, countryInputLayout))
                return;
            // Keys are the field names the presenter sends on; all six go on every save, so a
            // blank state or ZIP is sent as whatever getValue returns for an empty field.
            HashMap<String, String> fields = new HashMap<>();
            fields.put("address1", getValue(address1InputLayout));
            fields.put("address2", getValue(address2InputLayout));
            fields.put("city", getValue(cityInputLayout));
            fields.put("state", getValue(stateInputLayout));
            fields.put("zip_code", getValue(zipCodeInputLayout));
            fields.put("country_code", getValue(countryInputLayout));
            // The user code comes from the user last passed to showUser, not from the input
            // fields.
            presenter.updateProfile(user.getUser_code_num(), fields, 0, null);
        });
        return view;
    }

    @Override
    public void showUser(UserModel user) {
        this.user = user;
        setValue(address1InputLayout, user.getAddress1());
        setValue(address2InputLayout, user.getAddress2());
        setValue(cityInputLayout, user.getCity());
        setValue(stateInputLayout, user.getState());
        setValue(zipCodeInputLayout, user.getZip_code());
        setValue(countryInputLayout, user.getCountry_code());
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // Save stays disabled while progress shows, so a second tap cannot send a duplicate update
        // during a request.
        saveButton.setEnabled(!show);
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
    }
}
