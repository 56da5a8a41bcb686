/*
 * Lists users for a screen that works in one of two modes fixed at construction, a switch-user
 * picker or the regular user management list, and runs deactivate, restore, forced password reset
 * and switch-user actions through the users interactor. Both list paths fetch a page, then prune
 * the returned list in place by parsing each deactivation date and comparing it with the current
 * time. The last normalized search is kept in a field so that each action, once it succeeds or
 * fails with a server error, reloads page 1 with the same filter. A successful switch replaces the
 * stored session token and user data and then leaves the screen.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.interactor.UsersInteractor;
import com.evribex.mailbox.model.interactor.UsersInteractorImp;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.model.response.UsersResponse;
import com.evribex.mailbox.view.UsersView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UsersPresenterImp extends UsersPresenter {

    UsersInteractor usersInteractor;
    UsersView usersView;
    Context context;
    /**
     * Selects the request arguments and the pruning rules in getUsers; only the constructor sets
     * it.
     */
    Boolean switchUserMode = false;
    /**
     * Holds the search after normalization, with empty text stored as null, so refreshes after an
     * action repeat the filter; it is null until getUsers has passed validation once.
     */
    String lastSearchQuery;

    /**
     * Precondition: switchUserMode must not be null, because getUsers unboxes it in an if test and
     * a null would throw NullPointerException.
     */
    public UsersPresenterImp(Context context, UsersView usersView, Boolean switchUserMode) {
        usersInteractor = new UsersInteractorImp();
        this.usersView = usersView;
        this.context = context;
        this.switchUserMode = switchUserMode;
    }

    @Override
    public void getUsers(String search, int page) {
        // A null search skips validation and loads everything; non-null text the view rejects
        // stops here with no request and no progress shown.
        if (search != null && !usersView.isSearchTextValid(search))
            return;

        if (page <= 1) {
            usersView.showProgress(true);
        }

        // Empty text is sent as null, so "" and null request the same unfiltered list.
        final String searchParam = (search != null && search.isEmpty()) ? null : search;
        lastSearchQuery = searchParam;
        if (switchUserMode) {
            // In switch mode the two middle arguments are null, while the regular path below sends
            // 1 and 1 for them.
            usersInteractor.getUsers(context, searchParam, null, null, page, new OnResponse<UsersResponse>() {
                @Override
                public void onError(ErrorResponse response) {
                    usersView.showProgress(false);
                    handleGeneralErrorResponse(context, response);
                }

                @Override
                public void onNoInternetConnection() {
                    usersView.showProgress(false);
                    usersView.showToastMessage(R.string.error_no_internet_connection);
                }

                @Override
                public void onNext(UsersResponse response) {
                    usersView.showProgress(false);
                    // The current user is read from stored preferences on each response so that
                    // account can be left out of the pick list.
                    UserModel currentUser = new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
                    int current_user_code = currentUser.getUser_code_num();
                    ArrayList<UserModel> switchedUsers = response.getData().getUserModels();
                    // The loop removes in place; each removal falls through to i-- so the next
                    // element, which has shifted into slot i, is not skipped. For a list A, B, C
                    // with B removed at i = 1, i drops to 0 and the loop increment brings it back
                    // to 1, which now holds C.
                    for (int i = 0; i < switchedUsers.size(); i++) {
                        if (switchedUsers.get(i).getDeactivation_date() != null && !switchedUsers.get(i).getDeactivation_date().isEmpty()) {
                            // Dates are parsed in the pattern year-month-day hour:minute:second
                            // using the device's default time zone.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date deactivationDate = format.parse(switchedUsers.get(i).getDeactivation_date());
                                // A deactivation date still in the future, or equal to now, keeps
                                // the user; only a date already passed removes it.
                                if (!new Date().after(deactivationDate)) {
                                    continue;
                                }
                                switchedUsers.remove(i);
                            } catch (Exception e) {
                                // An unparseable date keeps the user and skips the i-- step, since
                                // nothing was removed.
                                continue;
                            }
                        } else {
                            // Users with no deactivation date are kept unless their code number
                            // equals the logged-in user's.
                            if (!switchUserMode || switchedUsers.get(i).getUser_code_num() != current_user_code)
                                continue;

                            switchedUsers.remove(i);
                        }
                        i--;
                    }

                    usersView.showUsers(switchedUsers, page);
                }

            });
        } else {
            usersInteractor.getUsers(context, searchParam, 1, 1, page, new OnResponse<UsersResponse>() {
                @Override
                public void onError(ErrorResponse response) {
                    usersView.showProgress(false);
                    handleGeneralErrorResponse(context, response);
                }

                @Override
                public void onNoInternetConnection() {
                    usersView.showProgress(false);
                    usersView.showToastMessage(R.string.error_no_internet_connection);
                }

                @Override
                public void onNext(UsersResponse response) {
                    usersView.showProgress(false);
                    // This prunes the response's own list rather than copying it into a new one.
                    ArrayList<UserModel> activatedUsers = response.getData().getUserModels();
                    for (int i = 0; i < activatedUsers.size(); i++) {
                        if (activatedUsers.get(i).getDeactivation_date() != null && !activatedUsers.get(i).getDeactivation_date().isEmpty()) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date deactivationDate = format.parse(activatedUsers.get(i).getDeactivation_date());
                                // Past deactivation dates drop the user; future dates and parse
                                // failures leave it in the list.
                                if (new Date().after(deactivationDate)) {
                                    activatedUsers.remove(i);
                                    i--;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    usersView.showUsers(activatedUsers, page);
                }

            });
        }
    }

    @Override
    public void deactivateUser(UserModel user) {
        // Progress is turned off by the page-1 reload rather than by this method's callbacks,
        // except on the no-connection path.
        usersView.showProgress(true);
        usersInteractor.deactivateUser(context, user.getUser_code_num(), new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                // Only the first error code is checked; codes 5 and 48 get their own messages and
                // every other case goes to the general handler.
                if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                    int error_code = response.getErrors().get(0).getCode();
                    if (error_code == 5) {
                        usersView.showToastMessage(R.string.user_not_found);
                    } else if (error_code == 48) {
                        usersView.showToastMessage(R.string.action_not_permitted_error);
                    } else {
                        handleGeneralErrorResponse(context, response);
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
                // Reloads page 1 with the remembered search so the list keeps its filter after the
                // failed action.
                getUsers(lastSearchQuery, 1);
            }

            @Override
            public void onNoInternetConnection() {
                usersView.showProgress(false);
                usersView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse response) {
                usersView.showToastMessage(context.getString(R.string.deactivate_user_success, user.getFull_name()));
                getUsers(lastSearchQuery, 1);
            }

        });
    }

    @Override
    public void restoreUser(UserModel user) {
        usersView.showProgress(true);
        usersInteractor.restoreUser(context, user.getUser_code_num(), new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                    int error_code = response.getErrors().get(0).getCode();
                    if (error_code == 5) {
                        usersView.showToastMessage(R.string.user_not_found);
                    } else if (error_code == 150) {
                        usersView.showToastMessage(R.string.user_is_not_deactivated_error);
                    } else {
                        handleGeneralErrorResponse(context, response);
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
                getUsers(lastSearchQuery, 1);
            }

            @Override
            public void onNoInternetConnection() {
                usersView.showProgress(false);
                usersView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse response) {
                usersView.showToastMessage(context.getString(R.string.restore_user_success, user.getFull_name()));
                getUsers(lastSearchQuery, 1);
            }

        });
    }

    @Override
    public void resetUserPassword(UserModel user) {
        usersView.showProgress(true);
        // The interactor takes a list of code numbers, so the single user is wrapped in a
        // one-element list.
        ArrayList<Integer> users_code_num = new ArrayList<Integer>();
        users_code_num.add(user.getUser_code_num());
        usersInteractor.forceResetUserPassword(context, users_code_num, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                    int error_code = response.getErrors().get(0).getCode();
                    if (error_code == 5) {
                        usersView.showToastMessage(R.string.user_not_found);
                    } else {
                        handleGeneralErrorResponse(context, response);
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
                getUsers(lastSearchQuery, 1);
            }

            @Override
            public void onNoInternetConnection() {
                usersView.showProgress(false);
                usersView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse response) {
                usersView.showToastMessage(context.getString(R.string.rest_user_password_success, user.getFull_name()));
                getUsers(lastSearchQuery, 1);
            }

        });
    }

    @Override
    public void switchUser(UserModel user) {
        usersView.showProgress(true);
        int codeNum = user.getUser_code_num();
        usersInteractor.switchUser(context, codeNum, new OnResponse<LoginResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                    int error_code = response.getErrors().get(0).getCode();
                    // Only code 5 has a dedicated message here; a failed switch keeps the current
                    // session and refreshes the list.
                    if (error_code == 5) {
                        usersView.showToastMessage(R.string.user_not_found);
                    } else {
                        handleGeneralErrorResponse(context, response);
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
                getUsers(lastSearchQuery, 1);
            }

            @Override
            public void onNoInternetConnection() {
                usersView.showProgress(false);
                usersView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(LoginResponse response) {
                // Unlike the other actions, success here does not reload the list, so progress is
                // hidden directly.
                usersView.showProgress(false);
                // The shared network manager is cleared and the stored user object and inbox
                // folder id are removed before the new token is written, so none of the previous
                // account's stored values remain.
                NetworkManager.getInstance(context).clear(context);
                Preferences preferences = new Preferences(context);
                preferences.clear(Preferences.USER_OBJECT);
                preferences.clear(Preferences.INBOX_FOLDER_ID);
                preferences.setPreferenceString(Preferences.TOKEN, response.getToken());
                // The switched flag and the new token are persisted before the screen closes
                // through onBackPressed.
                preferences.setPreferenceBoolean(Preferences.IS_USER_SWITCHED, true);
                usersView.onBackPressed();
            }

        });
    }
}
