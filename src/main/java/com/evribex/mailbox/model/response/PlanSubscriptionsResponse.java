/*
 * Gson model for a list of plan subscriptions under "data". Each entry carries its plan (id, name,
 * price) and date strings for creation, subscription start, deactivation and last renewal. Dates
 * and price stay as the raw JSON strings and are not parsed here.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlanSubscriptionsResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<Subscription> subscriptions;

    /**
     * Null when the reply has no "data" array.
     */
    public ArrayList<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public class Subscription {
        @SerializedName("plan")
        SubscriptionPlan plan;

        @SerializedName("created_at")
        String createdAt;

        @SerializedName("subscription_date")
        String subscriptionDate;

        /**
         * Null whenever the JSON omits it or sends null.
         */
        @SerializedName("deactivation_date")
        String deactivationDate;

        @SerializedName("last_renewal_date")
        String lastRenewalDate;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getSubscriptionDate() {
            return subscriptionDate;
        }

        public String getDeactivationDate() {
            return deactivationDate;
        }

        public String getLastRenewalDate() {
            return lastRenewalDate;
        }

        public SubscriptionPlan getPlan() {
            return plan;
        }

        public class SubscriptionPlan {
            @SerializedName("id")
            int id;

            @SerializedName("name")
            String name;

            /**
             * Kept as a string, so callers parse it before doing arithmetic.
             */
            @SerializedName("price")
            String price;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
