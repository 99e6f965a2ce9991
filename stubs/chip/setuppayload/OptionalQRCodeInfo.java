// Stand-in for the Matter controller's chip.setuppayload.OptionalQRCodeInfo (native Matter SDK, not served):
// one optional TLV element of a QR payload. Callers use both the readable names (tag, type, data) and the
// minified ones of the shipped build (a tag, b type, c string data, d int data); the parser fills both.
package chip.setuppayload;

public class OptionalQRCodeInfo {
    public enum OptionalQRCodeInfoType {
        TYPE_UNKNOWN,
        TYPE_STRING,
        TYPE_INT32,
        TYPE_INT64,
        TYPE_UINT32,
        TYPE_UINT64
    }

    public int tag;
    public OptionalQRCodeInfoType type;
    public String data;
    public int int32;

    public int a;
    public OptionalQRCodeInfoType b;
    public String c;
    public int d;

    void mirror() {
        a = tag;
        b = type;
        c = data;
        d = int32;
    }

    /** The vendor's device identity carried by a device's rotating id / BLE characteristic. */
    public static class TuyaUuidInfo {
        public String uuid;
        public String encryptedData;
        public String counter;
        public boolean nodeIdReuseFlag;
    }
}
