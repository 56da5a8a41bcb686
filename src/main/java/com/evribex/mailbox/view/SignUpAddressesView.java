package com.evribex.mailbox.view;

import com.mapbox.geojson.Feature;

import java.util.ArrayList;

/**
 * The first sign-up step: the brand's store addresses to choose the mailbox address from.
 */
public interface SignUpAddressesView {
    void showProgress(boolean show);

    void showToastMessage(int messageRes);

    /**
     * The states the list can be filtered by: codes and names, by index.
     */
    void setStates(ArrayList<String> stateCodes, ArrayList<String> stateNames);

    /**
     * One page of addresses as GeoJSON features (properties as the server sends them); page 1
     * replaces the list, later pages add to it.
     */
    void showAddresses(ArrayList<Feature> addresses, int page);
}
