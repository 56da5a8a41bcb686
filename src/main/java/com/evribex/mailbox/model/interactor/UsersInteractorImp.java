/*
 * Carries out user-management requests by forwarding each call to the NetworkManager singleton and
 * routing the reply to the caller's OnResponse callback. Every method follows the same sequence.
 * It checks connectivity and stops with onNoInternetConnection when offline. It then builds an
 * observer through BaseObserver together with a lambda that repeats the same call with the same
 * arguments. Finally it subscribes, so the request runs on a new thread and results arrive on the
 * Android main thread. The class holds no state, and getUsers alone reads the stored user from
 * Preferences.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.model.response.UserResponse;
import com.evribex.mailbox.model.response.UsersResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UsersInteractorImp extends UsersInteractor {
    @Override
    public void getUsers(Context mContext, String q, Integer with_inactive, Integer with_extra_data, int page, OnResponse<UsersResponse> callback) {
        // When offline, no observer is created and no request is sent, so onNoInternetConnection
        // is the only callback the caller receives for this call.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }

        // Read after the connectivity check, so an offline call never touches preferences; the
        // request below uses this user's account id, not the user's own id.
        UserModel user = new Preferences(mContext).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        // The lambda captures every argument, page included, so a repeated call asks for the same
        // page with the same filters, e.g. page 2 with q "abc".
        Observer baseObserver = BaseObserver.getBaseObserver(mContext, callback, () -> getUsers(mContext, q, with_inactive, with_extra_data, page, callback));


        // subscribeOn puts the network work on a freshly created thread and observeOn moves
        // delivery to the main thread, so the callback may update views directly.
        NetworkManager.getInstance(mContext).getUsers(user.getAccount().getId(), q, with_inactive, with_extra_data, page).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * Unlike getUsers, the account id comes from the caller rather than from Preferences, and the
     * boxed Integer fields are handed to NetworkManager as given, nulls included.
     */
    @Override
    public void addUser(Context mContext, int account_id, Integer user_type_id, Integer title_id, String email, String first_name, String middle_name, String last_name, String phone, String alternate_phone, Integer timezone_id, Integer is_admin, OnResponse<BaseResponse> callback) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }

        Observer baseObserver = BaseObserver.getBaseObserver(mContext, callback, () -> addUser(mContext, account_id, user_type_id, title_id, email, first_name, middle_name, last_name, phone, alternate_phone, timezone_id, is_admin, callback));
        NetworkManager.getInstance(mContext).addUser(account_id, user_type_id, title_id, email, first_name, middle_name, last_name, phone, alternate_phone, timezone_id, is_admin).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * The callback is typed to UserResponse, a user payload, while addUser, deactivateUser and
     * restoreUser report only a BaseResponse.
     */
    @Override
    public void updateUser(Context mContext, int id, Integer title_id, String email, String first_name, String middle_name, String last_name, String phone, String alternate_phone, Integer timezone_id, Integer is_admin, OnResponse<UserResponse> callback) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }

        Observer baseObserver = BaseObserver.getBaseObserver(mContext, callback, () -> updateUser(mContext, id, title_id, email, first_name, middle_name, last_name, phone, alternate_phone, timezone_id, is_admin, callback));
        NetworkManager.getInstance(mContext).updateUser(id, title_id, email, first_name, middle_name, last_name, phone, alternate_phone, timezone_id, is_admin).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    @Override
    public void deactivateUser(Context mContext, int id, OnResponse<BaseResponse> callback) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }

        Observer baseObserver = BaseObserver.getBaseObserver(mContext, callback, () -> deactivateUser(mContext, id, callback));
        NetworkManager.getInstance(mContext).deactivateUser(id).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    @Override
    public void restoreUser(Context mContext, int id, OnResponse<BaseResponse> callback) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }

        Observer baseObserver = BaseObserver.getBaseObserver(mContext, callback, () -> restoreUser(mContext, id, callback));
        NetworkManager.getInstance(mContext).restoreUser(id).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * Sends the whole list of user ids in one request; the same list object is captured by the
     * repeat lambda.
     */
    @Override
    public void forceResetUserPassword(Context mContext, ArrayList<Integer> users, OnResponse<BaseResponse> callback) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }

        Observer baseObserver = BaseObserver.getBaseObserver(mContext, callback, () -> forceResetUserPassword(mContext, users, callback));
        NetworkManager.getInstance(mContext).forceResetUserPassword(users).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * Switching yields a LoginResponse, so its callback is typed like that of login in
     * UserInteractor.
     */
    @Override
    public void switchUser(Context mContext, int id, OnResponse<LoginResponse> callback) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }

        Observer baseObserver = BaseObserver.getBaseObserver(mContext, callback, () -> switchUser(mContext, id, callback));
        NetworkManager.getInstance(mContext).switchUser(id).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);

    }

}
