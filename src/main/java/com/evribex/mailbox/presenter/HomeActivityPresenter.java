/*
 * Declares the abstract contract for the home screen's presenter, covering the user session,
 * folders, device tokens, the auto-scan filter and shipments. Every method takes a Context or an
 * Activity, and subclasses supply all behaviour.
 */
package com.evribex.mailbox.presenter;

import android.app.Activity;
import android.content.Context;

import com.evribex.mailbox.model.model.UserModel;

public abstract class HomeActivityPresenter extends BasePresenter {

    public abstract void onCreate(Context context);

    public abstract void logout(Context context);

    /**
     * Unlike most members here, this returns its result directly rather than through the view.
     */
    public abstract UserModel getUser(Context context);

    public abstract void getFoldersCount(Context context);

    public abstract void getFolders(Context context, int page);

    /**
     * This is protected, so only subclasses set up the auto-scan filter for a user.
     */
    protected abstract void initializeAutoScanFilter(Context context, int userId);

    public abstract void createDevice(Context context, String deviceToken);

    public abstract void editAutoScanFilter(Context context);

    public abstract void startShipment(Context context);

    public abstract void updateDeviceToken(Context context, int deviceId, String deviceToken);

    public abstract boolean hasCallPermission(Activity context);
}
