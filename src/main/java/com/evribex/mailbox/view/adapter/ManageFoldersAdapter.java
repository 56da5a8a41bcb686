/*
 * Lists the user's custom folders and lets each row be renamed, hidden or shown, or deleted. The
 * adapter works on the list object passed to its constructor, so the screen and the adapter share
 * one list. A row's actions reach the screen only through the listener, and the model changes only
 * when the screen calls updateFolder or removeFolder after the server answers. The one exception
 * is the visibility switch, which writes the new value into the model at once. Rows are reused, so
 * each bind resets editing and replaces every handler.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.Interfaces.OnFolderActionListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.FolderModel;

import java.util.ArrayList;

/**
 * Rows of the user's custom folders: the name (Rename turns it into a field with Save and Cancel),
 * a visibility switch and Delete. Every change goes to the listener; the screen reports back
 * through updateFolder and removeFolder once the server made it.
 */
public class ManageFoldersAdapter extends RecyclerView.Adapter<ManageFoldersAdapter.FolderViewHolder> {

    /**
     * This is the list given to the constructor, not a copy, so setFolders, addFolders and
     * removeFolder also change the caller's list.
     */
    private final ArrayList<FolderModel> folders;
    private final OnFolderActionListener listener;

    public ManageFoldersAdapter(ArrayList<FolderModel> folders, OnFolderActionListener listener) {
        this.folders = folders;
        this.listener = listener;
    }

    /**
     * Clears first and then lets addFolders append and refresh, so the new contents end up in the
     * same list object.
     */
    public void setFolders(ArrayList<FolderModel> newFolders) {
        folders.clear();
        addFolders(newFolders);
    }

    public void addFolders(ArrayList<FolderModel> newFolders) {
        folders.addAll(newFolders);
        notifyDataSetChanged();
    }

    /**
     * The position must be a current index, or remove throws. notifyItemRemoved moves every later
     * row up by one, so positions taken before the removal can then point to the wrong folder.
     */
    public void removeFolder(int position) {
        folders.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Renames the model in place and redraws only that row; the rebind also takes the row out of
     * editing.
     */
    public void updateFolder(int position, String folderName) {
        folders.get(position).setFolderName(folderName);
        notifyItemChanged(position);
    }

    /**
     * Uses the list's indexOf, so the match follows FolderModel equality; returns -1 when the
     * folder is absent.
     */
    public int indexOf(FolderModel folder) {
        return folders.indexOf(folder);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        holder.bind(folders.get(position));
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        final TextView folderName;
        final EditText folderNameEdit;
        final SwitchCompat visibleSwitch;
        final Button renameButton;
        final Button saveButton;
        final Button cancelButton;
        final Button deleteButton;

        FolderViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folderName);
            folderNameEdit = itemView.findViewById(R.id.folderNameEdit);
            visibleSwitch = itemView.findViewById(R.id.visibleSwitch);
            renameButton = itemView.findViewById(R.id.renameButton);
            saveButton = itemView.findViewById(R.id.saveButton);
            cancelButton = itemView.findViewById(R.id.cancelButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }

        /**
         * Starts each bind in display mode, so a reused holder never shows the name field left
         * open for another folder.
         */
        void bind(FolderModel folder) {
            folderName.setText(folder.getFolderName());
            setEditing(false);

            // Drops the old listener before setChecked. Otherwise setting the state for this row
            // would call the previous folder's handler and send a visibility change nobody made.
            visibleSwitch.setOnCheckedChangeListener(null);
            visibleSwitch.setChecked(folder.isVisible());
            // Writes the new state into the model before telling the listener, so a later rebind
            // shows the switch as the user left it.
            visibleSwitch.setOnCheckedChangeListener((button, checked) -> {
                folder.setVisible(checked);
                listener.editFolderVisibility(folder, checked);
            });

            renameButton.setOnClickListener(v -> {
                folderNameEdit.setText(folder.getFolderName());
                setEditing(true);
            });
            // Reads the position when Save is tapped, not at bind time, so rows that moved since
            // the bind report where they are now. The row stays in editing until onSave or a
            // rebind.
            saveButton.setOnClickListener(v ->
                    listener.editFolderName(folder, folderNameEdit.getText().toString(), getAdapterPosition()));
            // Leaves editing without touching the model and tells the listener through
            // cancelNewFolder.
            cancelButton.setOnClickListener(v -> {
                setEditing(false);
                listener.cancelNewFolder();
            });
            deleteButton.setOnClickListener(v -> listener.deleteFolder(folder));
        }

        /**
         * The server took the new name: the row leaves editing.
         */
        public void onSave() {
            setEditing(false);
        }

        /**
         * While editing, the name and Rename are hidden and the field, Save and Cancel are shown.
         * Delete and the switch stay as they are.
         */
        private void setEditing(boolean editing) {
            folderName.setVisibility(editing ? View.GONE : View.VISIBLE);
            renameButton.setVisibility(editing ? View.GONE : View.VISIBLE);
            folderNameEdit.setVisibility(editing ? View.VISIBLE : View.GONE);
            saveButton.setVisibility(editing ? View.VISIBLE : View.GONE);
            cancelButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        }
    }
}
