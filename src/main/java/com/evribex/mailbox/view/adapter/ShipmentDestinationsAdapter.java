/*
 * Shows saved shipment destinations from the adapter's own list, which setDestinations refills and
 * removeDestination shrinks. Each bind hooks Edit and Delete to that row's model, and the listener
 * decides what happens next.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.utils.ShipmentUtils;

import java.util.ArrayList;

/**
 * Rows of the address book: name, company, address and phone, with Edit and Delete.
 */
public class ShipmentDestinationsAdapter extends RecyclerView.Adapter<ShipmentDestinationsAdapter.DestinationViewHolder> {

    /**
     * Gets the model of the row whose button was tapped.
     */
    public interface OnDestinationActionListener {
        void onEdit(ShipmentDestinationModel destination);

        void onDelete(ShipmentDestinationModel destination);
    }

    /**
     * Owned by the adapter. setDestinations copies the elements in, so later changes to the
     * caller's list do not reach the rows.
     */
    private final ArrayList<ShipmentDestinationModel> destinations = new ArrayList<>();
    private final OnDestinationActionListener listener;

    public ShipmentDestinationsAdapter(OnDestinationActionListener listener) {
        this.listener = listener;
    }

    public void setDestinations(ArrayList<ShipmentDestinationModel> newDestinations) {
        destinations.clear();
        destinations.addAll(newDestinations);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the argument; if none matches, nothing is removed but
     * every row is still refreshed.
     */
    public void removeDestination(ShipmentDestinationModel destination) {
        destinations.remove(destination);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DestinationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DestinationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shipment_destination, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DestinationViewHolder holder, int position) {
        ShipmentDestinationModel destination = destinations.get(position);
        String company = destination.getCompany();
        // Adds the company only when it is present. "Jane" with company "Acme" shows "Jane, Acme";
        // with a null or empty company it shows "Jane".
        holder.name.setText(company == null || company.isEmpty() ? destination.getFname()
                : destination.getFname() + ", " + company);
        holder.address.setText(ShipmentUtils.getAddress(destination));
        holder.phone.setText(destination.getTelephone());
        // The handlers capture this bind's destination, and a reused holder gets new ones on its
        // next bind.
        holder.edit.setOnClickListener(v -> listener.onEdit(destination));
        holder.delete.setOnClickListener(v -> listener.onDelete(destination));
    }

    @Override
    public int getItemCount() {
        return destinations.size();
    }

    static class DestinationViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final TextView phone;
        final Button edit;
        final Button delete;

        DestinationViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.destinationName);
            address = view.findViewById(R.id.destinationAddress);
            phone = view.findViewById(R.id.destinationPhone);
            edit = view.findViewById(R.id.editDestination);
            delete = view.findViewById(R.id.deleteDestination);
        }
    }
}
