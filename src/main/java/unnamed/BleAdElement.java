package unnamed;

/**
 * One element (AD structure) of a BLE advertisement: its type and its data.
 */
public class BleAdElement {
    private final int type;
    private final byte[] data;

    public BleAdElement(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
