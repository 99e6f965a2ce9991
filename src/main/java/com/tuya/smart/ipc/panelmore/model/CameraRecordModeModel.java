/*
 * Builds the recording mode settings list: a title entry carrying the SD card record mode tip
 * text, followed by a FuncChangeRecordModel entry for the camera. Whether anything is listed
 * depends on the title entry's support check; after that, each supported entry adds its rows in
 * order. A RECORD_MODEL event posts message 1203 on the shared handler, which is the same value as
 * ICameraSettingModel.MSG_UPDATE_LIST. Item operations go to the first entry whose id prefixes the
 * tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.func.FuncChangeRecordModel;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;

import java.util.ArrayList;
import java.util.List;

public class CameraRecordModeModel extends BasePanelMoreModel implements ICameraRecordModeModel {

    /**
     * This id is given to the title entry and has the same value as ICameraSettingModel.MSG_TITLE.
     */
    public static final int MSG_TITLE = -1;
    public List<IDisplayableItem> mData = new ArrayList<>();
    public List<ICameraFunc> mFuncList = new ArrayList<>();

    public CameraRecordModeModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        FuncTitle title = new FuncTitle(MSG_TITLE);
        title.setNameResId(R.string.ipc_sdcard_record_mode_tips);
        // The title must stay at index 0, because initList checks mFuncList.get(0) as the gate for
        // the whole list.
        mFuncList.add(title);
        mFuncList.add(new FuncChangeRecordModel(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        // Nothing is shown unless the title entry is supported
        if (!mFuncList.get(0).isSupport()) {
            return;
        }
        // Once the gate passes, the title is checked again inside the loop and adds its own rows
        // ahead of the record mode rows.
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case RECORD_MODEL:
                // 1203 matches ICameraSettingModel.MSG_UPDATE_LIST. No payload is sent, only the
                // empty message.
                mHandler.sendEmptyMessage(1203);
                break;
        }
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // A tag matches an entry when it equals or starts with the entry id; only the first
            // match runs.
            if (!func.getId().equals(tag) && !tag.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(tag, type, state, mHandler);
            break;
        }
    }
}
