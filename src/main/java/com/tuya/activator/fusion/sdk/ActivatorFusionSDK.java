/*
 * Static entry point that looks up the ITuyaFusionJdPlugin service through PluginManager and asks
 * it for an ITuyaFusionJd. When no plugin is found it returns null, so callers must check the
 * result.
 */
package com.tuya.activator.fusion.sdk;

import com.tuya.activator.fusion.interior.api.ITuyaFusionJdPlugin;
import com.tuya.activator.fusion.sdk.api.jd.ITuyaFusionJd;
import com.tuya.sdk.core.PluginManager;

public class ActivatorFusionSDK {

    /**
     * 创建京东管理对象
     *
     * @return ITuyaFusionJd
     */
    public static ITuyaFusionJd newFusionJdInstance() {
        ITuyaFusionJdPlugin plugin = PluginManager.service(ITuyaFusionJdPlugin.class);
        if (plugin != null) {
            return plugin.newFusionJdInstance();
        }
        return null;
    }

}
