/*
 * Keeps the filters in display order and the ids of rows checked for deleting. Checked state lives
 * in selectedIds rather than in the views, so it survives row recycling and is read back through
 * getSelectedIds. setFilters clears the selection, removeFilters drops the given ids from both
 * lists, and moveFilter reorders rows during a drag.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.Interfaces.OnItemSelectedListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.FilterModel;
import com.evribex.mailbox.utils.MailItemsUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rows of a user's filters in priority order: a check box that selects the row for deleting, the
 * name, and the criteria. Tapping the row hands the filter to the listener.
 */
public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.FilterViewHolder> {

    private final ArrayList<FilterModel> filters = new ArrayList<>();
    /**
     * Ids of checked rows, in the order they were checked; setFilters and removeFilters keep it in
     * step with filters.
     */
    private final ArrayList<Integer> selectedIds = new ArrayList<>();
    private final OnItemSelectedListener<FilterModel> listener;

    public FiltersAdapter(OnItemSelectedListener<FilterModel> listener) {
        this.listener = listener;
    }

    public void setFilters(ArrayList<FilterModel> newFilters) {
        filters.clear();
        selectedIds.clear();
        addFilters(newFilters);
    }

    public void addFilters(ArrayList<FilterModel> newFilters) {
        filters.addAll(newFilters);
        notifyDataSetChanged();
    }

    public void removeFilters(ArrayList<Integer> filterIds) {
        // Walks backwards so removing a row does not shift the rows still to be checked.
        for (int i = filters.size() - 1; i >= 0; i--) {
            if (filterIds.contains(filters.get(i).getId())) filters.remove(i);
        }
        selectedIds.removeAll(filterIds);
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedIds() {
        // A copy, so the caller cannot change the selection through it.
        return new ArrayList<>(selectedIds);
    }

    public FilterModel getFilter(int position) {
        return filters.get(position);
    }

    /**
     * Linear search by id; null when no filter has it.
     */
    public FilterModel findFilter(int filterId) {
        for (FilterModel filter : filters) if (filter.getId() == filterId) return filter;
        return null;
    }

    /**
     * Moves a row while it is dragged.
     */
    public void moveFilter(int from, int to) {
        // A swap only acts as a move when the positions are next to each other: [A,B,C] with 0,1
        // gives [B,A,C], while 0,2 gives [C,B,A].
        Collections.swap(filters, from, to);
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        FilterModel filter = filters.get(position);
        holder.name.setText(filter.getName());

        // Criteria are the sender name, each item type's name and an "off" note for an inactive
        // filter, joined with " · "; a filter with none of them shows an empty line.
        ArrayList<String> criteria = new ArrayList<>();
        if (filter.getSenderName() != null) criteria.add(filter.getSenderName());
        if (filter.getItemTypes() != null) {
            for (int type : filter.getItemTypes()) criteria.add(MailItemsUtils.getNameByType(holder.itemView.getContext(), type));
        }
        if (!filter.isActive()) criteria.add(holder.itemView.getContext().getString(R.string.filter_off));
        holder.criteria.setText(android.text.TextUtils.join(" · ", criteria));

        // The recycled holder's old listener is removed first, so setChecked does not change the
        // selection of the filter this row showed before.
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setChecked(selectedIds.contains(filter.getId()));
        holder.select.setOnCheckedChangeListener((button, checked) -> {
            if (checked) selectedIds.add(filter.getId());
            else selectedIds.remove(Integer.valueOf(filter.getId()));
        });
        holder.itemView.setOnClickListener(v -> listener.onItemSelectedListener(filter));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        final CheckBox select;
        final TextView name;
        final TextView criteria;

        FilterViewHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.filterSelect);
            name = itemView.findViewById(R.id.filterName);
            criteria = itemView.findViewById(R.id.filterCriteria);
        }
    }
}
