/*
 * Holds one share option: the label and icon resource ids and the ShareType channel, all set in
 * the constructor, plus one flag set afterwards.
 */
package com.tuya.smart.family.base.bean;

import com.tuya.smart.family.base.constant.ShareType;

/**
 * One entry of the share sheet for a home invitation: label, icon and channel.
 */
public class ShareItemBean {
    /**
     * nameRes and iconRes are Android resource ids for whoever draws the item.
     */
    public int nameRes;
    public int iconRes;
    public ShareType shareType;
    /**
     * followByTheme starts false and is not a constructor argument, so only the setter can turn it
     * on.
     */
    public boolean followByTheme;

    public ShareItemBean(int nameRes, int iconRes, ShareType shareType) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.shareType = shareType;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public boolean isFollowByTheme() {
        return followByTheme;
    }

    public void setFollowByTheme(boolean followByTheme) {
        this.followByTheme = followByTheme;
    }
}
