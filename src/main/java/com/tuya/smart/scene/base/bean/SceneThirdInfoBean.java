package com.tuya.smart.scene.base.bean;

/**
 * One third-party service the cloud lists for the account: its name key and the page that sells it.
 */
public class SceneThirdInfoBean {
    public String nameKey;
    public String url;

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
