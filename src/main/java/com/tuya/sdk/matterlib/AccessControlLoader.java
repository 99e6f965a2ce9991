/*
 * Creates the access control cluster for a connected device pointer and caches it in the holder
 * under the name that ClusterManager's getAccessControlCluster passes to loadCluster.
 */
package com.tuya.sdk.matterlib;

import chip.devicecontroller.ChipClusters.AccessControlCluster;

import java.util.Map;

public class AccessControlLoader extends ClusterManager.ClusterLoader<AccessControlCluster> {
    private final ClusterManager clusterManager;

    public AccessControlLoader(ClusterManager clusterManager) {
        clusterManager.super();
        this.clusterManager = clusterManager;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, AccessControlCluster> clusterHolder) {
        clusterHolder.put("AccessControlCluster", new AccessControlCluster(devicePointer, 0));
    }
}
