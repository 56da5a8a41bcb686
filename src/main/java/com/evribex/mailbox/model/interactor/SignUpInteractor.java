package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.model.SignUpAccountModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.BrandAddressesResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;

/**
 * Contract for the sign-up requests. Arguments are positional: registerAccountLead's four ints and
 * eight Strings reach the lead form in the order the API lists its fields.
 */
public abstract class SignUpInteractor {
    public abstract void getBrandAddresses(Context context, String brandId, String state, String search, int page, OnResponse<BrandAddressesResponse> Callback);

    public abstract void getStorePlans(Context context, int storeId, OnResponse<StorePlansResponse> Callback);

    public abstract void registerAccountLead(Context context, int storeId, int accountType, int addressId, int planId, String email, String username, String password, String confirmPassword, String firstName, String lastName, String businessName, String phone, boolean termsAndConditions, OnResponse<BaseResponse> Callback);

    public abstract void createActiveAccount(Context context, int storeId, SignUpAccountModel payload, OnResponse<BaseResponse> Callback);
}
