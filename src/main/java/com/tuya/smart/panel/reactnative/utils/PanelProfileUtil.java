/*
 * Static helpers used when setting up a panel host: an optional camera package from its service,
 * the network type, and debug flags.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;

import unnamed.AppContextHolder;

public class PanelProfileUtil {

    public static ReactPackage getCameraPackage(){
        CameraRCTPackageCallerService cameraService = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        // Returns null when no camera service is registered, so callers must handle a missing
        // package.
        if (cameraService != null) {
            return cameraService.createCameraRCTPackage();
        }
        return null;
    }

    public static String getNetworkType(Activity activity, String devId){
        return PanelUtils.getNetworkType();
    }

    public static boolean isGlobalDebug(){
        return AppContextHolder.debug;
    }

    /**
     * && binds tighter than ||, so builder.isDebug() alone turns debug on, while the stored
     * preference counts only in a debug app; with debug false and builder debug true the result is
     * true.
     */
    public static boolean isRNDebug(NativeHostBuilder builder) {
        return AppContextHolder.debug &&
                PreferencesUtil.getBoolean("tyrct_is_rn_debug", false) || builder.isDebug();
    }
}
