/*
 * Holds an on/off page in two separate forms. One is a checked state with a name for each state.
 * The other is the opening state, the state shown now, and a map from each Boolean state to a
 * name.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * An on/off page, with the names of both states.
 */
public class ContentTypeSwitchBean extends AbsContentTypeViewBean {
    /**
     * Setting checked, onName or offName leaves first, chooseStatus and switchStatus unchanged,
     * and the reverse.
     */
    private boolean checked;
    private String onName;
    private String offName;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getOnName() {
        return onName;
    }

    public void setOnName(String onName) {
        this.onName = onName;
    }

    public String getOffName() {
        return offName;
    }

    public void setOffName(String offName) {
        this.offName = offName;
    }

    private boolean first;
    private boolean chooseStatus;
    /**
     * Stays null until setSwitchStatus() is called, so lookups before then have no map.
     */
    private java.util.Map<Boolean, String> switchStatus;

    /** The state the page opened with. */
    public boolean getFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    /** The state shown now. */
    public boolean isChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(boolean chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    /** The name of each state. */
    public java.util.Map<Boolean, String> getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(java.util.Map<Boolean, String> switchStatus) {
        this.switchStatus = switchStatus;
    }
}
