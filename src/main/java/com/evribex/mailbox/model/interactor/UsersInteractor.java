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
     * with_inactive and with_extra_data are boxed and may be null, while page is a primitive int.
     * The account id is not a parameter; the implementation reads it from the stored user.
     */
    public abstract void getUsers(Context mContext, String q, Integer with_inactive, Integer with_extra_data, int page, OnResponse<UsersResponse> callback);

    /**
     * addUser takes the user type, which updateUser does not; the other fields follow in the same
     * order in both.
     */
    public abstract void addUser(Context mContext, int account_id, Integer user_type_id, Integer title_id, String email, String first_name, String middle_name, String last_name, String phone, String alternate_phone, Integer timezone_id, Integer is_admin, OnResponse<BaseResponse> callback);

    public abstract void updateUser(Context mContext, int id, Integer title_id, String email, String first_name, String middle_name, String last_name, String phone, String alternate_phone, Integer timezone_id, Integer is_admin, OnResponse<UserResponse> callback);

    public abstract void deactivateUser(Context mContext, int id, OnResponse<BaseResponse> callback);

    public abstract void restoreUser(Context mContext, int id, OnResponse<BaseResponse> callback);

    public abstract void forceResetUserPassword(Context mContext, ArrayList<Integer> users, OnResponse<BaseResponse> callback);

    public abstract void switchUser(Context mContext, int id, OnResponse<LoginResponse> callback);
}
