/*
 * Holds its own list of account addresses and renders each row as a single text through
 * AddressUtils, together with one mailbox alias id shared by all rows. setAddresses replaces the
 * list and addAddresses appends to it; both replace the alias id, so the last call's value applies
 * to every row.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.response.AddressesResponse;
import com.evribex.mailbox.utils.AddressUtils;

import java.util.ArrayList;

/**
 * The account's mailbox addresses, each written as mail must be addressed (AddressUtils), with the
 * store's mailbox alias given with the last page set or added.
 */
public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.AddressViewHolder> {

    /**
     * Rows are copied in from the caller's lists with addAll, so later changes to those lists do
     * not reach this adapter.
     */
    private final ArrayList<AddressesResponse.Data.AccountAddress> addresses = new ArrayList<>();
    /**
     * One alias id for all rows, used in each row's address text.
     */
    private int mailboxAliasId;

    public void setAddresses(ArrayList<AddressesResponse.Data.AccountAddress> addresses, int mailboxAliasId) {
        this.addresses.clear();
        addAddresses(addresses, mailboxAliasId);
    }

    public void addAddresses(ArrayList<AddressesResponse.Data.AccountAddress> addresses, int mailboxAliasId) {
        this.addresses.addAll(addresses);
        this.mailboxAliasId = mailboxAliasId;
        // A full refresh, since a new alias id changes the text of rows that were already shown.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // The row layout's root is itself the TextView, so the holder keeps no child views.
        TextView details = (TextView) holder.itemView;
        details.setText(AddressUtils.getAddressDetailsWithPMB(details.getContext(), addresses.get(position).getAddressModel(), mailboxAliasId));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        AddressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
