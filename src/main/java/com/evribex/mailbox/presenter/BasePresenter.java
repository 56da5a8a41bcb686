package com.evribex.mailbox.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.DeviceModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;

/**
 * What every presenter shares: the answer to an error no presenter handles itself, and the end of
 * a session.
 */
public abstract class BasePresenter {

    /**
     * Shows the server's message for the error, or a general one; a closed account (HTTP 410) also
     * ends the session.
     */
    protected void handleGeneralErrorResponse(Context context, ErrorResponse errorResponse) {
        if (errorResponse != null && errorResponse.getResponseCode() == 503) {
            Toast.makeText(context, R.string.error_maintenance, Toast.LENGTH_LONG).show();
        } else if (errorResponse != null && errorResponse.getResponseCode() == 410) {
            Toast.makeText(context, R.string.error_account_closed, Toast.LENGTH_LONG).show();
            forceLogout(context);
        } else if (errorResponse != null && !errorResponse.getErrors().isEmpty()
                && errorResponse.getErrors().get(0).getMessage() != null) {
            Toast.makeText(context, errorResponse.getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.error_general, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs the session out on the server (with this device, so it gets no more notifications) and,
     * when that worked, wipes the session's data here before the listener hears of it.
     */
    public static void logout(final Context context, final OnResponse<BaseResponse> listener) {
        DeviceModel device = new Preferences(context).getPreferenceObject(Preferences.USER_DEVICE, DeviceModel.class);
        new UserInteractorImp().logout(context, device == null ? null : device.getId(), new OnResponse<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                clearUserData(context);
                listener.onNext(response);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                listener.onError(errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                listener.onNoInternetConnection();
            }
        });
    }

    public static void clearUserData(Context context) {
        new Preferences(context).clearAll();
        NetworkManager.getInstance(context).clear(context);
    }

    /**
     * Ends the session here without asking the server and starts the app again from its entry
     * screen.
     */
    public static void forceLogout(Context context) {
        clearUserData(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
