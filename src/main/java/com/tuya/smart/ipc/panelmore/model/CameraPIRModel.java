/*
 * Drives the PIR mode screen for one camera. A single FuncPIRChoose entry is created against the
 * inherited camera and supplies the rows when it reports support. choosePIRMode writes the
 * selection to the camera through setPIR. A PIR event from the bus reaches resultSuccess with code
 * 1001 and the event's payload, and item operations are dispatched to the first entry whose id
 * prefixes the tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncPIRChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraPIRModel extends BasePanelMoreModel implements ICameraPIRModel {

    public List<ICameraFunc> mFuncList = new ArrayList<>();
    public List<IDisplayableItem> mData = new ArrayList<>();

    public CameraPIRModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // This is called after super(...) because FuncPIRChoose reads the inherited camera field
        // at construction.
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncPIRChoose(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        // The spacer row goes in before the loop, so even an unsupported PIR entry leaves one row
        // in the list.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void choosePIRMode(PIRMode mode) {
        // If no camera is present, the selection is ignored.
        if (mMQTTCamera != null) {
            mMQTTCamera.setPIR(mode);
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // The list is rebuilt on each call into the same mData instance that is then returned.
        initList();
        return mData;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case PIR:
                resultSuccess(1001, cameraNotifyModel.getObj());
                break;
        }
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // For example, an entry id "p" accepts the tags "p" and "p1"; the break stops after
            // the first accepting entry.
            if (!func.getId().equals(tag) && !tag.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(tag, type, state, mHandler);
            break;
        }
    }
}
