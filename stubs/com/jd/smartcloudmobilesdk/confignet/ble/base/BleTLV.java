// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.confignet.ble.base.BleTLV (not served by any registry):
// one tag-length-value item of JD's BLE configuration frames.
package com.jd.smartcloudmobilesdk.confignet.ble.base;

public class BleTLV {
    private final int tag;
    private final int length;
    private final byte[] value;

    public BleTLV(int tag, int length, byte[] value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public BleTLV(int tag, byte[] value) {
        this(tag, value == null ? 0 : value.length, value);
    }

    public int getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public byte[] getValue() {
        return value;
    }
}
