package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The account's corporate officers: {"status": 1, "data": [{officer}]}. The same officer objects
 * go back to the server inside NotarizeModel.
 */
public class CorporateOfficersResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<CorporateOfficer> corporateOfficers = new ArrayList<>();

    public ArrayList<CorporateOfficer> getCorporateOfficers() {
        return corporateOfficers;
    }

    public static class CorporateOfficer implements Serializable {

        @SerializedName("first_name")
        String firstName;

        @SerializedName("last_name")
        String lastName;

        @SerializedName("title")
        String title;

        public CorporateOfficer(String firstName, String lastName, String title) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.title = title;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getTitle() {
            return title;
        }

        /**
         * True when no part of the officer is filled in (each null or "").
         */
        public boolean isEmpty() {
            return isEmpty(firstName) && isEmpty(lastName) && isEmpty(title);
        }

        private static boolean isEmpty(String value) {
            return value == null || value.isEmpty();
        }
    }
}
