// Stand-in for the Matter devices and the local network that the native Matter controller (chip.*) reaches:
// in-process devices with their commissioning data (discriminator, passcode, vendor/product ids), the fabrics
// they joined (fabric -> node id), their attributes (serial number, network, fabric label, access control
// list, the pairing token written during commissioning) and whether they are reachable. No radio, no sockets.
package standin.matter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class MatterNet {
    private static final AtomicLong POINTERS = new AtomicLong(0x1000);
    private static final List<Device> DEVICES = new CopyOnWriteArrayList<>();

    private MatterNet() {
    }

    /** One stand-in Matter device. */
    public static final class Device {
        public final long pointer = POINTERS.incrementAndGet();
        public final int vendorId;
        public final int productId;
        public final int discriminator;
        public final long passcode;
        public String serialNumber = "";
        /** Network commissioning feature map: 1 Wi-Fi, 2 Thread. */
        public long featureMap = 1;
        public boolean reachable = true;
        /** Open for commissioning (basic window from the factory, or an enhanced window opened by an admin). */
        public boolean commissioningOpen = true;
        public int windowDiscriminator;
        public long windowPasscode;
        /** Compressed fabric id -> node id of each fabric the device joined. */
        public final Map<Long, Long> fabrics = new ConcurrentHashMap<>();
        public final Map<Long, String> fabricLabels = new ConcurrentHashMap<>();
        public final List<Object> acl = new CopyOnWriteArrayList<>();
        public String networkSsid;
        public String token;
        /** Text of the Tuya extension characteristic / rotating id (uuid info), may be null. */
        public String uuidInfo;
        /** The device's identity in the vendor cloud (a device of StandinDevices in pairing mode), or null. */
        public String cloudUuid;
        /** Where the device answers on the local network (loopback here) and its BLE address. */
        public final String address = java.net.InetAddress.getLoopbackAddress().getHostAddress();
        public final int port = 5540 + (int) (pointer & 0xFF);
        public String bleAddress;

        public boolean answersAt(String address, int port) {
            return this.address.equals(address) && this.port == port;
        }

        public Device(int vendorId, int productId, int discriminator, long passcode) {
            this.vendorId = vendorId;
            this.productId = productId;
            this.discriminator = discriminator;
            this.passcode = passcode;
            this.windowDiscriminator = discriminator;
            this.windowPasscode = passcode;
        }

        public int supportedFabrics() {
            return 5;
        }
    }

    /**
     * A vendor device in pairing mode (StandinDevices.enterPairing), carrying its uuid in the TLV form a device
     * advertises (hex of a structure: tag 1 the uuid).
     */
    public static Device addVendorDevice(Device device, String cloudUuid) {
        byte[] uuid = cloudUuid.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder("152C01").append(String.format("%02X", uuid.length));
        for (byte b : uuid) {
            hex.append(String.format("%02X", b));
        }
        device.cloudUuid = cloudUuid;
        device.uuidInfo = hex.append("18").toString();
        return add(device);
    }

    /**
     * A vendor device given the pairing token ({"t":token,"n":node hex}) registers with the cloud: it is bound
     * to the home the token was made for, as a Tuya Matter device.
     */
    public static void tokenWritten(Device device) {
        if (device.cloudUuid == null || device.token == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject written = com.alibaba.fastjson.JSON.parseObject(device.token);
        String token = written.getString("t");
        com.alibaba.fastjson.JSONObject record;
        synchronized (standin.cloud.Store.get()) {
            Object found = token == null ? null : standin.cloud.Store.get().settings.get("activator.token:" + token);
            record = found instanceof com.alibaba.fastjson.JSONObject ? (com.alibaba.fastjson.JSONObject) found : null;
        }
        com.alibaba.fastjson.JSONObject pairing = standin.devices.StandinDevices.pairing(device.cloudUuid);
        if (record == null || pairing == null) {
            return;
        }
        String devId = standin.devices.StandinDevices.bind(pairing, record.getLongValue("homeId"), record.getString("uid"), null).getDevId();
        synchronized (standin.cloud.Store.get()) {
            com.alibaba.fastjson.JSONObject dev = standin.cloud.Store.get().devices.get(devId);
            dev.put("accessType", 2);
            dev.put("matterNodeId", Long.parseLong(written.getString("n"), 16));
            com.alibaba.fastjson.JSONObject home = standin.cloud.Store.get().homes.get(record.getLongValue("homeId"));
            if (home != null && home.getJSONObject("matterFabric") != null) {
                dev.put("matterFabricId", home.getJSONObject("matterFabric").getLongValue("fabricId"));
            }
            record.getJSONArray("devIds").add(devId);
        }
    }

    public static Device add(Device device) {
        DEVICES.add(device);
        return device;
    }

    public static void reset() {
        DEVICES.clear();
    }

    public static List<Device> all() {
        return new ArrayList<>(DEVICES);
    }

    /** The reachable device open for commissioning with this discriminator, or null. */
    public static Device commissionable(int discriminator) {
        for (Device d : DEVICES) {
            if (d.reachable && d.commissioningOpen && d.windowDiscriminator == discriminator) {
                return d;
            }
        }
        return null;
    }

    public static Device byBleAddress(String bleAddress) {
        for (Device d : DEVICES) {
            if (d.reachable && bleAddress != null && bleAddress.equals(d.bleAddress)) {
                return d;
            }
        }
        return null;
    }

    public static Device byPointer(long pointer) {
        for (Device d : DEVICES) {
            if (d.pointer == pointer) {
                return d;
            }
        }
        return null;
    }

    /** The device that joined this fabric as this node, or null. */
    public static Device operational(long compressedFabricId, long nodeId) {
        for (Device d : DEVICES) {
            Long node = d.fabrics.get(compressedFabricId);
            if (node != null && node == nodeId) {
                return d;
            }
        }
        return null;
    }
}
