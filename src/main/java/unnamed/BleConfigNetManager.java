package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleTLV;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleRequest;
import com.xxx.ConnectionMarker;

import java.util.ArrayDeque;

/**
 * JD's BLE network configuration of one device, driven by the GATT client (BleGattClient): a device found
 * in the scan (message 5) is connected; the Wi-Fi (ssid, password) goes to it as TLV frames, each frame cut
 * into packets written one after the other (message 1 when a write is confirmed); the device's answers are
 * parsed by the client and come back here as the state, the status for the page (ConfigCallback) and the
 * end of the link. A frame: packet count, packet index, sequence, 0, 0, operate type, data length (2 bytes,
 * little-endian), then the TLVs (tag 2 bytes little-endian, length, value); later packets carry 4 header
 * bytes. The tags of ssid and password are not known from the first commit (TAG_SSID, TAG_PASSWORD).
 */
public class BleConfigNetManager implements BleServiceListener {
    public interface ConfigCallback {
        void onStatus(String deviceId, int status, String message);
    }

    public static class PacketConfig {
        public int encryptMode;
        private int sequence;

        public synchronized int nextSequence() {
            sequence = (sequence + 1) & 0xff;
            return sequence;
        }
    }

    public static final int TAG_SSID = 65277;
    public static final int TAG_PASSWORD = 65276;
    private static final int PACKET_SIZE = 20;

    public ConnectionMarker gattClient;
    public ConfigCallback configCallback;
    public PacketConfig packetConfig = new PacketConfig();
    public BleCharacteristicHolder writeCharacteristic;
    public String address;
    public String deviceId;
    public String ssid;
    public String password;
    public int configMode;
    public int state;
    public boolean activeAbility;
    public boolean connected;
    public boolean sendingPackets;
    public int sentPacketCount;
    public int lastPacketIndex = -1;
    public int packetCount = -1;
    public int operateType = -1;
    public int dataLength = -1;
    public byte[] packetData;
    private final ArrayDeque<byte[]> pending = new ArrayDeque<>();

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    writeNext();
                    break;
                case 5:
                    BleDevice device = (BleDevice) ((Object[]) msg.obj)[0];
                    if (!connected) {
                        connected = true;
                        BleGattClient client = (BleGattClient) gattClient;
                        client.stopScan();
                        client.bleService.a(new BleRequest(BleRequest.RequestType.CONNECT_GATT, device.getDevice().getAddress()));
                    }
                    break;
                case 9:
                    updateState(5);
                    break;
                default:
                    break;
            }
        }
    };

    public void sendMessage(Message message, long delayMs) {
        handler.sendMessageDelayed(message, delayMs);
    }

    public void updateState(int state) {
        this.state = state;
        appendLog("state = " + state);
    }

    public void appendLog(String message) {
        AppLogger.getInstance().log(message);
    }

    public void notifyStatus(String deviceId, int status, String message) {
        if (configCallback != null) {
            configCallback.onStatus(deviceId, status, message);
        }
    }

    public void sendConfigData(int sequence, int operateType) {
        byte[] s = ssid == null ? new byte[0] : ssid.getBytes();
        byte[] p = password == null ? new byte[0] : password.getBytes();
        send(sequence, operateType, ByteUtils.concat(tlv(new BleTLV(TAG_SSID, s)), tlv(new BleTLV(TAG_PASSWORD, p))));
    }

    public void sendTlv(int sequence, int operateType, BleTLV item) {
        send(sequence, operateType, tlv(item));
    }

    public void disconnect(String address) {
        ((BleGattClient) gattClient).disconnect(address);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        synchronized (pending) {
            pending.clear();
        }
        sendingPackets = false;
    }

    @Override
    public void onBleEvent(String event, String address) {
        appendLog("ble " + event + (address == null ? "" : " " + address));
        if ("disconnected".equals(event)) {
            connected = false;
        }
    }

    private static byte[] tlv(BleTLV item) {
        byte[] value = item.getValue() == null ? new byte[0] : item.getValue();
        byte[] out = new byte[3 + value.length];
        out[0] = (byte) item.getTag();
        out[1] = (byte) (item.getTag() >> 8);
        out[2] = (byte) value.length;
        System.arraycopy(value, 0, out, 3, value.length);
        return out;
    }

    private void send(int sequence, int operateType, byte[] data) {
        int first = PACKET_SIZE - 8;
        int rest = PACKET_SIZE - 4;
        int count = data.length <= first ? 1 : 1 + (data.length - first + rest - 1) / rest;
        synchronized (pending) {
            int offset = 0;
            for (int index = 0; index < count; index++) {
                int header = index == 0 ? 8 : 4;
                int len = Math.min(data.length - offset, PACKET_SIZE - header);
                byte[] packet = new byte[header + len];
                packet[0] = (byte) count;
                packet[1] = (byte) index;
                packet[2] = (byte) sequence;
                if (index == 0) {
                    packet[5] = (byte) operateType;
                    packet[6] = (byte) data.length;
                    packet[7] = (byte) (data.length >> 8);
                }
                System.arraycopy(data, offset, packet, header, len);
                offset += len;
                pending.add(packet);
            }
        }
        if (!sendingPackets) {
            sendingPackets = true;
            writeNext();
        }
    }

    private void writeNext() {
        byte[] packet;
        synchronized (pending) {
            packet = pending.poll();
        }
        if (packet == null || writeCharacteristic == null) {
            sendingPackets = false;
            return;
        }
        writeCharacteristic.characteristic.setValue(packet);
        ((BleGattClient) gattClient).enqueueWrite(address, writeCharacteristic, "");
    }
}
