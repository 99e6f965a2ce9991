/*
 * Exposes the user manager as a component service whose lifecycle hooks do nothing, and whose
 * getUserInstance returns the shared FusionSmartUserManager singleton.
 */
package com.tuya.iotfusion.sdk.user;

import android.app.Application;

import com.tuya.iotfusion.api.IFusionUser;
import com.tuya.iotfusion.api.plugin.AbstractFusionComponentService;
import com.tuya.iotfusion.interior.api.IFusionUserPlugin;

public class FusionUserPlugin extends AbstractFusionComponentService implements IFusionUserPlugin {
    @Override
    public void dependencies() {

    }

    @Override
    public void init(Application app) {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public IFusionUser getUserInstance() {
        // Every call returns the same instance.
        return FusionSmartUserManager.getInstance();
    }
}
