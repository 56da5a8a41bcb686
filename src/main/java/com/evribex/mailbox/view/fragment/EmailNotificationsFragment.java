/*
 * Shows one switch per notification kind, sets them from the stored user's email_notifications,
 * and on save passes the checked names to an EmailNotificationsPresenterImp. The three constants
 * are both the tokens looked for in the stored string and the tokens written back, so reading and
 * saving use one vocabulary. The presenter answers through showProgress and showToastMessage.
 */
package com.evribex.mailbox.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.evribex.mailbox.model.model.EmailNotificationSettingsModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.EmailNotificationsPresenter;
import com.evribex.mailbox.presenter.EmailNotificationsPresenterImp;
import com.evribex.mailbox.view.EmailNotificationsView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The e-mail notifications the user gets, one switch each. The user's email_notifications holds the
 * names of those switched on, comma separated; a user who never saved them (null) gets all.
 */
public class EmailNotificationsFragment extends Fragment implements EmailNotificationsView {
    /**
     * These exact strings are matched against saved values and written on save; changing one means
     * values saved earlier no longer turn its switch on.
     */
    private static final String NEW_MAIL = "new_mail";
    private static final String SCAN_READY = "scan_ready";
    private static final String SHIPMENT_SENT = "shipment_sent";

    @BindView(R.id.newMailSwitch)
    SwitchMaterial newMailSwitch;
    @BindView(R.id.scanReadySwitch)
    SwitchMaterial scanReadySwitch;
    @BindView(R.id.shipmentSentSwitch)
    SwitchMaterial shipmentSentSwitch;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private EmailNotificationsPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_notifications, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.nav_email_notifications);
        presenter = new EmailNotificationsPresenterImp(getContext(), this);

        // Read once; the save listener below captures this user for its user code.
        UserModel user = new Preferences(getContext()).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        String current = user.getEmail_notifications();
        // Example: "new_mail,shipment_sent" turns on the first and third switches. An empty string
        // splits into one empty token, so it turns all three off; only null turns all three on.
        List<String> enabled = current == null ? Arrays.asList(NEW_MAIL, SCAN_READY, SHIPMENT_SENT) : Arrays.asList(current.split(","));
        newMailSwitch.setChecked(enabled.contains(NEW_MAIL));
        scanReadySwitch.setChecked(enabled.contains(SCAN_READY));
        shipmentSentSwitch.setChecked(enabled.contains(SHIPMENT_SENT));

        saveButton.setOnClickListener(v -> {
            List<String> selected = new ArrayList<>();
            if (newMailSwitch.isChecked()) selected.add(NEW_MAIL);
            if (scanReadySwitch.isChecked()) selected.add(SCAN_READY);
            if (shipmentSentSwitch.isChecked()) selected.add(SHIPMENT_SENT);
            // Names are joined in fixed switch order, not the order toggled: all on gives
            // "new_mail,scan_ready,shipment_sent", all off gives an empty string, which on the
            // next load leaves every switch off.
            presenter.updateNotificationSettings(user.getUser_code_num(), new EmailNotificationSettingsModel(TextUtils.join(",", selected)));
        });
        return view;
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // Disabling save during a request keeps a second tap from sending the same settings twice.
        saveButton.setEnabled(!show);
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
    }
}
