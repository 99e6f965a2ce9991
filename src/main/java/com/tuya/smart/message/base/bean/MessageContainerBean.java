package com.tuya.smart.message.base.bean;

/** One tab of the message center: title, message type, whether it has new messages, its test tag, its stat id and icon. */
public class MessageContainerBean {
    private final String title;
    private final int type;
    private final boolean hasNew;
    private final String tag;
    private final String statId;
    private final int icon;

    public MessageContainerBean(String title, int type, boolean hasNew, String tag, String statId, int icon) {
        this.title = title;
        this.type = type;
        this.hasNew = hasNew;
        this.tag = tag;
        this.statId = statId;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public String getTag() {
        return tag;
    }

    public String getStatId() {
        return statId;
    }

    public int getIcon() {
        return icon;
    }

    /** The tab's page in a pager: its message type. */
    public String getFragmentTag() {
        return String.valueOf(type);
    }

    public int getImgRes() {
        return icon;
    }

    public boolean isShowRedDot() {
        return hasNew;
    }
}
