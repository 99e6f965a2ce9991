/*
 * Looks up a cached FusionDeviceBean by fusion entity id through the device plugin. It returns
 * null for a null or empty id, or when no device plugin is registered.
 */
package com.tuya.iotfusion.sdk.scene;

import android.text.TextUtils;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;

public class FusionSceneUtil {

    public static final String TAG = "FusionSceneUtil";

    public static FusionDeviceBean getDeviceBeanByFusionEntityId(String entityId) {
        if (TextUtils.isEmpty(entityId)) {
            return null;
        }
        IFusionDevicePlugin devicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        if (devicePlugin != null) {
            // The cache's own result is returned unchanged, so callers must still handle null for
            // unknown ids.
            return devicePlugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(entityId);
        } else {
            return null;
        }
    }
}
