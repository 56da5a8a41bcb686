/*
 * Checks MailItemsUtils.getPossibleActions and getMailStatus on items parsed with Gson from JSON
 * shaped like a server response. Each case fixes an item type, a last status (null for none), a
 * count of scan pages, the shipment mark and scan mode, then asserts the exact ordered list of
 * action labels. The order is part of the rule, not just the set of labels. Status lines are
 * checked by type and status alone, with null where no line is shown.
 */
package com.evribex.mailbox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evribex.mailbox.model.model.MailItemModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The rules of MailItemsUtils the mail screens rest on: which actions an item offers, its status line. */
@RunWith(RobolectricTestRunner.class)
public class MailItemsUtilsTest {

    /** An item as the server sends it: an outside image, then one scan content with the pages. */
    private static MailItemModel item(int type, Integer status, int pages, boolean marked) {
        // Builds the second content's page list; with pages 2 it is {"alias":"p0"},{"alias":"p1"},
        // and a comma goes only before the later entries.
        StringBuilder scans = new StringBuilder();
        for (int i = 0; i < pages; i++) scans.append(i == 0 ? "" : ",").append("{\"alias\":\"p").append(i).append("\"}");
        // A null status is concatenated as JSON null, the mark becomes 1 or 0, and the scan
        // content is added only when pages > 0, so with 0 pages the item has just the outside
        // image.
        String json = "{\"id\":7,\"item_type_id\":" + type + ",\"user_item\":{\"is_marked_for_shipment\":" + (marked ? 1 : 0)
                + "},\"item_mail\":{\"last_status_id\":" + status + ",\"item_mail_contents\":[{\"item_mail_content_pages\":"
                + "[{\"alias\":\"front\"}]}" + (pages > 0 ? ",{\"item_mail_content_pages\":[" + scans + "]}" : "") + "]}}";
        return new Gson().fromJson(json, MailItemModel.class);
    }

    private static List<String> actions(int type, Integer status, int pages, boolean marked, boolean isScan) {
        // Type and status go to the method directly and also inside the item, so both always
        // agree.
        return MailItemsUtils.getPossibleActions(type, status, isScan, item(type, status, pages, marked));
    }

    @Test
    public void untouchedItemsOfferTheFirstActionsOfTheirTypeAndMoveToLast() {
        assertEquals(Arrays.asList("Open & Scan", "Forward", "Return", "Add to Shipment", "Recycle", "Shred", "Move To"),
                actions(1, null, 0, false, false));
        // Marked for shipment, the envelope offers "View Shipment" where "Add to Shipment" was.
        assertEquals(Arrays.asList("Open & Scan", "Forward", "Return", "View Shipment", "Recycle", "Shred", "Move To"),
                actions(1, 60, 0, true, false));
        // packages and magazines can't be shredded, postcards can
        assertEquals(Arrays.asList("Forward", "Recycle", "Return", "Add to Shipment", "Move To"), actions(2, null, 0, false, false));
        assertEquals(Arrays.asList("Forward", "Recycle", "Return", "Add to Shipment", "Move To"), actions(3, 70, 0, false, false));
        assertEquals(Arrays.asList("Forward", "Recycle", "Shred", "Return", "Add to Shipment", "Move To"),
                actions(4, 60, 0, false, false));
    }

    @Test
    public void openedAndPendingEnvelopesOfferWhatTheirStatusAllows() {
        // Status 4 with two scan pages: the envelope offers the rescan and "with options" actions
        // instead of "Open & Scan".
        assertEquals(Arrays.asList("Rescan", "Forward", "Recycle with options", "Shred with options", "Add to Shipment", "Move To"),
                actions(1, 4, 2, false, false));
        // rescanned: without pages like an unopened envelope, with pages like an opened one
        assertEquals(Arrays.asList("Forward", "Add to Shipment", "Open & Scan", "Recycle", "Shred", "Return", "Move To"),
                actions(1, 70, 0, false, false));
        assertEquals(Arrays.asList("Forward", "Add to Shipment", "Recycle with options", "Shred with options", "Rescan", "Move To"),
                actions(1, 70, 1, false, false));
        assertEquals(Arrays.asList("Cancel Open", "Move To"), actions(1, 3, 0, false, false));
        assertEquals(Arrays.asList("Cancel Recycle", "Move To"), actions(1, 9, 0, false, false));
        // Status 12 leaves only the deletion of the digital copy besides "Move To".
        assertEquals(Arrays.asList("Delete Digital Copy", "Move To"), actions(1, 12, 1, false, false));
        // a recycle request of another type can't be canceled here; a rescan request of any type can
        assertEquals(Arrays.asList("Move To"), actions(3, 9, 0, false, false));
        assertEquals(Arrays.asList("Cancel Rescan", "Move To"), actions(2, 67, 0, false, false));
    }

    @Test
    public void scanModeOffersTheTrashActionsAndStatusLinesNameTheRequest() {
        // Scan mode drops "Move To" and offers only the trash actions the status allows.
        assertEquals(Arrays.asList("Cancel Recycle"), actions(1, 9, 1, false, true));
        assertEquals(Arrays.asList("Cancel Shred"), actions(1, 13, 1, false, true));
        assertEquals(Arrays.asList("Delete Permanently", "Restore"), actions(1, 16, 1, false, true));
        // An item in status 4 has nothing to offer in scan mode.
        assertEquals(Arrays.asList(), actions(1, 4, 1, false, true));

        Context context = RuntimeEnvironment.getApplication();
        // Type and status alone choose the line; a status with no line, like 4, yields null.
        assertEquals("Open & scan requested", MailItemsUtils.getMailStatus(context, 1, 5));
        assertNull(MailItemsUtils.getMailStatus(context, 2, 5)); // only envelopes are opened
        assertEquals("Shipment requested", MailItemsUtils.getMailStatus(context, 3, 43));
        assertNull(MailItemsUtils.getMailStatus(context, 1, 4));
    }
}
