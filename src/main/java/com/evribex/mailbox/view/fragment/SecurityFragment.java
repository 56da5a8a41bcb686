/*
 * Collects the current and new password, checks them on the device and hands them to
 * SecurityPresenter, which answers through the SecurityView methods. The stored user is read once
 * when the view is made and gives the user code for the request; onPasswordChanged empties the
 * form after a change, and showProgress locks the button while the request runs.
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
import com.evribex.mailbox.presenter.SecurityPresenter;
import com.evribex.mailbox.presenter.SecurityPresenterImp;
import com.evribex.mailbox.utils.InputUtils;
import com.evribex.mailbox.view.SecurityView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Changes the signed-in user's password: the current one, the new one and the new one again, all
 * required, the last two equal.
 */
public class SecurityFragment extends Fragment implements SecurityView {

    @BindView(R.id.currentPasswordInputLayout)
    TextInputLayout currentPasswordInputLayout;
    @BindView(R.id.newPasswordInputLayout)
    TextInputLayout newPasswordInputLayout;
    @BindView(R.id.confirmPasswordInputLayout)
    TextInputLayout confirmPasswordInputLayout;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Created in onCreateView with this fragment as its view, before the click listener that uses
     * it.
     */
    private SecurityPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.nav_security);
        presenter = new SecurityPresenterImp(getContext(), this);
        // Read once here and captured by the click listener below.
        UserModel user = new Preferences(getContext()).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);

        saveButton.setOnClickListener(v -> {
            // Checked first, so the match check runs only after checkRequired has accepted all
            // three fields.
            if (!InputUtils.checkRequired(currentPasswordInputLayout, newPasswordInputLayout, confirmPasswordInputLayout))
                return;
            // An exact, case-sensitive string comparison; a mismatch marks only the confirm field
            // and sends nothing.
            if (!getValue(newPasswordInputLayout).equals(getValue(confirmPasswordInputLayout))) {
                confirmPasswordInputLayout.setError(getString(R.string.passwords_do_not_match));
                return;
            }
            // The confirmation is sent too, after it has been found equal to the new password.
            presenter.changePassword(user.getUser_code_num(), getValue(currentPasswordInputLayout),
                    getValue(newPasswordInputLayout), getValue(confirmPasswordInputLayout));
        });
        return view;
    }

    @Override
    public void onPasswordChanged() {
        // Empties all three fields after a successful change, so the old entries are not sent
        // again.
        setValue(currentPasswordInputLayout, "");
        setValue(newPasswordInputLayout, "");
        setValue(confirmPasswordInputLayout, "");
    }

    @Override
    public void showProgress(boolean show) {
        // The save button is disabled while the bar shows, so only one change request runs from it
        // at a time.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        saveButton.setEnabled(!show);
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
    }
}
