/*
 * The home page opens the energy page and gets lifecycle logic for its fragment through this
 * interface. The entrance check answers through a listener rather than a return value, and icon
 * visibility listeners are added and removed in pairs.
 */
package com.tuya.smart.homepage.energy.management.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener;

/**
 * The energy-management module as the home page uses it.
 */
public interface EnergyManagementApi {
    void gotoHomeEnergyManagement(Activity context);

    AbsHomeEnergyManagementLogic provideHomeEnergyManagerLogic(Fragment fragment);

    void checkHomeEnergyManagementEntrance(long homeId, EnergyManagementResultListener listener);

    void registerEnergyManagementIconVisibilityListener(VisibilityListener listener);

    void unregisterEnergyManagementIconVisibilityListener(VisibilityListener listener);
}
