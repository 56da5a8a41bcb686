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
    public abstract void getBrandAddresses(Context context, String countryCode, String stateCode, String city, int brandId, OnResponse<BrandAddressesResponse> Callback);

    public abstract void getStorePlans(Context context, int storeId, OnResponse<StorePlansResponse> Callback);

    public abstract void registerAccountLead(Context context, int planId, int brandId, int storeId, int billingAddrId, String fName, String lName, String email, String phoneno, String residAddr, String city, String state, String zip, boolean IsSubscribedToForwardMail, OnResponse<BaseResponse> Callback);

    public abstract void createActiveAccount(Context context, int brandId, SignUpAccountModel payload, OnResponse<BaseResponse> Callback);
}
