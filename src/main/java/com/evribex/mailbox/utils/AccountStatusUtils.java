package com.evribex.mailbox.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evribex.mailbox.R;
import com.evribex.mailbox.presenter.BasePresenter;

/**
 * Routes a session whose account or user is not active: a suspended account to its screen (once,
 * however many calls report it), an inactive one to the card screen that activates it; anything
 * else ends the session with a message. The screens are named by class name, so this utility,
 * which the model layer uses too, does not depend on the views.
 */
public class AccountStatusUtils {
    public static final int ACCOUNT_ACTIVE = 1;
    public static final int ACCOUNT_SUSPENDED = 2;
    public static final int ACCOUNT_INACTIVE = 3;
    /** Extra of the card screen: which account status it resolves. */
    public static final String ACCOUNT_STATUS = "ACCOUNT_STATUS";

    private static final String SUSPENDED_ACCOUNT_ACTIVITY = ".view.activity.SuspendedAccountActivity";
    private static final String CHANGE_CREDIT_CARD_ACTIVITY = ".view.activity.ChangeCreditCardActivity";

    private static boolean isSuspendedActivityOpened = false;

    public static void setIsSuspendedActivityOpened(boolean opened) {
        isSuspendedActivityOpened = opened;
    }

    /**
     * status is the account's status, or -1 when the login was refused because the account is
     * not active.
     */
    public static void handleNotActiveAccount(Context context, int status) {
        if (status == ACCOUNT_SUSPENDED) {
            if (!isSuspendedActivityOpened) {
                isSuspendedActivityOpened = true;
                start(context, new Intent().setClassName(context, context.getPackageName() + SUSPENDED_ACCOUNT_ACTIVITY));
            }
        } else if (status == ACCOUNT_INACTIVE) {
            start(context, new Intent().setClassName(context, context.getPackageName() + CHANGE_CREDIT_CARD_ACTIVITY)
                    .putExtra(ACCOUNT_STATUS, ACCOUNT_INACTIVE));
        } else {
            Toast.makeText(context, R.string.error_account_not_active, Toast.LENGTH_LONG).show();
            BasePresenter.clearUserData(context);
        }
    }

    /**
     * The signed-in user was deactivated: the session ends.
     */
    public static void handleNotActiveUser(Context context) {
        Toast.makeText(context, R.string.error_user_not_active, Toast.LENGTH_LONG).show();
        BasePresenter.forceLogout(context);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
