/*
 * Reads the camera's SD card data points and turns them into handler messages and settings rows
 * for the SD card page. The constructor builds two functions, capacity and recording mode, and at
 * once posts the capacity. getListShowData then rebuilds the rows from those functions on each
 * call. Each request method reads one value from the camera object and answers only by message, so
 * callers get results through the handler, not as return values. Clicks, switches and checks are
 * routed by setting code to the matching function, and camera notifications for a failed format or
 * a storage change become messages 114 and 1203.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardStorage;
import com.tuya.smart.ipc.panelmore.func.FuncSDRecordMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * The SD card: its capacity ("total|used|free" in KB), its status (1 normal, 2 faulty, 3 too
 * small, 4 formatting, 5 no card), formatting with its progress, and the recording mode (118 opens it).
 * <ul>
 * <li>2060: the capacity (a CameraSDInfoBean);</li>
 * <li>2061: the status (arg1 0, obj the status; arg1 1 when the camera did not say);</li>
 * <li>2064: a card is there, ask before formatting;</li>
 * <li>2063: the format command was sent (arg1 0), follow its progress;</li>
 * <li>2062: the format progress (arg1 0, obj percent; arg1 1 while the camera has not answered).</li>
 * </ul>
 */
public class StorageCardModel extends BasePanelMoreModel implements IStorageCardModel {

    /**
     * Status value meaning no card; isExistSDCard compares against it to tell "no card" apart from
     * every other integer status.
     */
    public static final int SD_STATUS_NONE = 5;

    /**
     * Filled once in the constructor in display order, capacity first and then recording mode; it
     * stays empty when the camera object is null.
     */
    public final List<ICameraFunc> mFuncList = new ArrayList<>();
    /**
     * Reused by getListShowData, which clears and refills it, so a caller holding the returned
     * list sees it change on the next call.
     */
    public final List<IDisplayableItem> mData = new ArrayList<>();

    public StorageCardModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // Without a camera object the model keeps no functions and posts no capacity, so the page
        // gets only the leading space row.
        if (mMQTTCamera == null) {
            return;
        }
        mFuncList.add(new FuncSDCardStorage(mMQTTCamera));
        mFuncList.add(new FuncSDRecordMode(mMQTTCamera));
        requestSDStorage();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            // The capacity row is left out until the camera has reported a value, so the page
            // never shows an empty capacity; other functions only need to be supported.
            if (func.isSupport() && (!(func instanceof FuncSDCardStorage) || ((FuncSDCardStorage) func).getCurrentValue() != null)) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    @Override
    public void requestSDStorage() {
        Object storage = mMQTTCamera.getSDCardStorageValue();
        // The separator is escaped because split takes a regular expression, where a bare | would
        // split between every character. Missing parts default to "0": "1000|400|600" gives total
        // 1000, used 400, free 600; "1000" gives 1000, 0, 0; no value gives 0 for all three.
        String[] parts = storage == null ? new String[0] : String.valueOf(storage).split("\\|");
        String total = parts.length > 0 ? parts[0] : "0";
        String used = parts.length > 1 ? parts[1] : "0";
        String free = parts.length > 2 ? parts[2] : "0";
        mHandler.sendMessage(MessageBuilder.getMessage(2060, new CameraSDInfoBean(total, used, free)));
    }

    @Override
    public void requestSDFormatPercent() {
        Object percent = mMQTTCamera.getSDCardFormatStatus();
        // A missing value goes out as arg1 1 with no object, so receivers must check arg1 before
        // reading obj as a percent.
        if (percent == null) {
            mHandler.sendMessage(MessageBuilder.getMessage(2062, 1, null));
        } else {
            mHandler.sendMessage(MessageBuilder.getMessage(2062, 0, percent));
        }
    }

    @Override
    public void isExistSDCard() {
        Object status = mMQTTCamera.getSDCardStatusValue();
        // A missing or non-integer status is reported as unknown (arg1 1). Only status 5 goes out
        // as 2061; every other integer, faulty or too small included, leads to the format question
        // 2064.
        if (!(status instanceof Integer)) {
            mHandler.sendMessage(MessageBuilder.getMessage(2061, 1, null));
        } else if ((Integer) status == SD_STATUS_NONE) {
            mHandler.sendMessage(MessageBuilder.getMessage(2061, 0, status));
        } else {
            mHandler.sendEmptyMessage(2064);
        }
    }

    @Override
    public void formatSDCard() {
        // The command is sent and 2063 is posted at once, without waiting for the camera; a
        // failure arrives later through onEventMainThread as 114.
        mMQTTCamera.formatSDCard();
        mHandler.sendMessage(MessageBuilder.getMessage(2063, 0));
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        // Always false in this model.
        return false;
    }

    @Override
    public void onOperateClick(String settingCode) {
        operate(settingCode, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onOperateSwitch(String settingCode, boolean isChecked) {
        operate(settingCode, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked);
    }

    @Override
    public void onOperateCheck(String settingCode, boolean isChecked) {
        operate(settingCode, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    /**
     * Shared by the three operate entry points. Every function whose id equals the setting code
     * gets the event together with the model's handler; an unknown code does nothing.
     */
    private void operate(String settingCode, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(settingCode)) {
                func.onOperate(settingCode, type, state, mHandler);
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // The base class handles the notification first. A format notification matters here only
        // when it failed, while a storage notification posts 1203 whatever its status; other
        // actions are left to the base class.
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.SD_FORMAT && cameraNotifyModel.getStatus() == CameraNotifyModel.FAIL) {
            mHandler.sendEmptyMessage(114);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.SD_STORAGE) {
            mHandler.sendEmptyMessage(1203);
        }
    }
}
