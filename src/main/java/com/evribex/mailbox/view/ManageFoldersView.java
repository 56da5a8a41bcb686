package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.FolderModel;

import java.util.ArrayList;

/**
 * The manage-folders screen as ManageFoldersPresenterImp drives it.
 */
public interface ManageFoldersView {
    /**
     * Page 1 replaces the list, later pages are appended.
     */
    void showFolders(ArrayList<FolderModel> folders, int page);

    void removeFolder(int position);

    void onEditFolderDone(int position, String newFolderName);

    void showToastMessage(int messageResource);

    void showLoadingDialog(boolean show);

    void showRefreshing(boolean refreshing);

    void hideKeyboard();

    void dismissCreateFolderDialog();
}
