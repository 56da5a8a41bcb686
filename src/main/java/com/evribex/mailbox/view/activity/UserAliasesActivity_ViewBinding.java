/*
 * Finds UserAliasesActivity's toolbar in the given view tree and stores it in the activity. By
 * default that tree is the activity's window decor view. unbind clears the field and can run only
 * once; a second call throws.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class UserAliasesActivity_ViewBinding implements Unbinder {
    private UserAliasesActivity target;

    public UserAliasesActivity_ViewBinding(UserAliasesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserAliasesActivity_ViewBinding(UserAliasesActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        UserAliasesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
