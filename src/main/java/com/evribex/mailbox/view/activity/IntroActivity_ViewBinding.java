/*
 * Connects IntroActivity's pager, tabs and two buttons to the views of its layout and later clears
 * them. The one-argument constructor binds against the window's decor view. After unbind, the
 * fields are null and this binding holds no activity, so a second unbind throws
 * IllegalStateException.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.tabs.TabLayout;

public class IntroActivity_ViewBinding implements Unbinder {
    private IntroActivity target;

    public IntroActivity_ViewBinding(IntroActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IntroActivity_ViewBinding(IntroActivity target, View source) {
        this.target = target;

        // A missing id or a view of another class throws here, with the quoted field name in the
        // message.
        target.introViewPager = Utils.findRequiredViewAsType(source, R.id.introViewPager, "field 'introViewPager'", ViewPager.class);
        target.introTabs = Utils.findRequiredViewAsType(source, R.id.introTabs, "field 'introTabs'", TabLayout.class);
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", Button.class);
        target.signUpButton = Utils.findRequiredViewAsType(source, R.id.signUpButton, "field 'signUpButton'", Button.class);
    }

    @Override
    public void unbind() {
        IntroActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.introViewPager = null;
        target.introTabs = null;
        target.loginButton = null;
        target.signUpButton = null;
    }
}
