package com.evribex.mailbox.model.model;

import java.io.Serializable;

/**
 * One fee row of a plan, built from the plan's feature operations and passed to
 * AdditionalFeesActivity in an Intent (hence Serializable). Not read from the server.
 */
public class AdditionalFeesModel implements Serializable {

    private int operationId;
    private int limit;
    private int maxValue;
    private int extraQuantity;
    /**
     * Prices stay the strings the plan carries; "" when the row has none.
     */
    private String extraQuantityPrice;
    private String price_after_limit;

    public AdditionalFeesModel(int operationId, int limit, int maxValue, int extraQuantity, String extraQuantityPrice, String price_after_limit) {
        this.operationId = operationId;
        this.limit = limit;
        this.maxValue = maxValue;
        this.extraQuantity = extraQuantity;
        this.extraQuantityPrice = extraQuantityPrice;
        this.price_after_limit = price_after_limit;
    }

    public int getOperationId() {
        return operationId;
    }

    public int getLimit() {
        return limit;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getExtraQuantityPrice() {
        return extraQuantityPrice;
    }

    public String getPrice_after_limit() {
        return price_after_limit;
    }
}
