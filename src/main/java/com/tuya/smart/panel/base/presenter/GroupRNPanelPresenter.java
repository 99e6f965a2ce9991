/*
 * Binds one group, by its numeric id, to the same panel presenter contract a device uses. Title
 * and menu read the cached GroupBean on each call, and commands go through one ITuyaGroup handle.
 * Data-point and property methods have empty bodies, so their callbacks are never called. Every
 * page opened from here carries the group id, so the "more" page and timers act on the group.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.AlarmRouter;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.Map;

/**
 * A group's React Native panel: its title bar (the group's name, the group's or a shared group's
 * menu), its "more" page and timers, and commands to all its devices. A group has no data points
 * or properties of its own to read.
 */
public class GroupRNPanelPresenter extends RNPanelPresenter {
    /**
     * Also put into the Bundle of the "more" page and of the timer pages.
     */
    public final long mGroupId;
    public final ITuyaGroup mGroup;

    public GroupRNPanelPresenter(Activity context, long groupId) {
        super(context);
        mGroupId = groupId;
        mGroup = TuyaHomeSdk.newGroupInstance(groupId);
    }

    private GroupBean getGroupBean() {
        return TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
    }

    @Override
    public String getTitle() {
        GroupBean bean = getGroupBean();
        // A group missing from the cache gives an empty title.
        return bean == null ? "" : bean.getName();
    }

    @Override
    public int getMenuType() {
        GroupBean bean = getGroupBean();
        // The presenter-level share flag or the bean's flag alone is enough to get the
        // shared-group menu.
        return isShare() || bean != null && bean.isShare() ? TYPE_MENU_GROUP_SHARE : TYPE_MENU_GROUP;
    }

    /**
     * Left empty, so a caller waiting on this callback gets no answer.
     */
    @Override
    public void getDp(String dps, IResultCallback callback) {
    }

    @Override
    public Object getDevInfo() {
        WritableMap map = Arguments.createMap();
        // WritableMap has no long setter, so the id reaches JS as a double.
        map.putDouble("groupId", mGroupId);
        map.putString("name", getTitle());
        return map;
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
    }

    @Override
    public void saveDeviceProperty(String dps, String action, IResultCallback callback) {
    }

    @Override
    public WritableMap getDevInfo(DeviceBean devInfo) {
        // The argument is not used; the cast holds because getDevInfo() always builds a
        // WritableMap.
        return (WritableMap) getDevInfo();
    }

    @Override
    public void gotoMoreActivity() {
        Bundle bundle = new Bundle();
        // With this flag PanelMorePresenter sets its mDevId to the group id as text, and isGroup()
        // then holds for a positive id.
        bundle.putBoolean(PanelMorePresenter.EXTRA_IS_GROUP, true);
        bundle.putLong(PanelMorePresenter.EXTRA_PANEL_GROUP_ID, mGroupId);
        bundle.putString(PanelRouter.EXTRA_PANEL_NAME, getTitle());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, PanelRouter.ACTIVITY_PANEL_MORE, bundle));
    }

    /**
     * Shared by both timer routes so they carry the id under the same key.
     */
    private Bundle groupExtras() {
        Bundle bundle = new Bundle();
        bundle.putLong(PanelRouter.EXTRA_GROUP_ID, mGroupId);
        return bundle;
    }

    @Override
    public void gotoAlarmActivity(String json) {
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, AlarmRouter.ACTIVITY_GROUP_ALARM, groupExtras())
                .putString("extra_dp", json));
    }

    @Override
    public void gotoDpAlarmActivity(String title, String value, int alarmtype, int alarmid) {
        // Both timer entries open the same group alarm page and differ only in the extra they add.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, AlarmRouter.ACTIVITY_GROUP_ALARM, groupExtras())
                .putString("extra_task_name", title));
    }

    @Override
    public void send(String dps, IResultCallback callback) {
        // Publishes the command through the group handle rather than to a single device.
        mGroup.publishDps(dps, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        mGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // The parent is torn down before the group handle is released.
        mGroup.onDestroy();
    }
}
