package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * An on/off page, with the names of both states.
 */
public class ContentTypeSwitchBean extends AbsContentTypeViewBean {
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
}
