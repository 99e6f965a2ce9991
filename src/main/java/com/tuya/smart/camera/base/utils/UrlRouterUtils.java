/*
 * Opens other modules' pages through the URL router by route name. Camera pages go through
 * gotoCamera, which puts the device id and a theme id in a bundle under EXTRA_CAMERA_UUID and
 * EXTRA_THEME. Other routes put their own keys, such as intent_devid or devId, directly on the
 * builder. gotoOtherSettingWifi starts a system settings intent rather than a route.
 */
package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.utils.AppUtils;

/**
 * The routes the camera pages open. A route no module registers opens nothing.
 */
public class UrlRouterUtils {

    /**
     * Bundle key under which gotoCamera stores the device id; a target page must read it under
     * this key.
     */
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";
    /**
     * Bundle key for the theme; the methods without a theme parameter pass
     * CameraUIThemeUtils.getCurrentThemeId(), i.e. THEME_LIGHT (1).
     */
    public static final String EXTRA_THEME = "extra_theme";

    private static void gotoCamera(Context context, String target, String devId, int theme) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CAMERA_UUID, devId);
        bundle.putInt(EXTRA_THEME, theme);
        // The bundle goes to makeBuilder together with the route name, and execute opens whichever
        // page is registered for that route.
        UrlRouter.execute(UrlRouter.makeBuilder(context, target, bundle));
    }

    public static void gotoActivity(Context context, Bundle bundle, String target) {
        // The caller's bundle becomes the extras as it is, so its keys must be the ones the target
        // page reads.
        UrlRouter.execute(UrlRouter.makeBuilder(context, target).putExtras(bundle));
    }

    public static void gotoDeviceInfo(Context context, String devId) {
        // The device info page takes the id under intent_devid, not EXTRA_CAMERA_UUID.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "device_info").putString("intent_devid", devId));
    }

    public static void gotoOTAPanel(Context context, String devId, int theme) {
        // The firmware page takes the id under devId.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "update_firmware").putString("devId", devId));
    }

    public static void gotoSceneManual(Context context, String devId) {
        // The manual and smart scene page also takes the id under devId.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "devManualAndSmart").putString("devId", devId));
    }

    public static void gotoCameraTimeZoneSettingActivity(Context context, String devId) {
        gotoCamera(context, "camera_time_zone", devId, CameraUIThemeUtils.getCurrentThemeId());
    }

    public static void gotoDoorbellRemoteUnlockActivity(Context context, String devId) {
        gotoCamera(context, "doorbell_remote_unlock", devId, CameraUIThemeUtils.getCurrentThemeId());
    }

    public static void gotoOldCameraMotionActivity(Context context, String devId, int theme) {
        gotoCamera(context, "camera_motion_monitor", devId, theme);
    }

    public static void gotoCameraApPanel(Context context, String devId, int theme) {
        gotoCamera(context, "camera_ap_panel", devId, theme);
    }

    public static void gotoCameraStationStorageActivity(Context context, String devId) {
        gotoCamera(context, "camera_station_storage", devId, CameraUIThemeUtils.getCurrentThemeId());
    }

    public static void gotoCameraPresetPointActivity(Context context, String devId) {
        gotoCamera(context, "camera_preset_point", devId, CameraUIThemeUtils.getCurrentThemeId());
    }

    public static void gotoFaceRecogition(Context context, String devId, int theme) {
        gotoCamera(context, "camera_face_recognition", devId, theme);
    }

    public static void gotoWifiSwitch(Context context, String devId, int theme) {
        gotoCamera(context, "camera_wifi_switch", devId, theme);
    }

    public static void gotoCameraCloudDiskActivity(Context context, String devId, int theme) {
        gotoCamera(context, "camera_cloud_disk", devId, theme);
    }

    public static void gotoCloudHybridActivity(String url) {
        // Uses the application context from AppUtils rather than a caller's, and passes the web
        // address under the key Uri.
        UrlBuilder builder = UrlRouter.makeBuilder(AppUtils.getContext(), "tuyaweb").putString("Uri", url);
        UrlRouter.execute(builder);
    }

    /** The phone's Wi-Fi settings, to join the camera's hotspot. */
    public static void gotoOtherSettingWifi(Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The panel of a camera by its product's panel name: a base station's, a Toco camera's or the camera panel. */
    public static void gotoCameraTypeActivity(Context context, String devId, String uiType, String uiName) {
        String target = "camera_panel";
        // E.g. "ipcBaseStation" opens ipc_base_station, "TOSEECamera" opens toco_camera_panel, and
        // any other name, null included, opens camera_panel; the matches are exact and
        // case-sensitive, and uiType plays no part.
        if ("ipcBaseStation".equals(uiName)) {
            target = "ipc_base_station";
        } else if ("TOSEECamera".equals(uiName)) {
            target = "toco_camera_panel";
        }
        // Always the current theme id; no theme is passed in.
        gotoCamera(context, target, devId, CameraUIThemeUtils.getCurrentThemeId());
    }
}
