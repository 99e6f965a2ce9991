/*
 * Builds the power page: a spacer, a battery row showing the level as a percentage, and, when
 * FuncElectricLowPowerTip supports it, that func's rows. When the camera reports OTHER or
 * ELECTRIC_LOW_POWER_TIP, the reported object is passed on as 1001, and the page can rebuild
 * through getListShowData.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.func.FuncElectricLowPowerTip;

import java.util.ArrayList;
import java.util.List;

/**
 * A battery camera's power: its battery level (data point 145) and the level below which it warns
 * (FuncElectricLowPowerTip); a report of either refreshes (1001).
 */
public class CameraElectricModel extends BasePanelMoreModel {

    /**
     * Reused on every build and returned as the same instance.
     */
    public final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraElectricModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    public List<IDisplayableItem> getListShowData() {
        // Cleared so each refresh rebuilds the list instead of adding to it.
        mData.clear();
        mData.add(new SpaceItem());
        // Without a manager or electric support, only the spacer is shown, and the low-power rows
        // stay hidden as well.
        if (mMQTTCamera != null && mMQTTCamera.isSupportElectric()) {
            // The row id is the electric data-point constant, and the text is the level plus "%",
            // so 80 shows as "80%". The row has no check mark and sits at the END position.
            mData.add(DelegateUtil.generateCheckClickItem(MqttIPCCameraDeviceManager.DP_ELECTRIC,
                    mContext.getString(R.string.ipc_settings_electric), mMQTTCamera.getElectricValue() + "%",
                    NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));
            // A new tip func is created on every build, so its rows always read the current
            // values.
            FuncElectricLowPowerTip tip = new FuncElectricLowPowerTip(mMQTTCamera);
            if (tip.isSupport()) {
                mData.addAll(tip.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // OTHER is grouped in because the battery level comes in as a general report rather than
        // as its own action.
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.OTHER
                || cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP) {
            resultSuccess(1001, cameraNotifyModel.getObj());
        }
    }
}
