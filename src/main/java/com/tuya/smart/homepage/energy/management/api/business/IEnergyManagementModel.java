/*
 * Cloud requests for the energy entrance, both answering through listeners: one says whether a
 * home has it, the other fetches panel info for product ids.
 */
package com.tuya.smart.homepage.energy.management.api.business;

/**
 * The cloud requests behind the energy-management entrance.
 */
public interface IEnergyManagementModel {
    void checkEnergyManagementEntrance(long homeId, EnergyManagementResultListener listener);

    void getEnergyManagementEntranceInfo(long homeId, String productIds, boolean zigbeeGroup,
                                         EnergyManagementPanelInfoResultListener listener);
}
