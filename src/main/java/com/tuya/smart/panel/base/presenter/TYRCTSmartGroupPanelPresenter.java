/*
 * Builds the React Native launch bundle for a group panel by reusing the device-panel presenter,
 * with the group id passed in as its device id. Only groups of type 0 or 2 are turned into a
 * synthetic device bean. For those groups the bundle carries the group's name, id, home, room and
 * the home's admin role, and every group bundle gets the group network type.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.bean.GroupLaunchOption;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class TYRCTSmartGroupPanelPresenter extends TYRCTSmartPanelPresenter {

    public final Context mContext;

    public TYRCTSmartGroupPanelPresenter(Activity activity, String groupId) {
        // The group id string becomes the parent's mDeviceId; mGroupId itself is read by the
        // parent from the intent's "extra_group_id" extra.
        super(activity, groupId);
        this.mContext = activity;
    }

    @Override
    public Bundle getLaunchOptions() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        DeviceBean deviceBean = null;

        if(null != groupBean) {
            // Other group types, or a group missing from the data cache, leave deviceBean null, so
            // only the network type is added below.
            if(groupBean.getType() == 0 || groupBean.getType() == 2) {
                deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
            }
        }

        GroupLaunchOption option = new GroupLaunchOption();

        if (null != deviceBean) {
            option.setBaseLaunchOption(deviceBean);
            // A resolved group is always reported as online and locally online.
            option.isOnline(true);
            option.setDpCodes(deviceBean.getDpCodes());
            option.isVDevice(mIsTasteData);
            option.isLocalOnline(true);
            option.setGroupId(mGroupId);
            option.setName(groupBean.getName());
            // Both ids stay 0 when the family service is absent or the group has no room in the
            // current family; home 0 is then still looked up below.
            long homeId = 0;
            long roomId = 0;
            AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (null != absFamilyService) {
                homeId = absFamilyService.getCurrentHomeId();
                RoomBean roomBean = absFamilyService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
                if (null != roomBean) {
                    roomId = roomBean.getRoomId();
                }
            }

            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
            if(null != homeBean) {
                option.isAdmin(homeBean.isAdmin());
                option.setRole(homeBean.getRole());
            }

            option.setRoomId(roomId);
            option.setHomeId(homeId);

        }

        option.setNetworkType(PanelUtils.getGroupNetworkType());

        return option.getBundle();
    }

}
