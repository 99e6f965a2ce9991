package com.tuya.smart.homepage.view.bean;

/**
 * One quick data point of a card: its id (dp id), the card it belongs to (parentId), what it shows
 * and whether it is a switch (bool) data point.
 */
public class ClientDpUiBean {
    private String id;
    private String parentId;
    private String name;
    private String status;
    private String iconFontContent;
    private boolean boolDp;
    private boolean switchStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    public boolean isBoolDp() {
        return boolDp;
    }

    public void setBoolDp(boolean boolDp) {
        this.boolDp = boolDp;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    private String displayStatus;
    private boolean online;
    private int index;

    /** The shown name (the same as setName). */
    public void setTitle(String title) {
        this.name = title;
    }

    /** From a parse bean's switch status: 1 is on. */
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus == 1;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** Its position among the card's data points. */
    public void setIndex(int index) {
        this.index = index;
    }
}
