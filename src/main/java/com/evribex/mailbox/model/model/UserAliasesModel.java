package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recipient (alias) of a user (user-aliases). Passed to AddUserAliasActivity as the
 * "EXTRA_ALIAS" extra, so Serializable.
 */
public class UserAliasesModel implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private int userId;

    /**
     * 0 individual, 1 business; a business alias keeps its name in first_name.
     */
    @SerializedName("alias_type")
    private int aliasType;

    /**
     * Title id, a key of Constants.UserTitleIdToValue.
     */
    @SerializedName("alias_title")
    private Integer title;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("middle_name")
    private String middleName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("full_name")
    private String fullName;

    /**
     * 0 for an alias that is no longer listed.
     */
    @SerializedName("is_visible")
    private int isVisible;

    /**
     * 0 for a deactivated alias, which is still listed and can be restored.
     */
    @SerializedName("active")
    private int active;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isBusiness() {
        return aliasType == 1;
    }

    public Integer getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public boolean isActive() {
        return active == 1;
    }
}
