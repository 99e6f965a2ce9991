/*
 * Creates the basic cluster for a device pointer and stores it under the key that getBasicCluster
 * passes to loadCluster; if the two names did not match, callers would receive null.
 */
package com.tuya.sdk.matterlib;

import chip.devicecontroller.ChipClusters.BasicCluster;

import java.util.Map;

public class BasicClusterLoader extends ClusterManager.ClusterLoader<BasicCluster> {
    private final ClusterManager clusterManager;

    public BasicClusterLoader(ClusterManager clusterManager) {
        clusterManager.super();
        this.clusterManager = clusterManager;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, BasicCluster> clusterHolder) {
        clusterHolder.put("BasicCluster", new BasicCluster(devicePointer, 0));
    }
}
