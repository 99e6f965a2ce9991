package com.tuya.smart.scene.model;

/**
 * A scene of the newer scene library (a tap-to-run scene or an automation); SceneBusiness names it as
 * an answer type and marks a modified scene whose local (gateway) scene ids are to be cleared.
 */
public class NormalScene {
    private boolean needCleanGidSid;

    public boolean isNeedCleanGidSid() {
        return needCleanGidSid;
    }

    public void setNeedCleanGidSid(boolean needCleanGidSid) {
        this.needCleanGidSid = needCleanGidSid;
    }
}
