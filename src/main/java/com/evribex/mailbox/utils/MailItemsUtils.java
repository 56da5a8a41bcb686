/*
 * Maps mail-item status ids and item-type ids to status labels, icons, placeholders, history
 * lines, menu actions and scan image URLs. Each scan helper skips entry 0 of the item's content
 * list and walks the entries from index 1 on, counting pages or turning each page alias into
 * baseUrl + "items/" + itemId + "/images/" + alias. getScansUrlWithCoverModels also reads pages 0
 * and 1 of entry 0 for its leading entries. getScansCount builds on isMailContentBig and
 * getPossibleActions on isMailScanDeleted; the other methods are independent lookups with no
 * shared state.
 */
package com.evribex.mailbox.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evribex.mailbox.R;
import com.evribex.mailbox.api.APIUrls;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.HistoryModel;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.ScanUrlModel;

import java.util.ArrayList;

public class MailItemsUtils {

    /**
     * Checks run in order and return a label only for statuses that are requested or in progress.
     * For example, item type 2 with status 3 matches none of the checks and returns null, and so
     * does a finished status such as 4. Only item type 1 gets the open-requested label. statusId
     * must not be null, because comparing it with int literals unboxes it.
     */
    public static String getMailStatus(Context context, int itemTypeId, Integer statusId) {
        if (itemTypeId == 1 &&
                (statusId == 1 || statusId == 3 || statusId == 5 || statusId == 7)) {
            return context.getString(R.string.status_open_requested);
        }

        if (statusId == 9 || statusId == 11) {
            return context.getString(R.string.status_recycle_requested);
        }

        if (statusId == 13 || statusId == 15) {
            return context.getString(R.string.status_shred_requested);
        }

        if (statusId == 17 || statusId == 19 || statusId == 43 || statusId == 45) {
            return context.getString(R.string.status_ship_requested);
        }

        if (statusId == 67) {
            return context.getString(R.string.status_rescan_requested);
        }

        if (statusId == 69) {
            return context.getString(R.string.status_rescan_in_progress);
        }

        if (statusId == 70) {
            return context.getString(R.string.status_rescan_completed);
        }

        return null;
    }

    /**
     * Returns true when some content entry after index 0 has a page list that is non-null but
     * empty; null page lists are skipped. Lists with zero or one entry return false. Example:
     * [entry0, {pages: []}] gives true, and [entry0, {pages: null}] gives false.
     */
    public static boolean isMailContentBig(MailItemModel model) {
        ArrayList<MailItemModel.ItemMail.ItemMailContent> scans
                = model.getItem_mail().getItem_mail_contents();
        if (scans == null || scans.size() <= 1) {
            return false;
        }
        for (int j = 1; j < scans.size(); j++) {
            if (scans.get(j).getItem_mail_content_pages() != null
                    && scans.get(j).getItem_mail_content_pages().size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * type 1 selects the outline drawable and any other value the filled one. Item types 2, 3 and
     * 4 ignore the status. Item type 1 picks closed, opened, large or scanned envelope art from
     * statusId and the model. model is read only for item type 1.
     */
    public static Drawable getMailIcon(Context context, int itemTypeId, Integer statusId, int type
            , MailItemModel model) {
        switch (itemTypeId) {
            case 4:
                if (type == 1) {
                    return context.getResources().getDrawable(R.drawable.postcard_outline);
                } else {
                    return context.getResources().getDrawable(R.drawable.postcard_filled);
                }
            case 3:
                if (type == 1) {
                    return context.getResources().getDrawable(R.drawable.magazine_outline);
                } else {
                    return context.getResources().getDrawable(R.drawable.magazine_filled);
                }
            case 2:
                if (type == 1) {
                    return context.getResources().getDrawable(R.drawable.package_outline);
                } else {
                    return context.getResources().getDrawable(R.drawable.package_filled);
                }
            case 1:
                // Weighted envelopes are tested first, so for them the status only chooses between
                // scanned art (12, 16, 20, 25, 36, 46) and large-envelope art. The
                // ordinary-envelope branches below never apply to them.
                if (model.getItem_mail().isWeightedEnvelope()) {
                    if (statusId != null && (statusId == 12
                            || statusId == 16 || statusId == 20 || statusId == 25
                            || statusId == 36 || statusId == 46)) {
                        if (type == 1) {
                            return context.getResources().getDrawable(R.drawable.scanned_envelope_outline);
                        } else {
                            return context.getResources().getDrawable(R.drawable.scanned_envelope_filled);
                        }
                    } else {
                        if (type == 1) {
                            return context.getResources().getDrawable(R.drawable.large_envelope_read);
                        } else {
                            return context.getResources().getDrawable(R.drawable.large_envelope_1);
                        }
                    }
                } else if (statusId == null || statusId == 1 || statusId == 3 || statusId == 5
                        || statusId == 7 || statusId == 60
                ) {
                    // A null status lands here, along with 1, 3, 5, 7 and 60; later branches can
                    // therefore compare statusId safely.
                    if (type == 1) {
                        return context.getResources().getDrawable(R.drawable.closed_envelope_outline);
                    } else {
                        return context.getResources().getDrawable(R.drawable.closed_envelope_filled);
                    }
                } else if (statusId != null && (statusId == 4 || statusId == 8
                        || statusId == 17 || statusId == 19 || statusId == 43 || statusId == 45
                )) {
                    if (type == 1) {
                        return context.getResources().getDrawable(R.drawable.opened_envelope_outline);
                    } else {
                        return context.getResources().getDrawable(R.drawable.opened_envelope_filled);
                    }
                } else if (statusId != null && (statusId == 9 || statusId == 11
                        || statusId == 13 || statusId == 15 || statusId == 67
                        || statusId == 69
                        || statusId == 70
                )) {
                    // For the recycle, shred and rescan statuses, the art follows
                    // getContentPagesCount(): below 1 shows a closed envelope, and 1 or more shows
                    // an opened one.
                    if (model.getContentPagesCount() < 1) {
                        if (type == 1) {
                            return context.getResources().getDrawable(R.drawable.closed_envelope_outline);
                        } else {
                            return context.getResources().getDrawable(R.drawable.closed_envelope_filled);
                        }
                    } else {
                        if (type == 1) {
                            return context.getResources().getDrawable(R.drawable.opened_envelope_outline);
                        } else {
                            return context.getResources().getDrawable(R.drawable.opened_envelope_filled);
                        }
                    }
                } else {
                    // Any other non-null status falls through to scanned art; for example, status
                    // 12 on an ordinary envelope matches none of the sets above and ends here.
                    if (type == 1) {
                        return context.getResources().getDrawable(R.drawable.scanned_envelope_outline);
                    } else {
                        return context.getResources().getDrawable(R.drawable.scanned_envelope_filled);
                    }
                }
        }
        // Reached only for item types other than 1 to 4, because every path inside case 1 returns.
        return null;
    }

    /**
     * Sums the page counts of content entries from index 1 on and skips entries whose page list is
     * null. Example: [entry0, {2 pages}, {3 pages}] gives 5.
     */
    public static int getScansCount(MailItemModel model) {
        int counter = 0;
        ArrayList<MailItemModel.ItemMail.ItemMailContent> scans
                = model.getItem_mail().getItem_mail_contents();
        if (scans == null || scans.size() <= 1) {
            return counter;
        }
        for (int j = 1; j < scans.size(); j++) {
            if (scans.get(j).getItem_mail_content_pages() != null) {
                for (int m = 0; m < scans.get(j).getItem_mail_content_pages().size(); m++) {
                    counter++;
                }
            }
        }
        // A total of 0 becomes 1 when an entry has an empty, non-null page list, so [entry0,
        // {pages: []}] counts 1, while [entry0, {pages: null}] stays 0.
        if (counter == 0 && isMailContentBig(model)) {
            counter++;
        }
        return counter;
    }

    /**
     * URLs come out in entry order and then page order. The base URL comes from APIUrls.getBaseUrl
     * using the NetworkManager remote config, and it is fetched even when the result ends up
     * empty. itemId comes from the caller and is not read from item_mail.
     */
    public static ArrayList<String> getScansUrls(Context context, int itemId
            , MailItemModel.ItemMail item_mail) {
        String baseUrl = APIUrls.getBaseUrl(
                NetworkManager.getInstance(context).getFirebaseRemoteConfig());
        ArrayList<String> scans = new ArrayList<>();
        ArrayList<MailItemModel.ItemMail.ItemMailContent> scansRaw
                = item_mail.getItem_mail_contents();
        if (scansRaw == null || scansRaw.size() <= 1) {
            return scans;
        }
        for (int j = 1; j < scansRaw.size(); j++) {
            MailItemModel.ItemMail.ItemMailContent scan = scansRaw.get(j);
            if (scan.getItem_mail_content_pages() != null) {
                for (int m = 0; m < scan.getItem_mail_content_pages().size(); m++) {
                    MailItemModel.ItemMail.ItemMailContent.
                            ItemMailContentPage page = scan.getItem_mail_content_pages().get(m);
                    String url = baseUrl + "items/" + itemId + "/images/" + page.getAlias();
                    scans.add(url);
                }
            }
        }
        return scans;
    }

    /**
     * Walks the pages and builds URLs the same way as getScansUrls, but wraps each page in a
     * ScanUrlModel. Its first argument is true only for pages of entry 1, so [entry0, {a, b}, {c}]
     * gives flags true, true, false.
     */
    public static ArrayList<ScanUrlModel> getScansUrlModels(Context context, int itemId
            , MailItemModel.ItemMail item_mail) {
        String baseUrl = APIUrls.getBaseUrl(
                NetworkManager.getInstance(context).getFirebaseRemoteConfig());
        ArrayList<ScanUrlModel> scans = new ArrayList<>();
        ArrayList<MailItemModel.ItemMail.ItemMailContent> scansRaw
                = item_mail.getItem_mail_contents();
        if (scansRaw == null || scansRaw.size() <= 1) {
            return scans;
        }
        for (int j = 1; j < scansRaw.size(); j++) {
            MailItemModel.ItemMail.ItemMailContent scan = scansRaw.get(j);
            if (scan.getItem_mail_content_pages() != null) {
                for (int m = 0; m < scan.getItem_mail_content_pages().size(); m++) {
                    MailItemModel.ItemMail.ItemMailContent.
                            ItemMailContentPage page = scan.getItem_mail_content_pages().get(m);
                    String url = baseUrl + "items/" + itemId + "/images/" + page.getAlias();

                    ScanUrlModel model = new ScanUrlModel(j == 1, url,
                            page.getAlias());
                    scans.add(model);
                }
            }
        }
        return scans;
    }

    /**
     * Adds up to two leading entries flagged true: one from getCoverImageUrl and, only for item
     * type 4, one from getBackImageUrl, each left out when its URL is empty. It then appends every
     * page from entry 1 on, flagged false. The leading entries are added before the null or size
     * check on scansRaw, so they are returned even when no further entries exist.
     */
    public static ArrayList<ScanUrlModel> getScansUrlWithCoverModels(Context context, int itemId
            , MailItemModel model) {
        String baseUrl = APIUrls.getBaseUrl(
                NetworkManager.getInstance(context).getFirebaseRemoteConfig());
        ArrayList<ScanUrlModel> scans = new ArrayList<>();
        ArrayList<MailItemModel.ItemMail.ItemMailContent> scansRaw = model.getItem_mail().getItem_mail_contents();

        String coverImageUrl = model.getCoverImageUrl(context);
        if (!coverImageUrl.isEmpty()) {
            // The alias is taken from page 0 of content entry 0, so a non-empty cover URL requires
            // that entry and that page to exist.
            ScanUrlModel scanUrlModel = new ScanUrlModel(true, coverImageUrl,
                    model.getItem_mail().getItem_mail_contents().get(0).
                            getItem_mail_content_pages().get(0).getAlias());
            scans.add(scanUrlModel);
        }

        if (model.getItem_type_id() == 4) {
            String backImageUrl = model.getBackImageUrl(context);
            if (!backImageUrl.isEmpty()) {
                // The back entry takes page 1 of content entry 0, so a non-empty back URL requires
                // at least two pages there.
                ScanUrlModel scanUrlModel = new ScanUrlModel(true, backImageUrl,
                        model.getItem_mail().getItem_mail_contents().get(0).
                                getItem_mail_content_pages().get(1).getAlias());
                scans.add(scanUrlModel);
            }
        }

        if (scansRaw == null || scansRaw.size() <= 1) {
            return scans;
        }
        for (int j = 1; j < scansRaw.size(); j++) {
            MailItemModel.ItemMail.ItemMailContent scan = scansRaw.get(j);
            if (scan.getItem_mail_content_pages() != null) {
                for (int m = 0; m < scan.getItem_mail_content_pages().size(); m++) {
                    MailItemModel.ItemMail.ItemMailContent.
                            ItemMailContentPage page = scan.getItem_mail_content_pages().get(m);
                    String url = baseUrl + "items/" + itemId + "/images/" + page.getAlias();

                    ScanUrlModel scanUrlModel = new ScanUrlModel(false, url, page.getAlias());
                    scans.add(scanUrlModel);
                }
            }
        }
        return scans;
    }

    public static boolean isMailPendingRecycle(Integer statusId) {
        // True for 9, 11, 13 and 15, the statuses getMailStatus labels as recycle or shred
        // requests; statusId must not be null.
        return statusId == 9 || statusId == 11 || statusId == 13 || statusId == 15;
    }

    public static boolean isMailPendingShipment(Integer statusId) {
        // Same set of statuses that getMailStatus labels as ship requested; a null statusId cannot
        // be compared.
        return statusId == 17 || statusId == 19 || statusId == 43 || statusId == 45;
    }

    public static boolean isMailScanDeleted(Integer statusId) {
        // getPossibleActions uses this to offer Delete Permanently and Restore in a scan view. The
        // set has the six statuses getMailIcon treats as scanned for weighted envelopes, plus 39,
        // 41 and 47.
        return statusId == 12
                || statusId == 16
                || statusId == 20
                || statusId == 36
                || statusId == 25
                || statusId == 39
                || statusId == 41
                || statusId == 46
                || statusId == 47;
    }

    public static boolean isPendingOperation (MailItemModel model) {
        // Reads last_status_id from the model instead of taking a status argument. True for 1, 3,
        // 5, 7, 9, 11, 13, 15, 67 and 69, so finished rescan 70 and the shipping statuses return
        // false.
        return model.getItem_mail().getLast_status_id() == 1
                        || model.getItem_mail().getLast_status_id() == 3
                        || model.getItem_mail().getLast_status_id() == 5
                        || model.getItem_mail().getLast_status_id() == 7
                        || model.getItem_mail().getLast_status_id() == 67
                        || model.getItem_mail().getLast_status_id() == 69
                        || model.getItem_mail().getLast_status_id() == 9
                        || model.getItem_mail().getLast_status_id() == 11
                        || model.getItem_mail().getLast_status_id() == 13
                        || model.getItem_mail().getLast_status_id() == 15;
    }

    public static ArrayList<String> getPossibleActions(int itemTypeId, Integer statusId
            , boolean isScan, MailItemModel model) {
        // The list keeps insertion order, which is the order the labels are added below.
        ArrayList<String> result = new ArrayList<>();

        // In the non-scan view, the switch on item type adds actions for that type; then status 67
        // appends Cancel Rescan, and Move To always comes last. For an unknown item type the list
        // is only those trailing entries.
        if (!isScan) {

            switch (itemTypeId) {
                case 1:
                    // Null is tested before the inner switch would unbox statusId. Null or 60
                    // takes the else branch with the full set for an unopened envelope. Statuses
                    // without a case, such as 11 or 67, add nothing here; for example, status 67
                    // ends as [Cancel Rescan, Move To].
                    if (statusId != null
                            && statusId != 60) {
                        switch (statusId) {
                            case 1:
                            case 3:
                            case 5:
                            case 7:
                                result.add("Cancel Open");
                                break;
                            case 9:
                                result.add("Cancel Recycle");
                                break;
                            case 12:
                            case 16:
                            case 20:
                            case 25:
                            case 36:
                            case 46:
                                result.add("Delete Digital Copy");
                                break;
                            case 13:
                                result.add("Cancel Shred");
                                break;
                            case 4:
                            case 8:
                                result.add("Rescan");
                                result.add("Forward");
                                result.add("Recycle with options");
                                result.add("Shred with options");
                                // Shipment entry: View Shipment when the user item is already
                                // marked for shipment, otherwise Add to Shipment. The same choice
                                // repeats in each branch below.
                                if (model.getUser_item().isMarkedForShipment()) {
                                    result.add("View Shipment");
                                } else {
                                    result.add("Add to Shipment");
                                }
                                break;
                            case 70:
                                result.add("Forward");
                                if (model.getUser_item().isMarkedForShipment()) {
                                    result.add("View Shipment");
                                } else {
                                    result.add("Add to Shipment");
                                }
                                // After a finished rescan, an envelope with no content pages gets
                                // the unopened actions. One with pages gets the with-options
                                // variants and Rescan.
                                if (model.getContentPagesCount() < 1) {
                                    result.add("Open & Scan");
                                    result.add("Recycle");
                                    result.add("Shred");
                                    result.add("Return");
                                } else {
                                    result.add("Recycle with options");
                                    result.add("Shred with options");
                                    result.add("Rescan");
                                }
                                break;
                        }
                    } else {
                        result.add("Open & Scan");
                        result.add("Forward");
                        result.add("Return");
                        if (model.getUser_item().isMarkedForShipment()) {
                            result.add("View Shipment");
                        } else {
                            result.add("Add to Shipment");
                        }
                        result.add("Recycle");
                        result.add("Shred");
                    }
                    break;
                case 2:
                case 3:
                    // Item types 2 and 3 get actions only at null, 60 or 70, and null
                    // short-circuits before any unboxing. Any other status leaves only the
                    // trailing entries.
                    if (statusId == null || statusId == 60 || statusId == 70) {
                        result.add("Forward");
                        result.add("Recycle");
                        result.add("Return");
                        if (model.getUser_item().isMarkedForShipment()) {
                            result.add("View Shipment");
                        } else {
                            result.add("Add to Shipment");
                        }
                    }
                    break;
                case 4:
                    // Item type 4 gets the same set as types 2 and 3 plus Shred, in a different
                    // order.
                    if (statusId == null || statusId == 60 || statusId == 70) {
                        result.add("Forward");
                        result.add("Recycle");
                        result.add("Shred");
                        result.add("Return");
                        if (model.getUser_item().isMarkedForShipment()) {
                            result.add("View Shipment");
                        } else {
                            result.add("Add to Shipment");
                        }
                    }
                    break;
            }
            if (statusId != null && (statusId == 67)) {
                result.add("Cancel Rescan");
            }
            result.add("Move To");
        } else {
            // In the scan view, 9 and 13 are checked before isMailScanDeleted. A null status, or
            // one matching none of the checks, returns an empty list because Move To is not added
            // here.
            if (statusId != null) {
                if (statusId == 9) {
                    result.add("Cancel Recycle");
                } else if (statusId == 13) {
                    result.add("Cancel Shred");
                } else if (isMailScanDeleted(statusId)) {
                    result.add("Delete Permanently");
                    result.add("Restore");
                }
            }
        }
        return result;
    }

    public static Drawable getMailPlaceholder(Context context, int itemType) {
        // Type 0 has its own placeholder besides types 1 to 4. Any other value returns null,
        // whereas getNameByType returns an empty string for unknown types.
        switch (itemType) {
            case 1:
                return context.getResources().getDrawable(R.drawable.en);
            case 4:
                return context.getResources().getDrawable(R.drawable.pc);
            case 3:
                return context.getResources().getDrawable(R.drawable.mag);
            case 2:
                return context.getResources().getDrawable(R.drawable.pck);
            case 0:
                return context.getResources().getDrawable(R.drawable.placeholder_thumbnails);
        }
        return null;
    }

    public static String getNameByType(Context context, int type) {
        switch (type) {
            case 1:
                return context.getString(R.string.type_envelope);
            case 3:
                return context.getString(R.string.type_magazine);
            case 2:
                return context.getString(R.string.type_package);
            case 4:
                return context.getString(R.string.type_postcard);
            default:
                return "";
        }
    }

    public static String getMailHistoryStatus(HistoryModel model) {
        int statusId = model.getStatusId();
        // creatorName keeps a trailing space, so it can be prefixed directly. For example, creator
        // "A B" with status 9 gives "A B Requested recycle", and with no creator gives "Requested
        // recycle".
        String creatorName = model.getCreatedBy() == null ? "" : model.getCreatedBy().getFullName() + " ";
        String result;
        // Paired ids share one phrase: 1 and 5, 2 and 6, and so on, and 17 and 43 through 20 and
        // 46.
        switch (statusId) {
            case 1:
            case 5:
                result = "Requested scan";
                break;
            case 2:
            case 6:
                result = "Canceled scan";
                break;
            case 3:
            case 7:
                result = "Scanning";
                break;
            case 4:
            case 8:
                result = "Finished scanning";
                break;
            case 9:
                result = "Requested recycle";
                break;
            case 10:
                result = "Canceled recycle";
                break;
            case 11:
                result = "Recycling";
                break;
            case 12:
                result = "Finished recycling";
                break;
            case 13:
                result = "Requested shred";
                break;
            case 14:
                result = "Canceled shred";
                break;
            case 15:
                result = "shredding";
                break;
            case 16:
                result = "Finished shredding";
                break;
            case 17:
            case 43:
                result = "Requested forwarding";
                break;
            case 18:
            case 44:
                result = "Canceled forwarding";
                break;
            case 19:
            case 45:
                result = "Forwarding";
                break;
            case 20:
            case 46:
                result = "Finished forwarding";
                break;
            case 25:
            case 36:
                // Pickup statuses 25 and 36 put the name after the phrase and return early, so the
                // trailing space of creatorName stays at the end of the string.
                if (!creatorName.isEmpty()) {
                    return "Picked Up by " + creatorName;
                } else {
                    return "Picked Up";
                }
            case 67:
                result = "Requested rescan";
                break;
            case 68:
                result = "Canceled rescan";
                break;
            case 69:
                result = "Rescanning";
                break;
            case 70:
                result = "Finished rescanning";
                break;
            default:
                // Unlisted statuses return model.getStatus().getStatusName() without the creator
                // prefix.
                return model.getStatus().getStatusName();
        }
        return creatorName + result;
    }

    public static int getMailContentType(int mailContentTypeId) {
        // Returns a string resource id, not text, so the caller must resolve it through a Context.
        // Ids 1 to 9 map to specific content types, and any other value, including 0 or a
        // negative, maps to content_type_default.
        switch (mailContentTypeId) {
            case 1:
                return R.string.content_type_Credit_Card;
            case 2:
                return R.string.content_type_Check;
            case 3:
                return R.string.content_type_Membership_Card;
            case 4:
                return R.string.content_type_ID_Document;
            case 5:
                return R.string.content_type_Insurance_Card;
            case 6:
                return R.string.content_type_Vehicle_Registration;
            case 7:
                return R.string.content_type_State_Compliance;
            case 8:
                return R.string.content_type_Service_Of_Process;
            case 9:
                return R.string.content_type_State_Notice;
            default:
                return R.string.content_type_default;
        }
    }
}
