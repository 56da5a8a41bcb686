package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.model.response.UserResponse;
import com.evribex.mailbox.model.response.UsersResponse;

import java.util.ArrayList;

/**
 * Contract for managing an account's users. Every result arrives through the OnResponse callback
 * passed in.
 */
public abstract class UsersInteractor {
    /**
     * page and per_page are boxed and may be null, while status is a primitive int. The account id
     * is not a parameter; the implementation reads it from the stored user.
     */
    public abstract void getUsers(Context mContext, String q, Integer page, Integer per_page, int status, OnResponse<UsersResponse> callback);

    /**
     * addUser names the state parameter state while updateUser names it state_id. Both are Integer
     * and sit in the same position after city.
     */
    public abstract void addUser(Context mContext, int account_id, Integer location_id, Integer department_id, String first_name, String last_name, String email, String phone, String street, String city, Integer state, Integer role_id, OnResponse<BaseResponse> callback);

    public abstract void updateUser(Context mContext, int id, Integer department_id, String first_name, String last_name, String email, String phone, String street, String city, Integer state_id, Integer role_id, OnResponse<UserResponse> callback);

    public abstract void deactivateUser(Context mContext, int id, OnResponse<BaseResponse> callback);

    public abstract void restoreUser(Context mContext, int id, OnResponse<BaseResponse> callback);

    public abstract void forceResetUserPassword(Context mContext, ArrayList<Integer> users, OnResponse<BaseResponse> callback);

    public abstract void switchUser(Context mContext, int id, OnResponse<LoginResponse> callback);
}
