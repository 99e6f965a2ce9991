package com.tuya.smart.xhzj_home_ui.bean;

/**
 * A banner of the home page: type 1 opens redirect as a route, type 2 shows it as a large image.
 */
public class HomeBannerDataBean {
    public int type;
    public String name;
    public String photo;
    public String redirect;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
