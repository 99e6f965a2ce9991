/*
 * Pairs the preset point list page with its model: the model supplies the points and the view
 * redraws from them.
 */
package com.tuya.smart.ipc.presetpoint.contract;

import com.tuya.smart.ipc.presetpoint.bean.PresetPointBean;

import java.util.List;

/**
 * The list of a camera's preset points.
 */
public interface CameraPresetPointContract {

    interface ICameraPresetPointView {
        void updatePresetPoint(List<PresetPointBean> points);
    }

    interface ICameraPresetPointModel {
        List<PresetPointBean> getPresetSetPoints();
    }
}
