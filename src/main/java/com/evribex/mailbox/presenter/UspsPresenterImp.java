/*
 * Drives the USPS Form 1583 screen through UspsInteractorImp. It loads the account's corporate
 * officers, starts an online notarization whose URL the view opens, and downloads the filled form
 * as a PDF. All three calls use the inner Listener, which supplies the error and offline answers,
 * so each call only defines what to do with its result. save writes the download's body to a file,
 * and that File goes to the view.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;
import android.os.Environment;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.UspsInteractor;
import com.evribex.mailbox.model.interactor.UspsInteractorImp;
import com.evribex.mailbox.model.model.NotarizeModel;
import com.evribex.mailbox.model.response.CorporateOfficersResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.GenerateNotarizeResponse;
import com.evribex.mailbox.view.UspsView;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;

/**
 * Drives the USPS Form 1583 flow through UspsInteractorImp. The downloaded form is written to the
 * app's documents folder and then handed to the view.
 */
public class UspsPresenterImp extends UspsPresenter {
    /** Name of the downloaded form in the app's external documents folder. */
    private static final String FORM_FILE_NAME = "usps-form-1583.pdf";

    Context context;
    UspsView uspsView;
    UspsInteractor uspsInteractor;

    public UspsPresenterImp(Context context, UspsView uspsView) {
        this.context = context;
        this.uspsView = uspsView;
        uspsInteractor = new UspsInteractorImp();
    }

    @Override
    public void getCorporateOfficers(int accountId) {
        uspsView.showProgress(true);
        uspsInteractor.getCorporateOfficers(context, accountId, new Listener<CorporateOfficersResponse>() {
            @Override
            public void onNext(CorporateOfficersResponse response) {
                uspsView.showProgress(false);
                uspsView.setCorporateOfficers(response.getCorporateOfficers());
            }
        });
    }

    @Override
    public void generateNotarize(NotarizeModel form) {
        uspsView.showProgress(true);
        uspsInteractor.generateNotarize(context, form, new Listener<GenerateNotarizeResponse>() {
            @Override
            public void onNext(GenerateNotarizeResponse response) {
                uspsView.showProgress(false);
                uspsView.openNotarizeSession(response.getUrl());
            }
        });
    }

    @Override
    public void downloadNotarize(NotarizeModel form) {
        uspsView.showProgress(true);
        uspsInteractor.downloadNotarize(context, form, new Listener<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                // Progress is hidden before the file is written, so the save runs without the
                // indicator; an IOException becomes the general error message instead of reaching
                // the caller.
                uspsView.showProgress(false);
                try {
                    uspsView.openForm(save(response.body()));
                } catch (IOException e) {
                    uspsView.showToastMessage(R.string.error_general);
                }
            }
        });
    }

    private File save(ResponseBody body) throws IOException {
        // Because the name is fixed, each download in the app's external documents folder replaces
        // the previous file.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), FORM_FILE_NAME);
        // try-with-resources closes the buffered sink, which flushes its remaining bytes to the
        // file before the file is returned.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            // writeAll copies the body's source into the file until the source is exhausted.
            sink.writeAll(body.source());
        }
        return file;
    }

    /** Error and offline answers, the same for the three calls. */
    private abstract class Listener<T> implements OnResponse<T> {
        /**
         * Listener is an inner, non-static class, so every listener reads this presenter's view
         * and context, and each call's subclass supplies only onNext.
         */
        @Override
        public void onError(ErrorResponse response) {
            uspsView.showProgress(false);
            // downloadNotarize reports a failed transport or an unreadable error body as null.
            handleGeneralErrorResponse(context, response);
        }

        @Override
        public void onNoInternetConnection() {
            uspsView.showProgress(false);
            uspsView.showToastMessage(R.string.error_no_internet_connection);
        }
    }
}
