/*
 * Adds a gateway device list entry to the settings, made of a section title followed by one
 * clickable row. It is offered only for devices whose product matches a specific category and
 * category code pair. Support is decided by looking up mDevId in the home SDK's cached device
 * data, and a missing device or product gives false. Both items carry the same id from getId.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FuncIPCGatewyModel extends DevFunc {


    /**
     * The id is set in the constructor but the field is public, so reassigning it changes the
     * result of the next isSupport call.
     */
    public String mDevId;

    public FuncIPCGatewyModel(String _devId, int _identity) {
        super(_identity);
        mDevId = _devId;
    }


    @Override
    public boolean isSupport() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null && deviceBean.getProductBean() != null) {
            String category = deviceBean.getProductBean().getCategory();
            String categoryCode = deviceBean.getProductBean().getCategoryCode();
            // Both values must match. Calling equals on the literal keeps a null category or
            // category code from throwing.
            if ("sp".equals(category) && "wf_zig_sp".equals(categoryCode)) {// 网关模组
                return true;
            }
        }
        return false;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_gateway_dev_list;

    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        TitleItem titleResHeader = DelegateUtil.generateTitleItem(getId(), context.getString(R.string.ty_gateway));
        // The value text is empty, so this row shows only its label, placed at START.
        CheckClickItem gateWayItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(R.string.ipc_settings_gateway_dev_list), "", NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, true);

        // The title is added before the row so that it is listed first.
        list.add(titleResHeader);
        list.add(gateWayItem);
        return list;
    }
}
