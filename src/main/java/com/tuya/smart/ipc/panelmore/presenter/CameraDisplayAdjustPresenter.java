/*
 * Gives a display-adjust screen access to one device's brightness, contrast and sharpness
 * settings. Support flags, step sizes, progress ranges, current progress and units are read
 * straight from the model. Each setter shows the view's loading state and passes the value to the
 * model. The model's reply on the shared handler, message 17001, 17002 or 17003, hides the loading
 * state again.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.model.CameraDisplayAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraDisplayAdjustModel;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraDisplayAdjustPresenter extends BasePanelMorePresenter {
    /**
     * Kept in its own field and never handed to setmModel, so the inherited onResume and onPause
     * do not reach this model.
     */
    public ICameraDisplayAdjustModel model;
    public ICameraLoadView view;

    public CameraDisplayAdjustPresenter(Context context, String devId, ICameraLoadView view) {
        super(context);
        this.model = new CameraDisplayAdjustModel(context, devId, mHandler);
        this.view = view;
    }

    /**
     * All the getters below return the model's answer as is; no caching or range checking happens
     * in the presenter.
     */
    public boolean isSupportDisplayBright() {
        return model.isSupportDisplayBright();
    }

    public int getDisplayBrightStep() {
        return model.getDisplayBrightStep();
    }

    public int[] getDisplayBrightProgressRange() {
        return model.getDisplayBrightProgressRange();
    }

    public int getDisplayBrightProgress() {
        return model.getDisplayBrightProgress();
    }

    public String getDisplayBrightUnit() {
        return model.getDisplayBrightUnit();
    }

    public int getDisplayContrastStep() {
        return model.getDisplayContrastStep();
    }

    public int[] getDisplayContrastProgressRange() {
        return model.getDisplayContrastProgressRange();
    }

    public int getDisplayContrastProgress() {
        return model.getDisplayContrastProgress();
    }

    public String getDisplayContrastUnit() {
        return model.getDisplayContrastUnit();
    }

    public int getDisplaySharpnessStep() {
        return model.getDisplaySharpnessStep();
    }

    public int[] getDisplaySharpnessProgressRange() {
        return model.getDisplaySharpnessProgressRange();
    }

    public int getDisplaySharpnessProgress() {
        return model.getDisplaySharpnessProgress();
    }

    public String getDisplaySharpnessUnit() {
        return model.getDisplaySharpnessUnit();
    }

    public boolean isSupportDisplayContrast() {
        return model.isSupportDisplayContrast();
    }

    public boolean isSupportDisplaySharpness() {
        return model.isSupportDisplaySharpness();
    }

    /**
     * Each setter follows the same pattern: loading is shown first and is cleared only when the
     * model posts one of its result messages to handleMessage.
     */
    public void setDisplayBrightProgress(int value) {
        view.showLoading();
        model.setDisplayAdjustBrightProgress(value);
    }

    public void setDisplayAdjustContrastProgress(int value) {
        view.showLoading();
        model.setDisplayAdjustContrastProgress(value);
    }

    public void setDisplayAdjustSharpnessProgress(int value) {
        view.showLoading();
        model.setDisplayAdjustSharpnessProgress(value);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // All three codes end the loading state the same way; nothing here tells success from
            // failure, or which setting replied.
            case 17001:
            case 17002:
            case 17003:
                view.hideLoading();
                break;
            default:
                break;
        }
        // Returns whatever the base handler returns, including for the three codes handled above.
        return super.handleMessage(msg);
    }
}
