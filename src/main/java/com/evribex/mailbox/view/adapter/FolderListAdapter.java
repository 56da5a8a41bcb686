/*
 * Shows custom folders from a list owned by the caller and highlights the row tapped last. The
 * adapter changes that same list in setFolders and addFolders, and refresh redraws after changes
 * made elsewhere. The highlight is stored as a position, reset by setFolders and clearSelected.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.Interfaces.OnItemSelectedListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.FolderModel;

import java.util.ArrayList;

/**
 * The custom folders in the drawer. The folder tapped last stays highlighted until clearSelected.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderViewHolder> {

    /**
     * The caller's list object itself; setFolders and addFolders change it for the caller too.
     */
    private final ArrayList<FolderModel> folders;
    private final OnItemSelectedListener<FolderModel> listener;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public FolderListAdapter(ArrayList<FolderModel> folders, OnItemSelectedListener<FolderModel> listener) {
        this.folders = folders;
        this.listener = listener;
    }

    public void setFolders(ArrayList<FolderModel> newFolders) {
        folders.clear();
        // The old position may point at a different folder once the list is replaced, so the
        // highlight is dropped.
        selectedPosition = -1;
        addFolders(newFolders);
    }

    public void addFolders(ArrayList<FolderModel> newFolders) {
        folders.addAll(newFolders);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        FolderModel folder = folders.get(position);
        holder.name.setText(folder.getFolderName());
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? holder.itemView.getResources().getColor(R.color.selection_color) : 0);
        holder.itemView.setOnClickListener(v -> {
            // The holder's current position is read at click time, and the full refresh removes
            // the highlight from the row tapped before.
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onItemSelectedListener(folder);
        });
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FolderViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.folderName);
        }
    }
}
