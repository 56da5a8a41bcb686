/*
 * Represents one shipping method option, with its title, cost total, carrier ids and error
 * messages. It can be passed between Android components as a Parcelable and sorted by cost.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR links them together. Equality depends on id and title, while sorting depends on total
 * alone.
 */
package com.evribex.mailbox.model.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class MethodModel implements Parcelable, Comparable<MethodModel>, Serializable {
    private int id;
    private String title;
    private int allow_insurance_flag;
    private int scope;
    private float total;
    private ArrayList<String> errors;
    private String description;
    private String method_code;
    private String shipment_carrier_provider_id;
    private String shipment_carrier_method_id;
    private String shipment_carrier_id;
    private ShipmentCarrier shipment_carrier;


    /**
     * Only the title is set here; id, the flags and total stay at 0, and every other reference
     * field stays null.
     */
    public MethodModel(String title) {
        this.title = title;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so adding or reordering a field on one side only would shift every later value into the
     * wrong field.
     */
    protected MethodModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        allow_insurance_flag = in.readInt();
        scope = in.readInt();
        total = in.readFloat();
        // createStringArrayList pairs with writeStringList; a list written as null comes back as
        // null rather than empty.
        errors = in.createStringArrayList();
        description = in.readString();
        method_code = in.readString();
        shipment_carrier_provider_id = in.readString();
        shipment_carrier_method_id = in.readString();
        shipment_carrier_id = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAllow_insurance_flag() {
        return allow_insurance_flag;
    }

    public void setAllow_insurance_flag(int allow_insurance_flag) {
        this.allow_insurance_flag = allow_insurance_flag;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<String> errors) {
        this.errors = errors;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMethod_code() {
        return method_code;
    }

    public void setMethod_code(String method_code) {
        this.method_code = method_code;
    }

    public String getShipment_carrier_provider_id() {
        return shipment_carrier_provider_id;
    }

    public void setShipment_carrier_provider_id(String shipment_carrier_provider_id) {
        this.shipment_carrier_provider_id = shipment_carrier_provider_id;
    }

    public String getShipment_carrier_method_id() {
        return shipment_carrier_method_id;
    }

    public void setShipment_carrier_method_id(String shipment_carrier_method_id) {
        this.shipment_carrier_method_id = shipment_carrier_method_id;
    }

    public String getShipment_carrier_id() {
        return shipment_carrier_id;
    }

    public void setShipment_carrier_id(String shipment_carrier_id) {
        this.shipment_carrier_id = shipment_carrier_id;
    }

    public ShipmentCarrier getShipment_carrier() {
        return shipment_carrier;
    }

    public void setShipment_carrier(ShipmentCarrier shipment_carrier) {
        this.shipment_carrier = shipment_carrier;
    }

    /**
     * Writes the int, float, string and list fields in the order the Parcel constructor reads them
     * back; any new parcelled field must be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(allow_insurance_flag);
        dest.writeInt(scope);
        dest.writeFloat(total);
        dest.writeStringList(errors);
        dest.writeString(description);
        dest.writeString(method_code);
        dest.writeString(shipment_carrier_provider_id);
        dest.writeString(shipment_carrier_method_id);
        dest.writeString(shipment_carrier_id);
    }

    /**
     * Two methods are equal when their ids match and their titles are both null or equal strings;
     * total, code and carrier fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof MethodModel))
            return false;

        MethodModel model = (MethodModel) obj;

        if (getId() != model.getId())
            return false;

        return getTitle() != null ? getTitle().equals(model.getTitle()) : model.getTitle() == null;
    }

    @Override
    public int hashCode() {
        // Built from the same id and title as equals, so equal methods share a hash.
        return 31 * getId() + (getTitle() != null ? getTitle().hashCode() : 0);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used to sort by cheapest total shipping
     *
     * @param obj - the second MethodModel being compared against
     * @return -1 -> less, 0 -> equal, 1 -> greater
     */
    @Override
    public int compareTo(MethodModel obj) {
        // Orders by total in ascending order, so sorting a list puts the cheapest method first;
        // for totals 5.0 and 7.5 this returns -1. Since only total is compared, two methods with
        // different ids but the same total compare as 0 while equals returns false.
        if (this.total < obj.total)
            return -1;
        else if (this.total == obj.total)
            return 0;
        return 1;
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor and
     * to allocate typed arrays of them.
     */
    public static final Creator<MethodModel> CREATOR = new Creator<MethodModel>() {
        @Override
        public MethodModel createFromParcel(Parcel in) {
            return new MethodModel(in);
        }

        @Override
        public MethodModel[] newArray(int size) {
            return new MethodModel[size];
        }
    };
}
