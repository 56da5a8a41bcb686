package com.evribex.mailbox.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {
    /** The number the support call dials. */
    public static final String SUPPORT_PHONE_NUMBER = "5555550100";

    /**
     * A server date ("yyyy-MM-dd HH:mm:ss") in the device's date format; a date that doesn't
     * parse is shown as it came, null as "".
     */
    public static String formatDate(Context context, String serverDate) {
        if (serverDate == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(serverDate);
            return DateFormat.getDateFormat(context).format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /** The support number as it is shown before the call. */
    public static String formatPhoneNumber() {
        return PhoneNumberUtils.formatNumber(SUPPORT_PHONE_NUMBER, "US");
    }
}
