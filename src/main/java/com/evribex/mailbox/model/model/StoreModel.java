/*
 * Holds one store record read from JSON. Most field names are snake_case so they match JSON keys
 * directly, while storeExtraSettings is mapped through @SerializedName. Inner classes describe the
 * store's business days, each with its list of time shifts, and extra settings as id and value
 * pairs. Several int flags are turned into booleans by comparing them with 1, and the alias id
 * falls back to 1 when it is absent.
 */
package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreModel implements Serializable {

    private int id;
    private int brand_instore_id;
    /**
     * Boxed Integer, so a missing or null JSON value stays null and can be told apart from 0;
     * getMailbox_address_alias_id turns null into 1.
     */
    private Integer mailbox_address_alias_id;
    private String last_name;
    private String business_name;
    private String logo_path;
    private ServiceSiteModel main_service_site;
    private String support_email;
    private String website_link;
    private String support_phone;
    /**
     * These flags are kept as ints. Only free_trial_option has a boolean getter; the other two are
     * returned raw.
     */
    private int display_shipment_rates;
    private int free_trial_option;
    private int accept_international_customers;
    /**
     * These lists stay null when their key is absent, so callers that loop over them need a null
     * check.
     */
    private ArrayList<StoreBusinessDays> store_business_days;
    @SerializedName("store_extra_settings")
    private ArrayList<StoreExtraSettings> storeExtraSettings;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrand_instore_id() {
        return brand_instore_id;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public ServiceSiteModel getMain_service_site() {
        return main_service_site;
    }

    public void setMain_service_site(ServiceSiteModel main_service_site) {
        this.main_service_site = main_service_site;
    }

    public String getSupport_email() {
        return support_email;
    }

    public String getWebsite_link() {
        return website_link;
    }

    public String getSupport_phone() {
        return support_phone;
    }

    public int getDisplay_shipment_rates() {
        return display_shipment_rates;
    }

    /**
     * True only for the value 1; any other value, including the default 0 when the key was absent,
     * reads as false.
     */
    public boolean getFree_trial_option() {
        return free_trial_option == 1;
    }

    public ArrayList<StoreBusinessDays> getStore_business_days() {
        return store_business_days;
    }

    public ArrayList<StoreExtraSettings> getStoreExtraSettings() {
        return storeExtraSettings;
    }

    public int getAccept_international_customers() {
        return accept_international_customers;
    }

    public void setAccept_international_customers(int accept_international_customers) {
        this.accept_international_customers = accept_international_customers;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing StoreModel.
     */
    public class StoreBusinessDays implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("day")
        int day;

        /**
         * Stored as an int and exposed through isHoliday() as a boolean that is true only for 1.
         */
        @SerializedName("is_holiday")
        int isHoliday;

        @SerializedName("store_business_shifts")
        ArrayList<StoreBusinessShift> storeBusinessShifts;

        public int getId() {
            return id;
        }

        public int getDay() {
            return day;
        }

        public boolean isHoliday() {
            return isHoliday == 1;
        }

        public ArrayList<StoreBusinessShift> getStoreBusinessShifts() {
            return storeBusinessShifts;
        }
    }

    public class StoreBusinessShift implements Serializable {

        /**
         * Shift times are kept as the raw strings from JSON; nothing here parses or compares them.
         */
        @SerializedName("time_from")
        String timeFrom;

        @SerializedName("time_to")
        String timeTo;

        public String getTimeFrom() {
            return timeFrom;
        }

        public String getTimeTo() {
            return timeTo;
        }
    }

    /**
     * A generic id and value pair. The meaning of each entry depends on appSettingsId, and the
     * value stays a raw string that callers must parse.
     */
    public class StoreExtraSettings implements Serializable {

        @SerializedName("app_settings_id")
        int appSettingsId;

        @SerializedName("setting_value")
        String settingValue;

        public int getAppSettingsId() {
            return appSettingsId;
        }

        public String getSettingValue() {
            return settingValue;
        }
    }

    /**
     * Example: if mailbox_address_alias_id is absent or null, this returns 1; if it is 5, it
     * returns 5. Unboxing happens only after the null check, so this does not throw.
     */
    public int getMailbox_address_alias_id() {
        return mailbox_address_alias_id == null ? 1 : mailbox_address_alias_id;
    }

}
