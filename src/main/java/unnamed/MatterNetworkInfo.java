package unnamed;

/**
 * One network a Matter device is configured for: its id (the Wi-Fi SSID bytes) and whether it is connected.
 */
public class MatterNetworkInfo {
    public byte[] networkId;
    public Boolean connected;

    public MatterNetworkInfo(byte[] networkId, Boolean connected) {
        this.networkId = networkId;
        this.connected = connected;
    }
}
