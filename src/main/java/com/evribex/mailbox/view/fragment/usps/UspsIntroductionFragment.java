/*
 * Builds the Form 1583 request from what is on screen. onCreateView binds the views, builds the
 * presenter, reads the stored UserModel and asks for the account's officers. setCorporateOfficers
 * then fills officersLayout with one row per officer. Both action buttons read the rows back
 * through getForm at click time. The presenter answers with a URL through openNotarizeSession or a
 * saved file through openForm. showProgress disables both actions while a request runs.
 */
package com.evribex.mailbox.view.fragment.usps;

import static com.evribex.mailbox.utils.InputUtils.getValue;
import static com.evribex.mailbox.utils.InputUtils.setValue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.NotarizeModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.CorporateOfficersResponse.CorporateOfficer;
import com.evribex.mailbox.presenter.UspsPresenter;
import com.evribex.mailbox.presenter.UspsPresenterImp;
import com.evribex.mailbox.utils.NetworkUtils;
import com.evribex.mailbox.view.UspsView;

import java.io.File;
import java.util.ArrayList;

/**
 * USPS Form 1583 for the signed-in user: the account's corporate officers (loaded, then edited or
 * added here), then an online notarization or the download of the filled form. The account and the
 * user on the form are the stored ones.
 */
public class UspsIntroductionFragment extends Fragment implements UspsView {

    @BindView(R.id.officersLayout)
    LinearLayout officersLayout;
    @BindView(R.id.addOfficerButton)
    Button addOfficerButton;
    @BindView(R.id.notarizeButton)
    Button notarizeButton;
    @BindView(R.id.downloadButton)
    Button downloadButton;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private UspsPresenter presenter;
    /**
     * Read from preferences in onCreateView, which calls getAccount().getId() on it at once, so a
     * stored user object must exist.
     */
    private UserModel user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usps_introduction, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.nav_usps);
        presenter = new UspsPresenterImp(getContext(), this);
        user = new Preferences(getContext()).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);

        // Appends a blank row after any existing ones.
        addOfficerButton.setOnClickListener(v -> addOfficerRow(null));
        notarizeButton.setOnClickListener(v -> presenter.generateNotarize(getForm()));
        downloadButton.setOnClickListener(v -> presenter.downloadNotarize(getForm()));
        // The answer arrives in setCorporateOfficers, which replaces all rows.
        presenter.getCorporateOfficers(user.getAccount().getId());
        return view;
    }

    /** The form as filled now; officer rows left blank are dropped by NotarizeModel. */
    private NotarizeModel getForm() {
        ArrayList<CorporateOfficer> officers = new ArrayList<>();
        // Rows are read in screen order, and each must hold the three input layouts of
        // item_corporate_officer.
        for (int i = 0; i < officersLayout.getChildCount(); i++) {
            View row = officersLayout.getChildAt(i);
            officers.add(new CorporateOfficer(getValue(row.findViewById(R.id.officerFirstNameInputLayout)),
                    getValue(row.findViewById(R.id.officerLastNameInputLayout)),
                    getValue(row.findViewById(R.id.officerTitleInputLayout))));
        }
        ArrayList<UserModel> users = new ArrayList<>();
        // Only the signed-in user goes on the form, as a one-element list.
        users.add(user);
        return new NotarizeModel(user.getTime_zone_id(), user.getAccount(), users, officers);
    }

    private void addOfficerRow(CorporateOfficer officer) {
        // Inflated with officersLayout as parent for its layout params but not attached; addView
        // attaches it.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_corporate_officer, officersLayout, false);
        // A null officer gives a blank row for the user to fill in.
        if (officer != null) {
            setValue(row.findViewById(R.id.officerFirstNameInputLayout), officer.getFirstName());
            setValue(row.findViewById(R.id.officerLastNameInputLayout), officer.getLastName());
            setValue(row.findViewById(R.id.officerTitleInputLayout), officer.getTitle());
        }
        officersLayout.addView(row);
    }

    /** One row per officer; an account without officers gets one empty row to fill. */
    @Override
    public void setCorporateOfficers(ArrayList<CorporateOfficer> officers) {
        // Clears earlier rows, typed ones included, so a later answer does not add to them.
        officersLayout.removeAllViews();
        for (CorporateOfficer officer : officers)
            addOfficerRow(officer);
        if (officers.isEmpty())
            addOfficerRow(null);
    }

    @Override
    public void openNotarizeSession(String url) {
        NetworkUtils.openUrl(getContext(), url);
    }

    /** Shares the saved PDF through the app's FileProvider with an app that views it. */
    @Override
    public void openForm(File form) {
        // The authority is the package name plus ".provider", which must match the app's declared
        // FileProvider, and the file must lie in a path that provider shares.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", form);
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser, titled with usps_open_form, is shown on every call.
        startActivity(Intent.createChooser(view, getString(R.string.usps_open_form)));
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // Both actions are disabled during a request so that a second click cannot start another;
        // the add-officer button stays enabled.
        notarizeButton.setEnabled(!show);
        downloadButton.setEnabled(!show);
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
    }
}
