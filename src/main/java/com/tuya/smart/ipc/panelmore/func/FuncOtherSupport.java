/*
 * Builds a settings section that names the third-party platforms able to control the camera, taken
 * from a list handed in at construction. The section is a title row followed by one plain check
 * row per list entry, in list order.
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

import com.tuya.smart.camera.uiview.bean.ThirdControlBean;

/**
 * The third-party platforms that can control this camera, one row each.
 */
public class FuncOtherSupport extends DevFunc {

    public List<ThirdControlBean> mList;

    public FuncOtherSupport(int id, List<ThirdControlBean> list) {
        super(id);
        mList = list;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_other_support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateTitleItem("", context.getString(getNameResId())));
        // An empty list yields only the title row, and each bean contributes its name as a row
        // label.
        for (ThirdControlBean bean : mList) {
            // Every row carries the same id, sits in the MIDDLE position and has no check mark, so
            // these rows show names rather than hold a selection.
            list.add(DelegateUtil.generateCheckClickItem(getId(), bean.getName(), "", NormaItem.LOCATE.MIDDLE,
                    CheckClickItem.CHECK_STATUS.NONE, false));
        }
        return list;
    }
}
