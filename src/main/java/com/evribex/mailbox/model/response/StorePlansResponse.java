/*
 * Gson model for store plans under "data". Each plan lists features, each feature lists
 * per-operation pricing, and each operation may carry a list of extra fees. Lookups by feature id
 * and by operation id scan their list and return the first match or null. Prices and fees stay as
 * JSON strings, and visibility arrives as an integer flag.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StorePlansResponse extends BaseResponse implements Serializable {
    @SerializedName("data")
    ArrayList<StorePlanModel> plans;

    public ArrayList<StorePlanModel> getPlans() {
        return plans;
    }

    public class StorePlanModel implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("price")
        String price;

        @SerializedName("name")
        String name;

        /**
         * Field names mirror the JSON keys here, unlike the camelCase fields elsewhere in this
         * file.
         */
        @SerializedName("plan_features")
        ArrayList<PlanFeature> plan_features;

        /**
         * Integer flag, turned into a boolean by isVisible_for_user.
         */
        @SerializedName("visible_for_user")
        int visible_for_user;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public ArrayList<PlanFeature> getPlanFeatures() {
            return plan_features;
        }

        /**
         * Linear scan returning the first feature with a matching id, or null when none matches.
         * plan_features must not be null, because the for-each loop would throw.
         */
        public PlanFeature getPlanFeatureById(int planFeatureId) {
            for (PlanFeature planFeature: plan_features) {
                if (planFeature.getFeatureId() == planFeatureId) {
                    return planFeature;
                }
            }
            return null;
        }

        public boolean isVisible_for_user() {
            // True only for exactly 1, so 0, 2 and any other value count as not visible.
            return visible_for_user == 1;
        }
    }

    public class PlanFeature implements Serializable {

        @SerializedName("feature_id")
        int feature_id;

        /**
         * Read as-is, separately from the per-operation limit in PlanFeatureOperation.
         */
        @SerializedName("limit")
        int limit;

        @SerializedName("plan_feature_operations")
        ArrayList<PlanFeatureOperation> plan_feature_operations;

        public int getFeatureId() {
            return feature_id;
        }

        public int getLimit() {
            return limit;
        }

        public ArrayList<PlanFeatureOperation> getPlanFeatureOperations() {
            return plan_feature_operations;
        }

        /**
         * Same first-match-or-null scan as getPlanFeatureById, over plan_feature_operations, which
         * must not be null.
         */
        public PlanFeatureOperation getPlanFeatureOperationById(int planFeatureOperationId) {
            for (PlanFeatureOperation planFeatureOperation: plan_feature_operations) {
                if (planFeatureOperation.getOperationId() == planFeatureOperationId) {
                    return planFeatureOperation;
                }
            }
            return null;
        }
    }

    public class PlanFeatureOperation implements Serializable {

        @SerializedName("operation_id")
        int operationId;

        /**
         * limit is read alongside two price strings, one for before the limit and one for after
         * it. This class only holds them and does no price calculation.
         */
        @SerializedName("limit")
        int limit;

        @SerializedName("price_before_limit")
        String priceBeforeLimit;

        @SerializedName("price_after_limit")
        String priceAfterLimit;

        @SerializedName("extra_fees")
        ArrayList<ExtraFees> extraFees;

        public int getOperationId() {
            return operationId;
        }

        public int getLimit() {
            return limit;
        }

        public String getPriceBeforeLimit() {
            return priceBeforeLimit;
        }

        public String getPriceAfterLimit() {
            return priceAfterLimit;
        }

        public ArrayList<ExtraFees> getExtraFees() {
            return extraFees;
        }
    }

    public class ExtraFees implements Serializable {

        /**
         * maxValue, extraQuantity and price are read as-is from JSON. No tier selection happens in
         * this class.
         */
        @SerializedName("max_value")
        private int maxValue;

        @SerializedName("extra_qty")
        private int extraQuantity;

        @SerializedName("price")
        private String price;

        public int getExtraQuantity() {
            return extraQuantity;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public String getPrice() {
            return price;
        }
    }
}
