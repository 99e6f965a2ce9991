package com.tuya.smart.scene.base.business;

import android.content.Context;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Reports what the scene editor did (created, edited, deleted a scene; a zigbee local scene written or not).
 */
public class SceneActionBusiness {
    public static final String TAG = "SceneActionBusiness";

    public void createZigbee(Context context, boolean success) {
        LogUtil.d(TAG, "zigbee scene created: " + success);
    }

    public void sceneDelete(Context context, String sceneId) {
        LogUtil.d(TAG, "scene deleted: " + sceneId);
    }

    public void editAuto(Context context, String sceneId) {
        LogUtil.d(TAG, "scene edited: " + sceneId);
    }

    public void createAutoSuc(Context context, String sceneId) {
        LogUtil.d(TAG, "automation created: " + sceneId);
    }
}
