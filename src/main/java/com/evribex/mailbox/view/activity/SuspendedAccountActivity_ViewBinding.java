/*
 * Assigns SuspendedAccountActivity's toolbar, its user-info and non-admin texts and its three
 * buttons from a view tree, and unbind sets the same six fields back to null. The one-argument
 * constructor uses the activity's window decor view as the root, so it only finds the views once
 * the content view is set.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class SuspendedAccountActivity_ViewBinding implements Unbinder {
    private SuspendedAccountActivity target;

    public SuspendedAccountActivity_ViewBinding(SuspendedAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any id that is missing, or that belongs to a view of another type, throws, and the quoted
     * field description appears in the message.
     */
    public SuspendedAccountActivity_ViewBinding(SuspendedAccountActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", TextView.class);
        target.nonAdminMessage = Utils.findRequiredViewAsType(source, R.id.nonAdminMessage, "field 'nonAdminMessage'", TextView.class);
        target.logoutButton = Utils.findRequiredViewAsType(source, R.id.logout_button, "field 'logoutButton'", Button.class);
        target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.tryAgainButton, "field 'tryAgainButton'", Button.class);
        target.changeCreditCardButton = Utils.findRequiredViewAsType(source, R.id.changeCreditCardButton, "field 'changeCreditCardButton'", Button.class);
    }

    @Override
    public void unbind() {
        SuspendedAccountActivity target = this.target;
        // A second call throws because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.userInfo = null;
        target.nonAdminMessage = null;
        target.logoutButton = null;
        target.tryAgainButton = null;
        target.changeCreditCardButton = null;
    }
}
