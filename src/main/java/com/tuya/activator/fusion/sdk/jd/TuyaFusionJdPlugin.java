/*
 * Component service marked with TuyaComponentsService that implements ITuyaFusionJdPlugin. Its
 * dependencies and init hooks do nothing.
 */
package com.tuya.activator.fusion.sdk.jd;

import android.app.Application;

import com.tuya.activator.fusion.interior.api.ITuyaFusionJdPlugin;
import com.tuya.activator.fusion.sdk.api.jd.ITuyaFusionJd;
import com.tuya.sdk.core.AbstractComponentService;
import com.tuya.smart.components.annotation.TuyaComponentsService;

/**
 * FileName: TuyaFusionJdPlugin
 */
@TuyaComponentsService(TuyaFusionJdPlugin.class)
public class TuyaFusionJdPlugin extends AbstractComponentService implements ITuyaFusionJdPlugin {


    @Override
    public void dependencies() {

    }

    @Override
    public void init(Application application) {

    }

    @Override
    public ITuyaFusionJd newFusionJdInstance() {
        // Every call returns the same instance from getInstance, so all callers share its models
        // and cached authorization.
        return TuyaFusionJdManager.getInstance();
    }

}
