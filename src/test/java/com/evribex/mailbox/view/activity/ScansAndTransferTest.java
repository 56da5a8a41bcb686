/*
 * Drives the mail details screens under Robolectric against a StandInServer that each test starts
 * and logs into, and checks the results both on screen and in the server's recorded state. The
 * screens covered are full-screen scans, e-mailing chosen scans and transferring an item to
 * another user. Helpers build each activity from the Intent its parent started, wait on its
 * asynchronous load with StandIn.idleUntil, and feed a child's result back with receiveResult.
 * This replays the details → transfer → comment chain of startActivityForResult calls in the order
 * the app makes them. The tall screen qualifier gives lists room to attach every row, and the
 * waits that count children depend on that.
 */
package com.evribex.mailbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.adapter.ImagesAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Scans full screen and e-mailed, and items transferred, from the mail details (seed mail.json, users 1001-1005). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ScansAndTransferTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        // Kept in a field so the helpers and the assertions can read server.state after the
        // screens have acted.
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
    }

    /**
     * Copies the record while holding server.state's monitor, so an assertion works on a snapshot
     * that later server changes do not alter.
     */
    private JsonObject item(int id) {
        synchronized (server.state) {
            return server.state.byId("items", id).deepCopy();
        }
    }

    /**
     * Opens one item's details as if from the opened section. A non-empty actions row is taken as
     * the sign the item has loaded, and callers use the menus only after that.
     */
    private MailDetailsActivity details(int itemId) {
        Intent intent = new Intent(context, MailDetailsActivity.class).putExtra("MAIL_ITEM_ID", itemId)
                .putExtra("ITEMS_SECTION", "opened");
        MailDetailsActivity details = Robolectric.buildActivity(MailDetailsActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> ((LinearLayout) details.findViewById(R.id.actionsLayout)).getChildCount() > 0);
        return details;
    }

    /**
     * Compares the resolved resource text with the newest toast, so the wait ends only on that
     * exact message, not on any toast.
     */
    private static void waitForToast(int message) {
        StandIn.idleUntil(() -> RuntimeEnvironment.getApplication().getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Position is a child index, not an adapter position, which matches only while every row is
     * attached.
     */
    private static CheckBox box(RecyclerView scans, int position) {
        return scans.getChildAt(position).findViewById(R.id.check_box);
    }

    /**
     * Reads the rows in on-screen order and expects each child to be a TextView.
     */
    private static List<String> names(RecyclerView users) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < users.getChildCount(); i++) names.add(((TextView) users.getChildAt(i)).getText().toString());
        return names;
    }

    /**
     * The wait ends only once exactly that many users are listed, so assertions see a list whose
     * load has settled.
     */
    private static TransferMailActivity transferScreen(Intent intent, int users) {
        TransferMailActivity transfer = Robolectric.buildActivity(TransferMailActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> ((RecyclerView) transfer.findViewById(R.id.usersRecycleView)).getChildCount() == users);
        return transfer;
    }

    /**
     * The toolbar's transfer action, whose enabled state and title the tests check.
     */
    private static MenuItem transferAction(TransferMailActivity transfer) {
        return ((Toolbar) transfer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_transfer_item);
    }

    /** Picks the user of the row, presses the menu action and answers the comment screen. */
    private static TransferMailCommentActivity choose(TransferMailActivity transfer, int row, String note) {
        ((RecyclerView) transfer.findViewById(R.id.usersRecycleView)).getChildAt(row).performClick();
        // Pressed after the row click, because the action stays disabled until a user is picked.
        transfer.onOptionsItemSelected(transferAction(transfer));
        // The captured request intent is reused below to route the comment screen's answer back.
        ShadowActivity.IntentForResult toComment = shadowOf(transfer).getNextStartedActivityForResult();
        TransferMailCommentActivity comment = Robolectric.buildActivity(TransferMailCommentActivity.class, toComment.intent)
                .setup().get();
        ((EditText) comment.findViewById(R.id.transferComment)).setText(note);
        comment.findViewById(R.id.transferCommentButton).performClick();
        // Returns the comment screen's result code and data to the transfer screen under the same
        // request, which lets it go on to transfer or to select.
        shadowOf(transfer).receiveResult(toComment.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        return comment;
    }

    /**
     * Returns only the Intent that details starts for a transfer, so a test can build several
     * transfer screens from it.
     */
    private Intent transferIntent(int itemId) {
        MailDetailsActivity details = details(itemId);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_transfer_item));
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void aScanOpensFullScreenAndIsSharedAndSaved() {
        MailDetailsActivity details = details(110);
        RecyclerView scans = details.findViewById(R.id.scansRecyclerView);
        // Item 110 has three scans, so the list must show three thumbnails before the first is
        // tapped.
        StandIn.idleUntil(() -> scans.getChildCount() == 3);
        scans.getChildAt(0).findViewById(R.id.mail_thumbnail).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), started.getComponent().getClassName());

        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, started).setup().get();
        // The title counts pages from 1, so the first of three scans reads 1 of 3.
        assertEquals("1 of 3", images.getTitle().toString());
        ImagesAdapter pages = (ImagesAdapter) ((ViewPager) images.findViewById(R.id.view_pager)).getAdapter();
        // Share and download are pressed only after page 0's image has loaded.
        StandIn.idleUntil(() -> pages.getImage(0) != null);

        images.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Share starts a chooser, and the ACTION_SEND intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(images).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://com.evribex.mailbox.provider/images/110-front.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        images.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        // Download asks for a document to be created for a result, titled with the scan's file
        // name.
        Intent save = shadowOf(images).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("110-front.jpg", save.getStringExtra(Intent.EXTRA_TITLE));
        Uri uri = Uri.parse("content://documents/110-front.jpg");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Registering a stream for the chosen URI makes the activity's writes land in file, so its
        // size proves that bytes were saved.
        shadowOf(images.getContentResolver()).registerOutputStream(uri, file);
        shadowOf(images).receiveResult(save, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("Image was downloaded successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(file.size() > 0);
    }

    @Test
    public void twoScansAreChosenAndEmailed() {
        MailDetailsActivity details = details(111);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_email_scans));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView scans = dialog.findViewById(R.id.emailScansRecyclerView);
        StandIn.idleUntil(() -> scans.getChildCount() == 3);
        // The dialog opens with the first two scans ticked by default.
        assertTrue(box(scans, 0).isChecked() && box(scans, 1).isChecked() && !box(scans, 2).isChecked());
        // Unticking 0 leaves only 1 ticked, and per the inline note the click on 1 keeps it
        // ticked. Ticking 2 then leaves positions 1 and 2, and their aliases are the two the
        // server records below.
        box(scans, 0).performClick();
        box(scans, 1).performClick(); // the last one checked stays checked
        assertTrue(box(scans, 1).isChecked());
        box(scans, 2).performClick();
        ((EditText) dialog.findViewById(R.id.emailTo)).setText("ann@example.com, bob@example.com");
        ((EditText) dialog.findViewById(R.id.emailSubject)).setText("State Farm scans");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.msg_scans_emailed);
        synchronized (server.state) {
            // The comma-and-space separated To text is stored as two separate addresses.
            JsonObject sent = server.state.all("sent_emails").get(0);
            assertEquals("[\"ann@example.com\",\"bob@example.com\"]", sent.get("to").toString());
            assertEquals("[\"111-s1-p2\",\"111-s2-p1\"]", sent.get("aliases").toString());
            assertEquals("State Farm scans", sent.get("subject").getAsString());
        }
    }

    @Test
    public void anItemIsTransferredToAnotherUserOfTheAccount() {
        MailDetailsActivity details = details(110);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_transfer_item));
        ShadowActivity.IntentForResult toTransfer = shadowOf(details).getNextStartedActivityForResult();
        // Two users are expected: the inline note excludes the signed-in user and inactive users.
        TransferMailActivity transfer = transferScreen(toTransfer.intent, 2);
        // not John Smith himself, no inactive user
        assertEquals(List.of("Mary Jones", "Peter Alan Brown"), names(transfer.findViewById(R.id.usersRecycleView)));
        // Disabled until a row is picked, which is why choose clicks the row first.
        assertFalse(transferAction(transfer).isEnabled());

        // Row 1 is user 1003, the owner asserted below after the transfer.
        TransferMailCommentActivity comment = choose(transfer, 1, "Your bank mail");
        assertEquals("Transfer to Peter Alan Brown", ((TextView) comment.findViewById(R.id.transferCommentTitle)).getText().toString());
        StandIn.idleUntil(transfer::isFinishing);
        assertEquals(context.getString(R.string.transfer_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1003, item(110).get("user_code_num").getAsInt());
        assertEquals("Your bank mail", item(110).getAsJsonObject("last_mail_operation_transfer")
                .getAsJsonObject("mail_operation_transfer").get("comment").getAsString());

        // Passing the transfer screen's result back makes details finish with RESULT_OK.
        shadowOf(details).receiveResult(toTransfer.intent, shadowOf(transfer).getResultCode(), shadowOf(transfer).getResultIntent());
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void aTransferToAUserNoLongerActiveOrOfAnItemAlreadyTransferredIsRefused() {
        Intent intent = transferIntent(110);
        TransferMailActivity transfer = transferScreen(intent, 2);
        synchronized (server.state) {
            // User 1003 is deactivated after the screen has listed them, so the choice below is
            // refused by the server rather than hidden from the list.
            server.state.find("users", "user_code_num", 1003).addProperty("active", 0);
        }
        choose(transfer, 1, "");
        // After the refusal the list reloads with the one user still active.
        StandIn.idleUntil(() -> ((RecyclerView) transfer.findViewById(R.id.usersRecycleView)).getChildCount() == 1);
        assertEquals(context.getString(R.string.transfer_error_user_inactive), ShadowToast.getTextOfLatestToast());
        // Ownership is unchanged at 1001.
        assertEquals(1001, item(110).get("user_code_num").getAsInt());

        // A second screen built from the same intent lists one user and stays open while the first
        // screen transfers the item to 1002. Its own later attempt then targets an item whose
        // owner has already changed.
        TransferMailActivity stale = transferScreen(intent, 1);
        choose(transfer, 0, "");
        StandIn.idleUntil(transfer::isFinishing);
        choose(stale, 0, "");
        StandIn.idleUntil(stale::isFinishing);
        assertEquals(context.getString(R.string.transfer_error_item_transferred), ShadowToast.getTextOfLatestToast());
        // The refused attempt leaves the item with 1002.
        assertEquals(1002, item(110).get("user_code_num").getAsInt());
    }

    @Test
    public void theFilterScreenSelectsAUserWithoutTransferring() {
        // With EXTRA_SELECT_USER the screen only picks a user and returns it, without calling for
        // a transfer.
        Intent intent = new Intent(context, TransferMailActivity.class).putExtra("EXTRA_SELECT_USER", true);
        TransferMailActivity select = transferScreen(intent, 2);
        assertEquals("Select", transferAction(select).getTitle().toString());
        TransferMailCommentActivity comment = choose(select, 0, "For Mary");
        assertEquals("Select", ((TextView) comment.findViewById(R.id.transferCommentButton)).getText().toString());
        // Finishes straight after the comment screen answers; no server call is awaited.
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        // Row 0 is user 1002, returned with the note as extras.
        assertEquals(1002, ((UserModel) result.getSerializableExtra("EXTRA_USER")).getUser_code_num());
        assertEquals("For Mary", result.getStringExtra("EXTRA_COMMENT"));
    }

    @Test
    public void withoutScansTheScreenClosesAndNothingLoadedPrintsNothing() {
        Intent intent = new Intent(context, ImagesActivity.class);
        // Without IMAGES_URLS the screen finishes already in onCreate.
        assertTrue(Robolectric.buildActivity(ImagesActivity.class, intent).create().get().isFinishing());

        // A single URL whose image the test expects not to load.
        intent.putStringArrayListExtra("IMAGES_URLS", new ArrayList<>(List.of("https://" + server.hostPort() + "/api/v2/items/110/images/none")));
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        // Print with no loaded image ends in the failure toast.
        images.onOptionsItemSelected(new RoboMenuItem(R.id.action_print));
        assertEquals("Image print failed", ShadowToast.getTextOfLatestToast());
    }
}
