/*
 * Shows users for a transfer as a single-choice list, reading the caller's list and appending to
 * it in addUsers. The selected row is kept as a position, and getSelectedUser resolves it against
 * the list. A tap toggles the selection, redraws all rows so at most one is checked, and then
 * reports the tapped position.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.Interfaces.OnItemClickListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;

import java.util.ArrayList;

/**
 * The users to transfer to, by full name; one can be selected. A tap selects the row, or unselects
 * it when it was the selected one, and is then reported with the row's position.
 */
public class TransferToUsersAdapter extends RecyclerView.Adapter<TransferToUsersAdapter.UserViewHolder> {

    /**
     * The caller's list; addUsers appends into it.
     */
    private final ArrayList<UserModel> users;
    private final OnItemClickListener onItemClickListener;
    /**
     * NO_POSITION (-1) means nothing is selected. Since this is a position, changes to the list
     * that shift rows would also shift which user counts as selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public TransferToUsersAdapter(ArrayList<UserModel> users, OnItemClickListener onItemClickListener) {
        this.users = users;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Uses the old size as the start, so 10 users plus 5 new ones inserts rows 10 to 14. An empty
     * batch inserts nothing.
     */
    public void addUsers(ArrayList<UserModel> newUsers) {
        int start = users.size();
        users.addAll(newUsers);
        notifyItemRangeInserted(start, newUsers.size());
    }

    /**
     * The selected user, or null.
     */
    public UserModel getSelectedUser() {
        // Looks the position up in the list at call time.
        return selectedPosition == RecyclerView.NO_POSITION ? null : users.get(selectedPosition);
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        holder.name.setText(users.get(position).getFull_name());
        holder.name.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time, since the bind-time position may be stale after
            // inserts.
            int clicked = holder.getAdapterPosition();
            // With 2 selected, tapping 2 clears the selection and tapping 4 selects 4.
            selectedPosition = clicked == selectedPosition ? RecyclerView.NO_POSITION : clicked;
            // Redraws every row so the previously checked row gets unchecked, not just the tapped
            // one.
            notifyDataSetChanged();
            // Reports the tapped position even when the tap cleared the selection; call
            // getSelectedUser to tell the two cases apart.
            onItemClickListener.onItemClickListener(clicked);
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView name;

        UserViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.transferUserName);
        }
    }
}
