/*
 * Response bean for the startup advert request, holding the advert id, name, photo, H5 redirect
 * target and display duration. SplashModel hands it unchanged to its success result.
 */
package com.tuya.smart.splash.bean;

/**
 * 启动页广告
 */
public class StartUpBean {

    public String adId;

    public String name;

    public String photo;

    /**
     * Target opened from the advert, kept as returned by the server.
     */
    public String redirectH5;

    public int duration;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public String getRedirectH5() {
        return redirectH5;
    }

    public void setRedirectH5(String redirectH5) {
        this.redirectH5 = redirectH5;
    }

}
