package com.evribex.mailbox.presenter;

/**
 * Contract for the card screen. The ten card strings follow the API's field order: address1,
 * address2, city, state, country_code, zip_code, cardholder_name, card_number, expiration_date,
 * security_code.
 */
public abstract class ChangeCreditCardPresenter extends BasePresenter {
    public abstract void getCountries();

    public abstract void getStates(String countryCode);

    public abstract void changeCreditCard(int accountId, String address1, String address2, String city, String state, String countryCode, String zipCode, String cardholderName, String cardNumber, String expirationDate, String securityCode);

    public abstract void suspendedChangeCreditCard(int accountId, String address1, String address2, String city, String state, String countryCode, String zipCode, String cardholderName, String cardNumber, String expirationDate, String securityCode);

    public abstract void logout();

    /**
     * termsAndConditions and isUsCitizen (1 yes, 0 no) come after the ten card strings.
     */
    public abstract void activateInactiveAccount(int accountId, String address1, String address2, String city, String state, String countryCode, String zipCode, String cardholderName, String cardNumber, String expirationDate, String securityCode, Boolean termsAndConditions, int isUsCitizen);
}
