/*
 * Drives the inbox fragment and the mail details activity under Robolectric, on a tall screen so
 * many list rows are laid out at once. Before every test, a server is started and the first seeded
 * user is logged in. Tests act only through what a user touches, such as action buttons, dialogs,
 * menu items and long clicks. They idle until the screen changes, then check both what is shown
 * and the item's record in the server state. Action buttons are found by their label inside
 * actionsLayout, so the tests depend on the exact label texts and on the order the screen lays
 * them out.
 */
package com.evribex.mailbox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.activity.MailDetailsActivity;
import com.evribex.mailbox.view.fragment.AllMailsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The inbox and the mail details screen, driven by their buttons against the stand-in server (seed mail.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MailScreensTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
    }

    /**
     * deepCopy under the lock hands the test a snapshot that later server writes cannot change
     * while it is being read.
     */
    private JsonObject item(int id) {
        synchronized (server.state) {
            return server.state.byId("items", id).deepCopy();
        }
    }

    private Integer status(int id) {
        JsonElement status = item(id).getAsJsonObject("item_mail").get("last_status_id");
        // An absent field and a JSON null both read as null, which is how an untouched item or a
        // canceled open reads.
        return status == null || status.isJsonNull() ? null : status.getAsInt();
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A hidden view reads as "", so an empty string matches both empty text and a hidden view.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static List<String> buttons(Activity details) {
        List<String> labels = new ArrayList<>();
        LinearLayout actions = details.findViewById(R.id.actionsLayout);
        // Every child of actionsLayout is cast to TextView; any other kind of child would fail
        // this helper.
        for (int i = 0; i < actions.getChildCount(); i++) labels.add(((TextView) actions.getChildAt(i)).getText().toString());
        return labels;
    }

    private static void click(Activity details, String label) {
        LinearLayout actions = details.findViewById(R.id.actionsLayout);
        for (int i = 0; i < actions.getChildCount(); i++) {
            // Clicks every button with that label. If none matches, nothing happens, and the test
            // fails only in the wait that follows.
            if (((TextView) actions.getChildAt(i)).getText().toString().equals(label)) actions.getChildAt(i).performClick();
        }
    }

    /** Clicks the action's button and waits until the screen offers the next one. */
    private static void act(Activity details, String label, String next) {
        click(details, label);
        // The action completes asynchronously, so the test waits for the label the new status
        // brings rather than a fixed delay.
        StandIn.idleUntil(() -> buttons(details).contains(next));
    }

    private MailDetailsActivity details(int itemId) {
        Intent intent = new Intent(context, MailDetailsActivity.class).putExtra("MAIL_ITEM_ID", itemId)
                .putExtra("ITEMS_SECTION", "new");
        // setup drives the activity through its start-up callbacks.
        MailDetailsActivity details = Robolectric.buildActivity(MailDetailsActivity.class, intent).setup().get();
        // Every non-scan action list ends with "Move To", so its presence means the buttons have
        // been built from the loaded item.
        StandIn.idleUntil(() -> buttons(details).contains("Move To"));
        return details;
    }

    private static AlertDialog dialog() {
        // Cast to the appcompat AlertDialog; a dialog of another class would fail here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the input dialog that is showing and presses OK. */
    private static void answer(String text) {
        ((EditText) dialog().findViewById(R.id.inputText)).setText(text);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitForToast(int message) {
        // Compares the resolved string with the latest toast, so a toast shown earlier with other
        // text keeps the wait going.
        StandIn.idleUntil(() -> RuntimeEnvironment.getApplication().getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RecyclerView list(AllMailsFragment inbox, int tab) {
        // Picks the tab page by its ITEMS_SECTION argument, where tab 0 is "new", 1 is "opened"
        // and 2 is "saved". get() throws if that page has no fragment yet.
        Fragment page = inbox.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getString("ITEMS_SECTION").equals(new String[] {"new", "opened", "saved"}[tab]))
                .findFirst().get();
        return page.getView().findViewById(R.id.mailItemsRecyclerView);
    }

    private AllMailsFragment inbox() {
        AllMailsFragment inbox = StandIn.fromDrawer(R.id.nav_home);
        TabLayout tabs = inbox.getView().findViewById(R.id.mailsTabs);
        // Waits until all three tabs show their seeded counts, so every test that starts from the
        // inbox sees loaded data.
        StandIn.idleUntil(() -> tabs.getTabCount() == 3 && text(tabs.getTabAt(2).getCustomView(), R.id.tab_count).equals("2")
                && text(tabs.getTabAt(0).getCustomView(), R.id.tab_count).equals("10")
                && text(tabs.getTabAt(1).getCustomView(), R.id.tab_count).equals("4"));
        return inbox;
    }

    @Test
    public void inboxShowsTheSeededItemsPerTabWithCounts() {
        AllMailsFragment inbox = inbox();
        TabLayout tabs = inbox.getView().findViewById(R.id.mailsTabs);
        // The tab's title and count views are joined with a space.
        assertEquals("Opened 4", text(tabs.getTabAt(1).getCustomView(), R.id.tab_title) + " "
                + text(tabs.getTabAt(1).getCustomView(), R.id.tab_count));
        assertEquals("Unread mail in: New, Opened, Saved", text(inbox.getView(), R.id.updatedView));
        RecyclerView opened = list(inbox, 1);
        StandIn.idleUntil(() -> opened.getChildCount() == 4);
        // The four senders in the order the list shows them.
        assertEquals("AT&T|Dr. Lee Dental|State Farm|Wells Fargo", String.join("|", Arrays.asList(
                text(opened.getChildAt(0), R.id.mail_sender), text(opened.getChildAt(1), R.id.mail_sender),
                text(opened.getChildAt(2), R.id.mail_sender), text(opened.getChildAt(3), R.id.mail_sender))));
        assertEquals("Rescan requested", text(opened.getChildAt(1), R.id.mail_status));
        assertEquals("Scans: 3", text(opened.getChildAt(2), R.id.mail_scans));
        // mjones's items (201, 202) are not jsmith's; 100 is shipment 501's package
        assertEquals(10, list(inbox, 0).getAdapter().getItemCount());
    }

    @Test
    public void tappingAnItemOpensItsDetailsWhichMarkItRead() {
        AllMailsFragment inbox = inbox();
        RecyclerView opened = list(inbox, 1);
        StandIn.idleUntil(() -> opened.getChildCount() == 4);
        opened.getChildAt(3).performClick();
        // Robolectric only records the launch intent, so the test checks its item id and builds
        // the details screen from it itself.
        Intent started = shadowOf(inbox.getActivity()).getNextStartedActivity();
        assertEquals(110, started.getIntExtra("MAIL_ITEM_ID", 0));

        MailDetailsActivity details = Robolectric.buildActivity(MailDetailsActivity.class, started).setup().get();
        // Waits for both the three history rows and the server marking item 110 read, since these
        // arrive separately.
        StandIn.idleUntil(() -> ((LinearLayout) details.findViewById(R.id.historyLayout)).getChildCount() == 3
                && item(110).getAsJsonObject("user_item").get("is_read").getAsInt() == 1);
        assertEquals("Wells Fargo", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Scans: 2", text(details.getWindow().getDecorView(), R.id.scansTitle));
        assertEquals(Arrays.asList("Rescan", "Forward", "Recycle with options", "Shred with options", "Add to Shipment", "Move To"),
                buttons(details));
        LinearLayout history = details.findViewById(R.id.historyLayout);
        assertEquals("John Smith Requested scan", ((TextView) history.getChildAt(1)).getText().toString());
        assertEquals("Received", ((TextView) history.getChildAt(2)).getText().toString());
    }

    @Test
    public void openAndScanThenCancelIt() {
        MailDetailsActivity details = details(101);
        act(details, "Open & Scan", "Cancel Open");
        // The open request sets status 1 on the server, and the screen shows the matching status
        // line.
        assertEquals(Integer.valueOf(1), status(101));
        assertEquals("Open & scan requested", text(details.getWindow().getDecorView(), R.id.mailStatus));

        act(details, "Cancel Open", "Open & Scan");
        assertEquals(null, status(101));
        // Canceling clears the status back to null, and the screen sets RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void shredWithOptionsDeletesTheDigitalCopyTooThenCancelIt() {
        MailDetailsActivity details = details(110);
        click(details, "Shred with options");
        // The neutral button picks the shred option that also sets ddc to 1 on the item.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        StandIn.idleUntil(() -> buttons(details).contains("Cancel Shred"));
        assertEquals(Integer.valueOf(13), status(110));
        assertEquals(1, item(110).get("ddc").getAsInt());
        assertEquals("Shred requested", text(details.getWindow().getDecorView(), R.id.mailStatus));

        act(details, "Cancel Shred", "Shred with options");
        // Canceling restores the status the item had before, 4, not null.
        assertEquals(Integer.valueOf(4), status(110));
    }

    @Test
    public void recycleSelectedItemsFromTheInboxThenCancel() {
        AllMailsFragment inbox = inbox();
        RecyclerView fresh = list(inbox, 0);
        // Ten items in the adapter and more than eight laid-out rows are needed, because row 8 is
        // long-clicked next.
        StandIn.idleUntil(() -> fresh.getAdapter().getItemCount() == 10 && fresh.getChildCount() > 8);
        fresh.getChildAt(4).performLongClick(); // 105, a postcard
        fresh.getChildAt(8).performLongClick(); // 101, an envelope
        // The menu action is sent straight to the fragment, with no action mode, as if tapped in
        // the selection bar.
        inbox.onActionItemClicked(null, new RoboMenuItem(R.id.action_recycle));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both items to reach status 9 and for the reloaded row 8 to show the request.
        StandIn.idleUntil(() -> Integer.valueOf(9).equals(status(101)) && Integer.valueOf(9).equals(status(105))
                && "Recycle requested".equals(text(list(inbox, 0).getChildAt(8), R.id.mail_status)));

        // The list is fetched again and only row 8 is selected, so the cancel reaches 101 alone
        // and 105 keeps status 9.
        list(inbox, 0).getChildAt(8).performLongClick();
        inbox.onActionItemClicked(null, new RoboMenuItem(R.id.action_cancel_request));
        StandIn.idleUntil(() -> status(101) == null);
        assertEquals(Integer.valueOf(9), status(105));
    }

    @Test
    public void addToShipmentViewItAndRemoveTheItem() {
        MailDetailsActivity details = details(101);
        act(details, "Add to Shipment", "View Shipment");
        assertEquals(1, item(101).getAsJsonObject("user_item").get("is_marked_for_shipment").getAsInt());

        click(details, "View Shipment");
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialog().isShowing());
        // The shipment list counts the two already marked in the seed plus the item just added.
        assertEquals(3, dialog().getListView().getAdapter().getCount()); // 111, 102 (seed) and 101
        // The neutral button removes this item from the shipment, setting its mark back to 0.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        StandIn.idleUntil(() -> buttons(details).contains("Add to Shipment"));
        assertEquals(0, item(101).getAsJsonObject("user_item").get("is_marked_for_shipment").getAsInt());
    }

    @Test
    public void rescanWithANoteThenCancelIt() {
        MailDetailsActivity details = details(110);
        click(details, "Rescan");
        // The note goes through the input dialog; its OK sends the rescan request, status 67.
        answer("Page 2 is blurred");
        StandIn.idleUntil(() -> buttons(details).contains("Cancel Rescan"));
        assertEquals(Integer.valueOf(67), status(110));
        assertEquals("Rescan requested", text(details.getWindow().getDecorView(), R.id.mailStatus));

        act(details, "Cancel Rescan", "Rescan");
        // Canceling the rescan returns the item to status 4.
        assertEquals(Integer.valueOf(4), status(110));
    }

    @Test
    public void deleteTheDigitalCopyOfARecycledItem() {
        MailDetailsActivity details = details(114);
        click(details, "Delete Digital Copy");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A confirmed deletion finishes the details screen with RESULT_OK and sets is_trashed on
        // the item.
        StandIn.idleUntil(details::isFinishing);
        assertEquals(1, item(114).get("is_trashed").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void editTheSenderName() {
        MailDetailsActivity details = details(102);
        // The edit menu item opens an input dialog; the new name updates both the toolbar title
        // and sender_name on the server.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_sender));
        answer("FPL Billing");
        StandIn.idleUntil(() -> "FPL Billing".equals(((Toolbar) details.findViewById(R.id.toolbar)).getTitle()));
        assertEquals("FPL Billing", item(102).getAsJsonObject("item_mail").get("sender_name").getAsString());
    }

    @Test
    public void downloadTheItemAsPdfAndSaveIt() {
        MailDetailsActivity details = details(110);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        // The download ends in a create-document request for a result, named after the item's
        // code.
        StandIn.idleUntil(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        Intent save = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("EVX000110.pdf", save.getStringExtra(Intent.EXTRA_TITLE));

        Uri uri = Uri.parse("content://documents/EVX000110.pdf");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Output for that uri is captured in memory, so the written PDF can be read back.
        shadowOf(details.getContentResolver()).registerOutputStream(uri, file);
        // Hands the chosen uri back as if the document picker returned it, which triggers the
        // write and the saved toast.
        shadowOf(details).receiveResult(save, Activity.RESULT_OK, new Intent().setData(uri));
        waitForToast(R.string.download_saved);
        // ISO_8859_1 maps each byte to one char, so binary PDF bytes survive the text checks.
        String pdf = new String(file.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Mail item EVX000110"));
    }

    @Test
    public void returnToSenderAndMoveToAFolder() {
        MailDetailsActivity details = details(103);
        click(details, "Return");
        answer("Not mine");
        // A return with a note sets status 43 and leaves "Move To" as the only action.
        StandIn.idleUntil(() -> Integer.valueOf(43).equals(status(103)) && buttons(details).equals(Arrays.asList("Move To")));
        assertEquals("Shipment requested", text(details.getWindow().getDecorView(), R.id.mailStatus));

        click(details, "Move To");
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialog().isShowing());
        // Only one folder is offered to move the item to.
        assertEquals(1, dialog().getListView().getAdapter().getCount()); // Bills: not the inbox it is in, not a hidden one
        // Picking that folder stores user_folder_id 2 on the item and shows the moved toast.
        dialog().getListView().performItemClick(null, 0, 0);
        waitForToast(R.string.msg_moved);
        assertEquals(2, item(103).getAsJsonObject("user_item").get("user_folder_id").getAsInt());
    }

    @Test
    public void anActionTheStatusNoLongerAllowsIsRefused() {
        // The screen still offers the action for status 3, so the refusal comes from the server,
        // shown as a toast while the status stays 3.
        MailDetailsActivity details = details(107); // being scanned (3): "Cancel Open" is offered, the server refuses
        click(details, "Cancel Open");
        waitForToast(R.string.mail_action_not_allowed);
        assertEquals(Integer.valueOf(3), status(107));
    }
}
