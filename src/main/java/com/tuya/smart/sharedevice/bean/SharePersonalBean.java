package com.tuya.smart.sharedevice.bean;

/** What the cloud answers when devices were shared with an account: the new share relation. */
public class SharePersonalBean {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
