package com.evribex.mailbox.presenter;

/**
 * Contract for the manage-folders screen.
 */
public abstract class ManageFoldersPresenter extends BasePresenter {

    public abstract void getFolders(int userId, int page);

    public abstract void createFolder(int userId, String name);

    /**
     * Changes the visibility (1 or 0) or the name; the other is null. position is the row of a
     * renamed folder, -1 for a visibility change.
     */
    public abstract void editFolders(int userId, int folderId, Integer isVisible, String name, int position);

    /**
     * position is the folder's row, removed once the server deleted it.
     */
    public abstract void deleteFolders(int userId, int folderId, int position);
}
