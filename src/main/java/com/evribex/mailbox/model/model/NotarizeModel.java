/*
 * Builds a Gson-serializable snapshot for notarization from account, user and corporate officer
 * models, mapping its fields to the SerializedName keys. The outer constructor turns the account
 * into a NotarizeAccountModel, keeps only non-empty corporate officers, and turns every user into
 * a NotarizeUserModel. Each user in turn converts its own non-empty attached documents. The nested
 * constructors set fields that do not apply to null and replace some missing optional strings with
 * empty strings.
 */
package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;
import com.evribex.mailbox.model.response.CorporateOfficersResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class NotarizeModel implements Serializable {
    @SerializedName("time_zone")
    int timeZone;

    @SerializedName("account")
    NotarizeAccountModel account;

    @SerializedName("corporate_officers")
    ArrayList<CorporateOfficersResponse.CorporateOfficer> corporateOfficers;

    @SerializedName("users")
    ArrayList<NotarizeUserModel> users;

    /**
     * corporateOfficers may be null and then yields an empty list, but users must not be null,
     * because it is iterated directly. Officers whose isEmpty() is true are dropped, so three
     * officers with one empty give a list of two.
     */
    public NotarizeModel(int timeZone, AccountModel account, ArrayList<UserModel> users, ArrayList<CorporateOfficersResponse.CorporateOfficer> corporateOfficers) {
        this.timeZone = timeZone;
        this.account = new NotarizeAccountModel(account);
        this.corporateOfficers = new ArrayList<>();
        if (corporateOfficers != null) {
            for (CorporateOfficersResponse.CorporateOfficer officer : corporateOfficers) {
                if (!officer.isEmpty())
                    this.corporateOfficers.add(officer);
            }
        }
        this.users = new ArrayList<>();
        for (UserModel userModel : users) {
            this.users.add(new NotarizeUserModel(userModel));
        }
    }

    /**
     * Replaces the account as given, bypassing the conversion the constructor performs.
     */
    public void setAccount(NotarizeAccountModel account) {
        this.account = account;
    }

    /**
     * Stores the list as given, without the empty-officer filtering the constructor applies.
     */
    public void setCorporateOfficers(ArrayList<CorporateOfficersResponse.CorporateOfficer> corporateOfficers) {
        this.corporateOfficers = corporateOfficers;
    }

    public static class NotarizeUserModel implements Serializable {
        @SerializedName("id")
        private Integer id;

        @SerializedName("user_relation_type_id")
        private Integer userRelationTypeID;

        @SerializedName("is_restricted_delivery_mail")
        private Boolean isRestrictedDeliveryMail;

        @SerializedName("is_us_citizen")
        private Boolean isUsCitizen;

        @SerializedName("address_line1")
        private String address1;

        @SerializedName("address_line2")
        private String address2;

        @SerializedName("country")
        private String countryCode;

        @SerializedName("state")
        private String state;

        @SerializedName("city")
        private String city;

        @SerializedName("postal_code")
        private String postalCode;

        @SerializedName("phone")
        private String phone;

        @SerializedName("attached_id_documents")
        private ArrayList<NotarizeUserDocumentModel> userAttachedDocuments;

        /**
         * The id key carries the user's code number. The restricted-delivery flag becomes true
         * only when the source value is exactly 1.
         */
        public NotarizeUserModel(UserModel userModel) {
            this.id = userModel.getUser_code_num();
            this.userRelationTypeID = userModel.getUser_relation_type_id();
            this.isRestrictedDeliveryMail = userModel.getIs_restricted_delivery_mail() == 1;

            // Only relation types 3 and 4 get the citizenship, address, phone and document fields;
            // for any other type all of them are set to null.
            if (this.userRelationTypeID != 3 && this.userRelationTypeID != 4) {
                this.isUsCitizen = null;
                this.address1 = null;
                this.address2 = null;
                this.countryCode = null;
                this.state = null;
                this.city = null;
                this.postalCode = null;
                this.phone = null;
                this.userAttachedDocuments = null;
            } else {
                // As with the delivery flag, citizenship is true only for a source value of
                // exactly 1.
                this.isUsCitizen = userModel.getIs_us_citizen() == 1;
                this.address1 = userModel.getAddress1();
                this.address2 = userModel.getAddress2();
                this.countryCode = userModel.getCountry_code();
                this.state = userModel.getState();
                this.city = userModel.getCity();
                this.postalCode = userModel.getZip_code();
                this.phone = userModel.getPhone();
                // Documents whose isEmpty() is true are skipped, so in this branch the list can be
                // empty but is never null.
                this.userAttachedDocuments = new ArrayList<>();
                for (UserDocumentModel documentModel : userModel.getUser_attached_documents()) {
                    if (!documentModel.isEmpty())
                        this.userAttachedDocuments.add(new NotarizeUserDocumentModel(documentModel));
                }

                if (this.address2 == null) {
                    this.address2 = "";
                }

                if (this.state == null) {
                    this.state = "";
                }

                if (this.postalCode == null) {
                    this.postalCode = "";
                }
            }
        }

        public static class NotarizeUserDocumentModel implements Serializable {
            @SerializedName("document_type")
            String documentTypeId;

            @SerializedName("name")
            String name;

            @SerializedName("id_number")
            String idNumber;

            @SerializedName("issued_by")
            String issuedBy;

            @SerializedName("name_on_card")
            String nameOnCard;

            /**
             * The name is copied only for document type 4 and is null for every other type.
             */
            public NotarizeUserDocumentModel(UserDocumentModel userDocumentModel) {
                this.nameOnCard = userDocumentModel.getNameOnCard();
                this.idNumber = userDocumentModel.getIdNumber();
                this.issuedBy = userDocumentModel.getIssuedBy();
                this.name = null;

                if (userDocumentModel.getDocumentTypeId() == 4) {
                    this.name = userDocumentModel.getName();
                }

                // The type id is stored as a decimal string, so type 2 becomes "2", while type 0
                // becomes an empty string instead of "0".
                this.documentTypeId = "";
                if (userDocumentModel.getDocumentTypeId() != 0)
                this.documentTypeId = String.valueOf(userDocumentModel.getDocumentTypeId());
            }
        }
    }

    public static class NotarizeAccountModel implements Serializable {
        @SerializedName("is_registered")
        private Boolean isRegistered;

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

        @SerializedName("business_name_registration_date")
        private String businessNameRegistrationDate;

        @SerializedName("business_county")
        private String businessCounty;

        @SerializedName("business_state")
        private String businessState;

        /**
         * The corporate address fields are copied as they are. isRegistered is true only when
         * getBusinessNameRegistered() returns 1, and only then are the business county, state and
         * registration date kept; otherwise all three are null.
         */
        public NotarizeAccountModel(AccountModel accountModel) {
            this.corporateAddressCountryCode = accountModel.getCorporateAddressCountryCode();
            this.corporateAddressCity = accountModel.getCorporateAddressCity();
            this.corporateAddressLine1 = accountModel.getCorporateAddressLine1();
            this.corporateAddressLine2 = accountModel.getCorporateAddressLine2();
            this.corporateAddressState = accountModel.getCorporateAddressState();
            this.corporateAddressPostalCode = accountModel.getCorporateAddressPostalCode();
            this.corporateAddressPhone = accountModel.getCorporateAddressPhone();

            this.isRegistered = accountModel.getBusinessNameRegistered() == 1;
            if (this.isRegistered) {
                this.businessCounty = accountModel.getBusinessCounty();
                this.businessState = accountModel.getBusinessState();
                this.businessNameRegistrationDate = accountModel.getBusinessNameRegistrationDate();
            }
            else {
                this.businessCounty = null;
                this.businessState = null;
                this.businessNameRegistrationDate = null;
            }

            if (this.corporateAddressLine2 == null) {
                this.corporateAddressLine2 = "";
            }

            if (this.corporateAddressState == null) {
                this.corporateAddressState = "";
            }

            if (this.corporateAddressPostalCode == null) {
                this.corporateAddressPostalCode = "";
            }
        }
    }
}
