/*
 * Holds one social-login entry for the login screen: a label, an int icon, a content description
 * for accessibility and an int type, each with a plain getter and setter.
 */
package com.tuya.smart.login.base.bean;

/**
 * One social-login channel of the login screen: its label, icon and content description.
 */
public class SocialItemBean {

    public String info;
    public int icon;
    public String contentDes;
    /**
     * The bean does not check this value; callers decide what each type number means.
     */
    public int type;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getContentDes() {
        return contentDes;
    }

    public void setContentDes(String contentDes) {
        this.contentDes = contentDes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
