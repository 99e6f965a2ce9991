// Stand-in for the cloud SDK's com.tuya.sdk.sigmesh.bean.ScanRecord (not in the first commit): a SIG mesh
// device's bluetooth advertisement, parsed from its raw bytes (kept as they are here).
package com.tuya.sdk.sigmesh.bean;

public class ScanRecord {
    private final byte[] bytes;

    private ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        return scanRecord == null ? null : new ScanRecord(scanRecord.clone());
    }

    public byte[] getBytes() {
        return bytes == null ? null : bytes.clone();
    }
}
