/*
 * Backs the add/edit user screen: loading timezones, creating and updating users, and deactivating
 * or restoring an existing user. Each method turns on the view's progress indicator and calls the
 * users or timezones interactor, and every callback turns the indicator off before doing anything
 * else. Boolean admin flags become 0/1 integers before they reach the interactor. Server errors
 * are matched on the first error code to field errors or specific toasts, and anything unmatched
 * goes to the inherited general handler.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.TimezonesInteractor;
import com.evribex.mailbox.model.interactor.TimezonesInteractorImp;
import com.evribex.mailbox.model.interactor.UsersInteractor;
import com.evribex.mailbox.model.interactor.UsersInteractorImp;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.TimezonesResponse;
import com.evribex.mailbox.model.response.UserResponse;
import com.evribex.mailbox.view.AddUserView;

public class AddUserPresenterImp extends AddUserPresenter {
    TimezonesInteractor timezonesInteractor;
    UsersInteractor usersInteractor;
    Context context;
    AddUserView addUserView;

    public AddUserPresenterImp(Context context, AddUserView addUserView) {
        this.context = context;
        this.addUserView = addUserView;
        // Both interactors are built here, one pair per presenter instance.
        usersInteractor = new UsersInteractorImp();
        timezonesInteractor = new TimezonesInteractorImp();
    }

    @Override
    public void getTimezones() {
        // Timezone loading shows progress like the write operations; on success the list goes
        // straight to the view.
        addUserView.showProgress(true);
        timezonesInteractor.getTimezones(context, new OnResponse<TimezonesResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                addUserView.showProgress(false);
                handleGeneralErrorResponse(context, response);
            }

            @Override
            public void onNext(TimezonesResponse response) {
                addUserView.showProgress(false);
                addUserView.setTimezones(response.getTimezones());
            }

            @Override
            public void onNoInternetConnection() {
                addUserView.showProgress(false);

                addUserView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void addUser(int accountId, Integer userTypeId, Integer titleId, String email, String firstName, String middleName, String lastName, String phone, String alternatePhone, Integer timezoneId, boolean isAdmin) {

        addUserView.showProgress(true);
        // The primitive isAdmin becomes 1 for true and 0 for false, so addUser always sends an
        // explicit admin flag.
        usersInteractor.addUser(context, accountId, userTypeId, titleId, email, firstName, middleName, lastName, phone, alternatePhone, timezoneId, isAdmin ? 1 : 0, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                addUserView.showProgress(false);
                // Only the first error is checked. Code 104 marks the name field and 37 marks the
                // email field, both as inline errors with the screen left open. Other codes, or an
                // empty list, go to the general handler.
                if (response.getErrors() != null && response.getErrors().size() > 0) {
                    switch (response.getErrors().get(0).getCode()) {
                        case 104: addUserView.showNameError(context.getString(R.string.fullname_exists)); break;
                        case 37: addUserView.showEmailError(context.getString(R.string.email_exists)); break;
                        default: handleGeneralErrorResponse(context, response); break;
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
            }

            @Override
            public void onNext(BaseResponse response) {
                addUserView.showProgress(false);
                addUserView.showToastMessage(R.string.add_user_success);
                // The screen closes only after a successful add.
                addUserView.close();
            }

            @Override
            public void onNoInternetConnection() {
                addUserView.showProgress(false);

                addUserView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void updateUser(int userId, Integer titleId, String email, String firstName, String middleName, String lastName, String phone, String alternatePhone, Integer timezoneId, Boolean isAdmin) {
        addUserView.showProgress(true);
        // Three-way mapping: null stays null, true becomes 1, false becomes 0. For example,
        // Boolean.FALSE sends 0, while null is passed through to the interactor as null.
        Integer isAdminValue = isAdmin != null ? (isAdmin ? 1 : 0) : null;

        // Unlike addUser, the success type here is UserResponse, but onNext ignores its content
        // and only reports success.
        usersInteractor.updateUser(context, userId, titleId, email, firstName, middleName, lastName, phone, alternatePhone, timezoneId, isAdminValue , new OnResponse<UserResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                addUserView.showProgress(false);
                // Same first-error mapping as addUser, so adding and updating report duplicate
                // names and emails the same way.
                if (response.getErrors() != null && response.getErrors().size() > 0) {
                    switch (response.getErrors().get(0).getCode()) {
                        case 104: addUserView.showNameError(context.getString(R.string.fullname_exists)); break;
                        case 37: addUserView.showEmailError(context.getString(R.string.email_exists)); break;
                        default: handleGeneralErrorResponse(context, response); break;
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
            }

            @Override
            public void onNext(UserResponse response) {
                addUserView.showProgress(false);
                addUserView.showToastMessage(R.string.edit_user_success);
                addUserView.close();
            }

            @Override
            public void onNoInternetConnection() {
                addUserView.showProgress(false);

                addUserView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void deactivateUser(UserModel userModel) {
        addUserView.showProgress(true);
         // The user is identified by the code number taken from the model; the same model supplies
         // the full name for the success message.
         usersInteractor.deactivateUser(context, userModel.getUser_code_num(), new OnResponse<BaseResponse>() {
                     @Override
                     public void onNext(BaseResponse response) {
                         addUserView.showProgress(false);
                         // The success text is built from a format string resource with the user's
                         // full name as its argument.
                         addUserView.showToastMessage(context.getString(R.string.deactivate_user_success, userModel.getFull_name()));
                         // Instead of closing, success notifies the view through onUserDeactivated
                         // and leaves the rest to it.
                         addUserView.onUserDeactivated();
                     }

                     @Override
                     public void onError(ErrorResponse response) {
                         addUserView.showProgress(false);
                         // Here the response itself is null-checked, as well as its error list,
                         // before the first code is read.
                         if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                             switch (response.getErrors().get(0).getCode()) {
                                 case 5:
                                     // Code 5 shows a not-found toast and closes the screen, the
                                     // only error in this handler that does so.
                                     addUserView.showToastMessage(R.string.user_not_found);
                                     addUserView.close();
                                     break;
                                 // Code 48: the server did not permit the deactivation.
                                 case 48:
                                     addUserView.showToastMessage(R.string.action_not_permitted_error);
                                     break;
                                 default:
                                     handleGeneralErrorResponse(context, response);
                                     break;
                             }
                         } else {
                             handleGeneralErrorResponse(context, response);
                         }
                     }

                     @Override
                     public void onNoInternetConnection() {
                         addUserView.showProgress(false);
                         addUserView.showToastMessage(R.string.error_no_internet_connection);
                     }
                 }

        );
    }

    @Override
    public void restoreUser(UserModel userModel) {
        addUserView.showProgress(true);
         usersInteractor.restoreUser(context, userModel.getUser_code_num(), new OnResponse<BaseResponse>() {
             @Override
             public void onNext(BaseResponse response) {
                 addUserView.showProgress(false);
                 // Mirrors deactivateUser: the toast is formatted with the user's full name, and
                 // the view is notified rather than closed.
                 addUserView.showToastMessage(context.getString(R.string.restore_user_success, userModel.getFull_name()));
                 addUserView.onUserRestored();
             }

             @Override
             public void onError(ErrorResponse response) {
                 addUserView.showProgress(false);
                 if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                     switch (response.getErrors().get(0).getCode()) {
                         case 5:
                             // As in deactivateUser, a not-found code shows a toast and closes the
                             // screen.
                             addUserView.showToastMessage(R.string.user_not_found);
                             addUserView.close();
                             break;
                         // Code 150 is handled like a success after its toast: onUserRestored is
                         // still called, so the view ends in the same state as after a real
                         // restore.
                         case 150:
                             addUserView.showToastMessage(R.string.user_is_not_deactivated_error);
                             addUserView.onUserRestored();
                             break;
                         default:
                             handleGeneralErrorResponse(context, response);
                             break;
                     }
                 } else {
                     handleGeneralErrorResponse(context, response);
                 }
             }

             @Override
             public void onNoInternetConnection() {
                 addUserView.showProgress(false);
                 addUserView.showToastMessage(R.string.error_no_internet_connection);
             }
         });
    }

}
