/*
 * Account record that Gson fills by reflection; with no setters, the fields change only during
 * parsing. A JSON key that is absent leaves an int at 0 and an object or String at null, so
 * callers must check before use. The nested payment types are static and Serializable, because
 * Java serialization of a UserModel walks every field and throws NotSerializableException on a
 * part that is not Serializable. No serialVersionUID is declared, so the JVM derives one from the
 * class shape, and adding or removing fields can stop older serialized forms from reading back.
 */
package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account a user belongs to, as the server nests it in the user ("account") and sends it alone
 * from accounts/{account_id}. Travels inside UserModel, so it and its parts are Serializable.
 */
public class AccountModel implements Serializable {

    /**
     * With no SerializedName, the field name itself is the JSON key, so renaming it breaks
     * parsing; the same holds for account_status and current_plan_id.
     */
    private int id;
    /**
     * 1 is an active account; any other value is handed to the not-active account handling.
     */
    private int account_status;
    private int current_plan_id;

    /**
     * Present only when the account is asked for with its payment profile.
     */
    @SerializedName("account_payment_profile")
    private AccountPaymentProfile accountPaymentProfile;

    /**
     * Each corporate address part is null when the server leaves it out, and the parts may be
     * present or missing independently of one another.
     */
    @SerializedName("corporate_address_line1")
    private String corporateAddressLine1;
    @SerializedName("corporate_address_line2")
    private String corporateAddressLine2;
    @SerializedName("corporate_address_country_code")
    private String corporateAddressCountryCode;
    @SerializedName("corporate_address_state")
    private String corporateAddressState;
    @SerializedName("corporate_address_city")
    private String corporateAddressCity;
    @SerializedName("corporate_address_postal_code")
    private String corporateAddressPostalCode;
    @SerializedName("corporate_address_phone")
    private String corporateAddressPhone;

    /**
     * Integer flag: 1 means the business name is registered.
     */
    @SerializedName("business_name_registered")
    private int businessNameRegistered;
    /**
     * Kept as the server's string and never parsed here.
     */
    @SerializedName("business_name_registration_date")
    private String businessNameRegistrationDate;
    @SerializedName("business_county")
    private String businessCounty;
    @SerializedName("business_state")
    private String businessState;

    public int getId() {
        return id;
    }

    /**
     * Returns the raw code rather than a boolean, so callers compare it with 1.
     */
    public int getAccount_status() {
        return account_status;
    }

    public int getCurrent_plan_id() {
        return current_plan_id;
    }

    /**
     * Null unless the payment profile was requested.
     */
    public AccountPaymentProfile getAccountPaymentProfile() {
        return accountPaymentProfile;
    }

    public String getCorporateAddressLine1() {
        return corporateAddressLine1;
    }

    public String getCorporateAddressLine2() {
        return corporateAddressLine2;
    }

    public String getCorporateAddressCountryCode() {
        return corporateAddressCountryCode;
    }

    public String getCorporateAddressState() {
        return corporateAddressState;
    }

    public String getCorporateAddressCity() {
        return corporateAddressCity;
    }

    public String getCorporateAddressPostalCode() {
        return corporateAddressPostalCode;
    }

    public String getCorporateAddressPhone() {
        return corporateAddressPhone;
    }

    /**
     * Returns the raw int; compare it with 1 rather than treating it as a boolean.
     */
    public int getBusinessNameRegistered() {
        return businessNameRegistered;
    }

    public String getBusinessNameRegistrationDate() {
        return businessNameRegistrationDate;
    }

    public String getBusinessCounty() {
        return businessCounty;
    }

    public String getBusinessState() {
        return businessState;
    }

    /**
     * Both parts are null when the server omits them, for example when there is no card on file or
     * no charge yet.
     */
    public static class AccountPaymentProfile implements Serializable {

        @SerializedName("active_payment_profile_card")
        private PaymentProfileCard activePaymentProfileCard;

        @SerializedName("last_account_transaction_charge")
        private AccountTransactionCharge lastAccountTransactionCharge;

        public PaymentProfileCard getActivePaymentProfileCard() {
            return activePaymentProfileCard;
        }

        public AccountTransactionCharge getLastAccountTransactionCharge() {
            return lastAccountTransactionCharge;
        }
    }

    /**
     * The card on file. The number comes masked from the server; dates are the server's strings.
     */
    public static class PaymentProfileCard implements Serializable {

        @SerializedName("cardholder_name")
        private String cardHolderName;

        @SerializedName("card_number")
        private String cardNumber;

        @SerializedName("updated_at")
        private String updatedAt;

        public String getCardHolderName() {
            return cardHolderName;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }
    }

    /**
     * Holds only the time of the last charge, as the server's string.
     */
    public static class AccountTransactionCharge implements Serializable {

        @SerializedName("created_at")
        private String createdAt;

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
