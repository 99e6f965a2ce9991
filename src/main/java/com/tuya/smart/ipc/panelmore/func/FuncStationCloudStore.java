/*
 * Cloud-storage entry for a station device. It renders a value-added-services title followed by
 * one row with an empty value, and shows it when the manager reports cloud storage or AI
 * value-added service.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 云存储
 */
public class FuncStationCloudStore extends DevFunc {
    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncStationCloudStore(int id, ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(id);
        this.mTuyaCamera = tuyaCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {

        List<IDisplayableItem> list = new ArrayList<>();
        // The section title row comes first, so this entry always contributes two items.
        list.add(DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_settings_page_value_added_services_txt)));
        // The row's id is taken from getId, which is overridden below, and the final true is
        // passed unlike the display-only rows elsewhere.
        list.add(DelegateUtil.generateCheckClickItem(
                getId(),
                context.getString(getNameResId())
                , "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true));
        return list;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_cloudstorage_entry;
    }

    @Override
    public boolean isSupport() {
        // A null manager hides the entry instead of throwing.
        return mTuyaCamera != null && (mTuyaCamera.isSupportCloudStorage() || mTuyaCamera.isSupportAIValueAddedService());
    }

    @Override
    public String getId() {
        // Because this override replaces the id, the row carries this fixed string whatever id the
        // constructor received.
        return "FuncStationCloudStore";
    }
}
