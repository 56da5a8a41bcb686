/*
 * Drives the screen for replacing the card and billing address on an account. It forwards form
 * values to a UserInteractor and country or state lookups to a ShipmentInteractor, then pushes
 * results back to the ChangeCreditCardView. Every request goes through an OnResponse callback with
 * three outcomes: data, error, or no connection. The three card-submitting methods turn the
 * progress indicator on before calling out and off again in each of those outcomes. They share one
 * error ladder keyed on the first error's code and fall back to the inherited
 * handleGeneralErrorResponse for anything unmatched.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.ShipmentInteractor;
import com.evribex.mailbox.model.interactor.ShipmentInteractorImp;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.StatesResponse;
import com.evribex.mailbox.view.ChangeCreditCardView;

import java.util.Iterator;

import org.json.JSONObject;

public class ChangeCreditCardPresenterImp extends ChangeCreditCardPresenter {

    /**
     * Kept for the object's lifetime and passed into every interactor call and general error
     * handler call.
     */
    private Context context;
    private ShipmentInteractor shipmentInteractor;
    private ChangeCreditCardView changeCreditCardView;
    private UserInteractor userInteractor;

    /**
     * Each presenter builds its own interactor instances here. The view is dereferenced in every
     * callback without a null check, so it must be supplied non-null.
     */
    public ChangeCreditCardPresenterImp(Context context, ChangeCreditCardView changeCreditCardView) {
        this.context = context;
        this.changeCreditCardView = changeCreditCardView;
        shipmentInteractor = new ShipmentInteractorImp();
        userInteractor = new UserInteractorImp();
    }

    @Override
    public void getCountries() {
        shipmentInteractor.getCountries(context, new OnResponse<CountriesResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNext(CountriesResponse countriesResponse) {
                changeCreditCardView.setCountries(countriesResponse.getCountries());
            }

            @Override
            public void onNoInternetConnection() {
                // A missing connection is reported as a toast, not through the error handler.
                changeCreditCardView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void getStates(String countryCode) {
        shipmentInteractor.getStates(context, countryCode, new OnResponse<StatesResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNext(StatesResponse statesResponse) {
                changeCreditCardView.setStates(statesResponse.getStates());
            }

            @Override
            public void onNoInternetConnection() {
                changeCreditCardView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void changeCreditCard(int accountId, String address1, String address2, String city, String state, String countryCode, String zipCode, String cardholderName, String cardNumber, String expirationDate, String securityCode) {

        // Progress is switched on before the request. Every callback below switches it off first,
        // so no outcome leaves the indicator showing.
        changeCreditCardView.showProgress(true);

        // The account id and all ten text fields are forwarded as given with no checks here, so
        // rejected fields come back through the validation object handled in onError.
        userInteractor.changeCreditCard(context, accountId, address1, address2
                , city, state, countryCode, zipCode, cardholderName, cardNumber, expirationDate, securityCode
                , new OnResponse<BaseResponse>() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        changeCreditCardView.showProgress(false);

                        // Each branch re-checks that errorResponse and its error list are non-null
                        // and non-empty before reading get(0), so a null or empty response skips
                        // all three special cases. Only the first error's code is examined, and
                        // code 60 maps to the fixed payment_error message.
                        if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 60) {

                            changeCreditCardView.showToastMessage(R.string.payment_error);

                        } else if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 65) {

                            // For code 65 the first entry of the validation object's
                            // payment_gateway array is shown verbatim. For example,
                            // {"payment_gateway":["msg A","msg B"]} shows "msg A".
                            if (errorResponse.getValidation() != null && errorResponse.getValidation().has("payment_gateway")) {
                                try {
                                    String errorMessage = errorResponse.getValidation().getJSONArray("payment_gateway").get(0).toString();
                                    changeCreditCardView.showToastMessage(errorMessage);
                                } catch (Exception e) {
                                    changeCreditCardView.showToastMessage(R.string.payment_validation_error);
                                }
                            } else {
                                // A missing validation object or missing payment_gateway key also
                                // falls back to the generic validation message.
                                changeCreditCardView.showToastMessage(R.string.payment_validation_error);
                            }

                        } else if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 19) {

                            // Code 19 builds one message from every field in the validation
                            // object, taking only the first message of each field's array.
                            if (errorResponse.getValidation() != null) {
                                try {
                                    JSONObject errorValidation = errorResponse.getValidation();
                                    String errorMessage = "";

                                    // Keys are joined in the order keys() yields them. For
                                    // {"city":["c1","c2"],"zip":["z1"]} the result is "c1", a
                                    // newline, then "z1", and the second city message is dropped.
                                    Iterator<String> iter = errorValidation.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();

                                        errorMessage += errorValidation.getJSONArray(key).get(0).toString();

                                        // A newline is added only while more keys remain, so there
                                        // is no trailing separator. An empty validation object
                                        // yields an empty string, which is still passed to the
                                        // toast.
                                        if (iter.hasNext()) {
                                            errorMessage += "\n";
                                        }

                                    }
                                    changeCreditCardView.showToastMessage(errorMessage);
                                } catch (Exception e) {
                                    changeCreditCardView.showToastMessage(R.string.payment_validation_error);
                                }
                            } else {
                                // Without a validation object the code-19 case shows
                                // invalid_inputs, a different fallback from the parse-failure one
                                // above.
                                changeCreditCardView.showToastMessage(R.string.invalid_inputs);
                            }

                        } else {
                            // Every other case, including a null errorResponse or an unmatched
                            // code, goes to the inherited general handler.
                            handleGeneralErrorResponse(context, errorResponse);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        changeCreditCardView.showProgress(false);

                        // The response body is not read on success: the view shows a confirmation
                        // and then closes itself.
                        changeCreditCardView.showToastMessage(R.string.success_credit_card_update);
                        changeCreditCardView.close();
                    }

                    @Override
                    public void onNoInternetConnection() {
                        // Progress is hidden here too, so a dropped connection does not leave the
                        // indicator on.
                        changeCreditCardView.showProgress(false);

                        changeCreditCardView.showToastMessage(R.string.error_no_internet_connection);
                    }
                });
    }

    @Override
    public void suspendedChangeCreditCard(int accountId, String address1, String address2, String city, String state, String countryCode, String zipCode, String cardholderName, String cardNumber, String expirationDate, String securityCode) {

        changeCreditCardView.showProgress(true);

        userInteractor.suspendedChangeCreditCared(context, accountId, address1, address2
                , city, state, countryCode, zipCode, cardholderName, cardNumber, expirationDate, securityCode
                , new OnResponse<BaseResponse>() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        changeCreditCardView.showProgress(false);

                        // Same first-error-code checks as changeCreditCard, and a null or empty
                        // error list falls through to handleGeneralErrorResponse.
                        if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 60) {

                            changeCreditCardView.showToastMessage(R.string.payment_error);

                        } else if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 65) {

                            // A message is shown only when the validation object holds a
                            // payment_gateway array with at least one entry. Otherwise the generic
                            // payment validation message appears.
                            if (errorResponse.getValidation() != null && errorResponse.getValidation().has("payment_gateway")) {
                                try {
                                    String errorMessage = errorResponse.getValidation().getJSONArray("payment_gateway").get(0).toString();
                                    changeCreditCardView.showToastMessage(errorMessage);
                                } catch (Exception e) {
                                    changeCreditCardView.showToastMessage(R.string.payment_validation_error);
                                }
                            } else {
                                changeCreditCardView.showToastMessage(R.string.payment_validation_error);
                            }

                        } else if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 19) {

                            if (errorResponse.getValidation() != null) {
                                try {
                                    JSONObject errorValidation = errorResponse.getValidation();
                                    String errorMessage = "";

                                    // Builds the same newline-joined list of first messages per
                                    // validation key as changeCreditCard. Any unreadable field
                                    // switches to the generic message.
                                    Iterator<String> iter = errorValidation.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();

                                        errorMessage += errorValidation.getJSONArray(key).get(0).toString();

                                        if (iter.hasNext()) {
                                            errorMessage += "\n";
                                        }

                                    }
                                    changeCreditCardView.showToastMessage(errorMessage);
                                } catch (Exception e) {
                                    changeCreditCardView.showToastMessage(R.string.payment_validation_error);
                                }
                            } else {
                                changeCreditCardView.showToastMessage(R.string.invalid_inputs);
                            }

                        } else {
                            handleGeneralErrorResponse(context, errorResponse);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        changeCreditCardView.showProgress(false);

                        // Success ends as in changeCreditCard: confirmation toast, then close().
                        changeCreditCardView.showToastMessage(R.string.success_credit_card_update);
                        changeCreditCardView.close();
                    }

                    @Override
                    public void onNoInternetConnection() {
                        changeCreditCardView.showProgress(false);

                        changeCreditCardView.showToastMessage(R.string.error_no_internet_connection);
                    }
                });
    }


    @Override
    public void logout() {
        // Logout shows no progress indicator, and on success the view moves to the login screen.
        ChangeCreditCardPresenter.logout(context, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                // A first error code of 15 calls BasePresenter.forceLogout instead of the general
                // handler. Other errors, including a null response, go to
                // handleGeneralErrorResponse.
                if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 15) {
                    BasePresenter.forceLogout(context);
                } else {
                    handleGeneralErrorResponse(context, errorResponse);
                }
            }

            @Override
            public void onNoInternetConnection() {
                // Without a connection nothing else happens, so the user stays on this screen.
                changeCreditCardView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                changeCreditCardView.startLoginActivity();
            }
        });
    }

    /**
     * Also sends the terms agreement and the US-citizen flag along with the card details. Its
     * error handling matches the other payment methods.
     */
    @Override
    public void activateInactiveAccount(int accountId, String address1, String address2, String city, String state, String countryCode, String zipCode, String cardholderName, String cardNumber, String expirationDate, String securityCode, Boolean termsAndConditions, int isUsCitizen) {

        // Progress is switched on here and off in each of the three callbacks, as in
        // changeCreditCard.
        changeCreditCardView.showProgress(true);

        // The boxed Boolean termsAndConditions and the int isUsCitizen are forwarded untouched
        // after the card and address fields.
        userInteractor.activateInactiveAccount(context, accountId, address1, address2
                , city, state, countryCode, zipCode, cardholderName, cardNumber, expirationDate, securityCode
                , termsAndConditions, isUsCitizen
                , new OnResponse<BaseResponse>() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        changeCreditCardView.showProgress(false);

                        // Third copy of the first-error-code ladder from changeCreditCard, with
                        // identical messages for codes 60, 65 and 19.
                        if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 60) {

                            changeCreditCardView.showToastMessage(R.string.payment_error);

                        } else if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 65) {

                            if (errorResponse.getValidation() != null && errorResponse.getValidation().has("payment_gateway")) {
                                try {
                                    String errorMessage = errorResponse.getValidation().getJSONArray("payment_gateway").get(0).toString();
                                    changeCreditCardView.showToastMessage(errorMessage);
                                } catch (Exception e) {
                                    changeCreditCardView.showToastMessage(R.string.payment_validation_error);
                                }
                            } else {
                                changeCreditCardView.showToastMessage(R.string.payment_validation_error);
                            }

                        } else if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 19) {

                            if (errorResponse.getValidation() != null) {
                                try {
                                    JSONObject errorValidation = errorResponse.getValidation();
                                    String errorMessage = "";

                                    // Joins the first message of each validation key with newlines
                                    // between them, as in changeCreditCard.
                                    Iterator<String> iter = errorValidation.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();

                                        errorMessage += errorValidation.getJSONArray(key).get(0).toString();

                                        if (iter.hasNext()) {
                                            errorMessage += "\n";
                                        }

                                    }
                                    changeCreditCardView.showToastMessage(errorMessage);
                                } catch (Exception e) {
                                    changeCreditCardView.showToastMessage(R.string.payment_validation_error);
                                }
                            } else {
                                changeCreditCardView.showToastMessage(R.string.invalid_inputs);
                            }

                        } else {
                            handleGeneralErrorResponse(context, errorResponse);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        changeCreditCardView.showProgress(false);

                        changeCreditCardView.showToastMessage(R.string.success_credit_card_update);
                        // Unlike the two card-change methods, success here opens the home screen
                        // instead of calling close().
                        changeCreditCardView.startHomeActivity();
                    }

                    @Override
                    public void onNoInternetConnection() {
                        // The no-connection path hides progress and shows a toast, leaving the
                        // form open for a retry.
                        changeCreditCardView.showProgress(false);

                        changeCreditCardView.showToastMessage(R.string.error_no_internet_connection);
                    }
                });
    }

}
