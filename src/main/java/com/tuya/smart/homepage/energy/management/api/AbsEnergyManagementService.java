package com.tuya.smart.homepage.energy.management.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroService;

/**
 * Gives the device tab an EnergyManagementApi bound to its fragment, and hears when the
 * energy-management icon shows or hides.
 */
public abstract class AbsEnergyManagementService extends MicroService {

    public abstract EnergyManagementApi obtain(Context context, Fragment fragment);

    public abstract void onEnergyManagementIconVisibilityChange(int visibility);
}
