/*
 * Holds a splash advert's countdown length, jump link, image address and a version string, as
 * public fields with matching getters and setters.
 */
package com.tuya.smart.splash.model;

/**
 * 启动页广告
 */
public class AdModel {

    /**
     * 倒数时长
     */
    public int duration;

    /**
     * 跳转地址
     */
    public String jumpLink;

    /**
     * 图片（连接）地址
     */
    public String uri;

    /**
     * Kept as an opaque string; nothing in this class parses or compares it.
     */
    public String version;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
