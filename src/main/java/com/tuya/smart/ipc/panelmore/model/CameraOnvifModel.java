/*
 * Builds the ONVIF settings list for one camera from three entries (a switch, an IP row and a
 * password change row), each bound to the inherited camera. Only entries that report support add
 * rows. An ON_VIF event does not rebuild the list here; it posts MSG_UPDATE_LIST on the shared
 * handler. Item actions are routed back to the entries by exact id.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifChangePwd;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifIP;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifSwitch;

import java.util.ArrayList;
import java.util.List;

public class CameraOnvifModel extends BasePanelMoreModel implements ICameraOnvifModel {
    /**
     * This is a local code posted on ON_VIF events, and it is separate from
     * ICameraSettingModel.MSG_UPDATE_LIST, which is 1203.
     */
    public static final int MSG_UPDATE_LIST = 1;
    public List<ICameraFunc> mAllFuncList = new ArrayList<>();
    public List<IDisplayableItem> mData = new ArrayList<>();

    public CameraOnvifModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        initAllFuncList();
    }

    private List<IDisplayableItem> getShowData() {
        // The same list instance is cleared and refilled on each call, so a reference returned
        // earlier changes along with it.
        mData.clear();
        for (ICameraFunc func : mAllFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
        return mData;
    }

    private void initAllFuncList() {
        mAllFuncList.add(new FuncOnvifSwitch(mMQTTCamera));
        mAllFuncList.add(new FuncOnvifIP(0, mMQTTCamera));
        // 1411 is the same value as ICameraSettingModel.MSG_CLICK_ON_VIF_CHANGE_PWD.
        mAllFuncList.add(new FuncOnvifChangePwd(1411, mMQTTCamera));
    }

    @Override
    public List<IDisplayableItem> getShowList() {
        return getShowData();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel eventModel) {
        super.onEventMainThread(eventModel);
        if (eventModel.getAction() == CameraNotifyModel.ACTION.ON_VIF) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        }
    }

    @Override
    public void onOperateClickItem(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mAllFuncList) {
            // Only exact id equality counts here, with no prefix matching. Because there is no
            // break, every entry whose id equals the tag is run.
            if (!func.getId().equals(tag)) {
                continue;
            }
            func.onOperate(tag, type, state, mHandler);
        }
    }
}
