/*
 * Holds one network-check row as a mutable bean with only getters and setters, filled and read by
 * its users. It keeps an id, two image resource ids, a tip, the name shown before the check, the
 * name shown after it, and whether the check has run.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * One row of the network check: what is checked, its result once checked, and the images and tip
 * the row may show (0 / null for the defaults).
 */
public class NetworkCheckBean {
    private String id;
    /**
     * An int field left unset stays 0, which stands for the default image.
     */
    private int resId;
    private int resBackId;
    private String checkTips;
    private String checkName;
    /**
     * Stays null until a result name is set.
     */
    private String resultCheckName;
    /**
     * A new row starts unchecked, since booleans default to false.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResBackId() {
        return resBackId;
    }

    public void setResBackId(int resBackId) {
        this.resBackId = resBackId;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getResultCheckName() {
        return resultCheckName;
    }

    public void setResultCheckName(String resultCheckName) {
        this.resultCheckName = resultCheckName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
