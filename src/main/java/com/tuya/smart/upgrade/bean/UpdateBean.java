package com.tuya.smart.upgrade.bean;

/**
 * A published app version: its number, where to get it, what changed, and how urgent the upgrade
 * is (level 3 forces it).
 */
public class UpdateBean {
    public String version;
    public String url;
    public String desc;
    public int upgradeLevel;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }
}
