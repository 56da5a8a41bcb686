package com.evribex.mailbox.Interfaces;

import com.evribex.mailbox.model.model.FolderModel;

/**
 * What a row of the manage-folders list asks for.
 */
public interface OnFolderActionListener {
    /**
     * The row's editing was given up.
     */
    void cancelNewFolder();

    void editFolderName(FolderModel folderModel, String newName, int position);

    void editFolderVisibility(FolderModel folderModel, boolean visible);

    void deleteFolder(FolderModel folderModel);
}
