package com.evribex.mailbox.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.AddressesResponse;

/**
 * How a mailbox address is written on mail.
 */
public class AddressUtils {

    /**
     * The store address with the mailbox in it, on two lines, e.g. "100 Biscayne Blvd PMB #2041" and
     * "Miami, FL 33132". The mailbox number is the stored user's custom_mailbox_number; the word
     * before it is the store's mailbox address alias (R.array.mailbox_address_aliases, id 1 first; an
     * id outside the list gives the first).
     */
    public static String getAddressDetailsWithPMB(Context context, AddressesResponse.Data.AccountAddress.AddressModel address, int mailboxAliasId) {
        UserModel user = new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        String[] aliases = context.getResources().getStringArray(R.array.mailbox_address_aliases);
        String alias = aliases[mailboxAliasId >= 1 && mailboxAliasId <= aliases.length ? mailboxAliasId - 1 : 0];

        String street = address.getAddress1();
        if (!TextUtils.isEmpty(address.getAddress2()))
            street += " " + address.getAddress2();
        return street + " " + alias + " #" + user.getCustom_mailbox_number() + "\n"
                + address.getCity() + ", " + address.getState() + " " + address.getZipCode();
    }
}
