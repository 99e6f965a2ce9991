/*
 * Creates the operational credentials cluster for a device pointer on a cache miss and stores it
 * under the name getOperationalCredentialsCluster looks up, where ClusterManager's loadCluster
 * reads it back for the callback.
 */
package com.tuya.sdk.matterlib;

import chip.devicecontroller.ChipClusters.OperationalCredentialsCluster;

import java.util.Map;

public class OperationalCredentialsLoader extends ClusterManager.ClusterLoader<OperationalCredentialsCluster> {
    private final ClusterManager clusterManager;

    public OperationalCredentialsLoader(ClusterManager clusterManager) {
        clusterManager.super();
        this.clusterManager = clusterManager;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, OperationalCredentialsCluster> clusterHolder) {
        clusterHolder.put("OperationalCredentialsCluster", new OperationalCredentialsCluster(devicePointer, 0));
    }
}
