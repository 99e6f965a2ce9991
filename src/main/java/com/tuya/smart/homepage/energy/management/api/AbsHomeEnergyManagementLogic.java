package com.tuya.smart.homepage.energy.management.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * What the energy-management entrance does along the home fragment's life and tab changes.
 */
public abstract class AbsHomeEnergyManagementLogic {
    public abstract void onFragmentOnCreate(Activity activity, Fragment fragment);

    public abstract void onFragmentOnResume(Activity activity, Fragment fragment);

    public abstract void onFragmentOnDestroy(Activity activity, Fragment fragment);

    public abstract void onTabEnter(Activity activity);

    public abstract void onTabLeave(Activity activity);
}
