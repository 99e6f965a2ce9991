/*
 * Reads the preset points the camera reported and turns that JSON array into beans for the list
 * page.
 */
package com.tuya.smart.ipc.presetpoint.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.ipc.presetpoint.bean.PresetPointBean;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset points the camera last reported.
 */
public class CameraPresetPointModel extends BaseCameraModel implements CameraPresetPointContract.ICameraPresetPointModel {

    public CameraPresetPointModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public List<PresetPointBean> getPresetSetPoints() {
        // A missing camera object and an unreported value both lead to a new empty list, so that
        // path never returns null.
        Object points = mMQTTCamera == null ? null : mMQTTCamera.getPresetPoints();
        if (points == null) {
            return new ArrayList<>();
        }
        // The reported value is parsed as a JSON array of objects carrying id and name.
        return JSON.parseArray(points.toString(), PresetPointBean.class);
    }
}
