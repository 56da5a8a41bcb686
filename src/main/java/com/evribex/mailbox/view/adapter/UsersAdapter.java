/*
 * Shows the account's users, building each details line from email, admin and inactive marks.
 * Buttons are shown or hidden according to the user's state. A tap on the row edits, reset and
 * deactivate and restore go to one listener, and the recipients button goes to a second listener.
 * setUsers replaces the list, and addUsers appends to it.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.Interfaces.OnItemSelectedListener;
import com.evribex.mailbox.Interfaces.OnRecipientActionListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;

import java.util.ArrayList;

/**
 * The account's users with their actions: tapping a row edits the user; an active user can be
 * reset or deactivated, an inactive one restored while the server allows it; every user's
 * recipients can be opened.
 */
public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {

    /**
     * setUsers stores the caller's list object, so addUsers afterwards appends into that same
     * list.
     */
    private ArrayList<UserModel> users = new ArrayList<>();
    private final OnRecipientActionListener<UserModel> onUserActionListener;
    private final OnItemSelectedListener<UserModel> onRecipientsListener;

    public UsersAdapter(OnRecipientActionListener<UserModel> onUserActionListener, OnItemSelectedListener<UserModel> onRecipientsListener) {
        this.onUserActionListener = onUserActionListener;
        this.onRecipientsListener = onRecipientsListener;
    }

    public void setUsers(ArrayList<UserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void addUsers(ArrayList<UserModel> users) {
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        UserModel user = users.get(position);
        holder.userFullName.setText(user.getFull_name());
        // Marks are added after the email in a fixed order; an inactive admin shows the email,
        // then the admin label, then the inactive label, separated by " · ".
        String details = user.getEmail();
        if (user.isAdmin()) details += " · " + holder.itemView.getContext().getString(R.string.users_admin);
        if (!user.isActive()) details += " · " + holder.itemView.getContext().getString(R.string.users_inactive);
        holder.userDetails.setText(details);

        // Reset and deactivate appear only for active users. Restore appears only for inactive
        // users the server marks as restorable, so an inactive user that cannot be restored shows
        // neither deactivate nor restore.
        holder.resetPasswordButton.setVisibility(user.isActive() ? View.VISIBLE : View.GONE);
        holder.deactivateButton.setVisibility(user.isActive() ? View.VISIBLE : View.GONE);
        holder.restoreButton.setVisibility(!user.isActive() && user.isRestorable() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> onUserActionListener.onEdit(user));
        // The recipients button is shown for every user and reports to its own listener.
        holder.recipientsButton.setOnClickListener(v -> onRecipientsListener.onItemSelectedListener(user));
        holder.resetPasswordButton.setOnClickListener(v -> onUserActionListener.onResetPassword(user));
        // Deactivating goes to the listener's onDelete.
        holder.deactivateButton.setOnClickListener(v -> onUserActionListener.onDelete(user));
        holder.restoreButton.setOnClickListener(v -> onUserActionListener.onRestore(user));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userFullName)
        TextView userFullName;
        @BindView(R.id.userDetails)
        TextView userDetails;
        @BindView(R.id.recipientsButton)
        Button recipientsButton;
        @BindView(R.id.resetPasswordButton)
        Button resetPasswordButton;
        @BindView(R.id.deactivateButton)
        Button deactivateButton;
        @BindView(R.id.restoreButton)
        Button restoreButton;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding; a missing view throws
            // here.
            ButterKnife.bind(this, itemView);
        }
    }
}
