package com.evribex.mailbox.model.model;

import java.io.Serializable;

/**
 * A user's folder. Passed to FolderMailFragment as a Serializable argument. Each flag getter treats
 * only the int 1 as true.
 */
public class FolderModel implements Serializable {

    private int id;
    private String folder_name;
    /**
     * 0 for the built-in inbox folder, 1 for folders the user made.
     */
    private int is_custom;
    private int is_visible;
    private int is_deleted;

    public int getId() {
        return id;
    }

    public String getFolderName() {
        return folder_name;
    }

    public void setFolderName(String folderName) {
        this.folder_name = folderName;
    }

    public boolean isCustom() {
        return is_custom == 1;
    }

    public boolean isVisible() {
        return is_visible == 1;
    }

    public void setVisible(boolean visible) {
        this.is_visible = visible ? 1 : 0;
    }

    public boolean isDeleted() {
        return is_deleted == 1;
    }
}
