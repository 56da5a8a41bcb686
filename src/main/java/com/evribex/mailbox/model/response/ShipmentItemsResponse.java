/*
 * Gson model for a paged list of shipments: "data" holds a "total" count and a nested "data" array
 * of shipment items. Each ShipmentItem has its shipment method and destination both as ids and as
 * embedded models, and lists the mail operations it carries. Each mail operation wraps a mail item
 * and a lock id that may be absent. Costs mostly stay as JSON strings, and only getTotalCost turns
 * them into a number.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.MethodModel;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ShipmentItemsResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    ShipmentItemsResponseData shipmentItemsResponseData;

    /**
     * Expects the outer "data" object to be present. When it is missing, this call throws
     * NullPointerException.
     */
    public ArrayList<ShipmentItem> getShipmentItems() {
        return shipmentItemsResponseData.getShipmentItems();
    }

    /**
     * Total comes from the reply and can exceed the size of the list on this page.
     */
    public int getTotal() {
        return shipmentItemsResponseData.total;
    }

    /**
     * Static nested, unlike MailOperationShipments and MailOperation below, which are inner
     * classes.
     */
    public static class ShipmentItemsResponseData implements Serializable {

        @SerializedName("total")
        int total;

        @SerializedName("data")
        ArrayList<ShipmentItem> shipmentItems;

        public ArrayList<ShipmentItem> getShipmentItems() {
            return shipmentItems;
        }
    }

    public static class ShipmentItem implements Serializable {

        @SerializedName("id")
        int id;

        /**
         * The id and the embedded model are separate JSON fields, and nothing here checks that
         * they agree.
         */
        @SerializedName("shipment_method_id")
        int shipmentMethodId;
        @SerializedName("shipment_method")
        MethodModel shipmentMethod;

        @SerializedName("shipment_destination_id")
        int shipmentDestinationId;
        @SerializedName("shipment_destination")
        ShipmentDestinationModel shipmentDestination;

        @SerializedName("mail_operation_shipments")
        ArrayList<MailOperationShipments> mailOperationShipments;

        /**
         * A separate count from the server, not derived from the size of mailOperationShipments.
         */
        @SerializedName("mail_operation_shipments_count")
        int mailOperationShipmentsCount;

        /**
         * Integer flag from JSON. getIsInsured returns it raw, so callers compare it themselves.
         */
        @SerializedName("is_insured")
        int isInsured;

        @SerializedName("estimated_cost")
        String estimatedCost;

        @SerializedName("actual_cost")
        String actualCost;

        /**
         * The only money field read as a number. The other amounts stay strings.
         */
        @SerializedName("handling_fees")
        double handlingFees;

        @SerializedName("insurance_value")
        String insuranceValue;

        @SerializedName("declared_value")
        String declaredValue;

        @SerializedName("tracking_number")
        String trackingNumber;

        @SerializedName("shipment_schedule_date")
        String shipmentScheduleDate;

        @SerializedName("shipment_delivery_date")
        String shipmentDeliveryDate;

        @SerializedName("special_instructions")
        String specialInstructions;

        @SerializedName("updated_at")
        String updatedAt;

        public int getId() {
            return id;
        }

        public int getShipmentMethodId() {
            return shipmentMethodId;
        }

        public int getShipmentDestinationId() {
            return shipmentDestinationId;
        }

        public String getTrackingNumber() {
            return trackingNumber;
        }

        public String getEstimatedCost() {
            return estimatedCost;
        }

        public String getActualCost() {
            return actualCost;
        }

        public double getHandlingFees() {
            return handlingFees;
        }

        /**
         * Parses actualCost and adds handlingFees. For example, "12.50" with fees 2.0 gives 14.5.
         * A null or non-numeric actualCost makes parseDouble throw, and the method then returns 0,
         * dropping the fees as well.
         */
        public double getTotalCost() {
            try {
                return Double.parseDouble(actualCost) + handlingFees;
            } catch (Exception e) {
                return 0;
            }
        }

        public String getShipmentScheduleDate() {
            return shipmentScheduleDate;
        }

        public String getShipmentDeliveryDate() {
            return shipmentDeliveryDate;
        }


        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getDeclaredValue() {
            return declaredValue;
        }

        public String getInsuranceValue() {
            return insuranceValue;
        }

        public int getIsInsured() {
            return isInsured;
        }

        public String getSpecialInstructions() {
            return specialInstructions;
        }

        public int getMailOperationShipmentsCount() {
            return mailOperationShipmentsCount;
        }

        public ShipmentDestinationModel getShipmentDestination() {
            return shipmentDestination;
        }

        public MethodModel getShipmentMethod() {
            return shipmentMethod;
        }

        public ArrayList<MailOperationShipments> getMailOperationShipments() {
            return mailOperationShipments;
        }
    }

    public class MailOperationShipments implements Serializable{

        @SerializedName("mail_operation")
        MailOperation mailOperation;

        public MailOperation getMailOperation() {
            return mailOperation;
        }
    }

    public class MailOperation implements Serializable{

        @SerializedName("item")
        MailItemModel mailItem;

        /**
         * Integer rather than int, so an absent or null lock id stays null instead of becoming 0.
         */
        @SerializedName("mail_operation_lock_id")
        Integer mailOperationLockId;

        public Integer getMailOperationLockId() {
            return mailOperationLockId;
        }

        public MailItemModel getMailItem() {
            return mailItem;
        }
    }
}
