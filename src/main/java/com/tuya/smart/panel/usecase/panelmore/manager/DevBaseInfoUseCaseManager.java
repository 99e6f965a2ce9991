/*
 * Builds the three rows (icon, name, room) of a device's or group's base info page from the SDK's
 * cached beans and passes them to the callback. If the bean is missing, the callback gets an error
 * instead. The device and group lookups share menu and row and differ only in the beans read and
 * the action ids passed in. Whether the icon header shows comes from a boolean app resource.
 */
package com.tuya.smart.panel.usecase.panelmore.manager;

import android.content.Context;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.usecase.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a device's or group's base information page: its icon, its name and its room. Each
 * row's target is the id of the action a tap starts; only an admin's rows can be tapped.
 */
public class DevBaseInfoUseCaseManager {
    public final Context mContext;

    public DevBaseInfoUseCaseManager(Context context) {
        mContext = context;
    }

    /**
     * If the cache has no such device, this reports DEVICE_NOT_FOUND with the device id as the
     * message and builds no rows. The room may still be null here; menu handles that case.
     */
    public void getDevMenuList(String devId, boolean isAdmin, ITuyaResultCallback<List<MenuBean>> callback) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            callback.onError("DEVICE_NOT_FOUND", devId);
            return;
        }
        RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        callback.onSuccess(menu(isAdmin, deviceBean.getIconUrl(), R.id.action_show_dev_img,
                deviceBean.getName(), R.id.action_rename, room, R.id.action_dev_position));
    }

    /**
     * Works like getGroupMenuList's device twin. A missing group gives GROUP_NOT_FOUND, with the
     * numeric id turned into text as the message.
     */
    public void getGroupMenuList(long groupId, boolean isAdmin, ITuyaResultCallback<List<MenuBean>> callback) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            callback.onError("GROUP_NOT_FOUND", String.valueOf(groupId));
            return;
        }
        RoomBean room = TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId);
        callback.onSuccess(menu(isAdmin, groupBean.getIconUrl(), R.id.action_show_group_img,
                groupBean.getName(), R.id.action_group_rename, room, R.id.action_group_position));
    }

    /** The page shows the icon header when the app is set to. */
    public void isSupportShowIcon(ITuyaResultCallback<Boolean> callback) {
        callback.onSuccess(mContext.getResources().getBoolean(R.bool.panel_base_info_show_icon));
    }

    /**
     * Rows always come in the order icon, name, room. The click flag is "1" for an admin and "0"
     * otherwise, and the same flag goes on all three rows. A device or group with no room gets an
     * empty room subtitle.
     */
    private List<MenuBean> menu(boolean isAdmin, String iconUrl, int iconAction, String name, int nameAction,
                                RoomBean room, int roomAction) {
        String click = isAdmin ? "1" : "0";
        List<MenuBean> list = new ArrayList<>();
        list.add(row(mContext.getString(R.string.panel_base_info_icon), iconUrl, click, iconAction));
        list.add(row(mContext.getString(R.string.panel_base_info_name), name, click, nameAction));
        list.add(row(mContext.getString(R.string.device_position), room == null ? "" : room.getName(), click, roomAction));
        return list;
    }

    /**
     * Title and subtitle are stored twice, on the MenuBean and on its IMenuBean data. The action
     * resource id goes into the target as its decimal string.
     */
    private static MenuBean row(String title, String subTitle, String click, int action) {
        IMenuBean data = new IMenuBean(title, subTitle);
        data.setClick(click);
        data.setTarget(String.valueOf(action));
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(title);
        menuBean.setSubTitle(subTitle);
        menuBean.setData(data);
        return menuBean;
    }
}
