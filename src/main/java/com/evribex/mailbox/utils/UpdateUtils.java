package com.evribex.mailbox.utils;

import android.content.Context;

import com.evribex.mailbox.presenter.BasePresenter;

public class UpdateUtils {

    /**
     * The server no longer knows the stored token: the session ends here and the app starts again
     * from its entry screen, which asks for a login.
     */
    public static void invalidToken(Context context) {
        BasePresenter.forceLogout(context);
    }
}
