/*
 * Builds up to three slider rows, one for each picture function the presenter reports as
 * supported, and sends each slider move to the matching presenter setter. The model's BRIGHTNESS,
 * CONTRAST and SHARPNESS constants serve as row ids both when the rows are built and when moves
 * are dispatched. On destroy, both the model and the presenter are released.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraDisplayAdjustModel;
import com.tuya.smart.ipc.panelmore.presenter.CameraDisplayAdjustPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

/**
 * The camera's picture: a slider each for brightness, contrast and sharpness, as far as the camera has
 * them (CameraDisplayAdjustPresenter).
 */
public class CameraDisplayAdjustActivity extends BaseCameraListActivity implements ICameraLoadView {

    public CameraDisplayAdjustPresenter mPresenter;

    public static Intent gotoCameraDisplayAdjustActivity(String devId, Context context) {
        return intent(context, CameraDisplayAdjustActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_display_adjust);
    }

    @Override
    public void initPresenter() {
        // Unlike most pages, this activity builds the rows itself, once, right here; nothing in
        // this class rebuilds them later.
        mPresenter = new CameraDisplayAdjustPresenter(this, mDevId, this);
        java.util.List<IDisplayableItem> items = new java.util.ArrayList<>();
        if (mPresenter.isSupportDisplayBright()) {
            // Each slider gets the current progress and element 1 of the presenter's range array
            // as its last argument, so each range array needs at least two entries.
            items.add(new SeekBarItem(CameraDisplayAdjustModel.BRIGHTNESS, getString(R.string.ipc_display_brightness),
                    mPresenter.getDisplayBrightProgress(), mPresenter.getDisplayBrightProgressRange()[1]));
        }
        if (mPresenter.isSupportDisplayContrast()) {
            items.add(new SeekBarItem(CameraDisplayAdjustModel.CONTRAST, getString(R.string.ipc_display_contrast),
                    mPresenter.getDisplayContrastProgress(), mPresenter.getDisplayContrastProgressRange()[1]));
        }
        if (mPresenter.isSupportDisplaySharpness()) {
            items.add(new SeekBarItem(CameraDisplayAdjustModel.SHARPNESS, getString(R.string.ipc_display_sharpness),
                    mPresenter.getDisplaySharpnessProgress(), mPresenter.getDisplaySharpnessProgressRange()[1]));
        }
        // If the camera supports none of the three functions, an empty list is shown.
        updateSettingList(items);
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // The ids are compared from the constant side, so a null id does not throw. An id that
        // matches none of the three is ignored.
        if (CameraDisplayAdjustModel.BRIGHTNESS.equals(id)) {
            mPresenter.setDisplayBrightProgress(progress);
        } else if (CameraDisplayAdjustModel.CONTRAST.equals(id)) {
            mPresenter.setDisplayAdjustContrastProgress(progress);
        } else if (CameraDisplayAdjustModel.SHARPNESS.equals(id)) {
            mPresenter.setDisplayAdjustSharpnessProgress(progress);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            ((CameraDisplayAdjustModel) mPresenter.model).onDestroy();
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
