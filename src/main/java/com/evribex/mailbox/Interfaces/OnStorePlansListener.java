package com.evribex.mailbox.Interfaces;

import com.evribex.mailbox.model.response.StorePlansResponse;

import java.util.List;

/**
 * The store's plans arrived (possibly none).
 */
public interface OnStorePlansListener {
    void onStorePlansLoaded(List<StorePlansResponse.StorePlanModel> plans);
}
