/*
 * Mutable event payload for one data-point control action. It records the owning UI item, the dp
 * id, the group and admin flags, an icon font string, and whether the action is a switch or a
 * useful-function action; EventSender fills it field by field.
 */
package com.tuya.smart.homepage.event.type;

import android.text.Html;
import android.text.Spanned;

/**
 * dp控制
 **/
public class DpControlEventModel {
    public static final int TYPE_SWITCH = 0;
    public static final int TYPE_USEFUL_FUNCTION = 1;
    public String uiId;
    public String dpId;
    public boolean isGroup;
    public boolean isAdmin;
    public String iconFont;
    /**
     * Defaults to the useful-function type, so a model built without setType is treated as that
     * type.
     */
    public int type = TYPE_USEFUL_FUNCTION;

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getIconFont() {
        return iconFont;
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public Spanned getIconFontCode() {
        // Parses the stored icon font string as HTML on every call, turning entity text into
        // displayable characters.
        return Html.fromHtml(iconFont);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists every field except the type constants, for logging.
        return "DpControlEventModel{" +
                "uiId='" + uiId + '\'' +
                ", dpId='" + dpId + '\'' +
                ", isGroup=" + isGroup +
                ", isAdmin=" + isAdmin +
                ", iconFont='" + iconFont + '\'' +
                ", type=" + type +
                '}';
    }
}
