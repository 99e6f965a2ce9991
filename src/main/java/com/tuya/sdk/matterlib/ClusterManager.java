/*
 * Hands out Matter cluster objects for a device identified by fabric id and node id, building each
 * cluster at most once per device pointer. Each get method creates a fresh loader. Its loadCluster
 * finds the fabric's controller, asks TuyaMatterDeviceConnectManager for the connected device
 * pointer, and in the connection callback reuses or creates that pointer's holder. pointerByKey
 * links the "fabricId_nodeId" key to its current pointer, and clusterHolders keeps one
 * name-to-cluster map per pointer. Results arrive only through the callback, which gets null on
 * failure.
 */
package com.tuya.sdk.matterlib;

import chip.devicecontroller.ChipClusters.AccessControlCluster;
import chip.devicecontroller.ChipClusters.AdministratorCommissioningCluster;
import chip.devicecontroller.ChipClusters.BaseChipCluster;
import chip.devicecontroller.ChipClusters.BasicCluster;
import chip.devicecontroller.ChipClusters.NetworkCommissioningCluster;
import chip.devicecontroller.ChipClusters.OperationalCredentialsCluster;
import chip.devicecontroller.ChipDeviceController;

import com.tuya.sdk.matter.api.ConnectedDeviceCallback;
import com.tuya.sdk.matter.presenter.TuyaMatterDeviceConnectManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClusterManager {
    public static final String LOG_TAG = "acme_matter  ClusterManager";
    public static final String KEY_SEPARATOR = "_";
    public static final ClusterManager INSTANCE = new ClusterManager();
    /**
     * Static and shared by every loader, so the expiry check and cluster creation run one at a
     * time across all devices and cluster types.
     */
    public static final Object LOCK = new Object();
    /**
     * Keyed by device pointer; each value maps a cluster name such as "BasicCluster" to its cached
     * cluster, so one holder carries every cluster type built for that pointer.
     */
    public final Map<Long, Map<String, ? extends BaseChipCluster>> clusterHolders = new ConcurrentHashMap<>();
    /**
     * Maps "fabricId_nodeId" to the device pointer last recorded for that key, which is the
     * pointer used to find its holder.
     */
    public final Map<String, Long> pointerByKey = new ConcurrentHashMap<>();

    /**
     * BasicCluster
     *
     * @param fabricId fabricId
     * @param nodeId   nodeId
     * @param callback callback
     */
    public void getBasicCluster(final long fabricId, final long nodeId, final ClusterCallback<BasicCluster> callback) {
        BasicClusterLoader clusterLoader = new BasicClusterLoader(this);
        clusterLoader.loadCluster("BasicCluster", fabricId, nodeId, callback);
    }

    /**
     * OperationalCredentialsCluster
     *
     * @param fabricId fabricId
     * @param nodeId   nodeId
     * @param callback callback
     */
    public void getOperationalCredentialsCluster(final long fabricId, final long nodeId,
                                                 final ClusterCallback<OperationalCredentialsCluster> callback) {
        OperationalCredentialsLoader clusterLoader = new OperationalCredentialsLoader(this);
        clusterLoader.loadCluster("OperationalCredentialsCluster", fabricId, nodeId, callback);
    }

    /**
     * NetworkCommissioningCluster
     *
     * @param fabricId fabricId
     * @param nodeId   nodeId
     * @param callback callback
     */
    public void getNetworkCommissioningCluster(final long fabricId, final long nodeId,
                                               final ClusterCallback<NetworkCommissioningCluster> callback) {
        NetworkCommissioningLoader clusterLoader = new NetworkCommissioningLoader(this);
        clusterLoader.loadCluster("NetworkCommissioningCluster", fabricId, nodeId, callback);
    }

    /**
     * AdministratorCommissioningCluster
     *
     * @param fabricId fabricId
     * @param nodeId   nodeId
     * @param callback callback
     */
    public void getAdministratorCommissioningCluster(final long fabricId, final long nodeId,
                                                     final ClusterCallback<AdministratorCommissioningCluster> callback) {
        AdministratorCommissioningLoader clusterLoader = new AdministratorCommissioningLoader(this);
        clusterLoader.loadCluster("AdministratorCommissioningCluster", fabricId, nodeId, callback);
    }

    /**
     * AccessControlCluster
     *
     * @param fabricId fabricId
     * @param nodeId   nodeId
     * @param callback callback
     */
    public void getAccessControlCluster(final long fabricId, final long nodeId,
                                        final ClusterCallback<AccessControlCluster> callback) {
        AccessControlLoader clusterLoader = new AccessControlLoader(this);
        clusterLoader.loadCluster("AccessControlCluster", fabricId, nodeId, callback);
    }

    public void removeCluster(long fabricId, long nodeId) {
        String key = fabricId + KEY_SEPARATOR + nodeId;
        // Nothing is cached for a key that has no recorded pointer, so an unknown pair returns
        // without touching clusterHolders.
        Long pointer = pointerByKey.remove(key);
        if (pointer == null) {
            return;
        }
        Map<String, ? extends BaseChipCluster> clusterHolder = clusterHolders.remove(pointer);
        if (clusterHolder != null) {
            // Clearing the map as well as removing it also empties it for any loader callback that
            // still holds a reference.
            clusterHolder.clear();
        }
    }

    public void clearAll() {
        // Drops every key and holder at once, so the next load for any device rebuilds its
        // clusters.
        pointerByKey.clear();
        clusterHolders.clear();
    }

    /**
     * Check if the session is expired.
     *
     * @param deviceController The DeviceController instance.
     * @param devicePointer    The device pointer.
     * @return true if the session is expired, otherwise false.
     */
    private boolean isControllerSessionExpired(ChipDeviceController deviceController, long devicePointer) {
        //Tells the result, if the session between the controller and the device is expired.
        return deviceController.n(devicePointer);
    }

    /**
     * Receives the cluster, or null when the controller is missing, the connection fails or the
     * session is still expired on the retry.
     */
    public interface ClusterCallback<T extends BaseChipCluster> {
        void onResult(T cluster);
    }

    /**
     * An inner class bound to one ClusterManager instance, which is why each subclass constructor
     * calls clusterManager.super(); its code reads that manager's maps.
     */
    public abstract class ClusterLoader<T extends BaseChipCluster> {
        /**
         * Counts expired-session attempts for this loader; each get method makes a new loader, so
         * the count never carries over between requests.
         */
        public int retryCount = 0;

        public void loadWithRetry(String clusterName, long fabricId, long nodeId, ClusterCallback<T> callback) {
            // The count is raised before this call, so the first expiry gives 1 and reloads, and
            // the second gives 2 and returns null: a load makes at most two attempts.
            if (retryCount >= 2) {
                // Give up after 1 retry
                callback.onResult(null);
                return;
            }
            loadCluster(clusterName, fabricId, nodeId, callback);
        }

        public void loadCluster(final String clusterName, final long fabricId, final long nodeId, final ClusterCallback<T> callback) {
            if (callback == null) {
                return;
            }

            final ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController(fabricId);
            if (controller == null) {
                callback.onResult(null);
                return;
            }

            final String key = fabricId + KEY_SEPARATOR + nodeId;
            ConnectedDeviceCallback connectedDeviceCb = new ConnectedDeviceCallback() {
                @Override
                public void onDeviceConnected(long devicePointer) {

                    // A new pointer for a key replaces the recorded one, and the holder of the
                    // replaced pointer is dropped. When a pointer is recorded, clusters already
                    // cached under it are discarded so they are rebuilt for this key.
                    final Long pointer = pointerByKey.get(key);
                    // Example: "1_42" recorded at pointer 100 and now connected at 200 drops
                    // holder 100, clears any holder already at 200 and records 200; a repeat
                    // connection at 200 skips this block and keeps the cache.
                    if (pointer == null || pointer.longValue() != devicePointer) {
                        if (pointer != null) {
                            clusterHolders.remove(pointer);
                        }
                        final Map<String, ? extends BaseChipCluster> clusterHolder = clusterHolders.get(devicePointer);
                        if (clusterHolder != null) {
                            clusterHolder.clear();
                        }
                        pointerByKey.put(key, devicePointer);
                    }

                    // The cast is unchecked because the holder mixes cluster types; each loader
                    // reads and writes only the entry under its own cluster name.
                    Map<String, T> clusterHolder = (Map<String, T>) clusterHolders.get(devicePointer);
                    if (clusterHolder == null) {
                        clusterHolder = new ConcurrentHashMap<>();
                        clusterHolders.put(devicePointer, clusterHolder);
                    }

                    synchronized (LOCK) {
                        // An expired session discards this cluster and goes back through
                        // loadWithRetry, which calls loadCluster and fetches the device pointer
                        // again; this callback reports nothing itself.
                        if (isControllerSessionExpired(controller, devicePointer)) {
                            clusterHolder.remove(clusterName);
                            // Retry
                            retryCount++;
                            loadWithRetry(clusterName, fabricId, nodeId, callback);
                            return;
                        }

                        // Creation happens only on a miss and inside the lock, so concurrent loads
                        // for the same pointer and name cannot both build a cluster.
                        if (clusterHolder.get(clusterName) == null) {
                            createCluster(devicePointer, clusterHolder);
                        }
                    }

                    final String log2 = clusterHolder.get(clusterName) + " result success.";
                    // Reads the cluster back by name, whether it was just created or already
                    // cached.
                    callback.onResult(clusterHolder.get(clusterName));
                }

                @Override
                public void onConnectionFailure(long nodeId, String error) {
                    // A connection failure is reported as null, with no retry and no change to the
                    // caches.
                    callback.onResult(null);
                }
            };
            TuyaMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(fabricId, nodeId, connectedDeviceCb);
        }

        /**
         * Must put a new cluster into the holder under the exact name used for this cluster type
         * in loadCluster.
         */
        public abstract void createCluster(long devicePointer, Map<String, T> clusterHolder);
    }
}
