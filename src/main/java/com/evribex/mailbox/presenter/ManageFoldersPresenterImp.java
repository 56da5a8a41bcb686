/*
 * Drives the folder-management screen: each action turns on a refresh indicator or a loading
 * dialog, calls the folders interactor asynchronously, and updates the view from the callback. The
 * list request filters what the server returns before handing it over with the page number. Create
 * reloads the first page, while rename and delete patch a single row by position, so the list need
 * not be fetched again. The change requests share the inner Listener for their failure paths, so
 * each method only supplies its success handling.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.FoldersInteractor;
import com.evribex.mailbox.model.interactor.FoldersInteractorImp;
import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.FoldersResponse;
import com.evribex.mailbox.view.ManageFoldersView;

import java.util.ArrayList;

/**
 * Lists the user's custom folders (hidden ones too, so they can be shown again) and creates,
 * renames, shows, hides and deletes them. Errors get the general handling: the server's message.
 */
public class ManageFoldersPresenterImp extends ManageFoldersPresenter {

    private final Context context;
    private final ManageFoldersView view;
    private final FoldersInteractor foldersInteractor;

    public ManageFoldersPresenterImp(Context context, ManageFoldersView view) {
        this.context = context;
        this.view = view;
        // The interactor is created here rather than passed in, so each presenter instance gets
        // its own.
        foldersInteractor = new FoldersInteractorImp();
    }

    @Override
    public void getFolders(int userId, int page) {
        // Uses the pull-to-refresh indicator rather than the loading dialog; each of the three
        // callbacks below turns it off again.
        view.showRefreshing(true);
        foldersInteractor.getFolders(context, userId, page, new OnResponse<FoldersResponse>() {
            @Override
            public void onNext(FoldersResponse response) {
                view.showRefreshing(false);
                // The inbox is no folder the user manages, and deleted folders are gone.
                ArrayList<FolderModel> folders = new ArrayList<>();
                for (FolderModel folder : response.getFolders()) {
                    if (folder.isCustom() && !folder.isDeleted()) folders.add(folder);
                }
                // The filtered list can be shorter than the server's page, or empty, when that
                // page held only non-custom or deleted folders.
                view.showFolders(folders, page);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                view.showRefreshing(false);
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showRefreshing(false);
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void createFolder(int userId, String name) {
        view.showLoadingDialog(true);
        // Listener supplies onError and onNoInternetConnection, which close the dialog, so only
        // success is handled here.
        foldersInteractor.createFolder(context, userId, name, new Listener() {
            @Override
            public void onNext(BaseResponse response) {
                view.showLoadingDialog(false);
                view.hideKeyboard();
                view.dismissCreateFolderDialog();
                view.showToastMessage(R.string.folder_created);
                // Reloads from page 1 rather than inserting a row locally, so the new folder
                // appears wherever the server lists it.
                getFolders(userId, 1);
            }
        });
    }

    @Override
    public void editFolders(int userId, int folderId, Integer isVisible, String name, int position) {
        view.showLoadingDialog(true);
        foldersInteractor.editFolder(context, userId, folderId, isVisible, name, new Listener() {
            @Override
            public void onNext(BaseResponse response) {
                view.showLoadingDialog(false);
                // A visibility change has no row position (-1) and no name to put in a row.
                if (name != null) {
                    view.hideKeyboard();
                    // Only the row at position gets the new name; the rest of the list stays as
                    // shown.
                    view.onEditFolderDone(position, name);
                    view.showToastMessage(R.string.folder_renamed);
                } else {
                    // Any value other than 1 picks the hidden message.
                    view.showToastMessage(isVisible == 1 ? R.string.folder_shown : R.string.folder_hidden);
                }
            }
        });
    }

    @Override
    public void deleteFolders(int userId, int folderId, int position) {
        view.showLoadingDialog(true);
        foldersInteractor.deleteFolder(context, userId, folderId, new Listener() {
            @Override
            public void onNext(BaseResponse response) {
                view.showLoadingDialog(false);
                // The row is removed only after the server confirms, so a failed delete leaves the
                // list as it was.
                view.removeFolder(position);
                view.showToastMessage(R.string.folder_deleted);
            }
        });
    }

    /**
     * The failure side the changes share: the loading dialog goes, the error is shown.
     */
    private abstract class Listener implements OnResponse<BaseResponse> {
        @Override
        public void onError(ErrorResponse errorResponse) {
            // Closes the loading dialog that each change method opened; getFolders has its own
            // callback because it uses the refresh indicator instead.
            view.showLoadingDialog(false);
            handleGeneralErrorResponse(context, errorResponse);
        }

        @Override
        public void onNoInternetConnection() {
            view.showLoadingDialog(false);
            view.showToastMessage(R.string.error_no_internet_connection);
        }
    }
}
