/*
 * Shows shipments in one of two modes, pending or completed, that applies to every row.
 * setShipments replaces the rows and sets the mode, and addShipments appends rows in the current
 * mode. Each bind builds the texts from the shipment, with empty text for a missing destination or
 * method, and a tap hands the shipment to the listener.
 */
package com.evribex.mailbox.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.response.ShipmentItemsResponse.ShipmentItem;
import com.evribex.mailbox.utils.FormatUtils;
import com.evribex.mailbox.utils.ShipmentUtils;

import java.util.ArrayList;

/**
 * Rows of shipments: number, destination, method, items and the cost. A pending shipment shows its
 * estimate and when it was asked for; a completed one what it cost in the end (actual cost plus
 * handling) and when it was delivered.
 */
public class ShipmentsAdapter extends RecyclerView.Adapter<ShipmentsAdapter.ShipmentViewHolder> {

    public interface OnShipmentClickListener {
        void onShipmentClick(ShipmentItem shipment);
    }

    /**
     * Owned by the adapter and filled by copying elements in.
     */
    private final ArrayList<ShipmentItem> shipments = new ArrayList<>();
    private final OnShipmentClickListener listener;
    /**
     * One flag for all rows. Only setShipments changes it, so rows appended later follow the mode
     * of the last setShipments.
     */
    private boolean completed;

    public ShipmentsAdapter(OnShipmentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the mode before the refresh in addShipments, so every row is redrawn in the new mode.
     */
    public void setShipments(ArrayList<ShipmentItem> newShipments, boolean completed) {
        this.completed = completed;
        shipments.clear();
        addShipments(newShipments);
    }

    public void addShipments(ArrayList<ShipmentItem> newShipments) {
        shipments.addAll(newShipments);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShipmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShipmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShipmentViewHolder holder, int position) {
        ShipmentItem shipment = shipments.get(position);
        Context context = holder.itemView.getContext();
        holder.number.setText(context.getString(R.string.shipment_number, shipment.getId()));
        // A missing destination shows empty text; otherwise it shows the first name, a comma and
        // the address built by ShipmentUtils.
        holder.destination.setText(shipment.getShipmentDestination() == null ? ""
                : shipment.getShipmentDestination().getFname() + ", " + ShipmentUtils.getAddress(shipment.getShipmentDestination()));
        holder.method.setText(shipment.getShipmentMethod() == null ? "" : shipment.getShipmentMethod().getTitle());
        // The count both picks the plural form and fills it in, so 1 takes the singular text and 3
        // the plural one showing 3.
        holder.itemsCount.setText(context.getResources().getQuantityString(R.plurals.shipment_items_count,
                shipment.getMailOperationShipmentsCount(), shipment.getMailOperationShipmentsCount()));
        if (completed) {
            holder.cost.setText(context.getString(R.string.shipment_total_cost,
                    ShipmentUtils.formatMoney(context, shipment.getTotalCost())));
            holder.date.setText(context.getString(R.string.shipment_delivered_on,
                    FormatUtils.formatDate(context, shipment.getShipmentDeliveryDate())));
        } else {
            holder.cost.setText(context.getString(R.string.shipment_estimated_cost,
                    ShipmentUtils.formatMoney(context, shipment.getEstimatedCost())));
            // For pending shipments the request date shown is the shipment's updatedAt value.
            holder.date.setText(context.getString(R.string.shipment_requested_on,
                    FormatUtils.formatDate(context, shipment.getUpdatedAt())));
        }
        // The handler captures this bind's shipment, so a reused row reports the shipment it shows
        // now.
        holder.itemView.setOnClickListener(v -> listener.onShipmentClick(shipment));
    }

    @Override
    public int getItemCount() {
        return shipments.size();
    }

    static class ShipmentViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView destination;
        final TextView method;
        final TextView itemsCount;
        final TextView cost;
        final TextView date;

        ShipmentViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.shipmentNumber);
            destination = view.findViewById(R.id.shipmentDestination);
            method = view.findViewById(R.id.shipmentMethod);
            itemsCount = view.findViewById(R.id.shipmentItemsCount);
            cost = view.findViewById(R.id.shipmentCost);
            date = view.findViewById(R.id.shipmentDate);
        }
    }
}
