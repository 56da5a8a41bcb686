package com.evribex.mailbox.utils;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnSwitchBackUserListener;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ErrorResponse;

/**
 * The way back from a user switched to (UsersPresenterImp.switchUser, which marks the session
 * IS_USER_SWITCHED) to the user who logged in. That user's token is kept when the first switch is
 * made (keepOriginalUser); going back makes it the session's token again.
 */
public class SwitchUserBackUtils {
    private final String token;
    private final Context context;
    private final Preferences preferences;

    /**
     * token: the session's current token.
     */
    public SwitchUserBackUtils(String token, Context context) {
        this.token = token;
        this.context = context;
        preferences = new Preferences(context);
    }

    /**
     * Called before switching to another user. Only a switch from the user who logged in keeps the
     * token: a switch made by a switched user still goes back to the one who logged in.
     */
    public void keepOriginalUser() {
        if (!preferences.getPreferenceBoolean(Preferences.IS_USER_SWITCHED, false)) {
            preferences.setPreferenceString(Preferences.ORIGINAL_USER_TOKEN, token);
        }
    }

    /**
     * A switched session with no kept token has no way back and counts as the original user's.
     */
    public boolean checkIfOriginalUser() {
        return !preferences.getPreferenceBoolean(Preferences.IS_USER_SWITCHED, false)
                || preferences.getPreferenceString(Preferences.ORIGINAL_USER_TOKEN, null) == null;
    }

    /**
     * Without a connection nothing changes. Otherwise the session is the original user's again (the
     * same clean-up as the switch) and that user is loaded anew before the listener hears of it.
     */
    public void switchUserBack(OnSwitchBackUserListener listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }
        NetworkManager.getInstance(context).clear(context);
        preferences.clear(Preferences.USER_OBJECT);
        preferences.clear(Preferences.INBOX_FOLDER_ID);
        preferences.setPreferenceString(Preferences.TOKEN, preferences.getPreferenceString(Preferences.ORIGINAL_USER_TOKEN, null));
        preferences.clear(Preferences.ORIGINAL_USER_TOKEN);
        preferences.setPreferenceBoolean(Preferences.IS_USER_SWITCHED, false);
        new UserInteractorImp().getUser(context, true, new UserInteractor.OnUserListener() {
            @Override
            public void updateViews(UserModel user) {
                listener.onSwitchBack();
            }

            @Override
            public void onError(ErrorResponse response) {
                // The token is the original user's again either way.
                listener.onSwitchBack();
            }

            @Override
            public void onNoInternetConnection() {
                listener.onNoInternetConnection();
            }
        });
    }
}
