/*
 * Creates the administrator commissioning cluster for a device pointer when ClusterManager's
 * loader finds none cached, and stores it under the same name that
 * getAdministratorCommissioningCluster passes to loadCluster, so later lookups hit the cache.
 */
package com.tuya.sdk.matterlib;

import chip.devicecontroller.ChipClusters.AdministratorCommissioningCluster;

import java.util.Map;

public class AdministratorCommissioningLoader extends ClusterManager.ClusterLoader<AdministratorCommissioningCluster> {
    private final ClusterManager clusterManager;

    public AdministratorCommissioningLoader(ClusterManager clusterManager) {
        clusterManager.super();
        this.clusterManager = clusterManager;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, AdministratorCommissioningCluster> clusterHolder) {
        clusterHolder.put("AdministratorCommissioningCluster", new AdministratorCommissioningCluster(devicePointer, 0));
    }
}
