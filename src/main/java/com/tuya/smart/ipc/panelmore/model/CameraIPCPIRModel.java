/*
 * Shows the PIR sensitivity as one slider with a maximum of 100 and writes a moved slider back
 * through the camera manager. The slider's value reaches the camera through setPIRSensitivity, not
 * through onOperate. The camera's IPC_PIR report becomes 2020, or 2021 when its status is FAIL.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensitivity of the camera's PIR sensor as one slider (0-100); the camera's answer is 2020, a
 * refused command 2021.
 */
public class CameraIPCPIRModel extends BasePanelMoreModel implements ICameraIPCPIRModel {

    /**
     * Both the slider's id and the check in setPIRSensitivity use this string, so they must stay
     * the same.
     */
    public static final String ID_PIR_SENSITIVITY = "ipc_pir_sensitivity";

    public List<IDisplayableItem> mData = new ArrayList<>();

    public CameraIPCPIRModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        mData.add(new SpaceItem());
        // Without a manager or PIR support, only the spacer is shown.
        if (mMQTTCamera != null && mMQTTCamera.isSupportIpcPIR()) {
            Object value = mMQTTCamera.getIpcPIRSensitivity();
            // Only a Number is read. An Integer 55 gives 55, while a string "55" or null gives 0.
            int progress = value instanceof Number ? ((Number) value).intValue() : 0;
            mData.add(new SeekBarItem(ID_PIR_SENSITIVITY, mContext.getString(R.string.ipc_settings_pir_sensitivity), progress, 100));
        }
        return mData;
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
    }

    @Override
    public void setPIRSensitivity(String id, int progress) {
        // Ignores any other id, and does nothing when there is no manager.
        if (mMQTTCamera != null && ID_PIR_SENSITIVITY.equals(id)) {
            mMQTTCamera.setIpcPIRSensitivity(progress);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.IPC_PIR) {
            // Any status other than FAIL counts as success.
            mHandler.sendEmptyMessage(cameraNotifyModel.getStatus() == CameraNotifyModel.FAIL ? 2021 : 2020);
        }
    }
}
