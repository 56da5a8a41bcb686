/*
 * Runs the payment step of sign-up. getCountries fills the country picker with code and name lists
 * aligned by index and shows no progress indicator. createActiveAccount sends the collected
 * SignUpAccountModel for the store and tells the view when it succeeds. A failed creation is
 * sorted by the first error's code: validation messages go to their fields, an existing e-mail
 * gets its own message, and everything else goes to the shared handler.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.ShipmentInteractor;
import com.evribex.mailbox.model.interactor.ShipmentInteractorImp;
import com.evribex.mailbox.model.interactor.SignUpInteractor;
import com.evribex.mailbox.model.interactor.SignUpInteractorImp;
import com.evribex.mailbox.model.model.SignUpAccountModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.view.SignUpPaymentView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Presenter of the last sign-up step. Server codes: 19 invalid fields (each field's first message
 * goes to that field), 37 the e-mail is taken.
 */
public class SignUpPaymentPresenterImp extends SignUpPaymentPresenter {
    private static final int INVALID_FIELDS = 19;
    private static final int EMAIL_EXISTS = 37;

    Context context;
    SignUpPaymentView signUpPaymentView;
    SignUpInteractor signUpInteractor;
    ShipmentInteractor shipmentInteractor;

    public SignUpPaymentPresenterImp(Context context, SignUpPaymentView signUpPaymentView) {
        this.context = context;
        this.signUpPaymentView = signUpPaymentView;
        signUpInteractor = new SignUpInteractorImp();
        shipmentInteractor = new ShipmentInteractorImp();
    }

    @Override
    public void getCountries() {
        shipmentInteractor.getCountries(context, new OnResponse<CountriesResponse>() {
            @Override
            public void onNext(CountriesResponse response) {
                ArrayList<String> codes = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (CountriesResponse.Country country : response.getCountries()) {
                    codes.add(country.getCountryCode());
                    names.add(country.getName());
                }
                signUpPaymentView.setCountries(codes, names);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                signUpPaymentView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void createActiveAccount(int storeId, SignUpAccountModel signUpAccount) {
        // Only this call shows progress; each of its three callbacks hides it before doing
        // anything else.
        signUpPaymentView.showProgress(true);
        signUpInteractor.createActiveAccount(context, storeId, signUpAccount, new OnResponse<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                signUpPaymentView.showProgress(false);
                signUpPaymentView.onAccountCreated();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                signUpPaymentView.showProgress(false);
                // A null response or an empty error list yields -1, which matches neither code and
                // so falls to the shared handler.
                int code = errorResponse == null || errorResponse.getErrors().isEmpty() ? -1 : errorResponse.getErrors().get(0).getCode();
                JSONObject validation = errorResponse == null ? null : errorResponse.getValidation();
                // Code 19 without a validation object also ends in the final branch, since 19 is
                // not 37.
                if (code == INVALID_FIELDS && validation != null) {
                    // Every key in validation is reported, so one response can put errors on
                    // several fields.
                    Iterator<String> fields = validation.keys();
                    while (fields.hasNext()) {
                        String field = fields.next();
                        // A field may map to an array of messages or to a single value: with
                        // {"email":["Invalid","Too long"],"zip":"Required"} the view gets email
                        // "Invalid" and zip "Required"; an empty array gives "".
                        JSONArray messages = validation.optJSONArray(field);
                        signUpPaymentView.showFieldError(field, messages == null ? validation.optString(field) : messages.optString(0));
                    }
                } else if (code == EMAIL_EXISTS) {
                    // This check needs no validation object, and a null response never reaches it
                    // because its code is -1.
                    signUpPaymentView.showToastMessage(R.string.sign_up_email_exists);
                } else {
                    handleGeneralErrorResponse(context, errorResponse);
                }
            }

            @Override
            public void onNoInternetConnection() {
                signUpPaymentView.showProgress(false);
                signUpPaymentView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }
}
