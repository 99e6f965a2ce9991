// Stand-in for the Matter controller's chip.devicecontroller.ChipClusters (native Matter SDK, JNI-only, not
// served): the clusters the commissioning library reads and writes, acting on the stand-in device
// (standin.matter.MatterNet) behind a connected-device pointer. Callers use readable names and the shipped
// build's minified ones: BasicCluster.b reads the serial number; NetworkCommissioningCluster.a reads the
// feature map, c scans networks, d writes the pairing token; OperationalCredentialsCluster.d removes a
// fabric; AccessControlCluster.a reads and b writes the access control list; ThreadNetworkDiagnosticsCluster.a
// reads the mesh-local prefix. Results arrive on the main looper.
package chip.devicecontroller;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import standin.matter.MatterNet;
import unnamed.AccessControlEntry;
import unnamed.MatterNetworkInfo;
import unnamed.ThreadScanResult;

public class ChipClusters {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface BaseClusterCallback {
        void onError(Exception error);
    }

    public interface DefaultClusterCallback extends BaseClusterCallback {
        void onSuccess();
    }

    public interface IntegerAttributeCallback extends BaseClusterCallback {
        void onSuccess(int value);

        default void onSubscriptionEstablished() {
        }
    }

    public interface LongAttributeCallback extends BaseClusterCallback {
        void onSuccess(long value);

        default void onSubscriptionEstablished() {
        }
    }

    public interface CharStringAttributeCallback extends BaseClusterCallback {
        void onSuccess(String value);

        default void onSubscriptionEstablished() {
        }
    }

    public abstract static class BaseChipCluster {
        protected final long devicePtr;
        protected final int endpointId;

        public BaseChipCluster(long devicePtr, int endpointId) {
            this.devicePtr = devicePtr;
            this.endpointId = endpointId;
        }

        /** Runs the operation on the device, or reports an unreachable device. */
        protected void on(BaseClusterCallback callback, DeviceOp op) {
            MatterNet.Device device = MatterNet.byPointer(devicePtr);
            MAIN.post(() -> {
                if (device == null || !device.reachable) {
                    callback.onError(new IllegalStateException("device is unreachable"));
                } else {
                    op.run(device);
                }
            });
        }

        protected interface DeviceOp {
            void run(MatterNet.Device device);
        }
    }

    public static class BasicCluster extends BaseChipCluster {
        public interface VendorIDAttributeCallback extends BaseClusterCallback {
            void onSuccess(Integer value);

            default void onSubscriptionEstablished() {
            }
        }

        public BasicCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void readVendorIDAttribute(VendorIDAttributeCallback callback) {
            on(callback, d -> callback.onSuccess(d.vendorId));
        }

        public void readProductIDAttribute(IntegerAttributeCallback callback) {
            on(callback, d -> callback.onSuccess(d.productId));
        }

        /** Reads the serial number. */
        public void b(CharStringAttributeCallback callback) {
            on(callback, d -> callback.onSuccess(d.serialNumber));
        }
    }

    public static class NetworkCommissioningCluster extends BaseChipCluster {
        public interface ScanNetworksResponseCallback extends BaseClusterCallback {
            void onSuccess(Integer networkingStatus, Optional<String> debugText,
                           Optional<ArrayList<Object>> wiFiScanResults,
                           Optional<ArrayList<ThreadScanResult>> threadScanResults);
        }

        public interface NetworksAttributeCallback extends BaseClusterCallback {
            void onSuccess(List<MatterNetworkInfo> networks);
        }

        public NetworkCommissioningCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        /** Reads the feature map. */
        public void a(LongAttributeCallback callback) {
            readFeatureMapAttribute(callback);
        }

        public void readFeatureMapAttribute(LongAttributeCallback callback) {
            on(callback, d -> callback.onSuccess(d.featureMap));
        }

        public void readNetworksAttribute(NetworksAttributeCallback callback) {
            on(callback, d -> {
                List<MatterNetworkInfo> networks = new ArrayList<>();
                if (d.networkSsid != null) {
                    networks.add(new MatterNetworkInfo(d.networkSsid.getBytes(), true));
                }
                callback.onSuccess(networks);
            });
        }

        /** Scans the networks the device hears: none around the stand-ins. */
        public void c(ScanNetworksResponseCallback callback, Optional<byte[]> ssid, Optional<Long> breadcrumb) {
            // Ignores the SSID filter and breadcrumb and always reports an empty scan; the Matter
            // command filters by SSID and sets the breadcrumb attribute.
            on(callback, d -> callback.onSuccess(0, Optional.empty(), Optional.of(new ArrayList<>()),
                    d.featureMap == 2 ? Optional.of(new ArrayList<>()) : Optional.empty()));
        }

        /** Writes the vendor's pairing token attribute. */
        public void d(DefaultClusterCallback callback, String value) {
            on(callback, d -> {
                d.token = value;
                MatterNet.tokenWritten(d);
                callback.onSuccess();
            });
        }
    }

    public static class OperationalCredentialsCluster extends BaseChipCluster {
        public interface NOCResponseCallback extends BaseClusterCallback {
            void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText);
        }

        public interface FabricsAttributeCallback extends BaseClusterCallback {
            void onSuccess(List<Object> value);
        }

        public OperationalCredentialsCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void updateFabricLabel(NOCResponseCallback callback, String label) {
            // Labels every fabric on the device and always reports index 1, whereas the Matter
            // command relabels only the calling fabric and returns its index.
            on(callback, d -> {
                int index = 1;
                for (Long fabric : d.fabrics.keySet()) {
                    d.fabricLabels.put(fabric, label);
                }
                callback.onSuccess(0, Optional.of(index), Optional.empty());
            });
        }

        public void readFabricsAttribute(FabricsAttributeCallback callback) {
            // Gives bare label strings; the real attribute gives one fabric descriptor per fabric,
            // with its index, ids and label.
            on(callback, d -> callback.onSuccess(new ArrayList<>(d.fabricLabels.values())));
        }

        public void readCommissionedFabricsAttribute(IntegerAttributeCallback callback) {
            on(callback, d -> callback.onSuccess(d.fabrics.size()));
        }

        public void readSupportedFabricsAttribute(IntegerAttributeCallback callback) {
            on(callback, d -> callback.onSuccess(d.supportedFabrics()));
        }

        public void subscribeCommissionedFabricsAttribute(IntegerAttributeCallback callback, int minInterval, int maxInterval) {
            // Reports once and ignores both intervals; a real subscription keeps reporting the
            // count as it changes.
            on(callback, d -> {
                callback.onSubscriptionEstablished();
                callback.onSuccess(d.fabrics.size());
            });
        }

        /** Removes a fabric (by its 1-based index in join order). */
        public void d(NOCResponseCallback callback, Integer fabricIndex) {
            // The index counts entries of the device's fabric map, so removing one shifts later
            // ones down; Matter fabric indices stay fixed.
            on(callback, d -> {
                int i = 1;
                for (Map.Entry<Long, Long> fabric : d.fabrics.entrySet()) {
                    if (fabricIndex != null && i++ == fabricIndex) {
                        d.fabrics.remove(fabric.getKey());
                        d.fabricLabels.remove(fabric.getKey());
                        callback.onSuccess(0, Optional.of(fabricIndex), Optional.empty());
                        return;
                    }
                }
                callback.onSuccess(0x0B, Optional.empty(), Optional.of("no such fabric"));
            });
        }
    }

    public static class AdministratorCommissioningCluster extends BaseChipCluster {
        public AdministratorCommissioningCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void readWindowStatusAttribute(IntegerAttributeCallback callback) {
            on(callback, d -> callback.onSuccess(d.commissioningOpen ? 1 : 0));
        }

        public void revokeCommissioning(DefaultClusterCallback callback, int timedInvokeTimeoutMs) {
            // Ignores the timed-invoke timeout; the real command is sent as a timed invoke with
            // it.
            on(callback, d -> {
                d.commissioningOpen = false;
                d.windowDiscriminator = d.discriminator;
                d.windowPasscode = d.passcode;
                callback.onSuccess();
            });
        }
    }

    public static class AccessControlCluster extends BaseChipCluster {
        public interface AclAttributeCallback extends BaseClusterCallback {
            void onSuccess(List<AccessControlEntry> entries);

            default void onSubscriptionEstablished() {
            }
        }

        public AccessControlCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        /** Reads the access control list. */
        public void a(AclAttributeCallback callback) {
            readAclAttribute(callback);
        }

        public void readAclAttribute(AclAttributeCallback callback) {
            on(callback, d -> {
                List<AccessControlEntry> entries = new ArrayList<>();
                for (Object o : d.acl) {
                    entries.add((AccessControlEntry) o);
                }
                callback.onSuccess(entries);
            });
        }

        /** Writes the access control list. */
        public void b(DefaultClusterCallback callback, ArrayList<AccessControlEntry> entries) {
            on(callback, d -> {
                d.acl.clear();
                d.acl.addAll(entries);
                callback.onSuccess();
            });
        }
    }

    public static class ThreadNetworkDiagnosticsCluster extends BaseChipCluster {
        public interface MeshLocalPrefixAttributeCallback extends BaseClusterCallback {
            void onSuccess(byte[] meshLocalPrefix);
        }

        public ThreadNetworkDiagnosticsCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        /** Reads the mesh-local prefix: a Wi-Fi stand-in has none. */
        public void a(MeshLocalPrefixAttributeCallback callback) {
            // Fails for every device, whatever its feature map; the real cluster reads the prefix
            // from a Thread node.
            on(callback, d -> callback.onError(new UnsupportedOperationException("not a Thread device")));
        }
    }
}
