/*
 * Runs the signed-in home screen: a toolbar, a side drawer whose slot is shared by a main menu, a
 * settings menu, a support menu and a paged folder list, and one container that holds the current
 * screen fragment. Drawer taps either switch which panel is visible or call one of the
 * start...Fragment methods. Each of those replaces the container content and pops the previous
 * back-stack entry before adding its own. The presenter loads user, folder and count data and
 * reports back through the HomeView callbacks (setUserName, showFolders, showUserTaps and others),
 * which fill the drawer. On a fresh launch onCreate picks the inbox or the USPS screen, checks for
 * an in-app update, registers the device's messaging token, and may open a detail screen from a
 * notification bundle in the launch intent.
 */
package com.evribex.mailbox.view.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.play.core.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.helpscout.beacon.Beacon;
import com.helpscout.beacon.model.PreFilledForm;
import com.helpscout.beacon.ui.BeaconActivity;
import com.evribex.mailbox.Interfaces.OnChangeTitleListener;
import com.evribex.mailbox.Interfaces.OnSwitchBackUserListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.DeviceModel;
import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.HomeActivityPresenter;
import com.evribex.mailbox.presenter.HomeActivityPresenterImp;
import com.evribex.mailbox.presenter.OutgoingMailPresenter;
import com.evribex.mailbox.utils.FirebaseAnalyticsUtils;
import com.evribex.mailbox.utils.FormatUtils;
import com.evribex.mailbox.utils.SwitchUserBackUtils;
import com.evribex.mailbox.view.HomeView;
import com.evribex.mailbox.view.adapter.FolderListAdapter;
import com.evribex.mailbox.view.custom.EndlessRecyclerViewScrollListener;
import com.evribex.mailbox.view.fragment.AddressBookFragment;
import com.evribex.mailbox.view.fragment.AddressesFragment;
import com.evribex.mailbox.view.fragment.AllMailsFragment;
import com.evribex.mailbox.view.fragment.ChangeAddressFragment;
import com.evribex.mailbox.view.fragment.EmailNotificationsFragment;
import com.evribex.mailbox.view.fragment.FiltersFragment;
import com.evribex.mailbox.view.fragment.FolderMailFragment;
import com.evribex.mailbox.view.fragment.ManageFoldersFragment;
import com.evribex.mailbox.view.fragment.ProfileFragment;
import com.evribex.mailbox.view.fragment.SecurityFragment;
import com.evribex.mailbox.view.fragment.SubscriptionFragment;
import com.evribex.mailbox.view.fragment.TrashMailFragment;
import com.evribex.mailbox.view.fragment.UserAliasesFragment;
import com.evribex.mailbox.view.fragment.UsersFragment;
import com.evribex.mailbox.view.fragment.outgoing.OutgoingMailFragment;
import com.evribex.mailbox.view.fragment.usps.UspsIntroductionFragment;

import io.doorbell.android.Doorbell;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends BaseActivity implements HomeView, OnChangeTitleListener {
    /**
     * Request code passed by startShipmentActivity; onActivityResult matches it to reload the
     * inbox tabs when the shipment screen returns.
     */
    public static final int SHIPMENT_ACTIVITY_REQUEST = 0;
    /**
     * Request code handed to startUpdateFlowForResult when the flexible in-app update flow is
     * started in checkForUpdate.
     */
    private final int APP_UPDATE = 1;
    /**
     * The drawer panels below share one slot: the main menu, settings, support and folders
     * layouts. The listeners in initNavigationView and onBackPressed switch between them by
     * setting one VISIBLE and the others GONE.
     */
    @BindView(R.id.drawer)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    com.google.android.material.navigation.NavigationView mNavigationView;
    @BindView(R.id.nav_menu_layout)
    NestedScrollView mNavigationViewLayout;
    /**
     * One NavigationView serves both user settings and account settings; refreshUserSettings and
     * refreshAccountSettings choose which menu group is shown and set the header title.
     */
    @BindView(R.id.nav_settings)
    com.google.android.material.navigation.NavigationView mSettingsNavigationView;
    @BindView(R.id.nav_settings_menu_layout)
    NestedScrollView mSettingsNavigationViewLayout;
    /**
     * Plain container for the folders panel, holding the back arrow, the paged folder list and the
     * manage-folders button bound below.
     */
    @BindView(R.id.nav_folders_menu_layout)
    View mFoldersNavigationViewLayout;
    @BindView(R.id.foldersMenuBack)
    ImageView mFoldersMenuBack;
    @BindView(R.id.foldersRecyclerView)
    RecyclerView mFoldersRecyclerView;
    @BindView(R.id.manageFoldersButton)
    TextView mManageFoldersButton;
    @BindView(R.id.nav_support)
    com.google.android.material.navigation.NavigationView mSupportNavigationView;
    @BindView(R.id.nav_support_menu_layout)
    NestedScrollView mSupportNavigationViewLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Stays hidden until setUserAddress supplies an address, which also wires the copy icon.
     */
    @BindView(R.id.sideMenuAddressLayout)
    LinearLayout sideMenuAddressLayout;
    @BindView(R.id.addressDetail)
    TextView addressDetail;
    @BindView(R.id.copyAddress)
    ImageView copyAddress;
    /**
     * Link to the addresses screen; setUserAddress shows it only when the user has more than one
     * address.
     */
    @BindView(R.id.yourAddresses)
    TextView yourAddresses;
    @BindView(R.id.logout_button)
    TextView mNavLogout;
    /**
     * Both version labels, main menu and settings panel, get the same text in initNavigationView.
     */
    @BindView(R.id.version_name)
    TextView mVersionName;
    @BindView(R.id.version_name2)
    TextView mSettingsVersionName;
    /**
     * Created first in onCreate, because the init methods and the first fragment start all call
     * into it.
     */
    HomeActivityPresenter mHomePresenterImp;
    /**
     * Drives folder paging; showFolders resets it whenever page 1 arrives so paging starts over
     * after a refresh.
     */
    EndlessRecyclerViewScrollListener endlessFoldersRecyclerViewScrollListener;
    private FolderListAdapter mFolderMenuListAdapter;
    /**
     * Keeps the pending-download toast to a single showing per activity instance.
     */
    private boolean mDownloadToastAppeared = false;
    /**
     * Cached results of the presenter callbacks. The settings menu is rebuilt each time a panel is
     * opened, and the refresh methods reapply these values to it.
     */
    private boolean isAdminUser = false;
    private boolean uspsEnabled = false;
    private boolean autoScanEnabled = false;
    private AppUpdateManager mAppUpdateManager;
    private InstallStateUpdatedListener mInstallStateUpdatedListener;
    /**
     * True while the settings panel shows the account group, false while it shows the user group.
     * The callbacks below use it to decide whether they may change the menu items right away.
     */
    private boolean accountSettingsMenuSelected = false;
    FirebaseAnalyticsUtils mFirebaseAnalyticsUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Views are bound before the presenter and the init methods run, since all of them read
        // the bound fields.
        ButterKnife.bind(this);
        mHomePresenterImp = new HomeActivityPresenterImp(this);
        mFirebaseAnalyticsUtils = new FirebaseAnalyticsUtils(this);
        initToolbar();
        initNavigationView();
        // Runs before any fragment start, because startHomeFragment calls clearSelected on this
        // adapter.
        initFolderMenuListAdapter();

        //no need to start the fragment again after rotating the screen
        if (savedInstanceState != null) return;

        // if the user comes from the onboarding USPS screen then we should redirect
        // it to the USPS screen
        if (getIntent().getBooleanExtra("USPS_MODE", false) && mHomePresenterImp.getUser(this).getStore().getMain_service_site().getCountryCode().equals(getResources().getString(R.string.us)))
            startUspsFragment();
        else {
            //otherwise display the inbox
            startHomeFragment();
        }
        // Reached only on a fresh start. After a rotation the early return skips the update check
        // and token registration, so mAppUpdateManager stays null in the new instance and onResume
        // leaves its update step out.
        checkForUpdate();
        initFCM();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored token, empty when none is saved, tells SwitchUserBackUtils whether the
        // session belongs to the originally signed-in user.
        String token = new Preferences(this).getPreferenceString(Preferences.TOKEN, "");
        SwitchUserBackUtils switchUserBackUtils = new SwitchUserBackUtils(token, this);
        // For the original user the presenter reloads everything through onCreate; for a switched
        // user only the folder counts are refreshed.
        if (switchUserBackUtils.checkIfOriginalUser())
            mHomePresenterImp.onCreate(this);
        else
            mHomePresenterImp.getFoldersCount(this);

        // Null until checkForUpdate has run in this instance, which happens only on a fresh start.
        if (mAppUpdateManager == null)
            return;
        // Completes an update that finished downloading while the app was in the background; the
        // manager is checked again inside the callback because the callback runs later.
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED && mAppUpdateManager != null)
                mAppUpdateManager.completeUpdate();
        });
    }

    @Override
    protected void onDestroy() {
        // The listener is null when checkForUpdate returned early, and the INSTALLED branch may
        // already have unregistered it, so both references are checked.
        if (mAppUpdateManager != null && mInstallStateUpdatedListener != null)
            mAppUpdateManager.unregisterListener(mInstallStateUpdatedListener);
        super.onDestroy();
    }

    /**
     * Shows the nav_menu icon as the up button and turns off the action-bar title; titles go
     * straight to the toolbar through setTitle and changeTitle, and a tap on the icon arrives in
     * onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_menu);
    }

    /**
     * Wires every drawer listener: the main menu, logout, the address link, the settings and
     * support menus, the back arrows of the sub-panels and the folder buttons, then writes the
     * version labels.
     */
    private void initNavigationView() {
        mNavigationView.setNavigationItemSelectedListener(new com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.nav_folders:
                        // Loads the first page of folders and swaps to the folders panel; the
                        // drawer stays open so the list can be browsed.
                        mHomePresenterImp.getFolders(HomeActivity.this, 1);
                        mNavigationViewLayout.setVisibility(View.GONE);
                        mFoldersNavigationViewLayout.setVisibility(View.VISIBLE);
                        mFolderMenuListAdapter.refresh();
                        break;
                    case R.id.nav_shipment:
                        mHomePresenterImp.startShipment(HomeActivity.this);
                        break;
                    case R.id.nav_home:
                        startHomeFragment();
                        break;
                    case R.id.nav_outgoing:
                        startOutgoingFragment();
                        break;
                    case R.id.nav_trash:
                        startTrashFragment();
                        break;
                    case R.id.nav_account_settings:
                        mNavigationViewLayout.setVisibility(View.GONE);
                        mSettingsNavigationViewLayout.setVisibility(View.VISIBLE);
                        mSupportNavigationViewLayout.setVisibility(View.GONE);
                        // Sets accountSettingsMenuSelected and shows the account group before the
                        // settings panel appears.
                        refreshAccountSettings();
                        break;
                    case R.id.nav_user_settings:
                        mNavigationViewLayout.setVisibility(View.GONE);
                        mSettingsNavigationViewLayout.setVisibility(View.VISIBLE);
                        mSupportNavigationViewLayout.setVisibility(View.GONE);
                        // Shows the user group and reapplies the cached auto-scan state.
                        refreshUserSettings();
                        break;
                    case R.id.nav_support:
                        mNavigationViewLayout.setVisibility(View.GONE);
                        mSettingsNavigationViewLayout.setVisibility(View.GONE);
                        mSupportNavigationViewLayout.setVisibility(View.VISIBLE);
                        // Support also calls refreshAccountSettings, so the hidden settings panel
                        // is left showing the account group.
                        refreshAccountSettings();
                        break;
                    default:
                        return false;

                }
                // Items that only swap drawer panels keep the drawer open; items that open a
                // screen close it and clear the folder highlight.
                if (menuItem.getItemId() != R.id.nav_folders && menuItem.getItemId() != R.id.nav_user_settings
                    && menuItem.getItemId() != R.id.nav_account_settings && menuItem.getItemId() != R.id.nav_support) {
                    mDrawerLayout.closeDrawers();
                    mFolderMenuListAdapter.clearSelected();
                }
                return true;
            }
        });




        // A switched user is first switched back, and logout runs only when that succeeds; without
        // a connection only a toast appears and the session is kept.
        mNavLogout.setOnClickListener(v -> {
            String token = new Preferences(this).getPreferenceString(Preferences.TOKEN, "");
            SwitchUserBackUtils switchUserBackUtils = new SwitchUserBackUtils(token, this);
            if (!switchUserBackUtils.checkIfOriginalUser())
                switchUserBackUtils.switchUserBack(new OnSwitchBackUserListener() {
                    @Override
                    public void onSwitchBack() {
                        mFirebaseAnalyticsUtils.sendLogoutEvent();
                        mHomePresenterImp.logout(HomeActivity.this);
                    }

                    @Override
                    public void onNoInternetConnection() {
                        showToastMessage(R.string.error_no_internet_connection);
                    }
                });
            else {
                mFirebaseAnalyticsUtils.sendLogoutEvent();
                mHomePresenterImp.logout(HomeActivity.this);
            }
        });

        yourAddresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddressesFragment();
                mDrawerLayout.closeDrawers();
            }
        });
        // Gives the four items that open a sub-panel a shared action view taken from
        // menu_setting_image.
        mNavigationView.getMenu().findItem(R.id.nav_folders).setActionView(R.layout.menu_setting_image);
        mNavigationView.getMenu().findItem(R.id.nav_user_settings).setActionView(R.layout.menu_setting_image);
        mNavigationView.getMenu().findItem(R.id.nav_account_settings).setActionView(R.layout.menu_setting_image);
        mNavigationView.getMenu().findItem(R.id.nav_support).setActionView(R.layout.menu_setting_image);

        // Each settings item opens its screen in the container; afterwards the drawer closes and
        // the folder highlight is cleared.
        mSettingsNavigationView.setNavigationItemSelectedListener(new com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.nav_recipient:
                        startMyRecipientFragment();
                        break;
                    case R.id.nav_my_addresses:
                        startAddressesFragment();
                        break;
                    case R.id.nav_manage_folders:
                        startManageFoldersFragment();
                        break;
                    case R.id.nav_address_book:
                        startAddressBookFragment();
                        break;
                    case R.id.nav_email_notifications:
                        startEmailNotificationsFragment();
                        break;
                    case R.id.nav_profile:
                        // Skips the transaction when the profile screen is already displayed, so
                        // it is not rebuilt.
                        if (! (getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) instanceof ProfileFragment))
                            startProfileFragment();
                        break;
                    case R.id.nav_security:
                        startSecurityFragment();
                        break;
                    case R.id.nav_subscription:
                        startSubscriptionFragment();
                        break;
                    case R.id.nav_change_address:
                        startChangeAddressFragment();
                        break;
                    case R.id.nav_switch_user:
                        openSwitchUsersScreen();
                        break;
                    case R.id.nav_users:
                        // Checked here because startUsersFragment sets no checked item itself.
                        mSettingsNavigationView.setCheckedItem(R.id.nav_users);
                        startUsersFragment();
                        break;
                    case R.id.nav_filters:
                        startFiltersFragment();
                        break;
                    case R.id.nav_usps:
                        startUspsFragment();
                        break;
                    case R.id.nav_turn_on_auto_scan:
                        // Turning on asks for confirmation first; turning off calls the same
                        // presenter method straight away.
                        turnOnAutoScan();
                        break;
                    case R.id.nav_turn_off_auto_scan:
                        mHomePresenterImp.editAutoScanFilter(HomeActivity.this);
                        break;
                    default:
                        return false;

                }
                // The auto-scan items open no screen, so the main menu's check mark is left alone;
                // every other item clears it with nav_none.
                if (menuItem.getItemId() != R.id.nav_turn_on_auto_scan && menuItem.getItemId() != R.id.nav_turn_off_auto_scan)
                    mNavigationView.setCheckedItem(R.id.nav_none);
                mDrawerLayout.closeDrawers();
                mFolderMenuListAdapter.clearSelected();
                return true;
            }
        });

        // The support panel reuses the settings header layout, so its title is set here in code.
        TextView title = mSupportNavigationView.getHeaderView(0).findViewById(R.id.header_title);
        title.setText(R.string.nav_support);

        // The call item is hidden on devices with no telephony feature.
        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            mSupportNavigationView.getMenu().findItem(R.id.nav_call).setVisible(false);
        }

        mSupportNavigationView.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.nav_support: {
                    mFirebaseAnalyticsUtils.sendGetSupportEvent();
                    // initHelpScoutBeacon builds the beacon only once per process, so the support
                    // window can open with it already configured.
                    initHelpScoutBeacon();
                    BeaconActivity.open(this);
                    break;
                }
                case R.id.nav_call:
                    // When the check fails no dialog appears here; onRequestPermissionsResult
                    // opens the same dialog when a grant arrives for request code 1.
                    if (mHomePresenterImp.hasCallPermission(this)) {
                        showMakeCallDialog();
                    }
                    break;
                case R.id.nav_feedback: {
                    Preferences preferences = new Preferences(this);
                    UserModel user = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
                    // The app id and key come from saved settings and fall back to string
                    // resources; the id has to parse as a long for the Doorbell constructor.
                    String doorbellAppId = preferences.getPreferenceString(Preferences.SETTING_DOORBELL_APP_ID, getString(R.string.doorbell_id));
                    String doorbellApiKey = preferences.getPreferenceString(Preferences.SETTING_DOORBELL_API_KEY, getString(R.string.doorbell_key));

                    Doorbell feedback = new io.doorbell.android.Doorbell(this,
                            Long.parseLong(doorbellAppId),
                            doorbellApiKey);
                    // The powered-by field may be absent, so it is hidden only when present.
                    if (feedback.getPoweredByField() != null)
                        feedback.getPoweredByField().setVisibility(View.GONE);
                    feedback.setEmail(user.getEmail());
                    feedback.show();
                    // The callback is attached after show; it sends an analytics event once
                    // feedback has been sent.
                    feedback.setOnFeedbackSentCallback(message -> mFirebaseAnalyticsUtils.sendFeedbackEvent());
                    break;
                }
                default:
                    return false;
            }
            mDrawerLayout.closeDrawers();
            mFolderMenuListAdapter.clearSelected();
            return true;
        });

        // The back arrows of the settings and support headers both return to the main menu panel.
        mSettingsNavigationView.getHeaderView(0).findViewById(R.id.settings_menu_back)
                .setOnClickListener(v -> {
                    mSettingsNavigationViewLayout.setVisibility(View.GONE);
                    mNavigationViewLayout.setVisibility(View.VISIBLE);
                    mSupportNavigationViewLayout.setVisibility(View.GONE);
                });

        mSupportNavigationView.getHeaderView(0).findViewById(R.id.settings_menu_back)
                .setOnClickListener(v -> {
                    mSettingsNavigationViewLayout.setVisibility(View.GONE);
                    mNavigationViewLayout.setVisibility(View.VISIBLE);
                    mSupportNavigationViewLayout.setVisibility(View.GONE);
                });

        // The folders back arrow returns to the main menu without touching the settings and
        // support panels.
        mFoldersMenuBack.setOnClickListener(v -> {
            mFoldersNavigationViewLayout.setVisibility(View.GONE);
            mNavigationViewLayout.setVisibility(View.VISIBLE);
        });

        // Leaves the drawer on the settings panel, so the next open shows settings with Manage
        // folders checked.
        mManageFoldersButton.setOnClickListener(v -> {
            mFoldersNavigationViewLayout.setVisibility(View.GONE);
            mSettingsNavigationViewLayout.setVisibility(View.VISIBLE);
            startManageFoldersFragment();
            mDrawerLayout.closeDrawers();
            mFolderMenuListAdapter.clearSelected();
        });

        // The same text is stored as the last prompted version in checkForUpdate.
        String version = getString(R.string.version) + " 2.5";
        mVersionName.setText(version);
        mSettingsVersionName.setText(version);

    }

    /**
     * Pages the folder list: the scroll listener asks the presenter for the next page and
     * showFolders replaces or appends the rows. The adapter starts empty, and a folder tap opens
     * its mail screen and closes the drawer.
     */
    private void initFolderMenuListAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Row changes do not resize the RecyclerView, which lets it skip re-measuring on updates.
        mFoldersRecyclerView.setHasFixedSize(true);
        mFoldersRecyclerView.setLayoutManager(linearLayoutManager);

        endlessFoldersRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                mHomePresenterImp.getFolders(HomeActivity.this, page);
            }
        };
        mFoldersRecyclerView.addOnScrollListener(endlessFoldersRecyclerViewScrollListener);

        mFolderMenuListAdapter = new FolderListAdapter(new ArrayList<>(), folder -> {
            startFolderFragment(folder);
            mDrawerLayout.closeDrawers();
        });

        mFoldersRecyclerView.setAdapter(mFolderMenuListAdapter);
    }

    /**
     * hide keyboard for the activity
     */
    void hideKeyboard() {
        // getCurrentFocus is null when no view holds focus, and there is then no window token to
        // hide the keyboard from.
        if (getWindow().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Both setTitle overloads write to the toolbar, because the action-bar title display was
     * turned off in initToolbar.
     */
    @Override
    public void setTitle(int titleId) {
        mToolbar.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mToolbar.setTitle(title);
    }

    /**
     * Handles Back in three ways. With the drawer open on a sub-panel it returns to the main menu
     * and keeps the drawer open. With the drawer closed on the inbox it finishes the activity. In
     * any other case it resets the panels, reopens the inbox and closes the drawer.
     */
    @Override
    public void onBackPressed() {

        //closing settings view
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START) && (mSettingsNavigationViewLayout.getVisibility() == View.VISIBLE
                || mSupportNavigationViewLayout.getVisibility() == View.VISIBLE
                || mFoldersNavigationViewLayout.getVisibility() == View.VISIBLE)) {
            mSettingsNavigationViewLayout.setVisibility(View.GONE);
            mSupportNavigationViewLayout.setVisibility(View.GONE);
            mFoldersNavigationViewLayout.setVisibility(View.GONE);
            mNavigationViewLayout.setVisibility(View.VISIBLE);
            return;
        }

        // The exact class is compared, so a subclass of AllMailsFragment would take the else path;
        // the null check covers an empty container.
        if (!mDrawerLayout.isDrawerOpen(GravityCompat.START) && getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) != null &&
                getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer).getClass() == AllMailsFragment.class
                ) {
            finish();
        } else {
            // Example: the drawer is closed while Trash is shown; Back opens the inbox and checks
            // Home instead of leaving the app.
            mSettingsNavigationViewLayout.setVisibility(View.GONE);
            mSupportNavigationViewLayout.setVisibility(View.GONE);
            mFoldersNavigationViewLayout.setVisibility(View.GONE);
            mNavigationViewLayout.setVisibility(View.VISIBLE);
            startHomeFragment();
            mNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    //****************************Start the main fragments************************************

    //Main inbox fragment
    public void startHomeFragment() {
        // Clears both check marks and the folder highlight, then reloads user data and counts
        // through the presenter each time the inbox opens.
        mSettingsNavigationView.setCheckedItem(R.id.nav_none);
        mNavigationView.setCheckedItem(R.id.nav_home);
        mFolderMenuListAdapter.clearSelected();
        mHomePresenterImp.onCreate(this);
        AllMailsFragment inboxFragment = new AllMailsFragment();
        // When the inbox changes which items are marked for shipment, the presenter refreshes the
        // counts so the Shipment menu title stays current.
        inboxFragment.setOnMarkForShipmentUpdated( () -> mHomePresenterImp.getFoldersCount(this) );

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, inboxFragment);

        // The pop is queued and runs before this commit, so the back stack keeps one entry;
        // onBackPressed never calls super, so navigation does not depend on that stack.
        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //Our trash fragment list of all trashed items
    public void startTrashFragment() {
        // Same pattern as the inbox, with Trash checked and no presenter reload.
        mSettingsNavigationView.setCheckedItem(R.id.nav_none);
        mNavigationView.setCheckedItem(R.id.nav_trash);
        TrashMailFragment trashMailFragment = new TrashMailFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, trashMailFragment);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //Start Outgoing fragment
    public void startOutgoingFragment() {
        mSettingsNavigationView.setCheckedItem(R.id.nav_none);
        mNavigationView.setCheckedItem(R.id.nav_outgoing);
        OutgoingMailFragment outgoingMailFragment = new OutgoingMailFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, outgoingMailFragment);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //Start Outgoing fragment on the given tab
    public void startOutgoingFragment(int tabId) {
        mSettingsNavigationView.setCheckedItem(R.id.nav_none);
        mNavigationView.setCheckedItem(R.id.nav_outgoing);
        Bundle bundle = new Bundle();
        bundle.putInt("OUTGOING_TAB", tabId);
        Fragment fragment = new OutgoingMailFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, fragment);
        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //My Recipient Fragment
    private void startMyRecipientFragment() {
        mNavigationView.setCheckedItem(R.id.nav_none);
        mSettingsNavigationView.setCheckedItem(R.id.nav_recipient);
        Fragment fragment = new UserAliasesFragment();
        // The preferences read returns whatever user object was saved last, and that object is
        // serialized into the arguments.
        UserModel userModel = new Preferences(this).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_USER", userModel);
        fragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, fragment);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //Start addresses fragment
    public void startAddressesFragment() {
        mNavigationView.setCheckedItem(R.id.nav_none);
        mSettingsNavigationView.setCheckedItem(R.id.nav_my_addresses);
        AddressesFragment f = new AddressesFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    // Start Users list fragment
    public void startUsersFragment() {
        // Sets no check mark itself; the nav_users handler checks the item before calling this.
        UsersFragment f = new UsersFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //Start address book fragment
    public void startAddressBookFragment() {
        // Only the settings mark is set here; when started from the settings menu, its listener
        // clears the main menu mark afterwards.
        mSettingsNavigationView.setCheckedItem(R.id.nav_address_book);
        AddressBookFragment f = new AddressBookFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    public void startManageFoldersFragment() {
        // Also reached from the Manage folders button in the folders panel, which first swaps the
        // drawer to the settings panel.
        mSettingsNavigationView.setCheckedItem(R.id.nav_manage_folders);
        Fragment f = new ManageFoldersFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void startProfileFragment() {
        // Overrides the HomeView method, so the presenter can open this screen as well as the
        // menu.
        mSettingsNavigationView.setCheckedItem(R.id.nav_profile);
        ProfileFragment f = new ProfileFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void startSecurityFragment() {
        // Overrides the HomeView method, like startProfileFragment.
        mSettingsNavigationView.setCheckedItem(R.id.nav_security);
        SecurityFragment f = new SecurityFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //start subscriptions fragment
    public void startSubscriptionFragment() {
        mSettingsNavigationView.setCheckedItem(R.id.nav_subscription);
        SubscriptionFragment f = new SubscriptionFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //Start Change Address Fragment
    public void startChangeAddressFragment() {
        mSettingsNavigationView.setCheckedItem(R.id.nav_change_address);
        ChangeAddressFragment f = new ChangeAddressFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //Email notifications fragment
    public void startEmailNotificationsFragment() {
        mSettingsNavigationView.setCheckedItem(R.id.nav_email_notifications);
        EmailNotificationsFragment f = new EmailNotificationsFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //Start Filters Fragment
    public void startFiltersFragment() {
        mSettingsNavigationView.setCheckedItem(R.id.nav_filters);

        FiltersFragment filtersFragment = new FiltersFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, filtersFragment);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //Start Usps Fragment
    public void startUspsFragment() {
        //Switch the side menu to the settings layout
        mNavigationViewLayout.setVisibility(View.GONE);
        mSettingsNavigationViewLayout.setVisibility(View.VISIBLE);

        mNavigationView.setCheckedItem(R.id.nav_none);
        mSettingsNavigationView.setCheckedItem(R.id.nav_usps);

        UspsIntroductionFragment uspsIntroductionFragment = new UspsIntroductionFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, uspsIntroductionFragment);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Clears both check marks because a folder has no menu item; the whole folder model is passed
     * under the FILTER_BY_FOLDER_NAME key.
     */
    public void startFolderFragment(FolderModel folder) {
        mNavigationView.setCheckedItem(R.id.nav_none);
        mSettingsNavigationView.setCheckedItem(R.id.nav_none);
        FolderMailFragment folderMailFragment = new FolderMailFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FILTER_BY_FOLDER_NAME", folder);
        folderMailFragment.setArguments(bundle);
        ft.replace(R.id.fragmentsContainer, folderMailFragment);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Reuses UsersFragment, with the SWITCH_USERS_MODE flag set in its arguments.
     */
    @Override
    public void openSwitchUsersScreen() {
        Fragment f = new UsersFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SWITCH_USERS_MODE", true);
        f.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentsContainer, f);

        getSupportFragmentManager().popBackStack();
        ft.addToBackStack(null);
        ft.commit();
    }

    //****************************Start Activities********************************************

    @Override
    public void startShipmentActivity(ArrayList<ShipmentDestinationModel> addresses) {
        // Opens the shipment screen for its cart with the destination list; the result returns to
        // onActivityResult under SHIPMENT_ACTIVITY_REQUEST.
        Intent shipmentCart = new Intent(this, ShipmentActivity.class);
        shipmentCart.putExtra("ADDRESSES_KEY", addresses);
        shipmentCart.putExtra("SHIPMENT_CART", true);
        startActivityForResult(shipmentCart, SHIPMENT_ACTIVITY_REQUEST);
    }

    //***********************************************************************************************

    @Override
    public void setMarkForShipmentCount(int markForShipmentCount) {
        MenuItem shipmentItem = mNavigationView.getMenu().findItem(R.id.nav_shipment);

        if (markForShipmentCount > 0) {
            shipmentItem.setTitle(getString(R.string.nav_shipment_count, markForShipmentCount));
            shipmentItem.setEnabled(true);
        } else {
            shipmentItem.setTitle(R.string.nav_shipment);
            shipmentItem.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                changeDrawerState();
                hideKeyboard();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the start-side drawer is checked and toggled.
     */
    private void changeDrawerState() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showMakeCallDialog();
                } else {
                    showToastMessage(R.string.call_permission_message);
                }

                break;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant for code 2, nothing happens if another screen has replaced
                    // AddressesFragment in the meantime.
                    if (getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) instanceof AddressesFragment)
                        ((AddressesFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer)).showMakeCallDialog();
                } else {
                    showToastMessage(R.string.call_permission_message);
                }

                break;
            }
        }
    }

    //Show Dialog to confirm making the call
    public void showMakeCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(FormatUtils.formatPhoneNumber());
        builder.setTitle(R.string.call);
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                makeCall();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Confirmation for turning on auto-scan; only OK calls the presenter, and the neutral button
     * just closes the dialog.
     */
    private void turnOnAutoScan() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.please_confirm);
        builder.content(R.string.turn_on_auto_scan_warning);
        builder.positiveText(R.string.ok).onPositive((dialog, which) -> mHomePresenterImp.editAutoScanFilter(HomeActivity.this));
        builder.neutralText(R.string.cancel).onNeutral((dialog, which) -> dialog.cancel());
        builder.show();
    }

    //Making Phone Call and log Analytics Event
    void makeCall() {
        mFirebaseAnalyticsUtils.sendCallEvent();
        startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", FormatUtils.SUPPORT_PHONE_NUMBER, null)));
    }

    //Method is used to change the ActionBar Title
    @Override
    public void changeTitle(String title) {
        if (mToolbar != null)
            mToolbar.setTitle(title);
    }

    //Populate the user name in the navigation header
    @Override
    public void setUserName(String userName) {
        View header = mNavigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.user_name)).setText(userName);
    }

    //Populate the store name in the navigation header
    @Override
    public void setStoreName(String storeName) {
        View header = mNavigationView.getHeaderView(0);
        TextView storeLabel = header.findViewById(R.id.store_name);
        storeLabel.setVisibility(View.VISIBLE);
        storeLabel.setText(storeName);
    }

    @Override
    public void setMailboxNumber(String mailboxNumber) {
        View header = mNavigationView.getHeaderView(0);
        TextView user_mailbox_number = header.findViewById(R.id.mailbox_number);
        user_mailbox_number.setText(mailboxNumber);
    }

    //Method is used to populate the address detail
    @Override
    public void setUserAddress(String address, int userAddressNumbers) {
        addressDetail.setText(address);
        sideMenuAddressLayout.setVisibility(View.VISIBLE);
        copyAddress.setOnClickListener(view -> {
            String addressData = addressDetail.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Address", addressData);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), R.string.address_copied, Toast.LENGTH_SHORT).show();
        });

        if (userAddressNumbers <= 1)
            yourAddresses.setVisibility(View.GONE);
        else
            yourAddresses.setVisibility(View.VISIBLE);
    }

    //************************************Method to go back to the login screen*****************************
    @Override
    public void startLoginActivity() {
        // The enable_intro resource decides whether logout leads to the intro or straight to
        // login; finish then removes the home screen.
        if (getResources().getBoolean(R.bool.enable_intro))
            startActivity(new Intent(this, IntroActivity.class));
        else
            startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    //  If the current logged in user is admin this function will be called to show menu taps related to admin
    @Override
    public void showUserTaps() {
        isAdminUser = true;
        if (accountSettingsMenuSelected) {
            mSettingsNavigationView.getMenu().findItem(R.id.nav_subscription).setVisible(true);
            mSettingsNavigationView.getMenu().findItem(R.id.nav_users).setVisible(true);
        }
    }

    @Override
    public void enableUsps(boolean enable) {
        uspsEnabled = enable;
        if (accountSettingsMenuSelected) {
            mSettingsNavigationView.getMenu().findItem(R.id.nav_usps).setVisible(enable);
        }
    }

    @Override
    public void setAutoScanFilter(boolean enable) {
        autoScanEnabled = enable;
        if (!accountSettingsMenuSelected) {
            mSettingsNavigationView.getMenu().findItem(R.id.nav_turn_on_auto_scan).setVisible(!enable);
            mSettingsNavigationView.getMenu().findItem(R.id.nav_turn_off_auto_scan).setVisible(enable);
        }
    }

    /**
     * Shows the user group, keeps the earlier admin flag when no user is stored, shows the
     * recipients item only to admins, and reapplies the cached auto-scan state.
     */
    private void refreshUserSettings() {
        UserModel user = new Preferences(this).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        if (user != null) isAdminUser = user.isAdmin();
        accountSettingsMenuSelected = false;
        mSettingsNavigationView.getMenu().setGroupVisible(R.id.user_settings, true);
        mSettingsNavigationView.getMenu().setGroupVisible(R.id.account_settings, false);
        mSettingsNavigationView.getMenu().findItem(R.id.nav_recipient).setVisible(isAdminUser);
        TextView title = mSettingsNavigationView.getHeaderView(0).findViewById(R.id.header_title);
        title.setText(R.string.nav_user_settings);
        setAutoScanFilter(autoScanEnabled);
    }

    /**
     * Sets the flag first, so that showUserTaps and enableUsps, called below, change the menu
     * right away.
     */
    private void refreshAccountSettings() {
        accountSettingsMenuSelected = true;
        mSettingsNavigationView.getMenu().setGroupVisible(R.id.user_settings, false);
        mSettingsNavigationView.getMenu().setGroupVisible(R.id.account_settings, true);
        TextView title = mSettingsNavigationView.getHeaderView(0).findViewById(R.id.header_title);
        title.setText(R.string.nav_account_settings);
        Preferences preferences = new Preferences(this);
        UserModel user = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        // Admins and owners see the admin items, as the presenter's showUserTaps decides.
        isAdminUser = user.isAdmin() || user.isOwner();
        if (isAdminUser) {
            showUserTaps();
        } else {
            mSettingsNavigationView.getMenu().findItem(R.id.nav_subscription).setVisible(false);
            mSettingsNavigationView.getMenu().findItem(R.id.nav_users).setVisible(false);
        }

        enableUsps(uspsEnabled);
        // The Switch user item is hidden unless the stored user is an admin or a user switch is
        // already active; nothing here makes it visible again.
        if (!user.isAdmin() && !preferences.getPreferenceBoolean(Preferences.IS_USER_SWITCHED, false)) {
            mSettingsNavigationView.getMenu().findItem(R.id.nav_switch_user).setVisible(false);
        }
    }

    @Override
    public void showFolders(ArrayList<FolderModel> folders, int page) {
        if (page == 1) {
            endlessFoldersRecyclerViewScrollListener.resetState();
            mFolderMenuListAdapter.setFolders(folders);
        } else {
            mFolderMenuListAdapter.addFolders(folders);
        }
    }

    @Override
    public void startInbox() {

        if (getIntent().getBooleanExtra("USPS_MODE", false) && mHomePresenterImp.getUser(this).getStore().getMain_service_site().getCountryCode().equals(getResources().getString(R.string.us)))
            startUspsFragment();
        else {
            // findFragmentById returns null when the container is empty, so this relies on a
            // fragment having been placed already.
            if (getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer).getClass() == AllMailsFragment.class)
                startHomeFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SHIPMENT_ACTIVITY_REQUEST && getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) != null){
            if(getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer).getClass() == AllMailsFragment.class)
                ((AllMailsFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer)).reloadTabs(-1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initHelpScoutBeacon() {
        if (Beacon.isEnabled()) return;

        Preferences preferences = new Preferences(this);
        UserModel user = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        String beaconPropertyId = preferences.getPreferenceString(Preferences.SETTING_BEACON, getString(R.string.beacon_id));
        beaconPropertyId = beaconPropertyId == null ? getString(R.string.beacon_id) : beaconPropertyId;
        new Beacon.Builder()
                .withBeaconId(beaconPropertyId)
                .build();
        Beacon.contactFormReset();

        if (user.getEmail() != null) {
            String name = user.getFull_name();
            String email = user.getEmail();
            Beacon.addPreFilledForm(new PreFilledForm(name, "", "", new HashMap<String, String>(), new ArrayList<String>(), email));
        }
    }

    /**
     * The manager is created before the early return, so onResume can still finish a downloaded
     * update. Once the flexible flow has started, the version text is stored and later launches
     * skip both the prompt and the listener.
     */
    private void checkForUpdate() {

        // Creates instance of the manager.
        mAppUpdateManager = AppUpdateManagerFactory.create(this);

        Preferences preferences = new Preferences(this);
        String lastInAppUpdate = preferences.getPreferenceString(Preferences.LAST_IN_APP_Update, "0");
        if (lastInAppUpdate.equals("2.5")) {
            return;
        }

        // Create a listener to track request state updates.
        mInstallStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                // DOWNLOADED installs at once, INSTALLED detaches this listener (onDestroy does too
                // otherwise), and PENDING shows the toast. mDownloadToastAppeared limits that toast
                // to once per activity instance.
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    // The update is downloaded, install it
                    mAppUpdateManager.completeUpdate();
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    if (mAppUpdateManager != null) {
                        mAppUpdateManager.unregisterListener(this);
                    }
                } else if (state.installStatus() == InstallStatus.PENDING && !mDownloadToastAppeared) {
                    Toast.makeText(HomeActivity.this, R.string.update_message, Toast.LENGTH_SHORT).show();
                    mDownloadToastAppeared = true;
                }
            }
        };

        // The listener is registered before the availability check, so state changes from a flow
        // started below are seen.
        mAppUpdateManager.registerListener(mInstallStateUpdatedListener);
        // Returns a task that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();

        // Checks whether the platform allows the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Only flexible updates are requested, so the app stays usable while the download
            // runs.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Request the update.
                try {
                    mAppUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            this,
                            APP_UPDATE);
                    // The version is saved only after the flow starts without throwing; after an
                    // exception nothing is saved and the next fresh launch tries again.
                    preferences.setPreferenceString(Preferences.LAST_IN_APP_Update, "2.5");
                } catch (Exception e) {
                    // ignored
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // An update downloaded in an earlier session is installed at once.
                mAppUpdateManager.completeUpdate();
            }
        });
    }


    /**
     * Handles any notification extras in the launch intent first, then fetches the messaging token
     * asynchronously and registers it. Example: no stored device creates one, and a stored device
     * whose token differs gets the new token.
     */
    public void initFCM() {
        if (this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            handleNotification(bundle);
        }

        Preferences preferences = new Preferences(this);
        DeviceModel device = preferences.getPreferenceObject(Preferences.USER_DEVICE, DeviceModel.class);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // A failed token fetch ends silently, and no device is created or updated on
                    // this launch.
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    if (device == null) {
                        mHomePresenterImp.createDevice(this, token);
                    } else {
                        if (!device.getDeviceToken().equals(token)) {
                            mHomePresenterImp.updateDeviceToken(this, device.getId(), token);
                        }
                    }
                });
    }

    /**
     * The type value must parse as an int. Types 1, 2, 6 and 7 open the mail details of the first
     * id in the comma-separated list, e.g. "12,15" opens item 12. Type 4 opens a shipment's
     * details, type 5 opens the completed outgoing tab, and any other type does nothing.
     */
    private void handleNotification(Bundle bundle) {
        if (!bundle.containsKey("type"))
            return;

        int type = Integer.parseInt(bundle.get("type").toString());
        switch (type) {
            case 1: case 2: case 6: case 7: {
                if (!bundle.containsKey("item_ids"))
                    return;
                String item_ids = bundle.get("item_ids").toString();
                String[] array = item_ids.split(",");
                int item_id = Integer.parseInt(array[0]);
                Intent intent = new Intent(this, MailDetailsActivity.class);
                intent.putExtra("MAIL_ITEM_ID", item_id);
                intent.putExtra("ITEMS_SECTION", "SECTION_NONE");
                this.startActivity(intent);
                return;
            }
            case 4: {
                if (!bundle.containsKey("shipment_id"))
                    return;
                // The pending tab is placed in the container first, so closing the shipment
                // details returns to it.
                startOutgoingFragment(OutgoingMailPresenter.PENDING_TAB);
                int shipmentId = Integer.parseInt(bundle.get("shipment_id").toString());
                Intent intent = new Intent(this, ShipmentDetailsActivity.class);
                intent.putExtra("SHIPMENT_TYPE", "Past Shipments");
                intent.putExtra("SHIPMENT_ID", shipmentId);
                this.startActivity(intent);
                return;
            }
            case 5: {
                startOutgoingFragment(OutgoingMailPresenter.COMPLETED_TAB);
                return;
            }
        }
    }

}
