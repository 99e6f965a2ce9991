/*
 * Reads and writes the camera's brightness, contrast and sharpness, all kept in one JSON data
 * point. Each getter reparses the current data point through picture(), so it always reflects the
 * camera's latest report. A setter rewrites the whole object with one key changed and records that
 * key in mLastSet. When the camera reports, that key decides which message the page gets.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * The camera's picture as it reports it (one data point, {"brightness", "contrast", "sharpness"}, each
 * 0-100 %). A value the camera takes answers 17001 (brightness), 17002 (contrast) or 17003 (sharpness).
 */
public class CameraDisplayAdjustModel extends BasePanelMoreModel implements ICameraDisplayAdjustModel {

    public static final String BRIGHTNESS = "brightness";
    public static final String CONTRAST = "contrast";
    public static final String SHARPNESS = "sharpness";
    /**
     * One array is shared by all three sliders and returned as is, so changing an element would
     * change every range.
     */
    private static final int[] RANGE = {0, 100};
    private static final String UNIT = "%";

    /**
     * Null until the first set. A report that arrives with no set before it falls to the
     * brightness message, 17001.
     */
    private String mLastSet;

    public CameraDisplayAdjustModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    /**
     * Returns an empty object when there is no manager, no support or no value. In that case every
     * isSupport method gives false and every progress gives 0, since getIntValue returns 0 for a
     * missing key. The value may arrive as a JSONObject or as a JSON string, which is parsed.
     */
    private JSONObject picture() {
        Object value = mMQTTCamera == null || !mMQTTCamera.isSupportDisplayAdjust() ? null : mMQTTCamera.getDisplayAdjust();
        if (value == null) {
            return new JSONObject();
        }
        return value instanceof JSONObject ? (JSONObject) value : JSON.parseObject(String.valueOf(value));
    }

    /**
     * Sends all three values, not only the changed one. For example,
     * {"brightness":50,"contrast":40,"sharpness":60} with contrast set to 70 sends brightness 50,
     * contrast 70 and sharpness 60. Assumes a camera manager exists.
     */
    private void set(String key, int value) {
        JSONObject picture = picture();
        picture.put(key, value);
        // Recorded before sending, so the camera's answer is matched to this key.
        mLastSet = key;
        mMQTTCamera.setDisplayAdjust(picture.toJSONString());
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.DISPLAY_ADJUST) {
            // The message follows the last key this model sent, not what the report contains.
            // After a contrast change any report gives 17002, after a sharpness change 17003, and
            // otherwise 17001.
            mHandler.sendEmptyMessage(CONTRAST.equals(mLastSet) ? 17002 : SHARPNESS.equals(mLastSet) ? 17003 : 17001);
        }
    }

    @Override
    public boolean isSupportDisplayBright() {
        // Supported means the key is present in the current picture, so a camera that omits a key
        // hides that slider.
        return picture().containsKey(BRIGHTNESS);
    }

    @Override
    public int getDisplayBrightStep() {
        // All three sliders move in whole steps of 1 over 0-100.
        return 1;
    }

    @Override
    public int[] getDisplayBrightProgressRange() {
        return RANGE;
    }

    @Override
    public int getDisplayBrightProgress() {
        return picture().getIntValue(BRIGHTNESS);
    }

    @Override
    public String getDisplayBrightUnit() {
        return UNIT;
    }

    @Override
    public boolean isSupportDisplayContrast() {
        return picture().containsKey(CONTRAST);
    }

    @Override
    public int getDisplayContrastStep() {
        return 1;
    }

    @Override
    public int[] getDisplayContrastProgressRange() {
        return RANGE;
    }

    @Override
    public int getDisplayContrastProgress() {
        return picture().getIntValue(CONTRAST);
    }

    @Override
    public String getDisplayContrastUnit() {
        return UNIT;
    }

    @Override
    public boolean isSupportDisplaySharpness() {
        return picture().containsKey(SHARPNESS);
    }

    @Override
    public int getDisplaySharpnessStep() {
        return 1;
    }

    @Override
    public int[] getDisplaySharpnessProgressRange() {
        return RANGE;
    }

    @Override
    public int getDisplaySharpnessProgress() {
        return picture().getIntValue(SHARPNESS);
    }

    @Override
    public String getDisplaySharpnessUnit() {
        return UNIT;
    }

    @Override
    public void setDisplayAdjustBrightProgress(int value) {
        set(BRIGHTNESS, value);
    }

    @Override
    public void setDisplayAdjustContrastProgress(int value) {
        set(CONTRAST, value);
    }

    @Override
    public void setDisplayAdjustSharpnessProgress(int value) {
        set(SHARPNESS, value);
    }
}
