package com.tuya.smart.homepage.energy.management.api.business;

/**
 * Whether the home has an energy-management entrance, and its product id.
 */
public interface EnergyManagementResultListener {
    void onSuccess(boolean entrance, String pId);

    void onError(String errorCode, String errorMessage);
}
