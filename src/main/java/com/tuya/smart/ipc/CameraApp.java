/*
 * Maps a route target string to one camera-related activity and starts it. Any unmatched target
 * falls back to the camera panel. The caller's bundle travels as intent extras, and a result is
 * requested only when starting from an Activity with a positive request code.
 */
package com.tuya.smart.ipc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.wifiswitch.activity.WifiSwitchActivity;
import com.tuya.smart.ipc.ap.activity.CameraAPActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockActivity;
import com.tuya.smart.ipc.camera.panel.CameraPanelActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;
import com.tuya.smart.ipc.recognition.activity.CameraFaceDetectActivity;

/**
 * Routes of the camera panels the panel caller opens for camera products ("camera_panel",
 * "camera_panel_2", "ipc_camera_panel_3", "toco_camera_panel", "ipc_base_station"; extra
 * "extra_camera_uuid"), a doorbell's remote unlock ("doorbell_remote_unlock") and face recognition
 * ("camera_face_recognition").
 */
public class CameraApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // Default page for every target not named below, including "camera_panel",
        // "toco_camera_panel" and a null target, since "x".equals(null) is false.
        Class<?> page = CameraPanelActivity.class;
        // Targets are compared exactly and case-sensitively. For example, "Camera_AP_Panel" falls
        // through to CameraPanelActivity.
        if ("doorbell_remote_unlock".equals(target)) {
            page = DoorbellRemoteUnlockActivity.class;
        } else if ("camera_face_recognition".equals(target)) {
            page = CameraFaceDetectActivity.class;
        } else if ("camera_wifi_switch".equals(target)) {
            page = WifiSwitchActivity.class;
        } else if ("camera_door_bell".equals(target)) {
            page = DoorBellActivity.class;
        } else if ("camera_ap_panel".equals(target)) {
            page = CameraAPActivity.class;
        } else if ("camera_preset_point".equals(target)) {
            page = CameraPresetPointActivity.class;
        } else if ("camera_cloud_disk".equals(target)) {
            page = com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity.class;
        } else if ("camera_station_storage".equals(target)) {
            page = com.tuya.smart.ipc.station.activity.CameraStationStorageManageActivity.class;
        } else if ("ipc_base_station".equals(target)) {
            page = com.tuya.smart.ipc.station.activity.CameraStationActivity.class;
        } else if ("camera_message_audio".equals(target)) {
            page = com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity.class;
        } else if ("camera_message_photo".equals(target)) {
            page = com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity.class;
        } else if ("camera_doorbell_direct".equals(target)) {
            page = com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity.class;
        } else if ("doorbell_camera_panel".equals(target)) {
            page = com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity.class;
        }
        // An explicit intent, so only the chosen class can receive it.
        Intent intent = new Intent(context, page);
        // Extras such as "extra_camera_uuid" reach the page only through this bundle. A null
        // bundle starts the page with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only an Activity can receive onActivityResult, so startActivityForResult is used just in
        // that case.
        if (context instanceof Activity) {
            // A requestCode of zero or below starts the page without waiting for a result.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting an activity from a non-Activity context such as an Application needs
            // FLAG_ACTIVITY_NEW_TASK. Here requestCode is ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
