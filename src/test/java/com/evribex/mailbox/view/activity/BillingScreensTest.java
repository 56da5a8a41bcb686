/*
 * Drives three billing screens against a StandInServer with the owner logged in: the plan list in
 * ChangeSubscriptionPlanActivity, the fee breakdown in AdditionalFeesActivity, and
 * CloseAccountActivity. Plan rows exist only once the RecyclerView has been measured and laid out,
 * which row forces at a fixed size before each lookup. Proposing and withdrawing a plan are
 * checked both in plan_subscriptions and in the rebound row texts. Closing the account is checked
 * through the result code, the toast, the last DoorbellApi.SENT feedback, the stored
 * account_status and a later login that the server refuses.
 */
package com.evribex.mailbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.standin.StandInServer;

import io.doorbell.android.DoorbellApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The plan list, a plan's fees and closing the account, driven as the account owner drives them. */
@RunWith(RobolectricTestRunner.class)
public class BillingScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        // Each test gets its own server and the owner's session before any screen is built.
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
    }

    private ChangeSubscriptionPlanActivity openPlans() {
        // Opens with CURRENT_PLAN_ID 1 and PROPOSED_PLAN_ID -1, then waits until the
        // asynchronously loaded plans fill the adapter.
        Intent intent = new Intent(context, ChangeSubscriptionPlanActivity.class)
                .putExtra("CURRENT_PLAN_ID", 1).putExtra("PROPOSED_PLAN_ID", -1);
        ChangeSubscriptionPlanActivity activity = Robolectric.buildActivity(ChangeSubscriptionPlanActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> activity.plansRecyclerView.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The row's views once the list is laid out. */
    static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; 1080 by 20000 pixels is tall enough for
        // every plan row to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // The view must be a TextView or a subclass, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int proposedPlans() {
        synchronized (server.state) {
            // Counts plan_subscriptions rows whose proposed field is 1, under the state's lock.
            return server.state.where("plan_subscriptions", "proposed", 1).size();
        }
    }

    @Test
    public void aPlanIsProposedThenTheCurrentOneKept() {
        ChangeSubscriptionPlanActivity activity = openPlans();

        // the hidden plan 3 is left out; the current plan has no button
        assertEquals(2, activity.plansRecyclerView.getAdapter().getItemCount());
        // Row 0 is the current plan, Basic, so its action button is hidden.
        View basic = row(activity.plansRecyclerView, 0);
        assertEquals("Basic", text(basic, R.id.planName));
        assertEquals("Current plan", text(basic, R.id.planTitle));
        assertEquals(View.GONE, basic.findViewById(R.id.planAction).getVisibility());
        View premium = row(activity.plansRecyclerView, 1);
        assertEquals("$29.99 /month", text(premium, R.id.planPrice));
        assertEquals("Unlimited", text(premium, R.id.recipients));

        // Choosing Premium writes a proposal; the test waits for the stored row and then for the
        // refresh to end, since the list reloads after the call.
        premium.findViewById(R.id.planAction).performClick();
        StandIn.idleUntil(() -> proposedPlans() == 1);
        StandIn.idleUntil(() -> !activity.swipeContainer.isRefreshing());
        assertEquals(context.getString(R.string.change_subscription_plan_success_message), ShadowToast.getTextOfLatestToast());
        // Looked up again because the reload rebinds the rows, and the earlier view may show stale
        // texts.
        premium = row(activity.plansRecyclerView, 1);
        assertEquals("Proposed plan", text(premium, R.id.planTitle));
        assertEquals("Keep my current plan", text(premium, R.id.planAction));

        // The same button now withdraws the proposal, so the count of proposed rows drops back to
        // 0 and the button returns to its choose text.
        premium.findViewById(R.id.planAction).performClick();
        StandIn.idleUntil(() -> proposedPlans() == 0);
        StandIn.idleUntil(() -> !activity.swipeContainer.isRefreshing());
        assertEquals(context.getString(R.string.keep_current_plan_success_message), ShadowToast.getTextOfLatestToast());
        assertEquals("Choose this plan", text(row(activity.plansRecyclerView, 1), R.id.planAction));
    }

    @Test
    public void aPlansFeesAreShown() {
        ChangeSubscriptionPlanActivity activity = openPlans();
        // Asks for the fees of row 1, Premium; the click only records an intent, which is then
        // built into the fees screen.
        row(activity.plansRecyclerView, 1).findViewById(R.id.showAdditionalFees).performClick();

        Intent fees = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdditionalFeesActivity.class.getName(), fees.getComponent().getClassName());
        AdditionalFeesActivity screen = Robolectric.buildActivity(AdditionalFeesActivity.class, fees).setup().get();
        // Premium has no limit on received mail: that row is hidden
        assertEquals(View.GONE, screen.additionalReceived.getVisibility());
        assertEquals("$1.00 per shipment, plus postage", screen.mailForwarding.getText().toString());
        assertEquals("$0.00 per item up to 20 pages, then $0.10 per page", screen.open_and_scan.getText().toString());
        assertEquals("60 days free, then $0.25 per item a day", screen.mail_Storage.getText().toString());
        // The figures add up: $0.50 per item plus $2.00 per package gives the $3.00 total.
        assertEquals("$0.50 per item; $2.00 per package ($3.00 in all)", screen.Local_Pickup.getText().toString());
    }

    @Test
    public void theOwnerClosesTheAccountAndCanNoLongerLogIn() {
        synchronized (server.state) {
            // the seeded pending shipment would refuse the close (code 188): it has been delivered
            server.state.all("shipments").forEach(s -> s.addProperty("shipment_delivery_date", "2024-06-10 10:00:00"));
        }
        // The controller is kept so the activity can be recreated; idling runs the pending
        // main-looper work before the boxes are used.
        ActivityController<CloseAccountActivity> controller = Robolectric.buildActivity(CloseAccountActivity.class).setup();
        CloseAccountActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu item is enabled only once all three boxes are ticked: with two it stays
        // disabled.
        activity.checkBox1.performClick();
        activity.checkBox2.performClick();
        assertFalse(activity.closeAccountMenuItem.isEnabled());
        activity.checkBox3.performClick();
        assertTrue(activity.closeAccountMenuItem.isEnabled());
        // a rotation restores the checked boxes before the menu is made; the item stays enabled
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.closeAccountMenuItem.isEnabled());

        // The handler is called directly with the item; it opens a dialog whose comment box
        // becomes the feedback message.
        activity.onOptionsItemSelected(activity.closeAccountMenuItem);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commentEditBox)).setText("Moving abroad");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(context.getString(R.string.close_account_success_message), ShadowToast.getTextOfLatestToast());
        // The last DoorbellApi.SENT entry is the feedback this close sent: the typed comment, the
        // account's email and a first tag marking the close.
        DoorbellApi.Feedback feedback = DoorbellApi.SENT.get(DoorbellApi.SENT.size() - 1);
        assertEquals("Moving abroad", feedback.message);
        assertEquals("john.smith@example.com", feedback.email);
        assertEquals("Close Account", feedback.tags.get(0));
        synchronized (server.state) {
            // Account 1's stored status is 4 after the close.
            assertEquals(4, server.state.byId("accounts", 1).get("account_status").getAsInt());
        }

        ErrorResponse[] refused = new ErrorResponse[1];
        // The login goes through UserInteractorImp directly, not through a screen; only onError
        // records anything, so a successful login would leave refused[0] null and the wait below
        // unmet.
        new UserInteractorImp().login(context, "jsmith", "Owner#2024", new OnResponse<LoginResponse>() {
            @Override
            public void onNext(LoginResponse response) {
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                refused[0] = errorResponse;
            }

            @Override
            public void onNoInternetConnection() {
            }
        });
        StandIn.idleUntil(() -> refused[0] != null);
        // The refusal carries an error list whose first entry has code 1.
        assertNotNull(refused[0].getErrors());
        assertEquals(1, refused[0].getErrors().get(0).getCode());
    }
}
