/*
 * Carries the data of a new account sign-up as one Gson-serializable object, whose JSON keys come
 * from the @SerializedName annotations. Callers build it with one of two constructors. The full
 * one takes every user, address, citizenship and card value at once. The short one blanks the
 * address, citizenship and card fields, and the setters can then fill them in one by one before
 * the object is sent. Only email and password have getters; every other field is written only
 * through constructors or setters.
 */
package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpAccountModel implements Serializable {

    /*User*/
    @SerializedName("account_type")
    int accountType;
    /**
     * The three ids are sent as plain ints, so an unset value goes out as 0 rather than being left
     * out of the JSON.
     */
    @SerializedName("address_id")
    int addressId;
    @SerializedName("plan_id")
    int planId;
    @SerializedName("email")
    String email;
    @SerializedName("password")
    String password;
    @SerializedName("confirm_password")
    String confirmPassword;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("business_name")
    String businessName;
    @SerializedName("address1")
    String address1;
    @SerializedName("country_code")
    String countryCode;
    @SerializedName("state")
    String state;
    @SerializedName("city")
    String city;
    @SerializedName("zip_code")
    String zipCode;
    @SerializedName("phone")
    String phone;
    /**
     * Sent as an int flag, unlike terms_and_conditions, which is a boolean; the short constructor
     * starts it at 0 and setIsUsCitizen can change it later.
     */
    @SerializedName("is_us_citizen")
    int isUsCitizen;
    /*Card info*/
    @SerializedName("card_number")
    String cardNumber;
    /**
     * Card fields are plain strings; nothing here parses or checks the card number, expiration
     * date or security code format.
     */
    @SerializedName("expiration_date")
    String expirationDate;
    @SerializedName("security_code")
    String securityCode;
    /*Remaining*/
    @SerializedName("terms_and_conditions")
    boolean termsAndConditions;

    /**
     * Full constructor: stores each argument unchanged in the matching field. No check is made
     * here, for example that password equals confirmPassword.
     */
    public SignUpAccountModel(int accountType, int addressId, int planId,
                       String email, String password, String confirmPassword, String firstName, String lastName,
                       String businessName,
                       String address1, String countryCode, String state,
                       String city, String zipCode, String phone, int isUsCitizen,
                       String cardNumber,
                       String expirationDate, String securityCode, boolean termsAndConditions) {
        this.accountType = accountType;
        this.addressId = addressId;
        this.planId = planId;
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.firstName = firstName;
        this.lastName = lastName;
        this.businessName = businessName;
        this.address1 = address1;
        this.countryCode = countryCode;
        this.state = state;
        this.city = city;
        this.zipCode = zipCode;
        this.phone = phone;
        this.isUsCitizen = isUsCitizen;
        this.cardNumber = cardNumber;
        this.expirationDate = expirationDate;
        this.securityCode = securityCode;
        this.termsAndConditions = termsAndConditions;
    }

    /**
     * Short constructor: it takes only the user fields, phone and the terms flag. It sets the nine
     * address, citizenship and card fields to empty strings or 0, so a model can be created before
     * those details are collected.
     */
    public SignUpAccountModel(int accountType, int addressId, int planId,
                              String email, String password, String confirmPassword,
                              String firstName, String lastName, String businessName, String phone, boolean termsAndConditions) {
        this.accountType = accountType;
        this.addressId = addressId;
        this.planId = planId;
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.firstName = firstName;
        this.lastName = lastName;
        this.businessName = businessName;
        this.phone = phone;
        // Empty strings rather than null keep these keys in the output, because Gson skips null
        // fields by default; a later setter call overwrites them.
        this.address1 = "";
        this.countryCode = "";
        this.state = "";
        this.city = "";
        this.zipCode = "";
        // 0 is used here because the field is an int and cannot be empty.
        this.isUsCitizen = 0;
        this.cardNumber = "";
        this.expirationDate = "";
        this.securityCode = "";
        this.termsAndConditions = termsAndConditions;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * These setters cover exactly the fields the short constructor blanks, plus phone, so a model
     * built early can be completed step by step.
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Phone is the only field here that also has a constructor argument, so calling this
     * overwrites the constructor's value.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsUsCitizen(int isUsCitizen) {
        this.isUsCitizen = isUsCitizen;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
