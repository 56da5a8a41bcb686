/*
 * Shipment address that comes from two sources: Gson fills every field, id included, from the
 * server's list, while the add/edit screen uses the constructor, which leaves id at 0. The fields
 * have no SerializedName, so each field name is its JSON key and renaming one breaks parsing and
 * the request body.
 */
package com.evribex.mailbox.model.model;

import java.io.Serializable;

/**
 * An address the user ships to (users/{user_id}/shipment-destinations). Passed to the shipment
 * screen in an Intent, so Serializable.
 */
public class ShipmentDestinationModel implements Serializable {

    /**
     * 0 on a locally built destination; only a parsed one carries a real id, which the edit call
     * takes separately.
     */
    private int id;
    private String fname;
    private String company;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip_code;
    private String country_code;
    private String telephone;

    /**
     * A destination as the add/edit screen reads it; the server gives it its id.
     */
    public ShipmentDestinationModel(String fname, String company, String address1, String address2, String city,
                                    String state, String zip_code, String country_code, String telephone) {
        // The constructor does not check its arguments, so empty or null strings pass through
        // unchanged.
        this.fname = fname;
        this.company = company;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zip_code = zip_code;
        this.country_code = country_code;
        this.telephone = telephone;
    }

    /**
     * Returns 0 when the destination was built locally rather than parsed.
     */
    public int getId() {
        return id;
    }

    public String getFname() {
        return fname;
    }

    public String getCompany() {
        return company;
    }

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

    public String getZip_code() {
        return zip_code;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getTelephone() {
        return telephone;
    }
}
