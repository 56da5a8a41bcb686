package com.evribex.mailbox.model.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.model.response.MailItemsResponse;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.utils.AccountStatusUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The answers of an inbox section load that MailItemsInteractorImp branches on. */
@RunWith(RobolectricTestRunner.class)
public class MailItemsInteractorImpTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    /** Counts what the listener hears. */
    static class Recorder implements MailItemsInteractor.OnLoadItemsFinishedListener {
        /**
         * pages counts onNext calls only, so a load that brings no page adds a success without a
         * page.
         */
        int pages;
        int successes;
        int errors;

        @Override
        public void onNext(MailItemsResponse response, boolean firstPage, String section, int page, int requestId) {
            pages++;
        }

        @Override
        public void onSuccess(int requestId) {
            successes++;
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            errors++;
        }
    }

    @Test
    public void anUnchangedPageIsA304AndBringsNoItems() {
        StandIn.loginAs(server, "jsmith");
        MailItemsInteractorImp interactor = new MailItemsInteractorImp();
        Recorder recorder = new Recorder();
        interactor.loadMailItems(context, "new", 1, recorder, null, 0, true);
        StandIn.idleUntil(() -> recorder.successes == 1);
        // The first load must store 109 as the last seen id of section new.
        assertEquals("109", new Preferences(context).getLastSeenId("new"));

        // The same request again must end in onSuccess without onNext: successes 2, pages still 1.
        interactor.loadMailItems(context, "new", 1, recorder, null, 0, true);
        StandIn.idleUntil(() -> recorder.successes == 2);
        assertEquals(1, recorder.pages);

        // Synchronized on the state object the running server reads; changing item 101's last
        // status makes the page differ, so the third load brings a page again (pages 2).
        synchronized (server.state) {
            server.state.byId("items", 101).getAsJsonObject("item_mail").addProperty("last_status_id", 1);
        }
        interactor.loadMailItems(context, "new", 1, recorder, null, 0, true);
        StandIn.idleUntil(() -> recorder.successes == 3);
        assertEquals(2, recorder.pages);
    }

    @Test
    public void aDeletedItemsLoadThatLosesItsConnectionEndsInAnError() {
        StandIn.loginAs(server, "jsmith");
        // With the items route dropped, the load must end in onError, not in a no-connection
        // callback.
        server.dropped.add("items");
        UserInteractorImpTest.Result<Object> result = new UserInteractorImpTest.Result<>();
        new MailItemsInteractorImp().loadDeletedMailItems(context, 1, null, null, null, null, 1, new MailItemsInteractor.OnLoadItemsWithStatusListener() {
            @Override
            public void onNext(MailItemsFromStateResponse response, int page) {
                result.onNext(response);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                result.onError(errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                result.onNoInternetConnection();
            }
        });
        StandIn.idleUntil(() -> result.done);
        // failed is set only by onError; onNoInternetConnection also sets done but leaves failed
        // false, so this tells the two apart.
        assertTrue(result.failed);
    }

    @Test
    public void code15OfASuspendedAccountOpensTheSuspendedScreen() {
        synchronized (server.state) {
            server.state.byId("accounts", 1).addProperty("account_status", AccountStatusUtils.ACCOUNT_SUSPENDED);
        }
        StandIn.loginAs(server, "jsmith");
        // Reset after loginAs so that only the load below can open the suspended screen, and the
        // started-activity queue is emptied so the peek sees that start.
        AccountStatusUtils.setIsSuspendedActivityOpened(false);
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        application.clearNextStartedActivities();

        Recorder recorder = new Recorder();
        new MailItemsInteractorImp().loadMailItems(context, "new", 1, recorder, null, 0, true);
        StandIn.idleUntil(() -> application.peekNextStartedActivity() != null);
        assertEquals("com.evribex.mailbox.view.activity.SuspendedAccountActivity",
                application.getNextStartedActivity().getComponent().getClassName());
        // The suspended answer must not reach the listener at all: no page, no success and no
        // error.
        assertEquals(0, recorder.pages + recorder.successes + recorder.errors);
    }
}
