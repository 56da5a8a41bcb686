package com.evribex.mailbox.utils;

import android.content.Context;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;

/**
 * How the shipment screens show a destination and an amount.
 */
public class ShipmentUtils {

    /**
     * The address on one line, blank parts left out: "500 Park Ave, Apt 12B, New York, NY 10022, US".
     */
    public static String getAddress(ShipmentDestinationModel destination) {
        StringBuilder address = new StringBuilder();
        String[] parts = {destination.getAddress1(), destination.getAddress2(), destination.getCity(),
                join(destination.getState(), destination.getZip_code()), destination.getCountry_code()};
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                address.append(address.length() == 0 ? "" : ", ").append(part.trim());
            }
        }
        return address.toString();
    }

    private static String join(String state, String zip) {
        return ((state == null ? "" : state) + " " + (zip == null ? "" : zip)).trim();
    }

    /**
     * A server amount ("10.95") as money; one that doesn't parse is shown as it came.
     */
    public static String formatMoney(Context context, String amount) {
        try {
            return formatMoney(context, Double.parseDouble(amount));
        } catch (RuntimeException e) {
            return amount == null ? "" : amount;
        }
    }

    public static String formatMoney(Context context, double amount) {
        return context.getString(R.string.money_format, amount);
    }
}
