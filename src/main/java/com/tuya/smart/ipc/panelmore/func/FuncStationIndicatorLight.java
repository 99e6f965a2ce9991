/*
 * Station status-indicator switch backed by the camera manager. The row's on/off state is read
 * live from mTuyaCamera, and each toggle is forwarded to enableStationIndication. The same manager
 * is also handed to DpFunc, whose mISyteNoCamera supplies getCurrentValue.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态指示灯
 */
public class FuncStationIndicatorLight extends DpFunc {

    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncStationIndicatorLight(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
        this.mTuyaCamera = tuyaCamera;
    }

    @Override
    public String getId() {
        // The id is the enum constant's name, so the switch row and any handler matching on it
        // share that string.
        return CameraNotifyModel.ACTION.STATION_INDICATOR.name();
    }

    @Override
    public void onOperate(String s, ICameraFunc.OPERATE_TYPE operate_type, boolean b, Handler handler) {

        // Only the boolean is used; the name, type and handler are ignored.
        mTuyaCamera.enableStationIndication(b);
    }

    @Override
    public int getNameResId() {

        return R.string.ipc_basic_status_indicator;
    }

    @Override
    public String getDescribe(Context context) {
        // No description text is provided for this entry.
        return null;
    }

    @Override
    public boolean isSupport() {
        // Dereferences mTuyaCamera directly, so the constructor argument must be non-null.
        return mTuyaCamera.isSupportStationIndicatorLight();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.isStationIndicatorOpen();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {

        List<IDisplayableItem> list = new ArrayList<>();

        list.add(DelegateUtil.generateSwitchItem(
                getId()
                , context.getString(getNameResId())
                , NormaItem.LOCATE.MIDDLE
                , mTuyaCamera.isStationIndicatorOpen()));

        return list;
    }
}
