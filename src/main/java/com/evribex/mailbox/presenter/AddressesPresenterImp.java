/*
 * Loads the account's addresses one page at a time, and loads a single store by id, passing the
 * results to the AddressesView. Unlike the other presenters, it keeps no Context field. Each call
 * takes a Context and uses it for the request, the preference read and the error handling. Neither
 * request shows a progress indicator.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.AddressesInteractor;
import com.evribex.mailbox.model.interactor.AddressesInteractorImp;
import com.evribex.mailbox.model.interactor.StoreInteractor;
import com.evribex.mailbox.model.interactor.StoreInteractorImp;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.AddressesResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.StoreResponse;
import com.evribex.mailbox.view.AddressesView;

public class AddressesPresenterImp extends AddressesPresenter {

    AddressesInteractor addressesInteractor;
    StoreInteractor storeInteractor;
    AddressesView addressesView;

    public AddressesPresenterImp(AddressesView addressesView) {
        addressesInteractor = new AddressesInteractorImp();
        storeInteractor = new StoreInteractorImp();
        this.addressesView = addressesView;
    }

    @Override
    public void getAddresses(Context context, int page) {
        // The stored user is read once, when the request starts, so the alias id handed to the
        // view comes from the user saved at that moment, not from the moment the response arrives.
        UserModel pUserModel = new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        addressesInteractor.getAddresses(context, page, new OnResponse<AddressesResponse>() {
            @Override
            public void onNext(AddressesResponse response) {
                    // The requested page number is passed back with the addresses, along with the
                    // store's mailbox_address_alias_id from the stored user.
                    addressesView.showAddresses(response.getData().getAccountAddresses(), page, pUserModel.getStore().getMailbox_address_alias_id());
            }

            @Override
            public void onError(ErrorResponse response) {
                // Errors go to the inherited general handler; no address-specific codes are mapped
                // here.
                handleGeneralErrorResponse(context, response);
            }

            @Override
            public void onNoInternetConnection() {
                addressesView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void getStore(Context context, int id) {
        storeInteractor.getStore(context, id, new OnResponse<StoreResponse>() {
            @Override
            public void onNext(StoreResponse response) {
                // Only the store object is forwarded; the rest of the response is unused.
                addressesView.setStore(response.getStore());

            }

            @Override
            public void onError(ErrorResponse response) {
                handleGeneralErrorResponse(context, response);
            }

            @Override
            public void onNoInternetConnection() {
                addressesView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

}
