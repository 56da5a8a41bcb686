/*
 * Runs the account step of a sign-up flow. It collects personal, contact and password details,
 * shows the chosen store's address and the selected plan's summary, and sends a lead registration
 * through a presenter. onCreateView binds the views, wires the watchers, reads the store address
 * and store id from the host activity's intent, shows progress and requests the store plans.
 * Results come back through setStorePlans and setSelectedPlan. The Next action, enabled only while
 * the terms box is checked, runs validate() and then registerAccountLead. nextTab wipes the
 * password fields and advances through the tab listener.
 */
package com.evribex.mailbox.view.fragment.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.geojson.Feature;
import com.evribex.mailbox.Interfaces.OnStorePlansListener;
import com.evribex.mailbox.Interfaces.OnTabChangedListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.AdditionalFeesModel;
import com.evribex.mailbox.model.model.SignUpAccountModel;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.presenter.SignUpAccountPresenter;
import com.evribex.mailbox.presenter.SignUpAccountPresenterImp;
import com.evribex.mailbox.utils.NetworkUtils;
import com.evribex.mailbox.view.SignUpAccountView;
import com.evribex.mailbox.view.activity.AdditionalFeesActivity;
import com.evribex.mailbox.view.activity.ChangeSubscriptionPlanActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpAccountFragment extends Fragment implements SignUpAccountView {

    /**
     * Request code for ChangeSubscriptionPlanActivity; onActivityResult applies a returned plan
     * only when this code and RESULT_OK both match.
     */
    private static final int CHANGE_PLAN_RESULT = 99;
    /**
     * Built in onNextClicked only after validation passes, so getSignUpAccount returns null until
     * then.
     */
    SignUpAccountModel signUpAccount;
    SignUpAccountPresenter presenter;
    /**
     * Full plan list from setStorePlans; it is passed to the change-plan screen and searched in
     * onNextClicked, and it stays null until the plans arrive.
     */
    private List<StorePlansResponse.StorePlanModel> plans;
    View inflatedView;
    /**
     * Created on the first showProgress call and reused after that, so showing and hiding never
     * build a second dialog.
     */
    MaterialDialog progressDialog;
    private OnStorePlansListener onStorePlansListener;
    OnTabChangedListener tabListener;
    /**
     * Kept from onCreateOptionsMenu so the checkbox listener can toggle the Next item; it is null
     * until the menu has been created.
     */
    Menu optionsMenu;

    @BindView(R.id.user_company)
    EditText userCompany;
    @BindView(R.id.user_first_name)
    EditText userFirstName;
    @BindView(R.id.user_last_name)
    EditText userLastName;
    @BindView(R.id.user_email)
    EditText email;
    @BindView(R.id.user_phone_number)
    EditText phoneNumber;
    @BindView(R.id.user_password)
    EditText userPassword;
    @BindView(R.id.user_confirm_password)
    EditText userConfirmPassword;
    @BindView(R.id.user_first_name_input_layout)
    TextInputLayout userFirstNameInputLayout;
    @BindView(R.id.user_last_name_input_layout)
    TextInputLayout userLastNameInputLayout;
    @BindView(R.id.user_phone_number_input_layout)
    TextInputLayout userPhoneNumberInputLayout;
    @BindView(R.id.user_company_input_layout)
    TextInputLayout userCompanyInputLayout;
    @BindView(R.id.user_password_input_layout)
    TextInputLayout userPasswordInputLayout;
    @BindView(R.id.user_confirm_password_input_layout)
    TextInputLayout userConfirmPasswordInputLayout;
    @BindView(R.id.user_email_input_layout)
    TextInputLayout userEmailInputLayout;
    @BindView(R.id.address1)
    TextView address1;
    @BindView(R.id.address2)
    TextView address2;
    @BindView(R.id.terms_check_box)
    CheckBox checkbox;
    @BindView(R.id.change_button)
    TextView changeButton;
    @BindView(R.id.subscription_fee_val)
    TextView subscriptionFee;
    @BindView(R.id.current_plan)
    TextView plan;
    @BindView(R.id.incoming_mail_val)
    TextView incomingMail;
    @BindView(R.id.open_scan_val)
    TextView openScan;
    @BindView(R.id.showAdditionalFees)
    TextView showAdditionalFees;
    @BindView(R.id.address_company_name)
    TextView companyName;

    /**
     * Replaced by setSelectedPlan, onActivityResult and the id lookup in onNextClicked; read when
     * registering and through getSelectedStorePlan.
     */
    private StorePlansResponse.StorePlanModel selectedStorePlan;
    @BindView(R.id.signUpAccountScrollView)
    ScrollView signUpAccountScrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.fragment_sign_up_account, container, false);
        // Binding must come before the init calls below, because they all touch the bound views.
        ButterKnife.bind(this, inflatedView);
        // Without this flag onCreateOptionsMenu is not called, and the Next action never appears.
        setHasOptionsMenu(true);
        initEditTexts();
        initCheckBox();
        initChangePlan();
        // Parsed before initAddressSection, which reads the address, city, state and zip_code
        // properties from this feature.
        storeFeature = Feature.fromJson(getActivity().getIntent().getStringExtra("BRAND_ADDRESS_FEATURE"));
        initAddressSection();
        showProgress(true);
        presenter = new SignUpAccountPresenterImp(this, getContext());
        // The intent extra is a string and must hold a decimal integer; Integer.parseInt throws
        // NumberFormatException otherwise, including when the extra is absent and null is
        // returned.
        presenter.getStorePlans(Integer.parseInt(getActivity().getIntent().getStringExtra("BRAND_STORE_ID")));
        return inflatedView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sign_up, menu);
        optionsMenu = menu;
        optionsMenu.findItem(R.id.next_action).setVisible(true);
        // The checkbox listener reacts only to later changes, so the item's initial enabled state
        // has to be copied from the box here.
        optionsMenu.findItem(R.id.next_action).setEnabled(checkbox.isChecked());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {


            case android.R.id.home: {
                // tabListener must have been set through setOnTabChangedListener before the user
                // can press Up.
                tabListener.prevTab();
                return true;
            }
            case R.id.next_action:
                onNextClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showProgress(boolean show) {
        if (progressDialog == null) {
            // Non-cancelable indeterminate dialog, so the user cannot dismiss it while a request
            // is running.
            progressDialog = new MaterialDialog.Builder(getContext())
                    .progress(true, 0)
                    .content(R.string.loading)
                    .cancelable(false)
                    .build();
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Each watcher hides its layout's error as soon as the field is edited, so messages set by
     * validate() vanish once the user starts correcting the input.
     */
    private void initEditTexts() {
        addTextWatcher(userFirstName, userFirstNameInputLayout);
        addTextWatcher(userLastName, userLastNameInputLayout);
        addTextWatcher(userCompany, userCompanyInputLayout);
        addTextWatcher(email, userEmailInputLayout);
        addTextWatcher(phoneNumber, userPhoneNumberInputLayout);
        addTextWatcher(userPassword, userPasswordInputLayout);
        addTextWatcher(userConfirmPassword, userConfirmPasswordInputLayout);
    }

    Feature storeFeature;

    private void initCheckBox() {
        ClickableSpan termsAndConditionsClicked = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Cancelling the pending input events keeps the tap on the link from also being
                // delivered as a click that toggles the checkbox.
                widget.cancelPendingInputEvents();
                NetworkUtils.openUrl(getContext(), getString(R.string.terms_and_conditions_url));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link text is drawn in selection_color with no underline, replacing the
                // default link styling.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.selection_color));
            }
        };
        SpannableString termsAndConditions = new SpannableString("Terms and Conditions");
        termsAndConditions.setSpan(termsAndConditionsClicked, 0, termsAndConditions.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // expandTemplate puts the clickable text into the resource template's ^1 placeholder and
        // keeps its span, so only that phrase reacts to taps.
        CharSequence formatted = TextUtils.expandTemplate(getString(R.string.terms_and_conditions), termsAndConditions);
        checkbox.setText(formatted);
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it the link text
        // would be inert.
        checkbox.setMovementMethod(LinkMovementMethod.getInstance());

        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The box can change before the menu exists, so both the menu and the item are
            // null-checked.
            if (optionsMenu != null) {
                MenuItem menuItem = optionsMenu.findItem(R.id.next_action);
                if (menuItem != null) {
                    menuItem.setEnabled(isChecked);
                }
            }
        });
    }

    private void initChangePlan() {
        changeButton.setOnClickListener(view1 -> {
            Intent changePlan = new Intent(getActivity(), ChangeSubscriptionPlanActivity.class);
            changePlan.putExtra("FROM_SIGNUP", true);
            // The plan list is sent as a single Serializable extra; the chosen plan comes back in
            // onActivityResult.
            changePlan.putExtra("PLANS_LIST", (Serializable) plans);
            startActivityForResult(changePlan, CHANGE_PLAN_RESULT);
        });
    }

    /**
     * Builds the list shown by the additional-fees screen from the plan's features. Each
     * recognised feature id adds one or two entries, each keyed by the operation id it reads, and
     * any other feature adds nothing. Building the list and setting the click listener happen
     * together, so every call binds a fresh list to the button.
     */
    private void initShowAdditionalFees(StorePlansResponse.StorePlanModel selectedPlan) {
        ArrayList<AdditionalFeesModel> extraFees = new ArrayList<>();
        for (StorePlansResponse.PlanFeature planFeature : selectedPlan.getPlanFeatures()) {
            if (planFeature.getFeatureId() == 116) {//MAIL inbound
                StorePlansResponse.PlanFeatureOperation planFeatureOperation = planFeature.getPlanFeatureOperationById(14);
                // Only this operation's limit and price after limit are carried; the remaining
                // slots are zero or empty.
                extraFees.add(new AdditionalFeesModel(14, planFeatureOperation.getLimit(), 0, 0, "", planFeatureOperation.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 118) {
                extraFees.add(new AdditionalFeesModel(17, 0, 0, 0, "", planFeature.getPlanFeatureOperationById(17).getPriceAfterLimit()));
                extraFees.add(new AdditionalFeesModel(23, 0, 0, 0, "", planFeature.getPlanFeatureOperationById(23).getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 119) {
                StorePlansResponse.PlanFeatureOperation packageStorageFee = planFeature.getPlanFeatureOperationById(16);
                // get(0) requires the operation to carry at least one extra fee, because its first
                // fee's price is used. The same holds for the other get(0) calls below.
                extraFees.add(new AdditionalFeesModel(16, packageStorageFee.getLimit(), 0, 0, packageStorageFee.getExtraFees().get(0).getPrice(), ""));
                StorePlansResponse.PlanFeatureOperation mailStorageFee = planFeature.getPlanFeatureOperationById(15);
                extraFees.add(new AdditionalFeesModel(15, mailStorageFee.getLimit(), 0, 0, mailStorageFee.getExtraFees().get(0).getPrice(), ""));
            } else if (planFeature.getFeatureId() == 121) {//MAIL opens and scans
                StorePlansResponse.PlanFeatureOperation openAndScanFee = planFeature.getPlanFeatureOperationById(8);
                // This entry also carries the first extra fee's max value, extra quantity and
                // price, besides the price after limit.
                extraFees.add(new AdditionalFeesModel(8, 0, openAndScanFee.getExtraFees().get(0).getMaxValue(),
                        openAndScanFee.getExtraFees().get(0).getExtraQuantity(), openAndScanFee.getExtraFees().get(0).getPrice(),
                        openAndScanFee.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 130) {
                StorePlansResponse.PlanFeatureOperation planFeatureOperation = planFeature.getPlanFeatureOperationById(26);
                extraFees.add(new AdditionalFeesModel(26, 0, 0, 0, "", planFeatureOperation.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 131) {
                StorePlansResponse.PlanFeatureOperation planFeatureOperation = planFeature.getPlanFeatureOperationById(29);
                extraFees.add(new AdditionalFeesModel(29, 0, 0, 0, "", planFeatureOperation.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 132) {
                StorePlansResponse.PlanFeatureOperation localPickupPackageFee = planFeature.getPlanFeatureOperationById(30);
                // The package entry carries both the first extra fee's price and the price after
                // limit, while the item entry that follows carries only the extra-fee price.
                extraFees.add(new AdditionalFeesModel(30, 0, 0, 0, localPickupPackageFee.getExtraFees().get(0).getPrice(), localPickupPackageFee.getPriceAfterLimit()));
                StorePlansResponse.PlanFeatureOperation localPickupItemFee = planFeature.getPlanFeatureOperationById(25);
                extraFees.add(new AdditionalFeesModel(25, 0, 0, 0, localPickupItemFee.getExtraFees().get(0).getPrice(), ""));
            } else if (planFeature.getFeatureId() == 120) {
                StorePlansResponse.PlanFeatureOperation shreddingFee = planFeature.getPlanFeatureOperationById(9);
                extraFees.add(new AdditionalFeesModel(9, 0, 0, 0, "", shreddingFee.getPriceAfterLimit()));
            }
        }

        // The lambda captures extraFees, so a later call for another plan replaces both the list
        // and the listener.
        showAdditionalFees.setOnClickListener(v -> {
            Intent additionalFees = new Intent(getContext(), AdditionalFeesActivity.class);
            additionalFees.putExtra("ADDITIONAL_FEES", extraFees);
            startActivity(additionalFees);
        });
    }


    @Override
    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.tabListener = onTabChangedListener;
    }

    public void setOnStorePlansListener(OnStorePlansListener onStorePlansListener) {
        this.onStorePlansListener = onStorePlansListener;
    }

    @Override
    public void setStorePlans(List<StorePlansResponse.StorePlanModel> plans) {
        // Stored before notifying, so the listener and the change-plan button see the same list; a
        // listener registered after this call is not told.
        this.plans = plans;
        if (onStorePlansListener != null) {
            onStorePlansListener.onStorePlansLoaded(plans);
        }
    }

    /**
     * Fills the plan name, the fee text and, when the matching features exist, the incoming-mail
     * and open/scan counts.
     */
    @Override
    public void setSelectedPlan(StorePlansResponse.StorePlanModel selectedPlan) {
        selectedStorePlan = selectedPlan;
        plan.setText(selectedPlan.getName());
        // expandTemplate inserts the plan price into the subscription_fees template.
        CharSequence subscriptionFees = TextUtils.expandTemplate(getString(R.string.subscription_fees), selectedPlan.getPrice());
        subscriptionFee.setText(subscriptionFees);
        if (selectedPlan.getPlanFeatureById(116) != null) {
            StorePlansResponse.PlanFeatureOperation planFeatureOperation = selectedPlan.getPlanFeatureById(116).getPlanFeatureOperationById(14);
            // A positive limit such as 30 gives "30 items". A zero limit with both prices exactly
            // "0.00" gives the unlimited string, and any other zero-limit case gives "0 items".
            // The prices are compared as strings, so "0" or "0.0" would not count as free.
            String text = planFeatureOperation.getLimit() > 0 ? planFeatureOperation.getLimit() + " items" :
                    planFeatureOperation.getPriceAfterLimit().equals("0.00") && planFeatureOperation.getPriceBeforeLimit().equals("0.00") ?
                            getString(R.string.unlimited) : "0 items";
            incomingMail.setText(text);
        }
        if (selectedPlan.getPlanFeatureById(121) != null) {
            StorePlansResponse.PlanFeature planFeature = selectedPlan.getPlanFeatureById(121);
            // The feature's own limit is checked first, then operation 8's limit, then the two
            // "0.00" prices. A feature limit of 0 with an operation limit of 5 gives "5 items",
            // and the last fallback is a bare "0" with no "items" suffix.
            String openScanVal = planFeature.getLimit() > 0 ? planFeature.getLimit() + " items" :
                    planFeature.getPlanFeatureOperationById(8).getLimit() > 0 ? planFeature.getPlanFeatureOperationById(8).getLimit() + " items" :
                            planFeature.getPlanFeatureOperationById(8).getPriceAfterLimit().equals("0.00")
                                    && planFeature.getPlanFeatureOperationById(8).getPriceBeforeLimit().equals("0.00") ? getString(R.string.unlimited) : "0";
            openScan.setText(openScanVal);
            // The additional-fees button is wired only when the plan has feature 121.
            initShowAdditionalFees(selectedPlan);
        }
    }

    @Override
    public void showToastMessage(int messageRes) {
        Toast.makeText(getContext(), messageRes, Toast.LENGTH_LONG).show();
    }

    private void initAddressSection() {
        // The first address line ends with " PMB", followed by a white "_" and a "#" coloured with
        // title_blue_color.
        String addressVal1 = storeFeature.getStringProperty("address") + " PMB";

        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(addressVal1);

        SpannableString hidden = new SpannableString("_");
        hidden.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, hidden.length(), 0);
        builder.append(hidden);

        SpannableString bold = new SpannableString("#");
        bold.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_blue_color)), 0, bold.length(), 0);
        builder.append(bold);

        // Second line formatted as "city, state zip_code" from the feature properties.
        String addressVal2 = storeFeature.getStringProperty("city") + ", " + storeFeature.getStringProperty("state") + " " + storeFeature.getStringProperty("zip_code");

        address1.setText(builder, TextView.BufferType.SPANNABLE);
        address2.setText(addressVal2);

        // Preview of the name on the address card. While the company field is blank it shows
        // "first last" and hides the card line when both names are blank. When a company is
        // entered it does nothing, so the company name stays shown.
        TextWatcher companyNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (userCompany.getText().toString().trim().isEmpty()) {
                    // The names are joined with one space and shown untrimmed, so first name "A"
                    // with an empty last name displays "A ".
                    String companyNameVal = userFirstName.getText().toString() + " " + userLastName.getText().toString();
                    if (companyNameVal.trim().isEmpty()) {
                        companyName.setVisibility(View.GONE);
                    } else {
                        companyName.setText(companyNameVal);
                        companyName.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        userFirstName.addTextChangedListener(companyNameWatcher);
        userLastName.addTextChangedListener(companyNameWatcher);

        TextWatcher userCompanyTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The company text wins whenever it has non-space characters, and the personal
                // names are only a fallback. This keeps the preview right when the company field
                // is cleared.
                String companyNameVal = userCompany.getText().toString();
                if (companyNameVal.trim().isEmpty()) {
                    companyNameVal = userFirstName.getText().toString() + " " + userLastName.getText().toString();
                }
                if (companyNameVal.trim().isEmpty()) {
                    companyName.setVisibility(View.GONE);
                } else {
                    companyName.setText(companyNameVal);
                    companyName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        userCompany.addTextChangedListener(userCompanyTextWatcher);
    }

    /**
     * Runs every validator and, only if all pass, shows progress and submits. Both the store and
     * address ids must be numeric strings in the activity intent.
     */
    private void onNextClicked() {
        if (validate()) {
            showProgress(true);

            int storeId = Integer.parseInt(getActivity().getIntent().getStringExtra("BRAND_STORE_ID"));
            int addressId = Integer.parseInt(getActivity().getIntent().getStringExtra("BRAND_ADDRESS_ID"));
            // accountType is 1 when a company is entered and 0 otherwise. validate() has already
            // rejected a company value that is only spaces or has edge spaces, so here the field
            // is either empty or valid.
            int accountType = userCompany.getText().toString().isEmpty() ? 0 : 1;
            String userName = email.getText().toString();
            String userPass = userPassword.getText().toString();
            String userConfirmPass = userConfirmPassword.getText().toString();
            String userFName = userFirstName.getText().toString();
            String userLName = userLastName.getText().toString();
            String phoneNumberVal = phoneNumber.getText().toString();
            String userCompanyName = userCompany.getText().toString().isEmpty() ? null : userCompany.getText().toString();
            // The plan id is resolved from the name through the presenter, and the matching entry
            // in plans replaces selectedStorePlan. If no entry matches, the current plan is kept.
            // A plan must already be selected, since its name is read here.
            int selectedPlanId = presenter.getPlanId(selectedStorePlan.getName());
            for (StorePlansResponse.StorePlanModel plan : plans) {
                if (plan.getId() == selectedPlanId) {
                    selectedStorePlan = plan;
                    break;
                }
            }
            // The model keeps the submitted values, passwords included, for getSignUpAccount,
            // while the presenter receives the same values to register the lead.
            signUpAccount = new SignUpAccountModel(accountType, addressId, presenter.getPlanId(selectedStorePlan.getName()), userName, userPass,
                    userConfirmPass, userFName, userLName, userCompanyName, phoneNumberVal, true);
            presenter.registerAccountLead(storeId, accountType, addressId, selectedStorePlan.getName(), userName, userName, userPass,
                    userConfirmPass, userFName, userLName, userCompanyName, phoneNumberVal, true);
        }
    }

    @Override
    public void nextTab() {
        // Passwords are wiped from the visible fields before leaving the tab; the copies in
        // signUpAccount are not touched.
        clearSensitiveData();
        tabListener.nextTab();
    }

    public SignUpAccountModel getSignUpAccount() {
        return signUpAccount;
    }

    public StorePlansResponse.StorePlanModel getSelectedStorePlan() {
        return selectedStorePlan;
    }

    private void clearSensitiveData() {
        userPassword.setText("");
        userConfirmPassword.setText("");
    }

    /**
     * Each validator call sits left of && so it always runs, and every invalid field shows its
     * error at once instead of stopping at the first failure. The first name is checked separately
     * for the same reason. The company name is optional and checked only when non-empty.
     */
    private boolean validate() {
        boolean isFirstNameValid = validateUserName(userFirstName, userFirstNameInputLayout);
        boolean isValid = validateUserName(userLastName, userLastNameInputLayout) && isFirstNameValid;
        if (userCompany.getText().length() > 0) {
            isValid = validateBusinessName(userCompany, userCompanyInputLayout) && isValid;
        }
        isValid = validateEmail() && isValid;
        isValid = validatePhoneNumber() && isValid;
        isValid = validatePasswords() && isValid;

        return isValid;
    }

    /**
     * Checks run in order: empty, spaces only, leading or trailing whitespace, over 60 characters,
     * then the allowed characters. The first failure sets the layout error and returns false, so "
     * A" fails at the edge-space check.
     */
    private boolean validateUserName(EditText editText, TextInputLayout textInputLayout) {

        String userNameVal = editText.getText().toString();

        if (userNameVal.isEmpty()) {
            textInputLayout.setError("Field can't be blank");
            return false;
        }

        if (userNameVal.trim().isEmpty()) {
            textInputLayout.setError("Field can't be space only");
            return false;
        }
        if ((userNameVal.trim().length() != userNameVal.length())) {
            textInputLayout.setError("Field can't start or end with space");
            return false;
        }

        if (userNameVal.length() > 60) {
            textInputLayout.setError("Field must have maximum 60 characters");
            return false;
        }

        // The whole value must consist of Latin-script letters, digits, spaces and the listed
        // punctuation; empty input was already rejected above.
        Pattern pChars = Pattern.compile("^[\\p{sc=Latin}0-9,.{}:\\[\\]•\"”‘’„“،´−–\\-?_\\'@!|+&~—;*%$©™®#)(<>^` \\/\\\\]*$");
        Matcher mChars = pChars.matcher(userNameVal);
        boolean isNameValid = mChars.matches();

        if (!isNameValid) {
            textInputLayout.setError(getString(R.string.name_available_format));

            return false;
        }

        return true;
    }

    private boolean validateBusinessName(EditText editText, TextInputLayout textInputLayout) {

        String businessNameVal = editText.getText().toString();

        if (businessNameVal.isEmpty()) {
            textInputLayout.setError("Field can't be blank");
            return false;
        }
        if (businessNameVal.trim().isEmpty()) {
            textInputLayout.setError("Field can't be space only");
            return false;
        }

        if ((businessNameVal.trim().length() != businessNameVal.length())) {
            textInputLayout.setError("Field can't start or end with space");
            return false;
        }

        if (businessNameVal.length() > 60) {
            textInputLayout.setError("Field must have maximum 60 characters");
            return false;
        }

        // Same list as for personal names, plus Cyrillic А–Я, а–я, Ё, ё and Han characters.
        Pattern pChars = Pattern.compile("^[\\p{sc=Latin}А-Яа-яЁё\\p{sc=Han}0-9,.{}:\\[\\]•\"”‘’„“،´−–\\-?_\\'@!|+&~—;*%$©™®#)(<>^` \\/\\\\]*$");
        Matcher mChars = pChars.matcher(businessNameVal);
        boolean isBusinessNameValid = mChars.matches();

        if (!isBusinessNameValid) {
            textInputLayout.setError(getString(R.string.businessName_available_format));

            return false;
        }

        return true;
    }

    /**
     * Same checks as for names, plus a minimum of 8 characters, so a 7-character value fails
     * before the charset test. The confirmation is compared exactly, and a mismatch is reported
     * only once the password itself has passed.
     */
    private boolean validatePasswords() {

        String passwordVal = userPassword.getText().toString();


        if (passwordVal.isEmpty()) {
            userPasswordInputLayout.setError("Password can't be blank");
            return false;
        }
        if (passwordVal.trim().isEmpty()) {
            userPasswordInputLayout.setError("Password can't be space only");
            return false;
        }

        if ((passwordVal.trim().length() != passwordVal.length())) {
            userPasswordInputLayout.setError("Password can't start or end with space");
            return false;
        }

        if (passwordVal.length() < 8) {
            userPasswordInputLayout.setError("Password must have minimum 8 characters");
            return false;
        }

        if (passwordVal.length() > 60) {
            userPasswordInputLayout.setError("Password must have maximum 60 characters");
            return false;
        }

        Pattern pChars = Pattern.compile("^[\\p{sc=Latin}0-9,.{}:\\[\\]•\"”‘’„“،´−–\\-?_\\'@!|+&~—;*%$©™®#)(<>^` \\/\\\\]*$");
        Matcher mChars = pChars.matcher(passwordVal);
        boolean isPassValid = mChars.matches();

        if (!isPassValid) {
            userPasswordInputLayout.setError(getString(R.string.latin_and_symbols_available_format));

            return false;
        }

        String confirmPass = userConfirmPassword.getText().toString();

        if (!confirmPass.equals(passwordVal)) {
            userConfirmPasswordInputLayout.setError("Those passwords didn't match");

            return false;
        }

        return true;
    }

    /**
     * Unlike the other fields, edge spaces are allowed here; the checks are non-blank, not spaces
     * only, at most 20 characters, and the allowed characters.
     */
    private boolean validatePhoneNumber() {

        String phoneNumberVal = phoneNumber.getText().toString();

        if (phoneNumberVal.isEmpty()) {
            userPhoneNumberInputLayout.setError("Phone can't be blank");

            return false;
        }
        if (phoneNumberVal.trim().isEmpty()) {
            userPhoneNumberInputLayout.setError("Phone can't be space only");

            return false;
        }
        if (phoneNumberVal.length() > 20) {
            userPhoneNumberInputLayout.setError("Phone must have maximum 20 characters");

            return false;
        }

        // Accepts ASCII letters, digits, spaces and the listed bracket and sign characters, so "
        // 555" passes.
        Pattern pChars = Pattern.compile("^[a-zA-Z0-9-.+()\\[\\]{} ]*$");
        Matcher mChars = pChars.matcher(phoneNumberVal);
        boolean isPhoneNumberValid = mChars.matches();

        if (!isPhoneNumberValid) {
            userPhoneNumberInputLayout.setError(getString(R.string.phone_validation));

            return false;
        }

        return true;
    }

    /**
     * Rejects values with surrounding spaces before matching, because Android's
     * Patterns.EMAIL_ADDRESS would otherwise be fed text with edge spaces.
     */
    private boolean validateEmail() {
        String emailVal = email.getText().toString();

        if (emailVal.isEmpty()) {
            userEmailInputLayout.setError("Email can't be blank");

            return false;
        }
        if (emailVal.trim().isEmpty()) {
            userEmailInputLayout.setError("Email can't be space only");

            return false;
        }

        if (emailVal.trim().length() < emailVal.length()) {
            userEmailInputLayout.setError("Email can't start or end with spaces");

            return false;
        }

        boolean isEmailValid = Patterns.EMAIL_ADDRESS.matcher(emailVal).matches();

        if (!isEmailValid) {
            userEmailInputLayout.setError("Email isn't valid");

            return false;
        }

        return true;
    }

    private void addTextWatcher(final EditText editText, final TextInputLayout textInputLayout) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Disabling the error hides the message and its reserved space; a later setError
                // with text turns it back on.
                textInputLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Trims the input, then uppercases the first character and every character that follows a
     * space, so "new york" becomes "New York". Input that is empty after trimming is returned as
     * given, untrimmed.
     */
    private String capitalize(String capString) {
        char[] chars = capString.trim().toCharArray();
        if (chars.length == 0) {
            return capString;
        }
        chars[0] = Character.toUpperCase(chars[0]);
        for (int i = 1; i < chars.length; i++) {
            if (chars[i - 1] == ' ') {
                chars[i] = Character.toUpperCase(chars[i]);
            }
        }
        return new String(chars);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned plan arrives as a serialized StorePlanModel under the "PROPOSED_PLAN_ID"
        // key. It is read only for this request code and RESULT_OK, and setSelectedPlan then
        // refreshes the summary and the fee list.
        if (requestCode == CHANGE_PLAN_RESULT && resultCode == Activity.RESULT_OK) {
            selectedStorePlan = (StorePlansResponse.StorePlanModel) data.getSerializableExtra("PROPOSED_PLAN_ID");
            setSelectedPlan(selectedStorePlan);
        }
    }
}
