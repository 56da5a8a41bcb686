/*
 * Shows the mail items of one shipment, read by position from a list the caller owns. Each row
 * shows the sender from the item's mail and a details line built from a string resource with the
 * type name and the barcode.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.utils.MailItemsUtils;

import java.util.ArrayList;

/**
 * Rows of the mail items in a shipment: sender, type and barcode.
 */
public class ShipmentMailItemsAdapter extends RecyclerView.Adapter<ShipmentMailItemsAdapter.ItemViewHolder> {

    /**
     * The caller's list, held as is. The adapter never changes it or refreshes itself, so the
     * caller must notify after changing it.
     */
    private final ArrayList<MailItemModel> items;

    public ShipmentMailItemsAdapter(ArrayList<MailItemModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shipment_mail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MailItemModel item = items.get(position);
        // The item's mail must not be null, or the bind throws a NullPointerException.
        holder.sender.setText(item.getItem_mail().getSender_name());
        // MailItemsUtils turns the type id into a name, and the string resource formats that name
        // together with the barcode.
        holder.details.setText(holder.itemView.getContext().getString(R.string.shipment_item_details,
                MailItemsUtils.getNameByType(holder.itemView.getContext(), item.getItem_type_id()), item.getBarcode()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView details;

        ItemViewHolder(View view) {
            super(view);
            sender = view.findViewById(R.id.itemSender);
            details = view.findViewById(R.id.itemDetails);
        }
    }
}
