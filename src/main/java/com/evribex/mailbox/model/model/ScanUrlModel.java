package com.evribex.mailbox.model.model;

/**
 * One scan image of an item for the thumbnails list: its image URL, its page alias, and whether
 * it is selected.
 */
public class ScanUrlModel {

    private boolean checked;
    private String url;
    private String alias;

    public ScanUrlModel(boolean checked, String url, String alias) {
        this.checked = checked;
        this.url = url;
        this.alias = alias;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUrl() {
        return url;
    }

    public String getAlias() {
        return alias;
    }
}
