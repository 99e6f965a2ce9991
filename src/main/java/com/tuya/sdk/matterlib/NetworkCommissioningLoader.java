/*
 * Creates the network commissioning cluster for a device pointer on a cache miss and stores it
 * under the name getNetworkCommissioningCluster looks up, where ClusterManager's loadCluster reads
 * it back for the callback.
 */
package com.tuya.sdk.matterlib;

import chip.devicecontroller.ChipClusters.NetworkCommissioningCluster;

import java.util.Map;

public class NetworkCommissioningLoader extends ClusterManager.ClusterLoader<NetworkCommissioningCluster> {
    private final ClusterManager clusterManager;

    public NetworkCommissioningLoader(ClusterManager clusterManager) {
        clusterManager.super();
        this.clusterManager = clusterManager;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, NetworkCommissioningCluster> clusterHolder) {
        clusterHolder.put("NetworkCommissioningCluster", new NetworkCommissioningCluster(devicePointer, 0));
    }
}
