/*
 * Plugin entry that hands out the shared scene manager and creates a FusionScene for a given
 * fusion scene id. Its init and dependencies hooks do nothing, and onDestroy tears down the
 * manager singleton.
 */
package com.tuya.iotfusion.sdk.scene;

import android.app.Application;

import com.tuya.iotfusion.api.plugin.AbstractFusionComponentService;
import com.tuya.iotfusion.api.scene.IFusionScene;
import com.tuya.iotfusion.api.scene.IFusionSceneManager;
import com.tuya.iotfusion.interior.api.IFusionScenePlugin;

public class FusionScenePlugin extends AbstractFusionComponentService implements IFusionScenePlugin {
    @Override
    public void init(Application application) {

    }

    @Override
    public IFusionSceneManager getSceneManagerInstance() {
        return FusionSceneManager.getInstance();
    }

    @Override
    public void dependencies() {

    }

    @Override
    public IFusionScene newSceneInstance(String fusionSceneId) {
        return new FusionScene(fusionSceneId);
    }

    @Override
    public void onDestroy() {
        // If no manager exists, getInstance creates one only to destroy it at once; either way the
        // singleton is null afterward.
        FusionSceneManager.getInstance().onDestroy();
    }
}
