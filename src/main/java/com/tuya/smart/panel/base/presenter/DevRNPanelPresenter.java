/*
 * Binds one device, by its id, to the React Native panel's presenter contract. Title, menu type
 * and device info read the SDK's cached DeviceBean on every call, so a rename or share change
 * shows up on the next call. Data-point reads, property calls and commands go through one
 * ITuyaDevice handle made in the constructor. onDestroy releases the parent's state first and then
 * that handle.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.AlarmRouter;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.Map;

/**
 * A device's React Native panel: its title bar (the device's name, the menu of a device that can or
 * cannot make groups, or of a shared one), its "more" page and timers, and its data points.
 */
public class DevRNPanelPresenter extends RNPanelPresenter {
    /**
     * Used both to look up the cached bean and as the device id extra on every page opened from
     * here.
     */
    public final String mDevId;
    public final ITuyaDevice mDevice;

    public DevRNPanelPresenter(Activity context, String devId) {
        super(context);
        mDevId = devId;
        // One handle per presenter, held until onDestroy.
        mDevice = TuyaHomeSdk.newDeviceInstance(devId);
    }

    private DeviceBean getDeviceBean() {
        // Looked up fresh each time, never stored. Returns null when the cache has no device with
        // this id, and every caller here handles that null.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
    }

    @Override
    public String getTitle() {
        DeviceBean bean = getDeviceBean();
        // A missing device gives "" rather than null, so gotoMoreActivity never passes a null
        // name.
        return bean == null ? "" : bean.getName();
    }

    @Override
    public int getMenuType() {
        DeviceBean bean = getDeviceBean();
        // The share check runs first, so a shared device that supports groups still gets the share
        // menu. getIsShare is a Boolean, and Boolean.TRUE.equals treats null as not shared.
        if (isShare() || bean != null && Boolean.TRUE.equals(bean.getIsShare())) {
            return TYPE_MENU_SHARE;
        }
        // A missing bean falls to the cannot-group menu.
        return bean != null && bean.isSupportGroup() ? TYPE_MENU_DEV_SUPPORT_GROUP : TYPE_MENU_DEV_UNSUPPORT_GROUP;
    }

    @Override
    public void getDp(String dps, IResultCallback callback) {
        mDevice.getDp(dps, callback);
    }

    @Override
    public Object getDevInfo() {
        // Delegates to the DeviceBean overload so JS gets one map shape from both entry points.
        return getDevInfo(getDeviceBean());
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        mDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String dps, String action, IResultCallback callback) {
        mDevice.saveDeviceProperty(dps, action, callback);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean devInfo) {
        WritableMap map = Arguments.createMap();
        // A null device yields an empty map, not null, so JS always receives an object.
        if (devInfo != null) {
            map.putString("devId", devInfo.getDevId());
            map.putString("name", devInfo.getName());
            // A null online flag counts as offline.
            map.putBoolean("isOnline", Boolean.TRUE.equals(devInfo.getIsOnline()));
            // parseToWritableMap accepts a JSON text or a map and turns null or "" into an empty
            // object.
            map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(devInfo.getDps()));
        }
        return map;
    }

    @Override
    public void gotoMoreActivity() {
        // PanelMorePresenter reads these two extras. No group flag is set, so it treats the page
        // as a device page unless the id is empty.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, PanelRouter.ACTIVITY_PANEL_MORE)
                .putString(PanelRouter.EXTRA_PANEL_DEV_ID, mDevId)
                .putString(PanelRouter.EXTRA_PANEL_NAME, getTitle()));
    }

    /** The timers of the data point the panel names (json: the data point's alarm description). */
    @Override
    public void gotoAlarmActivity(String json) {
        // The keys are plain strings that the alarm page reads.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, AlarmRouter.ACTIVITY_ALARM)
                .putString("extra_devid", mDevId)
                .putString("extra_dp", json));
    }

    @Override
    public void gotoDpAlarmActivity(String title, String value, int alarmtype, int alarmid) {
        // Opens the new-timer page for this device, named by the given title.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, AlarmRouter.ACTIVITY_NEW_ALARM)
                .putString("extra_devid", mDevId)
                .putString("extra_task_name", title));
    }

    @Override
    public void send(String dps, IResultCallback callback) {
        // The SDK picks the channel here; the next two methods force the cloud or the local
        // network.
        mDevice.publishDps(dps, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        mDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // The parent is torn down before the device handle is released.
        mDevice.onDestroy();
    }
}
