package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

/**
 * Binds this activity's views with ButterKnife. Each view must be in the layout with the given
 * type, or binding throws.
 */
public class ShipmentDetailsActivity_ViewBinding implements Unbinder {
    private ShipmentDetailsActivity target;

    public ShipmentDetailsActivity_ViewBinding(ShipmentDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShipmentDetailsActivity_ViewBinding(ShipmentDetailsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
        target.destinationText = Utils.findRequiredViewAsType(source, R.id.destinationText, "field 'destinationText'", TextView.class);
        target.methodText = Utils.findRequiredViewAsType(source, R.id.methodText, "field 'methodText'", TextView.class);
        target.costText = Utils.findRequiredViewAsType(source, R.id.costText, "field 'costText'", TextView.class);
        target.insuranceText = Utils.findRequiredViewAsType(source, R.id.insuranceText, "field 'insuranceText'", TextView.class);
        target.trackingText = Utils.findRequiredViewAsType(source, R.id.trackingText, "field 'trackingText'", TextView.class);
        target.instructionsText = Utils.findRequiredViewAsType(source, R.id.instructionsText, "field 'instructionsText'", TextView.class);
        target.itemsButton = Utils.findRequiredViewAsType(source, R.id.itemsButton, "field 'itemsButton'", Button.class);
    }

    @Override
    public void unbind() {
        ShipmentDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.loadingProgress = null;
        target.destinationText = null;
        target.methodText = null;
        target.costText = null;
        target.insuranceText = null;
        target.trackingText = null;
        target.instructionsText = null;
        target.itemsButton = null;
    }
}
