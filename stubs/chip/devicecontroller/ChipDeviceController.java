// Stand-in for the Matter controller's chip.devicecontroller.ChipDeviceController (native Matter SDK, JNI-only,
// not served). A controller of one fabric that commissions and talks to the stand-in devices of
// standin.matter.MatterNet instead of radio and sockets. Callers use the shipped build's minified names:
// j() loads the library, a() stops a commissioning, b() closes the BLE link, c() commissions with network
// credentials, d() continues after an attestation failure, e() disconnects a node, g() is the compressed
// fabric id, h() finds a connected operational device, i() the compressed id of a fabric id, l() pairs a
// device by its network address, n() tells an expired session, p() shuts the controller down; field a is
// the controller's handle. Results arrive on the main looper, as the JNI callbacks are posted by callers.
package chip.devicecontroller;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;

import chip.platform.AndroidChipPlatform;
import chip.setuppayload.DiscoveryCapability;
import chip.setuppayload.SetupPayload;
import chip.setuppayload.SetupPayloadParser;
import standin.matter.MatterNet;

public class ChipDeviceController {
    private static final AtomicLong HANDLES = new AtomicLong(0x7000);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private long a = HANDLES.incrementAndGet();
    private final long fabricId;
    private final long nodeId;
    private final long compressedFabricId;
    private CompletionListener completionListener;
    /** The device in a PASE session (being commissioned) and the node id it will get. */
    private MatterNet.Device commissioning;
    private long commissioningNodeId;

    public interface CompletionListener {
        void onConnectDeviceComplete();

        void onStatusUpdate(int status);

        void onPairingComplete(int errorCode);

        void onPairingDeleted(int errorCode);

        void onCommissioningComplete(long nodeId, int errorCode);

        void onNotifyChipConnectionClosed();

        void onCloseBleComplete();

        void onError(Throwable error);

        void onOpCSRGenerationComplete(byte[] csr);
    }

    public ChipDeviceController(ControllerParams params, long fabricId, long nodeId) {
        this.fabricId = fabricId;
        this.nodeId = nodeId;
        this.compressedFabricId = compress(params.rootCertificate, fabricId);
    }

    /** Loads the native library: nothing to load for the stand-in. */
    public static void j() {
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    /** PASE over an open BLE connection with the device's passcode. */
    public void establishPaseConnection(long deviceId, int connId, long setupPincode) {
        MatterNet.Device device = null;
        AndroidChipPlatform platform = AndroidChipPlatform.current();
        BluetoothGatt gatt = platform == null ? null : platform.a().getConnection(connId);
        if (gatt != null && gatt.getDevice() != null) {
            device = MatterNet.byBleAddress(gatt.getDevice().getAddress());
        }
        startPase(device, deviceId, setupPincode);
    }

    /** Pairs with a device found on the network by its address and commissions it onto this fabric. */
    public void l(long deviceId, String address, int port, int discriminator, long pinCode, byte[] csrNonce,
                  MatterDeviceAttestationDelegate delegate, int failSafeSeconds) {
        MatterNet.Device device = MatterNet.commissionable(discriminator);
        if (device != null && !device.answersAt(address, port)) {
            device = null;
        }
        if (startPase(device, deviceId, pinCode)) {
            commission(deviceId);
        }
    }

    /** Commissions the device of the PASE session with a network. */
    public void c(long deviceId, NetworkCredentials credentials, MatterDeviceAttestationDelegate delegate) {
        MatterNet.Device device = commissioning;
        if (device == null || commissioningNodeId != deviceId) {
            post(() -> {
                if (completionListener != null) {
                    completionListener.onCommissioningComplete(deviceId, 0x32);
                }
            });
            return;
        }
        if (credentials != null && credentials.wiFiCredentials != null) {
            // the device joins the Wi-Fi it is given; a wrong password or an unknown network fails the commissioning
            if (!standin.devices.StandinDevices.joins(credentials.wiFiCredentials.ssid, credentials.wiFiCredentials.password)) {
                post(() -> {
                    if (completionListener != null) {
                        completionListener.onCommissioningComplete(deviceId, 0x0C);
                    }
                });
                return;
            }
            device.networkSsid = credentials.wiFiCredentials.ssid;
        }
        commission(deviceId);
    }

    public long getDeviceBeingCommissionedPointer(long deviceId) {
        return commissioning != null && commissioningNodeId == deviceId ? commissioning.pointer : 0L;
    }

    /** Continues (or not) a commissioning stopped by an attestation failure; the stand-ins always attest. */
    public void d(long devicePtr, boolean ignoreAttestationFailure) {
    }

    /** Stops the commissioning in progress. */
    public void a() {
        commissioning = null;
        commissioningNodeId = 0;
    }

    /** Closes the BLE connection of the commissioning. */
    public void b() {
        post(() -> {
            if (completionListener != null) {
                completionListener.onCloseBleComplete();
            }
        });
    }

    /** Drops the session to a node. */
    public void e(long deviceId) {
    }

    public long g() {
        return compressedFabricId;
    }

    public long i(long fabricId) {
        return fabricId == this.fabricId ? compressedFabricId : 0L;
    }

    /** Finds the operational device of a node on this fabric. */
    public void h(long deviceId, GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback callback) {
        MatterNet.Device device = MatterNet.operational(compressedFabricId, deviceId);
        post(() -> {
            if (device != null && device.reachable) {
                callback.onDeviceConnected(device.pointer);
            } else {
                callback.onConnectionFailure(deviceId, new IllegalStateException("node " + Long.toHexString(deviceId) + " is unreachable"));
            }
        });
    }

    /** Whether the session to a connected device has expired. */
    public boolean n(long devicePointer) {
        MatterNet.Device device = MatterNet.byPointer(devicePointer);
        return device == null || !device.reachable;
    }

    /** Shuts the controller down. */
    public void p() {
        completionListener = null;
        commissioning = null;
    }

    /** Opens an enhanced commissioning window on a connected device; the QR code carries its new passcode. */
    public void openPairingWindowWithPINCallback(long devicePtr, int duration, long iteration, int discriminator,
                                                 long setupPinCode, OpenCommissioningCallback callback) {
        MatterNet.Device device = MatterNet.byPointer(devicePtr);
        post(() -> {
            if (device == null || !device.reachable || duration <= 0) {
                callback.onError(0x03, devicePtr);
                return;
            }
            device.commissioningOpen = true;
            device.windowDiscriminator = discriminator;
            device.windowPasscode = setupPinCode;
            SetupPayload payload = new SetupPayload();
            payload.vendorId = device.vendorId;
            payload.productId = device.productId;
            payload.discriminator = discriminator;
            payload.setupPinCode = setupPinCode;
            payload.discoveryCapabilities.add(DiscoveryCapability.ON_NETWORK);
            try {
                callback.onSuccess(devicePtr, null, new SetupPayloadParser().getQrCodeFromPayload(payload));
            } catch (SetupPayloadParser.SetupPayloadException e) {
                callback.onError(0x2F, devicePtr);
            }
        });
    }

    private boolean startPase(MatterNet.Device device, long deviceId, long pinCode) {
        if (device == null || device.windowPasscode != pinCode) {
            post(() -> {
                if (completionListener != null) {
                    completionListener.onPairingComplete(device == null ? 0x32 : 0x33);
                }
            });
            return false;
        }
        commissioning = device;
        commissioningNodeId = deviceId;
        post(() -> {
            if (completionListener != null) {
                completionListener.onPairingComplete(0);
            }
        });
        return true;
    }

    private void commission(long deviceId) {
        MatterNet.Device device = commissioning;
        device.fabrics.put(compressedFabricId, deviceId);
        device.commissioningOpen = false;
        commissioning = null;
        commissioningNodeId = 0;
        post(() -> {
            if (completionListener != null) {
                completionListener.onCommissioningComplete(deviceId, 0);
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A 64-bit id derived from the fabric's root certificate and fabric id (stands in for the spec's HKDF). */
    private static long compress(byte[] rootCertificate, long fabricId) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            if (rootCertificate != null) {
                sha.update(rootCertificate);
            }
            sha.update(ByteBuffer.allocate(8).putLong(fabricId).array());
            return ByteBuffer.wrap(sha.digest()).getLong() & Long.MAX_VALUE;
        } catch (Exception e) {
            return fabricId;
        }
    }
}
