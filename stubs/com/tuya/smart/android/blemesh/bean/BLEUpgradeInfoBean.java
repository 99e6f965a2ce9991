// Stand-in for the cloud SDK type com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean (not in the first
// commit): the module of a mesh device to upgrade and the version text shown for it.
package com.tuya.smart.android.blemesh.bean;

public class BLEUpgradeInfoBean {
    private BLEUpgradeBean gw;
    private String versionHintMessage;

    public BLEUpgradeBean getGw() {
        return gw;
    }

    public void setGw(BLEUpgradeBean gw) {
        this.gw = gw;
    }

    public String getVersionHintMessage() {
        return versionHintMessage;
    }

    public void setVersionHintMessage(String versionHintMessage) {
        this.versionHintMessage = versionHintMessage;
    }

    /** The module has a new version to install (upgrade status 1). */
    public boolean isNeedUpgrade() {
        return gw != null && gw.getUpgradeStatus() == 1;
    }
}
