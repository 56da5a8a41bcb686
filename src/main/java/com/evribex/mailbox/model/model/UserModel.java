/*
 * Holds a user profile together with its nested store and account, read from JSON whose keys match
 * the snake_case field names. Numeric flags are exposed as booleans that are true only when the
 * value is 1: is_main_user, active, is_admin, is_restorable, is_us_citizen and
 * consent_form_status. A user_type of 1 is read the same way as a business user. Name, phone and
 * email fields start as empty strings, so a key that is absent leaves non-null text, while the
 * other strings stay null until set.
 */
package com.evribex.mailbox.model.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserModel implements Serializable {

    /**
     * Starts at 0 and changes only through setUser_code_num; nothing in this class derives it.
     */
    private int user_code_num = 0;
    /*USER DATA*/
    private String username;
    /**
     * These int flags are stored as received and read only through the boolean is...() methods
     * below, which have no matching setters.
     */
    private int is_main_user;
    private int active;
    private int is_admin;
    private int user_type;
    private int is_restorable;
    /**
     * The empty-string defaults apply only to these six text fields. The address fields, username
     * and the other strings default to null.
     */
    private String first_name = "";
    private String middle_name = "";
    private String last_name = "";
    private String full_name = "";
    private String phone = "";
    private String alternate_phone = "";
    private String email = "";
    private String custom_mailbox_number;
    /**
     * Nested objects are null when the JSON omits them, so callers must check store and account
     * before reading through them.
     */
    private StoreModel store;
    private AccountModel account;
    private String time_zone_abbreviation;
    private int time_zone_id;
    private int title_id;
    private int user_relation_type_id;
    private int is_restricted_delivery_mail;
    /**
     * Kept as the raw string from JSON; nothing here parses it as a date.
     */
    private String deactivation_date;
    private int deactivated_by;
    private String address1;
    private String address2;
    private String country_code;
    private String state;
    private String city;
    private String zip_code;
    private int is_us_citizen;
    private String email_notifications;
    /**
     * Stays null when the key is absent; the setter replaces the whole list reference rather than
     * adding to it.
     */
    private ArrayList<UserDocumentModel> user_attached_documents;
    private int consent_form_status;
    private int terms_condition_is_agreed;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Example: is_main_user 1 gives true; 0 or 2 gives false.
     */
    public boolean isOwner() {
        return is_main_user == 1;
    }

    public boolean isActive() {
        return active == 1;
    }

    public boolean isAdmin() {
        return is_admin == 1;
    }

    /**
     * Only user_type 1 counts as business; every other value, including the default 0, reads as
     * not business.
     */
    public boolean isBusiness() {
        return user_type == 1;
    }

    public boolean isRestorable() {
        return is_restorable == 1;
    }

    public int getUser_code_num() {
        return user_code_num;
    }

    public void setUser_code_num(int user_code_num) {
        this.user_code_num = user_code_num;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * full_name is stored on its own and is not built from the first, middle or last name fields.
     */
    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getCustom_mailbox_number() {
        return custom_mailbox_number;
    }


    public void setCustom_mailbox_number(String custom_mailbox_number) {
        this.custom_mailbox_number = custom_mailbox_number;
    }

    public StoreModel getStore() {
        return store;
    }

    public void setStore(StoreModel store) {
        this.store = store;
    }

    public AccountModel getAccount() {
        return account;
    }

    public void setAccount(AccountModel account) {
        this.account = account;
    }

    public String getTime_zone_abbreviation() {
        return time_zone_abbreviation;
    }

    public void setTime_zone_abbreviation(String time_zone_abbreviation) {
        this.time_zone_abbreviation = time_zone_abbreviation;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAlternate_phone() {
        return alternate_phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAlternate_phone(String alternate_phone) {
        this.alternate_phone = alternate_phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getTime_zone_id() {
        return time_zone_id;
    }

    public void setTime_zone_id(int time_zone_id) {
        this.time_zone_id = time_zone_id;
    }

    public int getTitle_id() {
        return title_id;
    }

    public int getUser_relation_type_id() {
        return user_relation_type_id;
    }

    public void setUser_relation_type_id(int user_relation_type_id) {
        this.user_relation_type_id = user_relation_type_id;
    }

    /**
     * Returned as the raw int, unlike the other flags, which are turned into booleans.
     */
    public int getIs_restricted_delivery_mail() {
        return is_restricted_delivery_mail;
    }

    public void setIs_restricted_delivery_mail(int is_restricted_delivery_mail) {
        this.is_restricted_delivery_mail = is_restricted_delivery_mail;
    }

    public String getDeactivation_date() {
        return deactivation_date;
    }

    public int getDeactivated_by() {
        return deactivated_by;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getZip_code() {
        return zip_code;
    }

    /**
     * Two views of the same field: this returns the raw int, and isUsCitizen below returns true
     * only for 1.
     */
    public int getIs_us_citizen() {
        return is_us_citizen;
    }

    public boolean isUsCitizen() {
        return is_us_citizen == 1;
    }

    public void setIs_us_citizen(int is_us_citizen) {
        this.is_us_citizen = is_us_citizen;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    /**
     * Returned as the raw string from JSON; any structure inside it is left to the caller to
     * parse.
     */
    public String getEmail_notifications() {
        return email_notifications;
    }

    public ArrayList<UserDocumentModel> getUser_attached_documents() {
        return user_attached_documents;
    }

    public void setUser_attached_documents(ArrayList<UserDocumentModel> user_attached_documents) {
        this.user_attached_documents = user_attached_documents;
    }

    /**
     * Has no get or is prefix and no setter; it returns true only when consent_form_status is 1.
     */
    public boolean consentFormStatus() {
        return consent_form_status == 1;
    }

    /**
     * Unlike the boolean flag readers, this returns and accepts the raw int, so callers compare
     * against 1 themselves.
     */
    public int getTerms_condition_is_agreed() {
        return terms_condition_is_agreed;
    }

    public void setTerms_condition_is_agreed(int terms_condition_is_agreed) {
        this.terms_condition_is_agreed = terms_condition_is_agreed;
    }
}
