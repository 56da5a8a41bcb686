/*
 * Drives the home screen: once the signed-in user is loaded, it fills the view with the name,
 * mailbox number, store and address, then fires several independent server requests whose
 * callbacks each update one part of the view or the preferences. The user callback in onCreate
 * stores currentUser and userId, which getFolders and the auto-scan methods read later; before
 * that, getFolders returns at once and an auto-scan edit would send the default ids of 0.
 * Auto-scan state lives in autoScan and autoScanRuleId. initializeAutoScanFilter sets them, and
 * editAutoScanFilter flips the flag only after the server confirms. Logout, device, shipment and
 * permission methods are separate entry points that don't touch this shared state.
 */
package com.evribex.mailbox.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.AddressesInteractor;
import com.evribex.mailbox.model.interactor.AddressesInteractorImp;
import com.evribex.mailbox.model.interactor.DevicesInteractor;
import com.evribex.mailbox.model.interactor.DevicesInteractorImp;
import com.evribex.mailbox.model.interactor.FilterInteractor;
import com.evribex.mailbox.model.interactor.FilterInteractorImp;
import com.evribex.mailbox.model.interactor.FoldersInteractor;
import com.evribex.mailbox.model.interactor.FoldersInteractorImp;
import com.evribex.mailbox.model.interactor.ShipmentInteractor;
import com.evribex.mailbox.model.interactor.ShipmentInteractorImp;
import com.evribex.mailbox.model.interactor.StoreInteractor;
import com.evribex.mailbox.model.interactor.StoreInteractorImp;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.ErrorModel;
import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.AddressesResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.BrandExtraSettingsResponse;
import com.evribex.mailbox.model.response.DevicesResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.FoldersCountResponse;
import com.evribex.mailbox.model.response.FoldersResponse;
import com.evribex.mailbox.model.response.GetFilterResponse;
import com.evribex.mailbox.model.response.ShipmentDestinationsResponse;
import com.evribex.mailbox.utils.AccountStatusUtils;
import com.evribex.mailbox.utils.AddressUtils;
import com.evribex.mailbox.view.HomeView;

import java.util.ArrayList;

/**
 * Each instance is bound to one HomeView and creates its own interactors. Results reach the screen
 * through mHomeView calls, not return values, except in getUser and hasCallPermission.
 */
public class HomeActivityPresenterImp extends HomeActivityPresenter {
    private HomeView mHomeView;
    private UserInteractor mUserInteractor;
    private FoldersInteractor foldersInteractor;
    private FilterInteractor filterInteractor;
    /**
     * Set from the user callback in onCreate and null until then. getFolders checks it to skip
     * requests made too early.
     */
    private UserModel currentUser;
    private DevicesInteractor devicesInteractor;

    private ShipmentInteractor shipmentInteractor;
    private StoreInteractor storeInteractor;

    private AddressesInteractor addressesInteractor;

    /**
     * Id of the first auto-scan filter rule returned by the server. It stays 0 until
     * initializeAutoScanFilter succeeds, and editAutoScanFilter sends it back to name the rule to
     * change.
     */
    private int autoScanRuleId;
    /**
     * Last auto-scan state confirmed by the server. It starts false and changes only inside server
     * callbacks, so the view's switch and this flag stay in step.
     */
    private boolean autoScan;
    /**
     * User code number copied in onCreate. editAutoScanFilter uses this stored value because it
     * takes no user parameter.
     */
    private int userId;

    public HomeActivityPresenterImp(HomeView homeView){
        this.mHomeView = homeView;
        mUserInteractor = new UserInteractorImp();
        filterInteractor = new FilterInteractorImp();
        foldersInteractor = new FoldersInteractorImp();
        storeInteractor = new StoreInteractorImp();
        shipmentInteractor = new ShipmentInteractorImp();
        devicesInteractor = new DevicesInteractorImp();
        addressesInteractor = new AddressesInteractorImp();
        autoScan = false;
    }

    /**
     * Loads the user and, only when the account status is 1, fills the header and starts the
     * folder, count, brand-settings, auto-scan and address requests. Any other status goes to
     * AccountStatusUtils instead. An inactive user is reported, but the status check still runs
     * after that, and so does the USPS step.
     */
    @Override
    public void onCreate(final Context context) {
        mUserInteractor.getUser(context,true, new UserInteractor.OnUserListener() {
            @Override
            public void updateViews(UserModel user) {
                // Must be stored before getFolders is called below, because getFolders returns at
                // once while currentUser is null.
                currentUser = user;
                int status = user.getAccount().getAccount_status();
                if(!user.isActive()){
                    AccountStatusUtils.handleNotActiveUser(context);
                }
                if(status == 1){
                    mHomeView.setUserName(user.getFull_name());
                    mHomeView.setMailboxNumber("Mailbox #"+user.getCustom_mailbox_number());
                    // The store name is shown for every store except the one with id 6.
                    if(user.getStore().getId() != 6){
                        mHomeView.setStoreName(user.getStore().getBusiness_name());
                    }
                    // The extra tabs are shown to admins and owners only.
                    if(user.isAdmin() || user.isOwner()) {
                        mHomeView.showUserTaps();
                    }
                    userId = user.getUser_code_num();
                    getFolders(context, 1);
                    getFoldersCount(context);
                    getBrandExtraSettings(context);
                    initializeAutoScanFilter(context, userId);
                    getAddresses(context, user.getStore().getMailbox_address_alias_id());
                }else {
                    AccountStatusUtils.handleNotActiveAccount(context, status);
                }
                // With no store or no main service site, USPS follows the enable_usps resource
                // flag alone. Otherwise the site's country code must also equal the us string
                // resource, so a true flag with a non-matching code gives false.
                if (user.getStore() == null || user.getStore().getMain_service_site() == null) {
                    mHomeView.enableUsps(context.getResources().getBoolean(R.bool.enable_usps));
                } else {
                    mHomeView.enableUsps(context.getResources().getBoolean(R.bool.enable_usps) && user.getStore().getMain_service_site().getCountryCode().equals(context.getResources().getString(R.string.us)));
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                handleGeneralErrorResponse(context, error);
            }

            @Override
            public void onNoInternetConnection() {
                mHomeView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public UserModel getUser(Context context) {
        return mUserInteractor.getUser(context);
    }

    /**
     * Returns true only if CALL_PHONE is already granted. Otherwise it asks for the permission
     * with request code 1 and returns false. The user's answer arrives later through the
     * activity's permission-result callback, so the caller has to try again then.
     */
    @Override
    public boolean hasCallPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        return  false;
    }

    /**
     * Requests one page of folders for the current user and passes only the visible, non-deleted
     * custom folders to the view. Errors and a lost connection are ignored silently.
     */
    @Override
    public void getFolders(final Context context, final int page) {
        if (currentUser == null) return;

        foldersInteractor.getFolders(context, currentUser.getUser_code_num(), page, new OnResponse<FoldersResponse>() {
            @Override
            public void onError(ErrorResponse error) {

            }

            @Override
            public void onNoInternetConnection() {

            }

            @Override
            public void onNext(FoldersResponse foldersResponse) {
                ArrayList<FolderModel> folders = new ArrayList<FolderModel>();
                for (FolderModel folder : foldersResponse.getFolders()) {
                    if ((folder.isCustom() && folder.isVisible() && !folder.isDeleted())) {
                        folders.add(folder);
                    } else if (!folder.isCustom()) {
                        Preferences prefs = new Preferences(context);
                        if (prefs.getPreferenceInt(Preferences.INBOX_FOLDER_ID, -1) == -1) {
                            prefs.setPreferenceInt(Preferences.INBOX_FOLDER_ID, folder.getId());
                            mHomeView.startInbox();
                        } else {
                            prefs.setPreferenceInt(Preferences.INBOX_FOLDER_ID, folder.getId());
                        }
                    }
                }
                // The page number goes to the view unchanged, together with the filtered list.
                mHomeView.showFolders(folders, page);
            }
        });
    }

    /**
     * The server call is left to the base class. Only a successful reply sends the user to the
     * login screen; on an error or with no connection the user stays on the home screen.
     */
    @Override
    public void logout(final Context context) {
        super.logout(context, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse error) {
                handleGeneralErrorResponse(context, error);
            }

            @Override
            public void onNoInternetConnection() {
                mHomeView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse logoutResponse) {
                mHomeView.startLoginActivity();
            }
        });
    }

    /**
     * Reads the user's auto-scan rule and uses only the first filter in the returned list for both
     * the rule id and the active flag. Server errors show no message.
     */
    @Override
    protected void initializeAutoScanFilter(final Context context, int userId) {
        // Get auto scan filter from server

        filterInteractor.getAutoScanFilter(context,userId, new OnResponse<GetFilterResponse>() {
            @Override
            public void onError(ErrorResponse error) {
                if (error != null) {
                    // if auto scan return error, nothing to do here
                    error.getErrors();
                }
            }

            @Override
            public void onNoInternetConnection() {
                mHomeView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(GetFilterResponse getFilterResponse) {
                // if auto scan response succeed
                if (getFilterResponse != null) {
                    // get auto scan filter rule id to be used when edit the auto scan rule
                    autoScanRuleId = getFilterResponse.getData().getFilters().get(0).getId();
                    // get user auto scan filter settings from cloud
                    autoScan = getFilterResponse.getData().getFilters().get(0).isActive();
                    // Set status of auto scan value
                    mHomeView.setAutoScanFilter(autoScan);
                }
            }

        });

    }

    /**
     * Asks the server to set the opposite of the current autoScan value on rule autoScanRuleId.
     * For example, autoScan false sends true, and only a reply with status 1 flips the flag to
     * true, updates the switch and shows the turned-on toast. Any other status leaves everything
     * unchanged.
     */
    @Override
    public void editAutoScanFilter(final Context context) {
        filterInteractor.editAutoScanFilter(context, userId, autoScanRuleId, !autoScan, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse error) {
                if (error != null) {

                    ArrayList<ErrorModel> errorsList = error.getErrors();
                    // Errors that carry specific error entries stop here without a message; only
                    // errors with no entries reach the general handler.
                    if (errorsList == null || errorsList.size() == 0) {
                        handleGeneralErrorResponse(context, error);
                    }
                }
            }

            @Override
            public void onNoInternetConnection() {
                mHomeView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // if auto scan response succeed
                if (baseResponse != null) {
                    if (baseResponse.getStatus() == 1) {
                        autoScan = !autoScan;

                        mHomeView.setAutoScanFilter(autoScan);
                        if (autoScan)
                            mHomeView.showToastMessage(R.string.auto_scan_turned_on);
                        else
                            mHomeView.showToastMessage(R.string.auto_scan_turned_off);

                    }
                }
            }
        });
    }

    /**
     * Takes the brand id from the user object cached in preferences, not from currentUser. It then
     * saves selected brand settings as preference strings before the help beacon is set up.
     */
    private void getBrandExtraSettings(Context context) {
        Preferences preferences = new Preferences(context);
        UserModel userModel = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        final int brandId = userModel.getStore().getBrand_instore_id();

        storeInteractor.getBrandExtraSettings(context, brandId, new OnResponse<BrandExtraSettingsResponse>() {
            @Override
            public void onError(ErrorResponse error) {

            }

            @Override
            public void onNoInternetConnection() {

            }

            @Override
            public void onNext(BrandExtraSettingsResponse brandExtraSettingsResponse) {
                // Only settings with app settings ids 22, 23 and 29 are copied, each to its own
                // preference key. Any other id is skipped, and an id missing from the reply leaves
                // its old stored value in place.
                for (BrandExtraSettingsResponse.BrandExtraSettingsData setting : brandExtraSettingsResponse.getSettings()) {
                    if (setting.getAppSettingsId() == 22) {
                        preferences.setPreferenceString(Preferences.SETTING_DOORBELL_APP_ID, setting.getSettingValue());
                    } else if (setting.getAppSettingsId() == 23) {
                        preferences.setPreferenceString(Preferences.SETTING_DOORBELL_API_KEY, setting.getSettingValue());
                    } else if (setting.getAppSettingsId() == 29) {
                        preferences.setPreferenceString(Preferences.SETTING_BEACON, setting.getSettingValue());
                    }
                }
                // Runs after the loop so the beacon is set up with the values just saved.
                mHomeView.initHelpScoutBeacon();

            }
        });

    }

    /**
     * Registers the device token with the server and caches the returned device under USER_DEVICE.
     * Errors are ignored, so after a failure the cache keeps its previous value.
     */
    @Override
    public void createDevice(final Context context, String deviceToken) {
        devicesInteractor.createDevice(context, deviceToken, 2, new OnResponse<DevicesResponse>() {
            @Override
            public void onError(ErrorResponse error) {

            }

            @Override
            public void onNoInternetConnection() {

            }

            @Override
            public void onNext(DevicesResponse devicesResponse) {
                Preferences preferences = new Preferences(context);
                // save user device to preferences
                preferences.setPreferenceObject(Preferences.USER_DEVICE, devicesResponse.getDevice());
            }
        });
    }

    /**
     * Works like createDevice but for an existing device id. The cached device is replaced with
     * the server's reply.
     */
    @Override
    public void updateDeviceToken(final Context context, int deviceId, String devToken) {
        devicesInteractor.updateDevice(context, deviceId, devToken, new OnResponse<DevicesResponse>() {
            @Override
            public void onError(ErrorResponse error) {

            }

            @Override
            public void onNoInternetConnection() {

            }

            @Override
            public void onNext(DevicesResponse devicesResponse) {
                Preferences preferences = new Preferences(context);
                // save user device to preferences
                preferences.setPreferenceObject(Preferences.USER_DEVICE, devicesResponse.getDevice());
            }
        });
    }

    @Override
    public void startShipment(final Context context) {
        shipmentInteractor.getShipmentDestinations(context, new OnResponse<ShipmentDestinationsResponse>() {
            @Override
            public void onError(ErrorResponse error) {
                handleGeneralErrorResponse(context, error);
            }

            @Override
            public void onNoInternetConnection() {
                mHomeView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(ShipmentDestinationsResponse shipmentDestinationsResponse) {
                // A null and an empty destination list are treated alike: the shipment screen
                // opens with null.
                if (shipmentDestinationsResponse.getShipmentDestinations() == null || shipmentDestinationsResponse.getShipmentDestinations().size() == 0) {
                    mHomeView.startShipmentActivity(null);
                } else {
                    mHomeView.startShipmentActivity(shipmentDestinationsResponse.getShipmentDestinations());
                }
            }
        });
    }

    @Override
    public void getFoldersCount(Context context) {
        // The four other arguments are passed as null, and only the marked-for-shipment count from
        // the reply is used.
        foldersInteractor.getFoldersCount(context, null, null, null, null, new OnResponse<FoldersCountResponse>() {
            @Override
            public void onError(ErrorResponse error) {

            }

            @Override
            public void onNoInternetConnection() {

            }

            @Override
            public void onNext(FoldersCountResponse response){
                mHomeView.setMarkForShipmentCount(response.getFoldersCountData().getMarkedForShipmentCount());
            }
        });
    }

    /**
     * Fetches the account addresses and shows the last one in the returned list, formatted with
     * the mailbox alias id, together with the total count. An empty list leaves the view
     * untouched, and errors are ignored.
     */
    private void getAddresses(final Context context, final int mailboxAliasId){
        addressesInteractor.getAddresses(context, 1, new OnResponse<AddressesResponse>() {
            @Override
            public void onError(ErrorResponse error) {

            }

            @Override
            public void onNoInternetConnection() {

            }

            @Override
            public void onNext(AddressesResponse response) {
                ArrayList<AddressesResponse.Data.AccountAddress> addresses = response.getData().getAccountAddresses();
                if(!addresses.isEmpty()) {
                    String fullAddress = AddressUtils.getAddressDetailsWithPMB(context,
                            addresses.get(addresses.size() - 1).getAddressModel(), mailboxAliasId);
                    mHomeView.setUserAddress(fullAddress, response.getData().getTotal());
                }
            }
        });
    }
}
