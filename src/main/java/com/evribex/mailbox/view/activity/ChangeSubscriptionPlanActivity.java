/*
 * Lists the subscription plans a user may pick and routes a choice to the right place. onCreate
 * reads the current and proposed plan ids from the intent, builds the list adapter with both ids
 * and this activity as listener, then creates the presenter. When the FROM_SIGNUP extra is true
 * the plans come from the intent itself; otherwise the presenter fetches them using the saved
 * user's store id. The adapter calls back through changeSubscriptionPlan,
 * keepCurrentSubscriptionPlan and showAdditionalFees. During sign-up a chosen plan is returned to
 * the caller as the activity result; for a signed-in user the presenter is asked to change or
 * cancel on the server.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.Interfaces.ChangeSubscriptionPlanListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.AdditionalFeesModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.presenter.ChangeSubscriptionPlanPresenter;
import com.evribex.mailbox.presenter.ChangeSubscriptionPlanPresenterImp;
import com.evribex.mailbox.view.ChangeSubscriptionPlanView;
import com.evribex.mailbox.view.adapter.SubscriptionPlanAdapter;

import java.util.ArrayList;

public class ChangeSubscriptionPlanActivity extends BaseActivity implements ChangeSubscriptionPlanView, ChangeSubscriptionPlanListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.plansRecyclerView)
    RecyclerView plansRecyclerView;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    /**
     * Both plan ids are -1 when the intent lacks the extra; proposedPlan can later be replaced
     * through setProposedPlanId.
     */
    int currentPlan;
    int proposedPlan;
    SubscriptionPlanAdapter subscriptionPlanAdapter;
    ChangeSubscriptionPlanPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_subscription_plan);
        ButterKnife.bind(this);

        //Get the data plan information from the bundle
        currentPlan = getIntent().getIntExtra("CURRENT_PLAN_ID", -1);
        // Both ids must be read before initRecyclerView, which hands them to the adapter when it
        // is constructed.
        proposedPlan = getIntent().getIntExtra("PROPOSED_PLAN_ID", -1);

        initToolbar();
        initRecyclerView();

        // The swipe container only serves as the progress indicator driven by showProgress;
        // disabling it turns off the pull gesture while setRefreshing still shows the spinner.
        swipeContainer.setEnabled(false);

        //Create the presenter
        presenter = new ChangeSubscriptionPlanPresenterImp(this, this);

        //Get the user preferences
        Preferences preferences = new Preferences(this);

        //Check if it is the signUpAccount process or is a user in his account
        if (getIntent().getBooleanExtra("FROM_SIGNUP", false)) {
            //Get the store plans passed in the intent
            ArrayList<StorePlansResponse.StorePlanModel> subscriptionPlans = (ArrayList<StorePlansResponse.StorePlanModel>) getIntent().getExtras().getSerializable("PLANS_LIST");

            // In sign-up mode the plan list is never requested from the server; it must arrive in
            // the intent as a serializable ArrayList under PLANS_LIST and goes through the same
            // visibility filter.
            setSubscriptionPlans(subscriptionPlans);
        } else {
            //Get the user object
            UserModel userModel = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);

            //Retrieve to the API the available plans for this store, passing the store id
            presenter.getStorePlans(userModel.getStore().getId());

        }
    }

    /**
     * Only the toolbar's up arrow is handled here, acting as back and reporting the event
     * consumed; any other item goes to the superclass.
     */
    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method that initalize the toolbar on the view
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        // The title is set on the toolbar directly because the action bar's own title display is
        // switched off just above.
        toolbar.setTitle("Change Subscription Plan");
    }

    /**
     * The adapter starts empty and is filled later by setSubscriptionPlans; it gets both plan ids
     * and this activity as its listener.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        plansRecyclerView.setHasFixedSize(true);
        plansRecyclerView.setLayoutManager(linearLayoutManager);
        subscriptionPlanAdapter = new SubscriptionPlanAdapter(new ArrayList<>(), currentPlan, proposedPlan, this);
        plansRecyclerView.setAdapter(subscriptionPlanAdapter);
    }

    @Override
    public void setSubscriptionPlans(ArrayList<StorePlansResponse.StorePlanModel> storePlanModels) {
        //Keep only the plans visible for the user, plus the current plan
        ArrayList<StorePlansResponse.StorePlanModel> visibleStorePlanesModels = new ArrayList<>();
        for (StorePlansResponse.StorePlanModel planModel: storePlanModels) {
            // A plan is kept if it is visible for the user or is the user's current plan, and
            // input order is preserved. Example: ids 1 (visible), 2 (hidden), 3 (hidden) with
            // currentPlan 2 give the list 1, 2.
            if (planModel.isVisible_for_user() || planModel.getId() == currentPlan) {
                visibleStorePlanesModels.add(planModel);
            }
        }

        subscriptionPlanAdapter.setSubscriptionPlans(visibleStorePlanesModels);
    }

    @Override
    public void setProposedPlanId(int proposedPlanId) {
        // The field and the adapter are updated together so both hold the same proposed plan id.
        this.proposedPlan = proposedPlanId;
        subscriptionPlanAdapter.setProposedPlanId(proposedPlanId);
    }

    @Override
    public void changeSubscriptionPlan(StorePlansResponse.StorePlanModel subscriptionPlan) {
        //Check if it is the signUpAccount process or is a user in his account
        if (getIntent().getBooleanExtra("FROM_SIGNUP", false)) {
            Intent intent = new Intent();
            // Unlike the int extra of the same name read in onCreate, the result carries the whole
            // plan object under PROPOSED_PLAN_ID, so the caller must read it as an object, not as
            // an int.
            intent.putExtra("PROPOSED_PLAN_ID", subscriptionPlan);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            //Ask the server to change the subscription plan
            presenter.ChangeSubscriptionPlan(subscriptionPlan.getId());
        }
    }

    @Override
    public void keepCurrentSubscriptionPlan() {
        // The presenter decides what keeping the current plan means on the server; nothing in the
        // list changes here until it calls back.
        presenter.cancelProposedPlan();
    }

    /**
     * Walks the plan's features and, for each feature id with a branch below, fetches specific
     * operations by id and turns each into an AdditionalFeesModel whose first argument is that
     * operation's id. Features with no branch add nothing. Features 118, 119 and 132 each add two
     * rows, and rows appear in the order their features are listed. Zeros and empty strings fill
     * the arguments a given fee has no value for.
     */
    @Override
    public void showAdditionalFees(StorePlansResponse.StorePlanModel subscriptionPlan) {
        ArrayList<AdditionalFeesModel> additionalFeesModels = new ArrayList<>();
        for (StorePlansResponse.PlanFeature planFeature : subscriptionPlan.getPlanFeatures()) {
            if (planFeature.getFeatureId() == 116) {
                StorePlansResponse.PlanFeatureOperation receivedFee = planFeature.getPlanFeatureOperationById(14);
                additionalFeesModels.add(new AdditionalFeesModel(14, receivedFee.getLimit(), 0, 0, "", receivedFee.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 118) {
                StorePlansResponse.PlanFeatureOperation mailForwardingFee = planFeature.getPlanFeatureOperationById(17);
                additionalFeesModels.add(new AdditionalFeesModel(17, 0, 0, 0, "", mailForwardingFee.getPriceAfterLimit()));

                StorePlansResponse.PlanFeatureOperation packageForwardingFee = planFeature.getPlanFeatureOperationById(23);
                additionalFeesModels.add(new AdditionalFeesModel(23, 0, 0, 0, "", packageForwardingFee.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 119) {
                StorePlansResponse.PlanFeatureOperation packageStorageFee = planFeature.getPlanFeatureOperationById(16);
                // Rows built from extra fees read only the first entry of getExtraFees, so a
                // storage operation with no extra fees throws here.
                additionalFeesModels.add(new AdditionalFeesModel(16, packageStorageFee.getLimit(), 0, 0, packageStorageFee.getExtraFees().get(0).getPrice(), ""));

                StorePlansResponse.PlanFeatureOperation mailStorageFee = planFeature.getPlanFeatureOperationById(15);
                additionalFeesModels.add(new AdditionalFeesModel(15, mailStorageFee.getLimit(), 0, 0, mailStorageFee.getExtraFees().get(0).getPrice(), ""));
            } else if (planFeature.getFeatureId() == 121) {
                StorePlansResponse.PlanFeatureOperation openAndScanFee = planFeature.getPlanFeatureOperationById(8);
                // Of all the branches, only this row fills both numeric middle arguments, using
                // the first extra fee's max value and extra quantity alongside its price and the
                // price after the limit.
                additionalFeesModels.add(new AdditionalFeesModel(8, 0, openAndScanFee.getExtraFees().get(0).getMaxValue(),
                        openAndScanFee.getExtraFees().get(0).getExtraQuantity(), openAndScanFee.getExtraFees().get(0).getPrice(),
                        openAndScanFee.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 130) {
                StorePlansResponse.PlanFeatureOperation usersFee = planFeature.getPlanFeatureOperationById(26);
                additionalFeesModels.add(new AdditionalFeesModel(26, 0, 0, 0, "", usersFee.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 131) {
                StorePlansResponse.PlanFeatureOperation recipientsFee = planFeature.getPlanFeatureOperationById(29);
                additionalFeesModels.add(new AdditionalFeesModel(29, 0, 0, 0, "", recipientsFee.getPriceAfterLimit()));
            } else if (planFeature.getFeatureId() == 132) {
                StorePlansResponse.PlanFeatureOperation localPickupPackageFee = planFeature.getPlanFeatureOperationById(30);
                additionalFeesModels.add(new AdditionalFeesModel(30, 0, 0, 0, localPickupPackageFee.getExtraFees().get(0).getPrice(), localPickupPackageFee.getPriceAfterLimit()));

                StorePlansResponse.PlanFeatureOperation localPickupItemFee = planFeature.getPlanFeatureOperationById(25);
                additionalFeesModels.add(new AdditionalFeesModel(25, 0, 0, 0, localPickupItemFee.getExtraFees().get(0).getPrice(), ""));
            } else if (planFeature.getFeatureId() == 120) {
                StorePlansResponse.PlanFeatureOperation shreddingFee = planFeature.getPlanFeatureOperationById(9);
                additionalFeesModels.add(new AdditionalFeesModel(9, 0, 0, 0, "", shreddingFee.getPriceAfterLimit()));
            }
        }

        // The list, which is empty if no feature matched, is passed to AdditionalFeesActivity
        // under ADDITIONAL_FEES; this activity stays open underneath.
        Intent intent = new Intent(this, AdditionalFeesActivity.class);
        intent.putExtra("ADDITIONAL_FEES", additionalFeesModels);
        startActivity(intent);
    }

    @Override
    public void showToastMessage(int message) {
        // The argument is a string resource id, not text.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress(final boolean active) {
        // Called by the presenter to show or hide the container's refresh spinner while a request
        // runs.
        swipeContainer.setRefreshing(active);
    }
}
