/*
 * Three-level paged answer: the body's "data" parses into Data, Data's own "data" array into
 * AccountAddress entries, and each entry's "address" into AddressModel. Each level is a static
 * Serializable class, so the whole tree can be serialized with the response.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The account's mailbox addresses, paged: {"status": 1, "data": {"total": n, "data": [{"id": ..,
 * "address": {..}}]}}.
 */
public class AddressesResponse extends BaseResponse {

    /**
     * Null when the body has no "data" object, so check it before reading total or the list.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        @SerializedName("total")
        private int total;

        /**
         * Gson runs the implicit no-arg constructor, so this list stays empty when the key is
         * absent; an explicit JSON null still sets it to null.
         */
        @SerializedName("data")
        private ArrayList<AccountAddress> accountAddresses = new ArrayList<>();

        public int getTotal() {
            return total;
        }

        public ArrayList<AccountAddress> getAccountAddresses() {
            return accountAddresses;
        }

        public static class AccountAddress implements Serializable {

            /**
             * Package-private with no getter, so only classes in this package can read the id.
             */
            @SerializedName("id")
            int id;

            @SerializedName("address")
            private AddressModel addressModel;

            /**
             * Null when an entry has no "address" object.
             */
            public AddressModel getAddressModel() {
                return addressModel;
            }

            /**
             * The store address the mailbox is at.
             */
            public static class AddressModel implements Serializable {

                /**
                 * Package-private fields with public getters; each is null when its key is
                 * missing.
                 */
                @SerializedName("address1")
                String address1;

                @SerializedName("address2")
                String address2;

                @SerializedName("city")
                String city;

                @SerializedName("state")
                String state;

                @SerializedName("zip_code")
                String zipCode;

                @SerializedName("country_code")
                String countryCode;

                public String getAddress1() {
                    return address1;
                }

                public String getAddress2() {
                    return address2;
                }

                public String getCity() {
                    return city;
                }

                public String getState() {
                    return state;
                }

                public String getZipCode() {
                    return zipCode;
                }
            }
        }
    }
}
