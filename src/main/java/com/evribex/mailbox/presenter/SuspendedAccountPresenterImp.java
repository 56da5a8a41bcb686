/*
 * Presents the suspended-account screen through a view and two interactors. logout delegates to a
 * class-level logout reached through SuspendedAccountPresenter and opens the login screen on
 * success. retryChargeCreditCard shows progress, asks the user interactor to retry the charge and
 * moves to the home screen on success. getBrandExtraSettings reads the stored user's brand id and
 * copies selected brand settings into Preferences. The values are stored before the view is told
 * to start the Help Scout beacon.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.StoreInteractor;
import com.evribex.mailbox.model.interactor.StoreInteractorImp;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.BrandExtraSettingsResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.view.SuspendedAccountView;

public class SuspendedAccountPresenterImp extends SuspendedAccountPresenter {

    private SuspendedAccountView suspendedAccountView;
    private Context context;
    private UserInteractor userInteractor;
    private StoreInteractor storeInteractor;

    public SuspendedAccountPresenterImp(Context context, SuspendedAccountView suspendedAccountView){
        this.suspendedAccountView = suspendedAccountView;
        this.context = context;
        userInteractor = new UserInteractorImp();
        storeInteractor = new StoreInteractorImp();
    }

    @Override
    public void logout() {
        // Calls the class-level two-argument logout, not this instance method, so there is no
        // recursion; only the success callback navigates to login.
        SuspendedAccountPresenter.logout(context, new OnResponse<BaseResponse>() {

            @Override
            public void onError(ErrorResponse error) {
                handleGeneralErrorResponse(context, error);
            }

            @Override
            public void onNoInternetConnection() {
                suspendedAccountView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse obj) {
                suspendedAccountView.startLoginActivity();
            }
        });
    }

    @Override
    public void retryChargeCreditCard(int accountId) {
        // Progress is shown here and hidden in every callback before any toast or navigation.
        suspendedAccountView.showProgress(true);
        userInteractor.suspendedRetryCreditCard(context, accountId, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse error) {
                suspendedAccountView.showProgress(false);
                // Any server error, whatever its content, gives this fixed message instead of
                // going to the general error handler.
                suspendedAccountView.showToastMessage("The issue with your current credit card has not been resolved yet; please contact us for further details.");
            }

            @Override
            public void onNoInternetConnection() {
                suspendedAccountView.showProgress(false);
                suspendedAccountView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse obj) {
                suspendedAccountView.showProgress(false);
                suspendedAccountView.showToastMessage(R.string.success_credit_card_update);
                // Home is opened only after a successful retry; errors keep the user on this
                // screen.
                suspendedAccountView.startHomeActivity();
            }
        });
    }

    @Override
    public void getBrandExtraSettings() {

        Preferences preferences = new Preferences(context);
        UserModel userModel = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        // Needs a stored user with a store; brandId is that store's brand_instore_id.
        final int brandId = userModel.getStore().getBrand_instore_id();

        storeInteractor.getBrandExtraSettings(context, brandId, new OnResponse<BrandExtraSettingsResponse>() {
            @Override
            public void onNext(BrandExtraSettingsResponse obj) {
                // Each setting is matched by its numeric id. If the list holds the same id twice,
                // the last value is the one stored, and unmatched ids are ignored.
                for (BrandExtraSettingsResponse.BrandExtraSettingsData item : obj.getSettings()) {
                    // Doorbell app id setting
                    if (item.getAppSettingsId() == 22) {
                        preferences.setPreferenceString(Preferences.SETTING_DOORBELL_APP_ID, item.getSettingValue());
                    }
                    // Doorbell API key setting
                    if (item.getAppSettingsId() == 23) {
                        preferences.setPreferenceString(Preferences.SETTING_DOORBELL_API_KEY, item.getSettingValue());
                    }
                    // Help Scout beacon setting
                    if (item.getAppSettingsId() == 29) {
                        preferences.setPreferenceString(Preferences.SETTING_BEACON, item.getSettingValue());
                    }
                }
                // Called after the loop so all matched values are in Preferences first.
                suspendedAccountView.initHelpScoutBeacon();
            }

            // Errors and a missing connection are silent: no toast, no stored change, and the
            // beacon is not started.
            @Override
            public void onError(ErrorResponse error) {

            }

            @Override
            public void onNoInternetConnection() {

            }
        });
    }
}
