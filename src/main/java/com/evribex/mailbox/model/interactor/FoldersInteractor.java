package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.FoldersCountResponse;
import com.evribex.mailbox.model.response.FoldersResponse;

/**
 * Contract for a user's folders and the mail counts of the inbox and its folders. Boxed values may
 * be null: the request then leaves them out.
 */
public abstract class FoldersInteractor {

    public abstract void getFolders(Context context, int userId, int page, OnResponse<FoldersResponse> listener);

    public abstract void createFolder(Context context, int userId, String folderName, OnResponse<BaseResponse> listener);

    /**
     * Changes the visibility (1 or 0), the name, or both.
     */
    public abstract void editFolder(Context context, int userId, int folderId, Integer isVisible, String folderName, OnResponse<BaseResponse> listener);

    public abstract void deleteFolder(Context context, int userId, int folderId, OnResponse<BaseResponse> listener);

    /**
     * The last seen ids are the newest item each inbox section has shown; unseen counts only
     * what is newer.
     */
    public abstract void getFoldersCount(Context context, Integer newLastSeenId, Integer openedLastSeenId, Integer savedLastSeenId, Integer userFolderId, OnResponse<FoldersCountResponse> listener);
}
