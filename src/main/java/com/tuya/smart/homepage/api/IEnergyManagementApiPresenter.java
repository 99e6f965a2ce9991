package com.tuya.smart.homepage.api;

import com.tuya.smart.homepage.energy.management.api.EnergyManagementApi;

/**
 * A home page presenter that shows the energy-management entrance.
 */
public interface IEnergyManagementApiPresenter {
    EnergyManagementApi getEnergyManagementApi();

    void setEnergyManagementApi(EnergyManagementApi energyManagementApi);

    void onEnergyManagementClick();
}
