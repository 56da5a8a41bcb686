/*
 * Drives the shipment form: it fills item checkboxes and the destination and method radio groups
 * from intent extras or presenter callbacks, then sends the user's choices back through the
 * presenter. Changing the checked items, the destination or the insurance calls refreshMethods,
 * which empties the offered methods and asks the presenter for new ones. showMethods rebuilds the
 * options and re-checks the method held in methodId. The chosen destination and method live in
 * fields set by the radio group listeners. submit goes ahead only when the held method is among
 * the options now shown; the cart path can add a customs line for a destination abroad, while the
 * edit path never sends customs.
 */
package com.evribex.mailbox.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.CustomsModel;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.MethodModel;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ShipmentItemsResponse;
import com.evribex.mailbox.presenter.ShipmentPresenter;
import com.evribex.mailbox.presenter.ShipmentPresenterImp;
import com.evribex.mailbox.utils.ShipmentUtils;
import com.evribex.mailbox.view.ShipmentView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The shipment screen. With "SHIPMENT_CART" true it ships the items marked for shipment (the cart):
 * the items to send, a destination ("ADDRESSES_KEY", loaded here when null), a method the server
 * prices for them, insurance, customs for a destination abroad (with the HS-code lookup) and
 * instructions. Otherwise it edits the pending shipment "SHIPMENT". Ends with RESULT_OK once the
 * server took it.
 */
public class ShipmentActivity extends BaseActivity implements ShipmentView {

    /**
     * Request code for AddShipmentDestinationActivity; onActivityResult reloads the destinations
     * only when that screen returns this code with RESULT_OK.
     */
    public static final int ADD_DESTINATION_REQUEST = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;
    @BindView(R.id.itemsContainer)
    LinearLayout itemsContainer;
    @BindView(R.id.noItemsText)
    TextView noItemsText;
    @BindView(R.id.destinationsRadioGroup)
    RadioGroup destinationsRadioGroup;
    @BindView(R.id.addDestinationButton)
    Button addDestinationButton;
    @BindView(R.id.insuranceCheckBox)
    CheckBox insuranceCheckBox;
    @BindView(R.id.insuranceInputLayout)
    TextInputLayout insuranceInputLayout;
    @BindView(R.id.insuranceEditText)
    TextInputEditText insuranceEditText;
    @BindView(R.id.methodsRadioGroup)
    RadioGroup methodsRadioGroup;
    @BindView(R.id.noMethodsText)
    TextView noMethodsText;
    @BindView(R.id.customsLayout)
    LinearLayout customsLayout;
    @BindView(R.id.customsDescriptionInputLayout)
    TextInputLayout customsDescriptionInputLayout;
    @BindView(R.id.customsDescriptionEditText)
    TextInputEditText customsDescriptionEditText;
    @BindView(R.id.hsCodeEditText)
    TextInputEditText hsCodeEditText;
    @BindView(R.id.findHsCodeButton)
    Button findHsCodeButton;
    @BindView(R.id.customsQuantityInputLayout)
    TextInputLayout customsQuantityInputLayout;
    @BindView(R.id.customsQuantityEditText)
    TextInputEditText customsQuantityEditText;
    @BindView(R.id.customsValueInputLayout)
    TextInputLayout customsValueInputLayout;
    @BindView(R.id.customsValueEditText)
    TextInputEditText customsValueEditText;
    @BindView(R.id.instructionsEditText)
    TextInputEditText instructionsEditText;
    @BindView(R.id.shipButton)
    Button shipButton;

    private ShipmentPresenter presenter;
    /**
     * Set once from the "SHIPMENT_CART" extra. It chooses between presenter.ship and
     * presenter.editShipment, and customs are shown only when it is true.
     */
    private boolean cart;
    /**
     * The pending shipment being edited; null for the cart.
     */
    private ShipmentItemsResponse.ShipmentItem shipment;
    /**
     * The destination taken from the tag of the checked radio button; null while none is checked.
     */
    private ShipmentDestinationModel destination;
    /**
     * Not cleared when the method options are rebuilt, so showMethods can re-check the same method
     * if the server offers it again. submit therefore checks it against the current options.
     */
    private Integer methodId;
    /**
     * Compared case-insensitively with the destination's country code to decide whether the
     * shipment goes abroad, and sent with the HS-code lookup and the customs line.
     */
    private String originCountryCode;
    /**
     * Kept in a field so showDestinations can detach and reattach it while it rebuilds the group.
     * When the check is cleared, no view matches checkedId, so destination becomes null.
     */
    private final RadioGroup.OnCheckedChangeListener destinationsListener = (group, checkedId) -> {
        View checked = group.findViewById(checkedId);
        destination = checked == null ? null : (ShipmentDestinationModel) checked.getTag();
        // Customs are shown only in cart mode for a destination abroad. For example, origin "US"
        // and destination code "us" compare equal, so the customs section stays hidden.
        customsLayout.setVisibility(cart && isAbroad() ? View.VISIBLE : View.GONE);
        refreshMethods();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment);
        ButterKnife.bind(this);
        presenter = new ShipmentPresenterImp(this);

        cart = getIntent().getBooleanExtra("SHIPMENT_CART", false);
        shipment = (ShipmentItemsResponse.ShipmentItem) getIntent().getSerializableExtra("SHIPMENT");
        // The edit title reads the shipment's id, so edit mode needs the "SHIPMENT" extra.
        toolbar.setTitle(cart ? getString(R.string.shipment_cart_title)
                : getString(R.string.edit_shipment_title, shipment.getId()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        shipButton.setText(cart ? R.string.ship_items : R.string.save_shipment);

        // Items are shipped from the store the user's mailbox is at.
        UserModel user = new Preferences(this).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        // Falls back to the R.string.us resource when the user, the store or the main service site
        // is missing.
        originCountryCode = user != null && user.getStore() != null && user.getStore().getMain_service_site() != null
                ? user.getStore().getMain_service_site().getCountryCode() : getString(R.string.us);

        insuranceCheckBox.setOnCheckedChangeListener((button, checked) -> {
            insuranceInputLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
            refreshMethods();
        });
        insuranceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears an earlier insurance error. Methods are re-priced after each edit
                // only while insurance is checked, because otherwise no insurance value is sent.
                insuranceInputLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (insuranceCheckBox.isChecked()) {
                    refreshMethods();
                }
            }
        });
        addTextWatcher(customsDescriptionEditText, customsDescriptionInputLayout);
        addTextWatcher(customsQuantityEditText, customsQuantityInputLayout);
        addTextWatcher(customsValueEditText, customsValueInputLayout);
        destinationsRadioGroup.setOnCheckedChangeListener(destinationsListener);
        methodsRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View checked = group.findViewById(checkedId);
            // methodId changes only when a button becomes checked, so clearing the group keeps the
            // previous choice.
            if (checked != null) {
                methodId = ((MethodModel) checked.getTag()).getId();
            }
        });
        addDestinationButton.setOnClickListener(v ->
                startActivityForResult(new Intent(this, AddShipmentDestinationActivity.class), ADD_DESTINATION_REQUEST));
        findHsCodeButton.setOnClickListener(v -> findHsCode());
        shipButton.setOnClickListener(v -> submit());

        if (cart) {
            // In cart mode the items come from the presenter rather than from the intent.
            presenter.loadCart(this);
        } else {
            // The shipment as it is: its items, destination, method, insurance and instructions.
            ArrayList<MailItemModel> items = new ArrayList<>();
            // Edit mode collects the mail item of each of the shipment's mail operations.
            for (ShipmentItemsResponse.MailOperationShipments operation : shipment.getMailOperationShipments()) {
                items.add(operation.getMailOperation().getMailItem());
            }
            // Set before showItems so the first method list can re-check the shipment's own
            // method.
            methodId = shipment.getShipmentMethodId();
            // If this checks the box, its listener runs refreshMethods while no items are shown
            // yet, which only empties the method list.
            insuranceCheckBox.setChecked(shipment.getIsInsured() == 1);
            if (shipment.getIsInsured() == 1 && shipment.getInsuranceValue() != null) {
                // The stored value is parsed as a decimal and cut to a whole number, so "150.75"
                // is shown as "150". Setting the text also fires the watcher, which re-prices when
                // insured.
                insuranceEditText.setText(String.valueOf((int) Double.parseDouble(shipment.getInsuranceValue())));
            }
            instructionsEditText.setText(shipment.getSpecialInstructions());
            showItems(items);
        }
        @SuppressWarnings("unchecked")
        ArrayList<ShipmentDestinationModel> destinations =
                (ArrayList<ShipmentDestinationModel>) getIntent().getSerializableExtra("ADDRESSES_KEY");
        // Without the "ADDRESSES_KEY" extra, the destinations are fetched through the presenter.
        if (destinations == null) {
            presenter.getDestinations(this);
        } else {
            showDestinations(destinations);
        }
    }

    private boolean isAbroad() {
        // False when no destination is chosen, so customs are neither shown nor required then.
        return destination != null && !originCountryCode.equalsIgnoreCase(destination.getCountry_code());
    }

    private ArrayList<Integer> checkedItemIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Each child of itemsContainer is a CheckBox tagged with its MailItemModel, as showItems
        // builds them; the cast depends on that.
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            CheckBox item = (CheckBox) itemsContainer.getChildAt(i);
            if (item.isChecked()) {
                ids.add(((MailItemModel) item.getTag()).getId());
            }
        }
        return ids;
    }

    /**
     * The insured value in whole dollars, 0 when none is given.
     */
    private int insuranceValue() {
        try {
            // Non-numeric input gives 0; for example "" or "12.5" both yield 0, which submit
            // rejects when insured.
            return Integer.parseInt(text(insuranceEditText));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Asks the server which methods it offers for the checked items, the destination and the
     * insurance. Carriers that want HS codes go with customs: for the cart, and for a shipment that
     * declared its contents.
     */
    private void refreshMethods() {
        ArrayList<Integer> ids = checkedItemIds();
        // Without checked items or a destination there is nothing to price, so the list is emptied
        // and the server is not asked.
        if (ids.isEmpty() || destination == null) {
            showMethods(new ArrayList<>());
            return;
        }
        // The methods offered before no longer hold while the server prices the new choice.
        methodsRadioGroup.clearCheck();
        methodsRadioGroup.removeAllViews();
        noMethodsText.setVisibility(View.GONE);
        boolean insured = insuranceCheckBox.isChecked();
        // Uninsured requests send value 0 and flag 0. The shipment id is null for the cart. The
        // last argument is 1 for the cart or for a shipment with a declared value, otherwise null.
        presenter.getMethods(this, ids, destination.getId(), insured ? insuranceValue() : 0, insured ? 1 : 0,
                cart ? null : shipment.getId(), cart || shipment.getDeclaredValue() != null ? 1 : null);
    }

    private void findHsCode() {
        // The lookup needs a description. The destination code may be null when none is chosen
        // yet.
        if (text(customsDescriptionEditText).isEmpty()) {
            customsDescriptionInputLayout.setError(getString(R.string.error_field_required_shipment));
            return;
        }
        presenter.getHsCode(this, text(customsDescriptionEditText), originCountryCode,
                destination == null ? null : destination.getCountry_code());
    }

    private void submit() {
        // Checks run in order (items, destination, method, insurance), and the first failure stops
        // the submit with a message.
        ArrayList<Integer> ids = checkedItemIds();
        if (ids.isEmpty()) {
            showToastMessage(R.string.error_choose_items);
            return;
        }
        if (destination == null) {
            showToastMessage(R.string.error_choose_destination);
            return;
        }
        // methodId can hold a method from an earlier list, so it must match one of the options now
        // shown.
        if (methodId == null || !isOffered(methodId)) {
            showToastMessage(R.string.error_choose_method);
            return;
        }
        boolean insured = insuranceCheckBox.isChecked();
        // A checked box with an empty field gives 0 and is rejected here.
        if (insured && insuranceValue() <= 0) {
            insuranceInputLayout.setError(getString(R.string.error_insurance_value));
            return;
        }
        // Blank instructions are sent as null rather than as an empty string.
        String instructions = text(instructionsEditText).isEmpty() ? null : text(instructionsEditText);
        // Editing sends no customs and, unlike shipping, null instead of 0 for an uninsured value.
        if (!cart) {
            presenter.editShipment(this, shipment.getId(), ids, destination.getId(), methodId,
                    insured ? insuranceValue() : null, insured ? 1 : 0, instructions);
            return;
        }
        ArrayList<CustomsModel> customs = null;
        // A cart shipment within the origin country sends null customs. One going abroad is not
        // sent until customsLine succeeds.
        if (isAbroad()) {
            CustomsModel line = customsLine();
            if (line == null) {
                return;
            }
            customs = new ArrayList<>();
            customs.add(line);
        }
        presenter.ship(this, ids, destination.getId(), methodId, insured ? insuranceValue() : null,
                insured ? 1 : 0, instructions, customs);
    }

    private boolean isOffered(int id) {
        for (int i = 0; i < methodsRadioGroup.getChildCount(); i++) {
            if (((MethodModel) methodsRadioGroup.getChildAt(i).getTag()).getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The customs line of a shipment abroad, or null after marking what is missing.
     */
    private CustomsModel customsLine() {
        int quantity;
        try {
            // A quantity that is not a whole number becomes 0 and then fails the check below.
            quantity = Integer.parseInt(text(customsQuantityEditText));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        // All three fields are checked before returning, so every missing one is marked at once.
        boolean complete = true;
        if (text(customsDescriptionEditText).isEmpty()) {
            customsDescriptionInputLayout.setError(getString(R.string.error_field_required_shipment));
            complete = false;
        }
        if (quantity < 1) {
            customsQuantityInputLayout.setError(getString(R.string.error_field_required_shipment));
            complete = false;
        }
        if (text(customsValueEditText).isEmpty()) {
            customsValueInputLayout.setError(getString(R.string.error_field_required_shipment));
            complete = false;
        }
        if (!complete) {
            return null;
        }
        // The HS code is optional and sent as null when blank.
        String hsCode = text(hsCodeEditText).isEmpty() ? null : text(hsCodeEditText);
        return new CustomsModel(text(customsDescriptionEditText), hsCode, originCountryCode, quantity,
                text(customsValueEditText));
    }

    private static String text(TextInputEditText editText) {
        // Trimmed text, or "" when the field holds no text, so callers can test isEmpty directly.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_DESTINATION_REQUEST && resultCode == Activity.RESULT_OK) {
            // After a destination is added the list is fetched again; showDestinations keeps the
            // current choice by id.
            presenter.getDestinations(this);
        }
    }

    @Override
    public void showItems(ArrayList<MailItemModel> items) {
        // Every item starts checked, and toggling any item re-prices the methods.
        itemsContainer.removeAllViews();
        for (MailItemModel item : items) {
            CheckBox row = new CheckBox(this);
            row.setText(getString(R.string.shipment_item_row, item.getItem_mail().getSender_name(), item.getBarcode()));
            row.setTag(item);
            row.setChecked(true);
            row.setOnCheckedChangeListener((button, checked) -> refreshMethods());
            itemsContainer.addView(row);
        }
        noItemsText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // With no items the ship button is disabled and the method list ends up empty.
        shipButton.setEnabled(!items.isEmpty());
        refreshMethods();
    }

    /**
     * The destinations to choose from; the shipment's own is chosen when editing.
     */
    @Override
    public void showDestinations(ArrayList<ShipmentDestinationModel> destinations) {
        // The id to re-check is the current destination's, else the edited shipment's, else 0,
        // which would match no destination.
        int chosen = destination != null ? destination.getId() : shipment != null ? shipment.getShipmentDestinationId() : 0;
        // With the listener detached, clearing and removing the buttons does not fire
        // refreshMethods on a half-built group.
        destinationsRadioGroup.setOnCheckedChangeListener(null);
        destinationsRadioGroup.clearCheck();
        destinationsRadioGroup.removeAllViews();
        destination = null;
        RadioButton toCheck = null;
        for (ShipmentDestinationModel d : destinations) {
            RadioButton option = new RadioButton(this);
            option.setId(View.generateViewId());
            option.setText(getString(R.string.shipment_destination_option, d.getFname(), ShipmentUtils.getAddress(d)));
            option.setTag(d);
            destinationsRadioGroup.addView(option);
            if (d.getId() == chosen) {
                toCheck = option;
            }
        }
        destinationsRadioGroup.setOnCheckedChangeListener(destinationsListener);
        if (toCheck != null) {
            // Checking the button runs the reattached listener once, which sets destination and
            // refreshes methods. If the earlier choice is gone, destination stays null.
            toCheck.setChecked(true);
        }
    }

    @Override
    public void showMethods(ArrayList<MethodModel> methods) {
        // Clearing the check does not reset methodId (see the methods listener), so the loop below
        // can restore it.
        methodsRadioGroup.clearCheck();
        methodsRadioGroup.removeAllViews();
        for (MethodModel method : methods) {
            RadioButton option = new RadioButton(this);
            option.setId(View.generateViewId());
            option.setText(getString(R.string.shipment_method_option, method.getTitle(),
                    ShipmentUtils.formatMoney(this, method.getTotal()), method.getDescription()));
            option.setTag(method);
            methodsRadioGroup.addView(option);
            // For example, if methodId is 7 and the server returns method 7, that option is
            // checked again.
            if (methodId != null && method.getId() == methodId) {
                option.setChecked(true);
            }
        }
        // The "no methods" text shows only when a destination is chosen. An empty list caused by a
        // missing destination hides it.
        noMethodsText.setVisibility(methods.isEmpty() && destination != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHsCode(String hsCode) {
        // The found code fills the field, and customsLine later reads it like text typed by hand.
        hsCodeEditText.setText(hsCode);
    }

    @Override
    public void onShipmentDone(int messageId) {
        showToastMessage(messageId);
        // RESULT_OK tells the caller the server accepted the shipment or the change.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showProgress(boolean show) {
        // Shows or hides the loading indicator as the presenter requests.
        loadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToastMessage(String message) {
        // Uses a long toast so server messages stay visible longer.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
