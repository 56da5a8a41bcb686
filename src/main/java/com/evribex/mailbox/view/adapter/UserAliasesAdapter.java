/*
 * Shows a user's recipients. Each row's details line is assembled from the recipient type, an
 * optional title and a deactivated mark. The row and its two buttons send the row's model to the
 * listener, and exactly one of deactivate and restore is visible, depending on whether the
 * recipient is active. setUsersAliases replaces the list, and addUsersAliases appends to it.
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

import com.evribex.mailbox.Interfaces.OnRecipientActionListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserAliasesModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.utils.Constants;

import java.util.ArrayList;

/**
 * A user's recipients: tapping a row edits it; an active recipient can be deactivated, a
 * deactivated one restored.
 */
public class UserAliasesAdapter extends RecyclerView.Adapter<UserAliasesAdapter.UserAliasViewHolder> {

    /**
     * setUsersAliases swaps in the caller's list object, so later calls to addUsersAliases append
     * into that caller's list.
     */
    private ArrayList<UserAliasesModel> userAliases = new ArrayList<>();
    UserModel user;
    private final OnRecipientActionListener<UserAliasesModel> onRecipientActionListener;

    public UserAliasesAdapter(UserModel user, OnRecipientActionListener<UserAliasesModel> onRecipientActionListener) {
        this.user = user;
        this.onRecipientActionListener = onRecipientActionListener;
    }

    public void setUsersAliases(ArrayList<UserAliasesModel> userAliases) {
        this.userAliases = userAliases;
        notifyDataSetChanged();
    }

    public void addUsersAliases(ArrayList<UserAliasesModel> userAliases) {
        this.userAliases.addAll(userAliases);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserAliasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserAliasViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_alias, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserAliasViewHolder holder, int position) {
        UserAliasesModel alias = userAliases.get(position);
        holder.aliasFullName.setText(alias.getFullName());
        String details = holder.itemView.getContext().getString(alias.isBusiness() ? R.string.recipient_business : R.string.recipient_individual);
        // The title prefix is used only for individuals whose title id has a mapped value. A title
        // mapped to "Dr" gives "Dr · " followed by the individual label.
        if (!alias.isBusiness() && Constants.UserTitleIdToValue.get(alias.getTitle()) != null) {
            details = Constants.UserTitleIdToValue.get(alias.getTitle()) + " · " + details;
        }
        // Inactive recipients also get the deactivated label at the end.
        if (!alias.isActive()) details += " · " + holder.itemView.getContext().getString(R.string.recipient_deactivated);
        holder.aliasDetails.setText(details);

        // Exactly one of the two buttons is visible: deactivate when active, restore when not.
        holder.deactivateButton.setVisibility(alias.isActive() ? View.VISIBLE : View.GONE);
        holder.restoreButton.setVisibility(alias.isActive() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> onRecipientActionListener.onEdit(alias));
        // Deactivating goes to the listener's onDelete.
        holder.deactivateButton.setOnClickListener(v -> onRecipientActionListener.onDelete(alias));
        holder.restoreButton.setOnClickListener(v -> onRecipientActionListener.onRestore(alias));
    }

    @Override
    public int getItemCount() {
        return userAliases.size();
    }

    public class UserAliasViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.aliasFullName)
        TextView aliasFullName;
        @BindView(R.id.aliasDetails)
        TextView aliasDetails;
        @BindView(R.id.deactivateButton)
        Button deactivateButton;
        @BindView(R.id.restoreButton)
        Button restoreButton;

        public UserAliasViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields through the generated binding, which throws
            // if any of the views is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
