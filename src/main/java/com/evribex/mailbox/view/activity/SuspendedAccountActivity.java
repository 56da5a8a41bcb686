/*
 * Shows the screen for a suspended account, with the user's name and mailbox number and buttons to
 * log out, retry the card charge or change the credit card. Clicks and the back key go to
 * SuspendedAccountPresenterImp, which answers through the SuspendedAccountView methods: it shows
 * progress or toasts, or moves the user to login or home. The user is read from Preferences in
 * onCreate, so a stored user object must exist before this screen starts. Admins see the payment
 * buttons; other users see only a message. A successful return from ChangeCreditCardActivity sends
 * the user home.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.helpscout.beacon.Beacon;
import com.helpscout.beacon.model.PreFilledForm;
import com.helpscout.beacon.ui.BeaconActivity;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.SuspendedAccountPresenter;
import com.evribex.mailbox.presenter.SuspendedAccountPresenterImp;
import com.evribex.mailbox.utils.AccountStatusUtils;
import com.evribex.mailbox.utils.FirebaseAnalyticsUtils;
import com.evribex.mailbox.view.SuspendedAccountView;

import java.util.ArrayList;
import java.util.HashMap;

public class SuspendedAccountActivity extends BaseActivity implements View.OnClickListener, SuspendedAccountView {

    private SuspendedAccountPresenter suspendedAccountPresenter;
    private MaterialDialog progressDialog;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.user_info)
    TextView userInfo;

    @BindView(R.id.logout_button)
    Button logoutButton;

    @BindView(R.id.tryAgainButton)
    Button tryAgainButton;

    @BindView(R.id.changeCreditCardButton)
    Button changeCreditCardButton;

    @BindView(R.id.nonAdminMessage)
    TextView nonAdminMessage;

    private UserModel user;

    private String fullName;

    private String mailboxNumber;

    private FirebaseAnalyticsUtils mFirebaseAnalyticsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suspended_account);
        // bind has to follow setContentView so that the @BindView fields can be found in the
        // inflated layout, and every later step uses those fields.
        ButterKnife.bind(this);

        suspendedAccountPresenter = new SuspendedAccountPresenterImp(this, this);
        suspendedAccountPresenter.getBrandExtraSettings();

        mFirebaseAnalyticsUtils = new FirebaseAnalyticsUtils(SuspendedAccountActivity.this);

        Preferences pref = new Preferences(this);
        // The user kept here is used again by onClick for the account id and by
        // handleNonAdminUsers for the admin check.
        user = (UserModel) pref.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        fullName = user.getFull_name();
        mailboxNumber = user.getCustom_mailbox_number();
        // The user_info format string takes the full name as its first argument and the mailbox
        // number as its second.
        userInfo.setText(getString(R.string.user_info, fullName, mailboxNumber));

        logoutButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        changeCreditCardButton.setOnClickListener(this);

        initToolbar();
        // This has to run after user is loaded above, because it reads the admin flag.
        handleNonAdminUsers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // menu_help supplies the action_help item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_help) {
            // The beacon is configured before it is opened, so the screen it opens uses the stored
            // beacon id and the prefilled form.
            mFirebaseAnalyticsUtils.sendGetSupportEvent();
            initHelpScoutBeacon();
            BeaconActivity.open(SuspendedAccountActivity.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // The toolbar is shown without its title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.logout_button) {
            suspendedAccountPresenter.logout();

        } else if (view.getId() == R.id.tryAgainButton) {
            // Retries with the account id of the cached user; the outcome comes back through this
            // view's callbacks.
            suspendedAccountPresenter.retryChargeCreditCard(user.getAccount().getId());

        } else if (view.getId() == R.id.changeCreditCardButton) {
            Intent changeCreditCardIntent = new Intent(this, ChangeCreditCardActivity.class);
            // Request code 2 is the one onActivityResult checks. The ACCOUNT_STATUS extra carries
            // the value 2 as well.
            changeCreditCardIntent.putExtra("ACCOUNT_STATUS", 2);
            startActivityForResult(changeCreditCardIntent, 2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag AccountStatusUtils keeps for this screen being open, however the
        // activity ends.
        AccountStatusUtils.setIsSuspendedActivityOpened(false);
    }

    @Override
    public void startLoginActivity() {
        // The enable_intro resource decides whether the user goes to IntroActivity or straight to
        // LoginActivity. In both cases finish removes this screen from the back stack.
        if (getResources().getBoolean(R.bool.enable_intro)) {
            Intent i = new Intent(this, IntroActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        }
        finish();
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress(boolean toShow) {
        // The dialog is built once and reused. It can't be cancelled, so it stays up until
        // showProgress(false) dismisses it.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content(R.string.loading)
                    .cancelable(false)
                    .build();
        }
        if (toShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void startHomeActivity() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        startActivity(homeIntent);
        finish();
    }

    @Override
    public void initHelpScoutBeacon() {
        // Returns early when Beacon is already enabled, so the id and the prefilled form are set
        // up only the first time.
        if (Beacon.isEnabled()) {
            return;
        }
        Preferences pref = new Preferences(this);
        UserModel user = (UserModel) pref.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        // Uses the beacon id stored in preferences and falls back to the beacon_id string
        // resource. The null check also covers a stored null value.
        String beaconId = pref.getPreferenceString(Preferences.SETTING_BEACON, getString(R.string.beacon_id));
        if (beaconId == null) {
            beaconId = getString(R.string.beacon_id);
        }
        Beacon.Builder beaconBuilder = new Beacon.Builder()
                .withBeaconId(beaconId);
        beaconBuilder.build();

        // The contact form is reset before it is prefilled with the user's name and email; a user
        // without an email gets an empty form.
        Beacon.contactFormReset();

        if (user.getEmail() != null) {
            Beacon.addPreFilledForm(new PreFilledForm(user.getFull_name(), "", "", new HashMap<String, String>(), new ArrayList<String>(), user.getEmail()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // -1 is Activity.RESULT_OK; any other result, such as a cancel, leaves the user on
            // this screen.
            if (resultCode == -1) {
                startHomeActivity();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it doesn't just close this screen; it runs the same logout as
        // the logout button.
        suspendedAccountPresenter.logout();
    }

    private void handleNonAdminUsers() {
        // INVISIBLE keeps the hidden views' space in the layout, which GONE would not.
        if (user.isAdmin()) {
            tryAgainButton.setVisibility(View.VISIBLE);
            changeCreditCardButton.setVisibility(View.VISIBLE);
            nonAdminMessage.setVisibility(View.INVISIBLE);
        } else {
            tryAgainButton.setVisibility(View.INVISIBLE);
            changeCreditCardButton.setVisibility(View.INVISIBLE);
            nonAdminMessage.setVisibility(View.VISIBLE);
        }
    }
}
