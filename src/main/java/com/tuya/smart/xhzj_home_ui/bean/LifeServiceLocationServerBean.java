/*
 * Holds a service's name, photo and H5 page as three plain public strings with getters and
 * setters, with no parsing or checks.
 */
package com.tuya.smart.xhzj_home_ui.bean;

/**
 * A life service offered where the home is.
 */
public class LifeServiceLocationServerBean {
    public String name;
    public String photo;
    public String redirectH5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRedirectH5() {
        return redirectH5;
    }

    public void setRedirectH5(String redirectH5) {
        this.redirectH5 = redirectH5;
    }
}
