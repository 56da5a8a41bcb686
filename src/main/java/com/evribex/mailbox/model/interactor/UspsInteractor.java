/*
 * Abstract contract for the corporate officers of an account and for the Form 1583 document. Both
 * generateNotarize and downloadNotarize take the same NotarizeModel.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.model.NotarizeModel;
import com.evribex.mailbox.model.response.CorporateOfficersResponse;
import com.evribex.mailbox.model.response.GenerateNotarizeResponse;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Contract for the USPS Form 1583 calls. downloadNotarize hands over the raw streamed Response.
 */
public abstract class UspsInteractor {
    public abstract void getCorporateOfficers(Context mContext, int accountId, OnResponse<CorporateOfficersResponse> callback);

    public abstract void generateNotarize(Context mContext, NotarizeModel notarizeModel, OnResponse<GenerateNotarizeResponse> callback);

    /**
     * The callback gets the retrofit Response with its status, headers and body, so it must read
     * or close the OkHttp ResponseBody to release the connection.
     */
    public abstract void downloadNotarize(Context mContext, NotarizeModel notarizeModel, OnResponse<Response<ResponseBody>> callback);
}
