/*
 * Holds one mail item as a tree of serializable objects. The top-level item fields sit beside
 * nested records for the user's view of the item, the mail piece with its contents and scanned
 * pages, and the last operation, transfer and pickup. Besides plain getters and setters, two
 * methods build scan image URLs from the item id and a page alias taken from the first content
 * entry, and one asks MailItemsUtils for a scan count. Every nested type is a non-static inner
 * class, so each instance is bound to an enclosing instance, and Java serialization writes that
 * enclosing object along with it. Several flags are stored as numbers and read as booleans by
 * comparing them to 1.
 */
package com.evribex.mailbox.model.model;

import android.content.Context;

import com.evribex.mailbox.api.APIUrls;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.utils.MailItemsUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MailItemModel implements Serializable {

    private int id;
    private int item_type_id;
    private int accruing_storage_days;
    private String recieved_date;
    private String barcode;
    private String scans_trash_date;
    private String last_operation_requested_at;
    private String last_operation_completed_at;
    /**
     * Boxed so that an absent value stays null; isTrashed treats null as not trashed.
     */
    private Integer is_transferred, is_trashed;

    private UserItem user_item;
    private ItemMail item_mail;
    private LastMailOperation last_mail_operation;
    private LastMailOperationTransfer last_mail_operation_transfer;
    private LastMailOperationPickUp last_mail_operation_pickup;

    public Integer getIs_transferred() {
        return is_transferred;
    }

    public void setIs_transferred(Integer is_transferred) {
        this.is_transferred = is_transferred;
    }

    /**
     * Only a stored value of exactly 1 means trashed, so null, 0 or any other number gives false.
     * The null check has to come first, because comparing a null Integer with 1 unboxes it and
     * would throw a NullPointerException.
     */
    public boolean isTrashed() {
        if (is_trashed == null)
            return false;
        return is_trashed == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItem_type_id() {
        return item_type_id;
    }

    public void setItem_type_id(int item_type_id) {
        this.item_type_id = item_type_id;
    }

    public int getAccruing_storage_days() {
        return accruing_storage_days;
    }

    public String getRecieved_date() {
        return recieved_date;
    }

    public void setRecieved_date(String recieved_date) {
        this.recieved_date = recieved_date;
    }

    public String getScans_trash_date() {
        return scans_trash_date;
    }

    public void setScans_trash_date(String scans_trash_date) {
        this.scans_trash_date = scans_trash_date;
    }

    public String getLast_operation_requested_at() {
        return last_operation_requested_at;
    }

    public void setLast_operation_requested_at(String last_operation_requested_at) {
        this.last_operation_requested_at = last_operation_requested_at;
    }

    public String getLast_operation_completed_at() {
        return last_operation_completed_at;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public UserItem getUser_item() {
        return user_item;
    }

    public void setUser_item(UserItem user_item) {
        this.user_item = user_item;
    }

    public ItemMail getItem_mail() {
        return item_mail;
    }

    public void setItem_mail(ItemMail item_mail) {
        this.item_mail = item_mail;
    }

    public LastMailOperation getLast_mail_operation() {
        return last_mail_operation;
    }

    public void setLast_mail_operation(LastMailOperation last_mail_operation) {
        this.last_mail_operation = last_mail_operation;
    }

    public LastMailOperationTransfer getLast_mail_operation_transfer() {
        return last_mail_operation_transfer;
    }

    public void setLast_mail_operation_transfer(LastMailOperationTransfer last_mail_operation_transfer) {
        this.last_mail_operation_transfer = last_mail_operation_transfer;
    }

    public LastMailOperationPickUp getLast_mail_operation_pickup() {
        return last_mail_operation_pickup;
    }

    /**
     * Builds the front image URL from the first page of the first content entry: the base URL from
     * APIUrls with NetworkManager's remote config, then "items/", the item id, "/images/" and the
     * page alias. With id 42 and alias "p1" the tail is "items/42/images/p1". Returns an empty
     * string when there are no contents or the first content has no pages, so callers must test
     * for "" rather than null.
     */
    public String getCoverImageUrl(Context context) {
        ArrayList<ItemMail.ItemMailContent> itemMailContents = getItem_mail().getItem_mail_contents();
        // The conditions run left to right and stop at the first false one, so each size and get
        // call runs only after the list it touches is known to be non-null and non-empty.
        if (itemMailContents != null && itemMailContents.size() > 0 && itemMailContents.get(0).getItem_mail_content_pages() != null &&
                itemMailContents.get(0).getItem_mail_content_pages().size() > 0) {
            return APIUrls.getBaseUrl(NetworkManager.getInstance(context).getFirebaseRemoteConfig()) + "items/" +
                    getId() + "/images/" + itemMailContents.get(0).getItem_mail_content_pages().get(0).getAlias();
        }
        return "";
    }

    /**
     * Same URL shape as getCoverImageUrl, but it uses the second page of the first content entry,
     * so a content with only one page yields an empty string instead of a URL.
     */
    public String getBackImageUrl(Context context) {
        ArrayList<ItemMail.ItemMailContent> itemMailContents = getItem_mail().getItem_mail_contents();
        // Requires more than one page because index 1 is read below; with exactly one page the
        // check fails before any get(1) call.
        if (itemMailContents != null && itemMailContents.size() > 0 && itemMailContents.get(0).getItem_mail_content_pages() != null &&
                itemMailContents.get(0).getItem_mail_content_pages().size() > 1) {
            return APIUrls.getBaseUrl(NetworkManager.getInstance(context).getFirebaseRemoteConfig()) + "items/" +
                    getId() + "/images/" + itemMailContents.get(0).getItem_mail_content_pages().get(1).getAlias();
        }
        return "";
    }

    /**
     * Only items whose type id is 1 get a count, worked out by MailItemsUtils.getScansCount on
     * this item; every other type reports 0 pages.
     */
    public int getContentPagesCount() {
        if (getItem_type_id() == 1) {
            return MailItemsUtils.getScansCount(this);
        }
        return 0;
    }

    /**
     * Last pickup operation, with a creation time and a chain of nested records ending in
     * pickup_by, reached through getMailOperationPickup().getPickup().getPickup_by(). None of
     * these classes fills its fields itself, so any link in that chain can be null.
     */
    public class LastMailOperationPickUp implements Serializable {
        String created_at;
        mailOperationPickup mail_operation_pickup;

        public String getCreated_at() {
            return created_at;
        }

        public mailOperationPickup getMailOperationPickup() {
            return mail_operation_pickup;
        }

        public class mailOperationPickup implements Serializable {
            Pickup pickup;

            public Pickup getPickup() {
                return pickup;
            }

            public class Pickup implements Serializable {
                String pickup_by;

                public String getPickup_by() {
                    return pickup_by;
                }
            }
        }
    }

    /**
     * Last transfer operation: its creation time, its operation id, the creator's names and code
     * number in CreatedBy, and a comment held in MailOperationTransfer.
     */
    public class LastMailOperationTransfer implements Serializable {
        private String created_at;
        private int operation_id;
        private CreatedBy created_by;
        private MailOperationTransfer mail_operation_transfer;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getOperation_id() {
            return operation_id;
        }

        public void setOperation_id(int operation_id) {
            this.operation_id = operation_id;
        }

        public CreatedBy getCreated_by() {
            return created_by;
        }

        public void setCreated_by(CreatedBy created_by) {
            this.created_by = created_by;
        }

        public MailOperationTransfer getMail_operation_transfer() {
            return mail_operation_transfer;
        }

        public void setMail_operation_transfer(MailOperationTransfer mail_operation_transfer) {
            this.mail_operation_transfer = mail_operation_transfer;
        }

        public class MailOperationTransfer implements Serializable {

            private String comment;

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }
        }

        public class CreatedBy implements Serializable {
            private String first_name;
            private String last_name;
            private int user_code_num;

            public String getFirst_name() {
                return first_name;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public String getLast_name() {
                return last_name;
            }

            public void setLast_name(String last_name) {
                this.last_name = last_name;
            }

            public int getUser_code_num() {
                return user_code_num;
            }

            public void setUser_code_num(int user_code_num) {
                this.user_code_num = user_code_num;
            }
        }
    }

    /**
     * Unlike the transfer record, created_by here is a plain int rather than a nested object with
     * names.
     */
    public class LastMailOperation implements Serializable {
        private String created_at;
        private int operation_id;
        private int created_by;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getOperation_id() {
            return operation_id;
        }

        public void setOperation_id(int operation_id) {
            this.operation_id = operation_id;
        }

        public int getCreated_by() {
            return created_by;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

    }

    /**
     * The user's per-item state. is_read, is_marked and is_marked_for_shipment are numeric flags,
     * and only the shipment flag gets a boolean reader, which is true for exactly 1.
     */
    public class UserItem implements Serializable {

        private int is_read, is_marked, is_marked_for_shipment;
        private int user_folder_id;

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getIs_marked() {
            return is_marked;
        }

        public void setIs_marked(int is_marked) {
            this.is_marked = is_marked;
        }

        public boolean isMarkedForShipment() {
            return is_marked_for_shipment == 1;
        }

        public void setIs_marked_for_shipment(int is_marked_for_shipment) {
            this.is_marked_for_shipment = is_marked_for_shipment;
        }

        public int getUser_folder_id() {
            return user_folder_id;
        }

    }

    /**
     * The mail piece itself: the sender, its measured size and weight, status ids, the site that
     * handled it, and the list of contents whose pages carry the aliases used by the image URL
     * methods.
     */
    public class ItemMail implements Serializable {

        private String sender_name;
        /**
         * Boxed Doubles, so a measurement that was never set is null and must be checked before it
         * is unboxed.
         */
        private Double weight, length, width, height;
        /**
         * Boxed for the same reason, so getLast_status_id and getItem_scan_content_type_id can
         * return null.
         */
        private Integer item_scan_content_type_id, last_status_id;
        private int is_weighted_envelope;

        public String getSender_name() {
            return sender_name;
        }

        public void setSender_name(String sender_name) {
            this.sender_name = sender_name;
        }

        public Integer getLast_status_id() {
            return last_status_id;
        }

        public void setLast_status_id(Integer last_status_id) {
            this.last_status_id = last_status_id;
        }

        public Double getWeight() {
            return weight;
        }

        public Double getLength() {
            return length;
        }

        public Double getWidth() {
            return width;
        }

        public Double getHeight() {
            return height;
        }

        /**
         * True only when the stored flag is exactly 1.
         */
        public boolean isWeightedEnvelope() {
            return is_weighted_envelope == 1;
        }

        private ServiceSite service_site;
        /**
         * Can be null or empty; getCoverImageUrl and getBackImageUrl check both before they read
         * the first entry.
         */
        private ArrayList<ItemMail.ItemMailContent> item_mail_contents;

        public ServiceSite getService_site() {
            return service_site;
        }

        public ArrayList<ItemMail.ItemMailContent> getItem_mail_contents() {
            return item_mail_contents;
        }

        public void setItem_mail_contents(ArrayList<ItemMail.ItemMailContent> item_mail_contents) {
            this.item_mail_contents = item_mail_contents;
        }

        public Integer getItem_scan_content_type_id() {
            return item_scan_content_type_id;
        }

        /**
         * One content entry, with its own sender name and an indexed list of pages; the image URL
         * methods read pages only from the first entry.
         */
        public class ItemMailContent implements Serializable {
            private ArrayList<ItemMail.ItemMailContent.ItemMailContentPage> item_mail_content_pages;

            private String sender_name;

            public String getSender_name() {
                return sender_name;
            }

            public void setSender_name(String sender_name) {
                this.sender_name = sender_name;
            }

            public ArrayList<ItemMailContentPage> getItem_mail_content_pages() {
                return item_mail_content_pages;
            }

            public void setItem_mail_content_pages(ArrayList<ItemMailContentPage> item_mail_content_pages) {
                this.item_mail_content_pages = item_mail_content_pages;
            }

            /**
             * A scanned page; alias becomes the last path segment of its image URL, while page_no
             * is kept beside it but is not used by the URL methods.
             */
            public class ItemMailContentPage implements Serializable {
                private String alias;
                private int page_no;

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }

                public int getPage_no() {
                    return page_no;
                }

                public void setPage_no(int page_no) {
                    this.page_no = page_no;
                }
            }
        }

        /**
         * Name, city and state of the service site, readable only, since the class has no setters.
         */
        public class ServiceSite implements Serializable {

            private String name;
            private String city, state;

            public String getName() {
                return name;
            }

            public String getCity() {
                return city;
            }

            public String getState() {
                return state;
            }

        }

    }

}
