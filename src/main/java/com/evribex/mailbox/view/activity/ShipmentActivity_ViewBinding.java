package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

/**
 * Binds the ShipmentActivity view fields from an inflated layout, and clears them again in
 * unbind.
 */
public class ShipmentActivity_ViewBinding implements Unbinder {
    private ShipmentActivity target;

    public ShipmentActivity_ViewBinding(ShipmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShipmentActivity_ViewBinding(ShipmentActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
        target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.itemsContainer, "field 'itemsContainer'", LinearLayout.class);
        target.noItemsText = Utils.findRequiredViewAsType(source, R.id.noItemsText, "field 'noItemsText'", TextView.class);
        target.destinationsRadioGroup = Utils.findRequiredViewAsType(source, R.id.destinationsRadioGroup, "field 'destinationsRadioGroup'", RadioGroup.class);
        target.addDestinationButton = Utils.findRequiredViewAsType(source, R.id.addDestinationButton, "field 'addDestinationButton'", Button.class);
        target.insuranceCheckBox = Utils.findRequiredViewAsType(source, R.id.insuranceCheckBox, "field 'insuranceCheckBox'", CheckBox.class);
        target.insuranceInputLayout = Utils.findRequiredViewAsType(source, R.id.insuranceInputLayout, "field 'insuranceInputLayout'", TextInputLayout.class);
        target.insuranceEditText = Utils.findRequiredViewAsType(source, R.id.insuranceEditText, "field 'insuranceEditText'", TextInputEditText.class);
        target.methodsRadioGroup = Utils.findRequiredViewAsType(source, R.id.methodsRadioGroup, "field 'methodsRadioGroup'", RadioGroup.class);
        target.noMethodsText = Utils.findRequiredViewAsType(source, R.id.noMethodsText, "field 'noMethodsText'", TextView.class);
        target.customsLayout = Utils.findRequiredViewAsType(source, R.id.customsLayout, "field 'customsLayout'", LinearLayout.class);
        target.customsDescriptionInputLayout = Utils.findRequiredViewAsType(source, R.id.customsDescriptionInputLayout, "field 'customsDescriptionInputLayout'", TextInputLayout.class);
        target.customsDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.customsDescriptionEditText, "field 'customsDescriptionEditText'", TextInputEditText.class);
        target.hsCodeEditText = Utils.findRequiredViewAsType(source, R.id.hsCodeEditText, "field 'hsCodeEditText'", TextInputEditText.class);
        target.findHsCodeButton = Utils.findRequiredViewAsType(source, R.id.findHsCodeButton, "field 'findHsCodeButton'", Button.class);
        target.customsQuantityInputLayout = Utils.findRequiredViewAsType(source, R.id.customsQuantityInputLayout, "field 'customsQuantityInputLayout'", TextInputLayout.class);
        target.customsQuantityEditText = Utils.findRequiredViewAsType(source, R.id.customsQuantityEditText, "field 'customsQuantityEditText'", TextInputEditText.class);
        target.customsValueInputLayout = Utils.findRequiredViewAsType(source, R.id.customsValueInputLayout, "field 'customsValueInputLayout'", TextInputLayout.class);
        target.customsValueEditText = Utils.findRequiredViewAsType(source, R.id.customsValueEditText, "field 'customsValueEditText'", TextInputEditText.class);
        target.instructionsEditText = Utils.findRequiredViewAsType(source, R.id.instructionsEditText, "field 'instructionsEditText'", TextInputEditText.class);
        target.shipButton = Utils.findRequiredViewAsType(source, R.id.shipButton, "field 'shipButton'", Button.class);
    }

    @Override
    public void unbind() {
        ShipmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.loadingProgress = null;
        target.itemsContainer = null;
        target.noItemsText = null;
        target.destinationsRadioGroup = null;
        target.addDestinationButton = null;
        target.insuranceCheckBox = null;
        target.insuranceInputLayout = null;
        target.insuranceEditText = null;
        target.methodsRadioGroup = null;
        target.noMethodsText = null;
        target.customsLayout = null;
        target.customsDescriptionInputLayout = null;
        target.customsDescriptionEditText = null;
        target.hsCodeEditText = null;
        target.findHsCodeButton = null;
        target.customsQuantityInputLayout = null;
        target.customsQuantityEditText = null;
        target.customsValueInputLayout = null;
        target.customsValueEditText = null;
        target.instructionsEditText = null;
        target.shipButton = null;
    }
}
