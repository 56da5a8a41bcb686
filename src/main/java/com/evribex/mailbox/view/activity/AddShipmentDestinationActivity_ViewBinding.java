/*
 * Looks up each @BindView field of AddShipmentDestinationActivity by id under a root view and
 * assigns it directly, which works because those fields are package-private and this class shares
 * their package. A missing view, or one of the wrong class, makes construction fail at once with
 * the field named, rather than leaving a null for later code to hit. Unbinding works once: a
 * second call throws.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

/**
 * Binds the AddShipmentDestinationActivity view fields from an inflated layout, and clears them again in
 * unbind.
 */
public class AddShipmentDestinationActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were set; null after unbind, which is how a repeated unbind is
     * detected.
     */
    private AddShipmentDestinationActivity target;

    /**
     * Uses the window's decor view as the search root, so setContentView must have run first, as
     * it does in the activity's onCreate before ButterKnife.bind.
     */
    public AddShipmentDestinationActivity_ViewBinding(AddShipmentDestinationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes any root view that holds the layout; each lookup below fails with its quoted field
     * description when the id is missing under source or the view is not of the given class.
     */
    public AddShipmentDestinationActivity_ViewBinding(AddShipmentDestinationActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
        target.nameInputLayout = Utils.findRequiredViewAsType(source, R.id.nameInputLayout, "field 'nameInputLayout'", TextInputLayout.class);
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", TextInputEditText.class);
        target.companyEditText = Utils.findRequiredViewAsType(source, R.id.companyEditText, "field 'companyEditText'", TextInputEditText.class);
        target.address1InputLayout = Utils.findRequiredViewAsType(source, R.id.address1InputLayout, "field 'address1InputLayout'", TextInputLayout.class);
        target.address1EditText = Utils.findRequiredViewAsType(source, R.id.address1EditText, "field 'address1EditText'", TextInputEditText.class);
        target.address2EditText = Utils.findRequiredViewAsType(source, R.id.address2EditText, "field 'address2EditText'", TextInputEditText.class);
        target.cityInputLayout = Utils.findRequiredViewAsType(source, R.id.cityInputLayout, "field 'cityInputLayout'", TextInputLayout.class);
        target.cityEditText = Utils.findRequiredViewAsType(source, R.id.cityEditText, "field 'cityEditText'", TextInputEditText.class);
        target.zipInputLayout = Utils.findRequiredViewAsType(source, R.id.zipInputLayout, "field 'zipInputLayout'", TextInputLayout.class);
        target.zipEditText = Utils.findRequiredViewAsType(source, R.id.zipEditText, "field 'zipEditText'", TextInputEditText.class);
        target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneInputLayout, "field 'phoneInputLayout'", TextInputLayout.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", TextInputEditText.class);
        target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.countrySpinner, "field 'countrySpinner'", Spinner.class);
        target.countryError = Utils.findRequiredViewAsType(source, R.id.countryError, "field 'countryError'", TextView.class);
        target.stateLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateLayout'", LinearLayout.class);
        target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.stateSpinner, "field 'stateSpinner'", Spinner.class);
        target.stateError = Utils.findRequiredViewAsType(source, R.id.stateError, "field 'stateError'", TextView.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
    }

    @Override
    public void unbind() {
        // Copied to a local and the field cleared first, so the binding counts as unbound before
        // any view is released, and the fields are then cleared through the local.
        AddShipmentDestinationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field the constructor set, so the activity holds no views after this; code
        // that touches one afterwards, such as save, gets a NullPointerException.
        target.toolbar = null;
        target.loadingProgress = null;
        target.nameInputLayout = null;
        target.nameEditText = null;
        target.companyEditText = null;
        target.address1InputLayout = null;
        target.address1EditText = null;
        target.address2EditText = null;
        target.cityInputLayout = null;
        target.cityEditText = null;
        target.zipInputLayout = null;
        target.zipEditText = null;
        target.phoneInputLayout = null;
        target.phoneEditText = null;
        target.countrySpinner = null;
        target.countryError = null;
        target.stateLayout = null;
        target.stateSpinner = null;
        target.stateError = null;
        target.saveButton = null;
    }
}
