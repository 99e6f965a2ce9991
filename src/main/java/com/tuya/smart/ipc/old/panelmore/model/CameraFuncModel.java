/*
 * Builds the list of camera feature rows for a settings panel and keeps it in step with device
 * reports. The constructor fills mFuncList with ICameraFunc features chosen by whether the device
 * is shared. initCommonFuncList then flattens the supported features into mShowData behind a
 * leading SpaceItem and marks the first and last NormaItem. onEventMainThread either updates one
 * row in place or rebuilds the whole list, then posts MSG_* codes to mHandler so the view
 * refreshes or shows the result.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SpaceItem;
import com.tuya.smart.ipc.old.panelmore.func.FuncBaseNightMode;
import com.tuya.smart.ipc.old.panelmore.func.FuncCalibrate;
import com.tuya.smart.ipc.old.panelmore.func.FuncElectricLock;
import com.tuya.smart.ipc.old.panelmore.func.FuncMirror;
import com.tuya.smart.ipc.old.panelmore.func.FuncSleep;
import com.tuya.smart.ipc.old.panelmore.func.FuncStatusLight;
import com.tuya.smart.ipc.old.panelmore.func.FuncTalkMode;
import com.tuya.smart.ipc.old.panelmore.func.FuncTocoDeviceVolumeSetting;
import com.tuya.smart.ipc.old.panelmore.func.FuncWDR;
import com.tuya.smart.ipc.old.panelmore.func.FuncWaterMark;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.ArrayList;
import java.util.List;

public class CameraFuncModel extends BasePanelMoreModel implements ICameraFuncModel {

    public static final int MSG_NOTIFY_DATA_CHANGED = 112;
    public static final int MSG_ON_NIGHT_MODE_CLICK = 109;
    public static final int MSG_ON_FPS_CLICK = 110;
    public static final int MSG_NOTIFY_OPERATE_FAIL = 119;
    public static final int MSG_NOTIFY_OPERATE_SUCC = 120;

    public static final int MSG_CLICK_TALK_MODE = 121;

    public static final int MSG_CLICK_TOCO_DEVICE_VOLUME = 122;


    /**
     * 只存已经在展示的item
     */
    public List<IDisplayableItem> mShowData = new ArrayList<>();
    /**
     * Filled once in the constructor; the order of insertion is the order in which rows are
     * displayed.
     */
    public List<ICameraFunc> mFuncList = new ArrayList<>();

    public CameraFuncModel(Context ctx, SafeHandler ahandler, String devId) {
        super(ctx, devId, ahandler);
        // Must run before initCommonFuncList, because that method reads mFuncList.
        initAllFuncList();
        initCommonFuncList();
    }

    private void initAllFuncList() {

        // With no device bean the list stays empty, so mShowData ends up holding only the
        // SpaceItem.
        if (mDeviceBean != null) {
            // Shared devices can get only the talk-mode feature, while devices that are not shared
            // get the full feature set.
            if (mDeviceBean.getIsShare()) {
                // Talk mode is added only when the UI name differs from this value and the stored
                // per-device "callmode_count" equals 2; when nothing is stored, the default -1
                // leaves it out.
                if (!"TOSEECamera".equals(mDeviceBean.getUiName())
                        && new SharedPreferencesUtil(mContext, getDevId()).getIntValue("callmode_count", -1) == 2) {
                    mFuncList.add(new FuncTalkMode(MSG_CLICK_TALK_MODE, mDeviceBean.getDevId()));
                }
            } else {
                mFuncList.add(new FuncElectricLock(mMQTTCamera));
                mFuncList.add(new FuncSleep(mMQTTCamera));
                mFuncList.add(new FuncStatusLight(mMQTTCamera));
                mFuncList.add(new FuncMirror(mMQTTCamera));
                mFuncList.add(new FuncWaterMark(mMQTTCamera));
                mFuncList.add(new FuncWDR(mMQTTCamera));

                if (!"TOSEECamera".equals(mDeviceBean.getUiName())
                        && new SharedPreferencesUtil(mContext, getDevId()).getIntValue("callmode_count", -1) == 2) {
                    mFuncList.add(new FuncTalkMode(MSG_CLICK_TALK_MODE, mDeviceBean.getDevId()));
                }
                mFuncList.add(new FuncTocoDeviceVolumeSetting(MSG_CLICK_TOCO_DEVICE_VOLUME, mMQTTCamera));
                mFuncList.add(new FuncBaseNightMode(mMQTTCamera, MSG_ON_NIGHT_MODE_CLICK));
                mFuncList.add(new FuncCalibrate(mMQTTCamera));
            }
        }
    }

    private void initCommonFuncList() {
        // Clearing first keeps repeated rebuilds from duplicating rows.
        mShowData.clear();
        mShowData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                // One feature may contribute several rows, and unsupported features contribute
                // none.
                mShowData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        analysisItems();
    }

    /**
     * Only NormaItem rows are positioned. For example, a SpaceItem followed by three normal rows
     * marks the first row START and the third row END, and leaves the middle row's locate as it
     * was; a single normal row becomes SINGLE.
     */
    private void analysisItems() {
        List<NormaItem> finalItems = new ArrayList<>();
        for (IDisplayableItem item : mShowData) {
            if (!(item instanceof NormaItem)) {
                continue;
            }
            finalItems.add((NormaItem) item);
        }
        switch (finalItems.size()) {
            case 0:
                break;
            case 1:
                finalItems.get(0).setLocate(NormaItem.LOCATE.SINGLE);
                break;
            default:
                finalItems.get(0).setLocate(NormaItem.LOCATE.START);
                finalItems.get(finalItems.size() - 1).setLocate(NormaItem.LOCATE.END);
                break;
        }
    }

    /**
     * Updates the first row whose id equals id; updateValues reports whether anything actually
     * changed. Callers pass the action's enum name, such as "SLEEP", so a row's id must match that
     * name.
     */
    private void updateShowData(String id, Object[] values) {
        boolean isDataChanged = false;
        for (IDisplayableItem item : mShowData) {
            if (id.equals(item.getId())) {
                isDataChanged = item.updateValues(values);
                break;
            }
        }
        // 数据改变的时候才告知界面刷新数据
        if (isDataChanged) {
            mHandler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
        }
    }

    @Override
    public void chooseNightMode(NightStatusMode nightModel) {
        // Only sends the request; the outcome arrives later as an IR_NIGHT_VISION_MODE event.
        mMQTTCamera.setIRNightMode(nightModel);
    }

    @Override
    public ICameraFunc getCameraFuncById(final String id) {
        // Linear search that returns the first feature with a matching id, or null when none
        // matches.
        for (ICameraFunc item : mFuncList) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Rebuilds on every call so support flags are current; the same mShowData instance is
        // returned each time and is refilled in place later.
        initCommonFuncList();
        return mShowData;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case SLEEP:
            case INDICATOR_LIGHT:
            case FRAME_DIRECTION:
            case WATERMARK:
            case WDR:
                // Status 1 writes the reported value into the matching row. Status 2 rebuilds the
                // list from device state and reports the error, with obj cast to String as its
                // message. Any other status does nothing.
                if (notifyModel.getStatus() == 1) {

                    updateShowData(notifyModel.getAction().name(), new Object[]{notifyModel.getObj()});
                } else if (notifyModel.getStatus() == 2) {
                    initCommonFuncList();
                    resultError(MSG_NOTIFY_OPERATE_FAIL, notifyModel.getErrorCode(), (String) notifyModel.getObj());
                }
                break;
            case IR_NIGHT_VISION_MODE:

                // The list is rebuilt whatever the status, before the success or failure is
                // reported.
                initCommonFuncList();
                if (notifyModel.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC, null);
                } else if (notifyModel.getStatus() == 2) {
                    resultError(MSG_NOTIFY_OPERATE_FAIL, notifyModel.getErrorCode(), (String) notifyModel.getObj());
                }


                break;
            // Calibration changes no rows; it only reports success or failure.
            case CALIBRATION:
                if (notifyModel.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC, null);
                } else if (notifyModel.getStatus() == 2) {
                    resultError(MSG_NOTIFY_OPERATE_FAIL, notifyModel.getErrorCode(), (String) notifyModel.getObj());
                }
            default:
                break;
        }
    }
}
