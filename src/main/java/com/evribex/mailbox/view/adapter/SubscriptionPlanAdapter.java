/*
 * Shows store subscription plans as cards. Each card marks whether its plan is the current or the
 * proposed one and shows the plan's name, monthly price and three limits read from the plan's
 * feature data. The current plan id is fixed at construction, while setProposedPlanId and
 * setSubscriptionPlans change state and redraw every row. Taps on the action button and on the
 * additional-fees text go to the ChangeSubscriptionPlanListener, along with the plan object bound
 * to that card.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.Interfaces.ChangeSubscriptionPlanListener;
import com.evribex.mailbox.Interfaces.OnItemClickListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.response.StorePlansResponse;

import java.util.ArrayList;

public class SubscriptionPlanAdapter extends RecyclerView.Adapter<SubscriptionPlanAdapter.SubscriptionPlanViewHolder> {
    OnItemClickListener onItemClickListener;
    /**
     * The adapter keeps this list by reference instead of copying it. getItemCount reads its size,
     * so it must not be null while the list is shown.
     */
    ArrayList<StorePlansResponse.StorePlanModel> plans;
    int currentPlanId;
    ChangeSubscriptionPlanListener changeSubscriptionPlanListener;
    int proposedPlanId;

    public SubscriptionPlanAdapter(ArrayList<StorePlansResponse.StorePlanModel> plans,
                                   int currentPlanId, int proposedPlanId,
                                   ChangeSubscriptionPlanListener changeSubscriptionPlanListener) {
        this.plans = plans;
        this.currentPlanId = currentPlanId;
        this.proposedPlanId = proposedPlanId;
        this.changeSubscriptionPlanListener = changeSubscriptionPlanListener;
    }

    public void setProposedPlanId(int proposedPlanId) {
        this.proposedPlanId = proposedPlanId;
        notifyDataSetChanged();
    }

    public void setSubscriptionPlans(ArrayList<StorePlansResponse.StorePlanModel> plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubscriptionPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubscriptionPlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionPlanViewHolder holder, int position) {
        // The plan is looked up by the holder's adapter position, and both click listeners below
        // capture this plan object rather than an index.
        StorePlansResponse.StorePlanModel plan = plans.get(holder.getAdapterPosition());
        // The current-plan check comes first, so a plan that is both current and proposed is
        // labelled current and its button is hidden. Example: with currentPlanId 3 and
        // proposedPlanId 5, card 3 reads "current plan" with no button, card 5 reads "proposed
        // plan" with a keep-current button, and every other card gets a choose button.
        if (plan.getId() == currentPlanId) {
            holder.planTitle.setVisibility(View.VISIBLE);
            holder.planAction.setVisibility(View.GONE);
            holder.planTitle.setText(R.string.current_plan);
        } else if (plan.getId() == proposedPlanId) {
            holder.planTitle.setVisibility(View.VISIBLE);
            holder.planAction.setVisibility(View.VISIBLE);
            holder.planTitle.setText(R.string.proposed_plan);
            holder.planAction.setText(R.string.keep_my_current_plan);
        } else {
            holder.planTitle.setVisibility(View.GONE);
            holder.planAction.setVisibility(View.VISIBLE);
            holder.planAction.setText(R.string.choose_this_plan);

        }
        holder.planName.setText(plan.getName());
        // The price is joined as returned, so a price of "9.99" displays as "$9.99 /month".
        holder.planPrice.setText("$" + plan.getPrice() + " /month");

        // Each feature block runs only when the plan has that feature id. Otherwise its text view
        // is left untouched and keeps whatever a reused holder showed before.
        if (plan.getPlanFeatureById(116) != null) {
            StorePlansResponse.PlanFeatureOperation incomingEmailsFeature = plan.getPlanFeatureById(116).getPlanFeatureOperationById(14);
            String incomingMailStr;
            // A positive limit wins, so a limit of 50 shows "50 items". At a limit of 0 or below,
            // the two price strings decide between unlimited and "0 items". They are compared as
            // exact text, so "0" or "0.0" does not count as free.
            if (incomingEmailsFeature.getLimit() > 0) {
                incomingMailStr = incomingEmailsFeature.getLimit() + " items";
            } else if (incomingEmailsFeature.getPriceAfterLimit().equals("0.00") && incomingEmailsFeature.getPriceBeforeLimit().equals("0.00")) {
                // No limit and no charge means the feature is unlimited
                incomingMailStr = holder.itemView.getContext().getString(R.string.unlimited);
            } else {
                incomingMailStr = "0" + " items";
            }
            holder.incomingMail.setText(incomingMailStr);
        }

        if (plan.getPlanFeatureById(121) != null) {
            StorePlansResponse.PlanFeature openAndScanFeature = plan.getPlanFeatureById(121);
            String openAndScanStr;
            // The feature's own limit is checked before operation 8's limit, so a feature limit of
            // 10 shows "10 items" even if the operation has another limit. The final fallback
            // shows "0" without the word items.
            if (openAndScanFeature.getLimit() > 0) {
                openAndScanStr = openAndScanFeature.getLimit() + " items";
            } else if (openAndScanFeature.getPlanFeatureOperationById(8).getLimit() > 0) {
                openAndScanStr = openAndScanFeature.getPlanFeatureOperationById(8).getLimit() + " items";
            } else if (openAndScanFeature.getPlanFeatureOperationById(8).getPriceAfterLimit().equals("0.00") && openAndScanFeature.getPlanFeatureOperationById(8).getPriceBeforeLimit().equals("0.00")) {
                openAndScanStr = holder.itemView.getContext().getString(R.string.unlimited);
            } else {
                openAndScanStr = "0";
            }
            holder.openAndScan.setText(openAndScanStr);
        }

        // The recipients row is made visible again before the checks because a reused card may
        // have hidden it for a plan with zero recipients.
        holder.divider3.setVisibility(View.VISIBLE);
        holder.recipients.setVisibility(View.VISIBLE);
        holder.recipientsLabel.setVisibility(View.VISIBLE);
        if (plan.getPlanFeatureById(131) != null) {
            StorePlansResponse.PlanFeature recipientFeature = plan.getPlanFeatureById(131);
            String recipientLimit = "0";
            // Order matters here. A limit of 0 with both prices at "0.00" counts as unlimited and
            // keeps the row, and only a zero limit with a nonzero price reaches the hiding branch.
            // In every other case the default "0" stays as the text.
            if (recipientFeature.getPlanFeatureOperationById(29).getLimit() > 0) {
                recipientLimit = "" + recipientFeature.getPlanFeatureOperationById(29).getLimit();
            } else if (recipientFeature.getPlanFeatureOperationById(29).getPriceAfterLimit().equals("0.00") && recipientFeature.getPlanFeatureOperationById(29).getPriceBeforeLimit().equals("0.00")) {
                recipientLimit = holder.itemView.getContext().getString(R.string.unlimited);
            } else if(recipientFeature.getPlanFeatureOperationById(29).getLimit() == 0) {
                    // Plan allows no recipients: hide the row
                    holder.divider3.setVisibility(View.GONE);
                    holder.recipients.setVisibility(View.GONE);
                    holder.recipientsLabel.setVisibility(View.GONE);
            }
            holder.recipients.setText(recipientLimit);
        }

        // The proposedPlanId field is read at tap time, so a change made through setProposedPlanId
        // already affects which listener method runs, even before the row is drawn again.
        holder.planAction.setOnClickListener(v -> {
            if (plan.getId() == proposedPlanId)
                changeSubscriptionPlanListener.keepCurrentSubscriptionPlan();
            else
                changeSubscriptionPlanListener.changeSubscriptionPlan(plan);
        });

        holder.showAdditionalFees.setOnClickListener(v -> {
            changeSubscriptionPlanListener.showAdditionalFees(plan);
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public static class SubscriptionPlanViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.planTitle)
        TextView planTitle;
        @BindView(R.id.planName)
        TextView planName;
        @BindView(R.id.planPrice)
        TextView planPrice;
        @BindView(R.id.incomingMail)
        TextView incomingMail;
        @BindView(R.id.openAndScan)
        TextView openAndScan;
        @BindView(R.id.divider3)
        View divider3;
        @BindView(R.id.planAction)
        Button planAction;
        @BindView(R.id.recipients)
        TextView recipients;
        @BindView(R.id.recipientsLabel)
        TextView recipientsLabel;
        @BindView(R.id.showAdditionalFees)
        TextView showAdditionalFees;

        public SubscriptionPlanViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
