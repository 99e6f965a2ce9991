// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.confignet.ble.core.AdRecord (not served by any registry;
// the obfuscated field names are the ones the first commit reads): one advertising data structure of a BLE
// scan record: a its length, b its AD type, c its data.
package com.jd.smartcloudmobilesdk.confignet.ble.core;

public class AdRecord {
    public final int a;
    public final int b;
    public final byte[] c;

    public AdRecord(int length, int type, byte[] data) {
        this.a = length;
        this.b = type;
        this.c = data;
    }
}
