/*
 * Fills HomeActivity's drawer, menu and toolbar fields from the window, and clears them on unbind.
 * Several ids differ from the field names, so this mapping is the only place that ties, for
 * example, R.id.drawer to mDrawerLayout. All lookups are required, so every id must exist in the
 * home layout or binding throws. unbind() may run only once and nulls each of the fields.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.navigation.NavigationView;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    /**
     * Uses the window's decor view, so the views must be inflated before binding.
     */
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // Field names carry an m prefix and differ from the ids here: drawer, nav_view and
        // nav_menu_layout map to mDrawerLayout, mNavigationView and mNavigationViewLayout.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
        target.mNavigationViewLayout = Utils.findRequiredViewAsType(source, R.id.nav_menu_layout, "field 'mNavigationViewLayout'", NestedScrollView.class);
        target.mSettingsNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_settings, "field 'mSettingsNavigationView'", NavigationView.class);
        target.mSettingsNavigationViewLayout = Utils.findRequiredViewAsType(source, R.id.nav_settings_menu_layout, "field 'mSettingsNavigationViewLayout'", NestedScrollView.class);
        // The one lookup without a type: the field receives a plain View, so any view class under
        // this id is accepted.
        target.mFoldersNavigationViewLayout = Utils.findRequiredView(source, R.id.nav_folders_menu_layout, "field 'mFoldersNavigationViewLayout'");
        target.mFoldersMenuBack = Utils.findRequiredViewAsType(source, R.id.foldersMenuBack, "field 'mFoldersMenuBack'", ImageView.class);
        target.mFoldersRecyclerView = Utils.findRequiredViewAsType(source, R.id.foldersRecyclerView, "field 'mFoldersRecyclerView'", RecyclerView.class);
        target.mManageFoldersButton = Utils.findRequiredViewAsType(source, R.id.manageFoldersButton, "field 'mManageFoldersButton'", TextView.class);
        target.mSupportNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_support, "field 'mSupportNavigationView'", NavigationView.class);
        target.mSupportNavigationViewLayout = Utils.findRequiredViewAsType(source, R.id.nav_support_menu_layout, "field 'mSupportNavigationViewLayout'", NestedScrollView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.sideMenuAddressLayout = Utils.findRequiredViewAsType(source, R.id.sideMenuAddressLayout, "field 'sideMenuAddressLayout'", LinearLayout.class);
        target.addressDetail = Utils.findRequiredViewAsType(source, R.id.addressDetail, "field 'addressDetail'", TextView.class);
        target.copyAddress = Utils.findRequiredViewAsType(source, R.id.copyAddress, "field 'copyAddress'", ImageView.class);
        target.yourAddresses = Utils.findRequiredViewAsType(source, R.id.yourAddresses, "field 'yourAddresses'", TextView.class);
        // logout_button fills mNavLogout; the layout must contain the id, not the field name.
        target.mNavLogout = Utils.findRequiredViewAsType(source, R.id.logout_button, "field 'mNavLogout'", TextView.class);
        // Two version labels are bound: version_name to mVersionName and version_name2 to
        // mSettingsVersionName.
        target.mVersionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'mVersionName'", TextView.class);
        target.mSettingsVersionName = Utils.findRequiredViewAsType(source, R.id.version_name2, "field 'mSettingsVersionName'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // Throws on a second call because target is cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each of the nineteen bound fields; this list must stay in step with the
        // constructor.
        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.mNavigationViewLayout = null;
        target.mSettingsNavigationView = null;
        target.mSettingsNavigationViewLayout = null;
        target.mFoldersNavigationViewLayout = null;
        target.mFoldersMenuBack = null;
        target.mFoldersRecyclerView = null;
        target.mManageFoldersButton = null;
        target.mSupportNavigationView = null;
        target.mSupportNavigationViewLayout = null;
        target.mToolbar = null;
        target.sideMenuAddressLayout = null;
        target.addressDetail = null;
        target.copyAddress = null;
        target.yourAddresses = null;
        target.mNavLogout = null;
        target.mVersionName = null;
        target.mSettingsVersionName = null;
    }
}
