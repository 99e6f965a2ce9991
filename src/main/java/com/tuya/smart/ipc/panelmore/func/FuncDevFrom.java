/*
 * Read-only row that shows who shared the camera; the sharer's name is set after construction
 * through setShareFrom. It builds a single row with no check mark whose value text is that name,
 * and its id is fixed at -1 rather than passed in.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "Shared by" row of a shared camera.
 */
public class FuncDevFrom extends DevFunc {

    /**
     * Never null: it starts empty, and setShareFrom turns null into empty.
     */
    public String mShareFrom = "";

    public FuncDevFrom() {
        super(-1);
    }

    public void setShareFrom(String shareFrom) {
        mShareFrom = shareFrom == null ? "" : shareFrom;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_share_from;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // CHECK_STATUS.NONE draws no check mark, and SINGLE marks the row as a group of one.
        list.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), mShareFrom,
                NormaItem.LOCATE.SINGLE, CheckClickItem.CHECK_STATUS.NONE, false));
        return list;
    }
}
