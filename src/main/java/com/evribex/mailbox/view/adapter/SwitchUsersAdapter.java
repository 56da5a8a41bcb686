/*
 * Lists user accounts by full name and passes the tapped UserModel to the listener given at
 * construction. The list can be replaced with setUsers or extended with addUsers, and both redraw
 * every row.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.Interfaces.OnItemSelectedListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;

import java.util.ArrayList;

public class SwitchUsersAdapter extends RecyclerView.Adapter<SwitchUsersAdapter.SwitchUsersViewHolder> {

    ArrayList<UserModel> usersModels;
    UserModel currentUser;
    OnItemSelectedListener<UserModel> onSwitchUserListener;

    public SwitchUsersAdapter(UserModel currentUser, OnItemSelectedListener<UserModel> onSwitchUserListener) {
        this.currentUser = currentUser;
        // The list starts empty so that getItemCount and addUsers work before setUsers is ever
        // called.
        usersModels = new ArrayList<>();
        this.onSwitchUserListener = onSwitchUserListener;
    }

    /**
     * The adapter keeps the caller's list itself rather than a copy. A later addUsers therefore
     * appends into that same list, and changes the caller makes show up after the next redraw.
     */
    public void setUsers(ArrayList<UserModel> users) {
        this.usersModels = users;
        notifyDataSetChanged();
    }

    public void addUsers(ArrayList<UserModel> users) {
        this.usersModels.addAll(users);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SwitchUsersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SwitchUsersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SwitchUsersViewHolder holder, int position) {
        UserModel user = usersModels.get(position);
        holder.userFullName.setText(user.getFull_name());
        // The position is captured when the row is bound, and the user is read from the current
        // list when the row is tapped.
        holder.itemView.setOnClickListener(v -> {onSwitchUserListener.onItemSelectedListener(usersModels.get(position));});
    }

    @Override
    public int getItemCount() {
        return usersModels.size();
    }

    /**
     * This is an inner class, not a static one, so each holder keeps a reference to its adapter.
     */
    public class SwitchUsersViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_fullName)
        TextView userFullName;
        @BindView(R.id.switch_user_btn)
        ImageView switchUser;

        public SwitchUsersViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
