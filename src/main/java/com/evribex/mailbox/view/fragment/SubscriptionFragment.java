/*
 * Shows the user's current plan, any proposed plan with its effective date, and the card on file,
 * and starts the screens for changing the plan, changing the card, closing the account and listing
 * a plan's extra fees. onCreateView hides the three sections, asks the presenter for plans and
 * card data and wires the click handlers; setSubscriptionPlans and setCardInfo then reveal the
 * sections. currentPlanId and proposedPlanId are written by setSubscriptionPlans and read by the
 * click handlers, which send them to the change-plan screen or to getStorePlans. onActivityResult
 * reloads data or goes to login, depending on which screen finished.
 */
package com.evribex.mailbox.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.AdditionalFeesModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.PlanSubscriptionsResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.presenter.SubscriptionPresenter;
import com.evribex.mailbox.presenter.SubscriptionPresenterImp;
import com.evribex.mailbox.view.SubscriptionView;
import com.evribex.mailbox.view.activity.AdditionalFeesActivity;
import com.evribex.mailbox.view.activity.ChangeCreditCardActivity;
import com.evribex.mailbox.view.activity.ChangeSubscriptionPlanActivity;
import com.evribex.mailbox.view.activity.CloseAccountActivity;
import com.evribex.mailbox.view.activity.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SubscriptionFragment extends Fragment implements SubscriptionView {

    @BindView(R.id.currentPlanLayout)
    ConstraintLayout currentPlanLayout;
    @BindView(R.id.currentPlanName)
    TextView currentPlanName;
    @BindView(R.id.changeMyCurrentPlan)
    TextView changeMyCurrentPlan;
    @BindView(R.id.proposedPlanLayout)
    ConstraintLayout proposedPlanLayout;
    @BindView(R.id.keepMyCurrentPlan) TextView keepMyCurrentPlan;
    @BindView(R.id.proposedPlanName) TextView proposedPlanName;
    @BindView(R.id.proposedPlanDate) TextView proposedPlanDate;
    @BindView(R.id.closeAccountButton) Button closeAccountButton;
    @BindView(R.id.creditCardLayout) ConstraintLayout creditCardLayout;
    @BindView(R.id.cardholderName) TextView cardholderName;
    @BindView(R.id.cardNumber) TextView cardNumber;
    @BindView(R.id.LastChangeDate) TextView LastChangeDate;
    @BindView(R.id.LastTransactionDate) TextView LastTransactionDate;
    @BindView(R.id.changeCreditCard) TextView changeCreditCard;
    @BindView(R.id.subscriptionNote2) TextView subscriptionNote2;
    @BindView(R.id.showAdditionalFees) TextView showAdditionalFees;
    @BindView(R.id.showAdditionalFeesForProposed) TextView showAdditionalFeesForProposed;

    /**
     * Request codes for startActivityForResult; together with CHANGE_CREDIT_CARD_REQUEST (1) all
     * three differ, which lets onActivityResult tell the screens apart.
     */
    private final static int CHANGE_PLAN_RESULT = 99;
    private final static int CLOSE_ACCOUNT_RESULT = 98;


    Unbinder unbinder;
    MaterialDialog progressDialog;

    SubscriptionPresenter presenter;

    /**
     * -1 stands for no plan known; setSubscriptionPlans writes -1 back to proposedPlanId when the
     * server gives no proposed plan.
     */
    int currentPlanId = -1, proposedPlanId = -1;
    final int CHANGE_CREDIT_CARD_REQUEST = 1;

    public SubscriptionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription, container, false);

        unbinder = ButterKnife.bind(this, view);

        getActivity().setTitle(R.string.subscription);

        // The sections stay hidden until the presenter answers with data for them.
        currentPlanLayout.setVisibility(View.GONE);
        proposedPlanLayout.setVisibility(View.GONE);
        creditCardLayout.setVisibility(View.GONE);

        presenter = new SubscriptionPresenterImp(getActivity(), this);

        presenter.getPlanSubscriptions();

        // Both ids go to the change-plan screen and are still -1 if it is opened before the plans
        // have loaded.
        changeMyCurrentPlan.setOnClickListener(view1 -> {
            Intent changePlanIntent = new Intent(getActivity(), ChangeSubscriptionPlanActivity.class);
            changePlanIntent.putExtra("CURRENT_PLAN_ID", currentPlanId);
            changePlanIntent.putExtra("PROPOSED_PLAN_ID", proposedPlanId);
            startActivityForResult(changePlanIntent, CHANGE_PLAN_RESULT);
        });

        keepMyCurrentPlan.setOnClickListener(view1 -> {

            presenter.cancelProposedPlan();
        });

        Preferences preferences = new Preferences(getActivity());
        UserModel user = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);

        // Only an owner gets the close-account action; for anyone else the button is removed.
        if (user.isOwner()) {
            closeAccountButton.setOnClickListener(view1 -> {

                startActivityForResult((new Intent(getActivity(), CloseAccountActivity.class)), CLOSE_ACCOUNT_RESULT);
            });
        } else {
            closeAccountButton.setVisibility(View.GONE);
        }

        presenter.getCardInfo();

        // The store's support email is filled into the note text as a format argument.
        String subscriptionNoteReplaced = getString(R.string.subscription_note_2, user.getStore().getSupport_email());
        subscriptionNote2.setText(subscriptionNoteReplaced);

        changeCreditCard.setOnClickListener(view1 -> startActivityForResult(new Intent(getActivity(), ChangeCreditCardActivity.class), CHANGE_CREDIT_CARD_REQUEST));

        // Asks for the store's plans with the current plan's id; filterPlanSubscriptions takes a
        // plan list and an id and opens the fees screen for the matching plan.
        showAdditionalFees.setOnClickListener(view1 -> {
            int storeId = user.getStore().getId();
            presenter.getStorePlans(storeId, currentPlanId);
        });

        // Same request as above, but for the proposed plan's id, which is -1 when there is none.
        showAdditionalFeesForProposed.setOnClickListener(view1 -> {
            int storeId = user.getStore().getId();
            presenter.getStorePlans(storeId, proposedPlanId);
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setSubscriptionPlans(PlanSubscriptionsResponse.Subscription currentPlan, PlanSubscriptionsResponse.Subscription proposedPlan) {

        currentPlanLayout.setVisibility(View.VISIBLE);

        // Builds the label from name and price; a plan "Basic" priced 9.99 shows as "Basic
        // ($9.99/month)".
        String currentPlanString = currentPlan.getPlan().getName() + " ($" + currentPlan.getPlan().getPrice() + "/month)";
        currentPlanName.setText(currentPlanString);

        // Stored for the change-plan and fees click handlers.
        currentPlanId = currentPlan.getPlan().getId();

        if (proposedPlan != null){

            proposedPlanId = proposedPlan.getPlan().getId();

            proposedPlanLayout.setVisibility(View.VISIBLE);

            String proposedPlanString = proposedPlan.getPlan().getName() + " ($" + proposedPlan.getPlan().getPrice() + "/month)";
            proposedPlanName.setText(proposedPlanString);

            // The server date comes as "yyyy-MM-dd HH:mm:ss" and is shown as "MM/dd/yyyy"; if
            // parsing fails, date stays null and the date label keeps whatever text it had.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

            Date date = null;
            try {
                date = dateFormat.parse(proposedPlan.getSubscriptionDate());
            } catch (Exception ignored) {}

            if (date != null) {
                String effectiveDate = outputFormat.format(date);
                String proposedPlanEffectiveDate = "Effective Date: " + effectiveDate;
                proposedPlanDate.setText(proposedPlanEffectiveDate);
            }
        } else {

            // Cleared so an id left from an earlier load is not sent after the proposed plan is
            // gone.
            proposedPlanId = -1;
            proposedPlanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void filterPlanSubscriptions(ArrayList<StorePlansResponse.StorePlanModel> storePlansResponse, int planId) {

        // Only the first plan whose id matches opens the fees screen; if none matches, nothing
        // happens.
        for (StorePlansResponse.StorePlanModel plan : storePlansResponse){

            if (plan.getId() == planId){

                startAdditionalFeesActivity(plan);

                break;
            }
        }
    }

    /**
     * Walks the plan's features and, for each feature id it knows, looks up one or two operations
     * by id and adds one entry per operation, keyed by that operation id. Each entry takes the
     * fields that branch uses (limit, price after limit, or values from the first extra fee) and 0
     * or an empty string for the rest. Features with any other id add nothing.
     */
    private void startAdditionalFeesActivity(StorePlansResponse.StorePlanModel plan){

        ArrayList<AdditionalFeesModel> additionalFees = new ArrayList<>();

        for (StorePlansResponse.PlanFeature planFeature : plan.getPlanFeatures()){

            if (planFeature.getFeatureId() == 116){

                StorePlansResponse.PlanFeatureOperation planFeatureOperation = planFeature.getPlanFeatureOperationById(14);

                additionalFees.add(new AdditionalFeesModel(14, planFeatureOperation.getLimit(), 0, 0, "", planFeatureOperation.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 118){

                additionalFees.add(new AdditionalFeesModel(17, 0, 0, 0, "", planFeature.getPlanFeatureOperationById(17).getPriceAfterLimit()));
                additionalFees.add(new AdditionalFeesModel(23, 0, 0, 0, "", planFeature.getPlanFeatureOperationById(23).getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 119){

                StorePlansResponse.PlanFeatureOperation planFeatureOperation5 = planFeature.getPlanFeatureOperationById(16);

                additionalFees.add(new AdditionalFeesModel(16, planFeatureOperation5.getLimit(), 0, 0, planFeatureOperation5.getExtraFees().get(0).getPrice(), ""));


                StorePlansResponse.PlanFeatureOperation planFeatureOperation6 = planFeature.getPlanFeatureOperationById(15);

                additionalFees.add(new AdditionalFeesModel(15, planFeatureOperation6.getLimit(), 0, 0, planFeatureOperation6.getExtraFees().get(0).getPrice(), ""));
            } else if (planFeature.getFeatureId() == 121){

                StorePlansResponse.PlanFeatureOperation planFeatureOperation = planFeature.getPlanFeatureOperationById(8);

                // Only this branch fills the max-value and extra-quantity fields, both taken from
                // the operation's first extra fee.
                additionalFees.add(new AdditionalFeesModel(8, 0, planFeatureOperation.getExtraFees().get(0).getMaxValue(), planFeatureOperation.getExtraFees().get(0).getExtraQuantity(), planFeatureOperation.getExtraFees().get(0).getPrice(), planFeatureOperation.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 130){

                StorePlansResponse.PlanFeatureOperation planFeatureOperation = planFeature.getPlanFeatureOperationById(26);

                additionalFees.add(new AdditionalFeesModel(26, 0, 0, 0, "", planFeatureOperation.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 131){

                StorePlansResponse.PlanFeatureOperation planFeatureOperation = planFeature.getPlanFeatureOperationById(29);

                additionalFees.add(new AdditionalFeesModel(29, 0, 0, 0, "", planFeatureOperation.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 132){

                StorePlansResponse.PlanFeatureOperation planFeatureOperation = planFeature.getPlanFeatureOperationById(30);
                additionalFees.add(new AdditionalFeesModel(30, 0, 0, 0, planFeatureOperation.getExtraFees().get(0).getPrice(), planFeatureOperation.getPriceAfterLimit()));

                StorePlansResponse.PlanFeatureOperation planFeatureOperation2 = planFeature.getPlanFeatureOperationById(25);
                additionalFees.add(new AdditionalFeesModel(25, 0, 0, 0, planFeatureOperation2.getExtraFees().get(0).getPrice(), ""));
            } else if (planFeature.getFeatureId() == 120){

                StorePlansResponse.PlanFeatureOperation planFeatureOperation = planFeature.getPlanFeatureOperationById(9);

                additionalFees.add(new AdditionalFeesModel(9, 0, 0, 0, "", planFeatureOperation.getPriceAfterLimit()));
            }
        }

        Intent additionalFeesIntent = new Intent(getContext(), AdditionalFeesActivity.class);
        // An ArrayList goes through the Serializable overload of putExtra, so the list and its
        // items are serialized into the intent.
        additionalFeesIntent.putExtra("ADDITIONAL_FEES", additionalFees);
        startActivity(additionalFeesIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The plans are reloaded whatever result the change-plan screen returns.
        if (requestCode == CHANGE_PLAN_RESULT){

            presenter.getPlanSubscriptions();
        } else if (requestCode == CLOSE_ACCOUNT_RESULT && resultCode == Activity.RESULT_OK) {

            // After a confirmed close the user is sent to login, and this activity is finished so
            // Back does not come back here.
            startActivity(new Intent(getActivity(), LoginActivity.class));

            getActivity().finish();

        } else if (requestCode == CHANGE_CREDIT_CARD_REQUEST && resultCode == Activity.RESULT_OK){

            // The card data is reloaded only when the change-card screen reports success.
            presenter.getCardInfo();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCardInfo(String nameOnCard, String lastFourDigits, String lastDateChanged, String lastTransaction){

        creditCardLayout.setVisibility(View.VISIBLE);

        // A null or empty name is shown as "N/A".
        if (nameOnCard != null && !nameOnCard.isEmpty()) {
            cardholderName.setText(nameOnCard);
        } else {
            cardholderName.setText("N/A");
        }

        cardNumber.setText(lastFourDigits);
        LastChangeDate.setText(lastDateChanged);
        LastTransactionDate.setText(lastTransaction);
    }

    @Override
    public void showToastMessage(int messageResource){
        Toast.makeText(getActivity(), messageResource, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadingDialog(boolean show){

        // Built once on first use and then only shown or dismissed, as in the folders screen.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(getActivity())
                    .progress(true, 0)
                    .content(R.string.loading)
                    .cancelable(false)
                    .build();
        }

        if (show){

            progressDialog.show();
        } else {

            progressDialog.dismiss();
        }
    }
}
