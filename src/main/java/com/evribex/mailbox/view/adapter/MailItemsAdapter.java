/*
 * Rows of mail items drawn from a list the adapter owns, plus a set of selected item ids.
 * Selection is kept by id, so it survives recycling and list replacement: setItems and addItems
 * leave it as it is, and only toggleSelection and clearSelection change it. Taps and long presses
 * are passed on to the listener, which decides what they do.
 */
package com.evribex.mailbox.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.utils.MailItemsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Rows of mail items: icon, sender (bold while unread), type, barcode and date, the status of a
 * pending request and the number of scans. Selected rows are highlighted.
 */
public class MailItemsAdapter extends RecyclerView.Adapter<MailItemsAdapter.MailViewHolder> {

    public interface OnMailClickListener {
        void onMailClick(MailItemModel item);

        void onMailLongClick(MailItemModel item);
    }

    private final ArrayList<MailItemModel> items = new ArrayList<>();
    /**
     * Ids, not positions, so a selected item stays selected when rows move or the list is
     * reloaded.
     */
    private final Set<Integer> selectedIds = new HashSet<>();
    private final OnMailClickListener listener;

    public MailItemsAdapter(OnMailClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<MailItemModel> newItems) {
        items.clear();
        addItems(newItems);
    }

    public void addItems(ArrayList<MailItemModel> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return !selectedIds.isEmpty();
    }

    /**
     * Selects or unselects the item; true when it is selected now.
     */
    public boolean toggleSelection(MailItemModel item) {
        // add returns true for a new id, giving true; for an id already present add returns false,
        // remove returns true and the result is false. So selecting id 7 twice gives true and then
        // false.
        boolean selected = selectedIds.add(item.getId()) || !selectedIds.remove(item.getId());
        notifyDataSetChanged();
        return selected;
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public boolean contains(ArrayList<Integer> ids) {
        // True when any shown item has one of the ids; false for an empty list.
        for (MailItemModel item : items) if (ids.contains(item.getId())) return true;
        return false;
    }

    @NonNull
    @Override
    public MailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MailViewHolder holder, int position) {
        MailItemModel item = items.get(position);
        Context context = holder.itemView.getContext();
        int type = item.getItem_type_id();
        // May be null when the item has no status yet; this decides whether the status line shows.
        Integer status = item.getItem_mail().getLast_status_id();
        // Only 1 counts as read; any other value draws the row as unread.
        boolean read = item.getUser_item().getIs_read() == 1;

        // The icon call gets 1 for a read item and 2 for an unread one.
        holder.icon.setImageDrawable(MailItemsUtils.getMailIcon(context, type, status, read ? 1 : 2, item));
        holder.sender.setText(item.getItem_mail().getSender_name());
        holder.sender.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
        holder.info.setText(context.getString(R.string.mail_row_info, MailItemsUtils.getNameByType(context, type),
                item.getBarcode(), item.getRecieved_date()));
        // With no status there is no status text, and the line is hidden.
        String statusText = status == null ? null : MailItemsUtils.getMailStatus(context, type, status);
        holder.status.setText(statusText);
        holder.status.setVisibility(statusText == null ? View.GONE : View.VISIBLE);
        int scans = MailItemsUtils.getScansCount(item);
        holder.scans.setText(context.getString(R.string.scans_count, scans));
        // The scans count is hidden when there are no scans.
        holder.scans.setVisibility(scans > 0 ? View.VISIBLE : View.GONE);
        // 0 clears the highlight when a recycled row shows an unselected item.
        holder.itemView.setBackgroundColor(selectedIds.contains(item.getId())
                ? context.getResources().getColor(R.color.selection_color) : 0);

        holder.itemView.setOnClickListener(v -> listener.onMailClick(item));
        // Returning true consumes the long press, so no click is reported after it.
        holder.itemView.setOnLongClickListener(v -> {
            listener.onMailLongClick(item);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MailViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView sender;
        final TextView info;
        final TextView status;
        final TextView scans;

        MailViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.mail_icon);
            sender = itemView.findViewById(R.id.mail_sender);
            info = itemView.findViewById(R.id.mail_info);
            status = itemView.findViewById(R.id.mail_status);
            scans = itemView.findViewById(R.id.mail_scans);
        }
    }
}
