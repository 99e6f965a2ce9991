package com.tuya.smart.scene.base.bean;

/**
 * Which paid notice services (phone call, SMS) the cloud offers this account.
 */
public class ThirdPartInfoBean {
    public boolean hasPhoneService;
    public boolean hasNoteService;

    public boolean isHasPhoneService() {
        return hasPhoneService;
    }

    public void setHasPhoneService(boolean hasPhoneService) {
        this.hasPhoneService = hasPhoneService;
    }

    public boolean isHasNoteService() {
        return hasNoteService;
    }

    public void setHasNoteService(boolean hasNoteService) {
        this.hasNoteService = hasNoteService;
    }
}
