/*
 * Presents the transfer-mail screen. getUsers fetches a page of users matching the search text,
 * drops the signed-in user and hands the rest to the view. transferItem sends one mail item to a
 * chosen user with a note and maps the result or error code to a toast and a view action. The
 * signed-in user is read from Preferences in getUsers and kept in currentUser before the request
 * starts, so it is set when the callback calls filterUserList.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.MailActionsInteractor;
import com.evribex.mailbox.model.interactor.MailActionsInteractorImp;
import com.evribex.mailbox.model.interactor.UsersInteractor;
import com.evribex.mailbox.model.interactor.UsersInteractorImp;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ActionsResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.UsersResponse;
import com.evribex.mailbox.view.TransferMailView;

import java.util.ArrayList;

public class TransferMailPresenterImp extends TransferMailPresenter {

    private TransferMailView transferMailView;
    private UsersInteractor usersInteractor;
    private MailActionsInteractor mailActionsInteractor;
    private UserModel currentUser;

    public TransferMailPresenterImp(TransferMailView transferMailView) {
        this.transferMailView = transferMailView;
        this.usersInteractor = new UsersInteractorImp();
        this.mailActionsInteractor = new MailActionsInteractorImp();
    }

    @Override
    public void getUsers(final Context context, String text, final int page) {
        Preferences preferences = new Preferences(context);
        currentUser = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);

        // The page number is captured and passed back to the view along with the filtered result.
        usersInteractor.getUsers(context, text, null, null, page, new OnResponse<UsersResponse>() {
            @Override
            public void onNext(UsersResponse obj) {
                ArrayList<UserModel> users = filterUserList(obj.getData().getUserModels());
                transferMailView.showUsers(users, page);
            }

            @Override
            public void onError(ErrorResponse error) {
                handleGeneralErrorResponse(context, error);
            }

            @Override
            public void onNoInternetConnection() {
                transferMailView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void transferItem(final Context context, int mailItemId, int userId, String note) {

        // The interactor takes a list of ids, so the single item is wrapped in a one-element list.
        final ArrayList<Integer> mailItemIds = new ArrayList<>();
        mailItemIds.add(mailItemId);

        transferMailView.showProgress(true);
        mailActionsInteractor.transferItem(context, mailItemIds, userId, note, new OnResponse<ActionsResponse>() {
            @Override
            public void onNext(ActionsResponse obj) {

                // Status 0, or status 1 with empty data, counts as a failure and closes the
                // screen; any other response counts as a successful transfer.
                if(obj.getStatus()==0 || (obj.getStatus()==1 && obj.getData().isEmpty())){
                    transferMailView.showToastMessage(R.string.transfer_fail);
                    transferMailView.close();
                }
                else {
                    transferMailView.showToastMessage(R.string.transfer_success);
                    transferMailView.onItemTransferred();
                }
                transferMailView.showProgress(false);
            }

            @Override
            public void onError(ErrorResponse error) {
                // Only the first error's code is examined; when there are no error entries, the
                // general handler takes over.
                if(error.getErrors()!=null && error.getErrors().size()>0){
                    switch (error.getErrors().get(0).getCode()){
                        case 5: //Inactive user
                            transferMailView.refreshUsers();
                            transferMailView.showToastMessage(R.string.transfer_error_user_inactive);
                            break;
                        case 14: //Item deleted
                            transferMailView.showToastMessage(R.string.transfer_error_item_deleted);
                            // Both the deleted and the already-transferred cases call
                            // onItemTransferred, just like a success.
                            transferMailView.onItemTransferred();
                            break;
                        case 15: //Item already transferred
                            transferMailView.showToastMessage(R.string.transfer_error_item_transferred);
                            transferMailView.onItemTransferred();
                            break;
                        default:
                            transferMailView.showToastMessage(R.string.transfer_error);
                    }
                }
                else{
                    handleGeneralErrorResponse(context, error);
                }

                // Progress is hidden after every error branch, including the general handler path.
                transferMailView.showProgress(false);
            }

            @Override
            public void onNoInternetConnection() {
                transferMailView.showProgress(false);
                transferMailView.showToastMessage(R.string.error_no_internet_connection);
            }
        });

    }

    /**
     * Removes, in place, every entry whose user code number equals the signed-in user's, and
     * returns the same list. After a removal i is stepped back so the element that shifted into
     * slot i is checked too. For example, in [A, me, me, B], removing index 1 moves the second me
     * into that slot, and without i-- it would be skipped.
     */
    private ArrayList<UserModel> filterUserList(ArrayList<UserModel> users){
        for(int i =0; i<users.size();i++){
            if(users.get(i).getUser_code_num()==currentUser.getUser_code_num()){
                users.remove(i);
                i--;
            }
        }
        return users;
    }

}
