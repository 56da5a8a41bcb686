/*
 * Connects ShipmentMailItemsActivity's toolbar and mail-items RecyclerView fields to views in a
 * layout, and unbind clears them again. The one-argument constructor searches the activity's whole
 * window. unbind works only once, because a second call finds the target already cleared and
 * throws.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class ShipmentMailItemsActivity_ViewBinding implements Unbinder {
    private ShipmentMailItemsActivity target;

    public ShipmentMailItemsActivity_ViewBinding(ShipmentMailItemsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing or the view has another type, and the quoted field
     * description appears in that message.
     */
    public ShipmentMailItemsActivity_ViewBinding(ShipmentMailItemsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mailItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.mailItemsRecyclerView, "field 'mailItemsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShipmentMailItemsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mailItemsRecyclerView = null;
    }
}
