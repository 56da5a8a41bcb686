/*
 * Gson model for a folder-count reply whose "data" object holds the trash count, the count of
 * items marked for shipment, the unseen items split by state, and a list of per-folder item counts
 * with folder id and name. The nested classes only hold parsed values and apply no logic.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FoldersCountResponse extends BaseResponse implements Serializable {
    /**
     * Null when the reply has no "data" object.
     */
    @SerializedName("data")
    private FoldersCountData foldersCountData;

    public FoldersCountData getFoldersCountData() {
        return foldersCountData;
    }

    public class FoldersCountData implements Serializable {
        /**
         * Int fields read 0 when the JSON omits them.
         */
        @SerializedName("trashCount")
        private int trashCount;

        @SerializedName("markedForShipmentCount")
        private int markedForShipmentCount;

        @SerializedName("unseenCount")
        private UnseenCount unseenCount;

        /**
         * Each entry pairs a folder id and name with that folder's item count.
         */
        @SerializedName("folders")
        private ArrayList<FoldersCount> foldersCount = new ArrayList<>();

        public int getTrashCount() {
            return trashCount;
        }

        public int getMarkedForShipmentCount() {
            return markedForShipmentCount;
        }

        public UnseenCount getUnseenCount() {
            return unseenCount;
        }

        public ArrayList<FoldersCount> getFoldersCount() {
            return foldersCount;
        }
    }

    public class UnseenCount implements Serializable {
        /**
         * The JSON keys "new", "opened" and "saved" map to differently named fields, since new is
         * a Java keyword.
         */
        @SerializedName("new")
        private int newCount;

        @SerializedName("opened")
        private int openedCount;

        @SerializedName("saved")
        private int savedCount;

        public int getNewCount() {
            return newCount;
        }

        public int getOpenedCount() {
            return openedCount;
        }

        public int getSavedCount() {
            return savedCount;
        }
    }

    public class FoldersCount implements Serializable {
        @SerializedName("itemsCount")
        private int itemsCount;

        @SerializedName("folderId")
        private int folderId;

        @SerializedName("folderName")
        private String folderName;

        public int getItemsCount() {
            return itemsCount;
        }

        public int getFolderId() {
            return folderId;
        }

        public String getFolderName() {
            return folderName;
        }
    }
}
