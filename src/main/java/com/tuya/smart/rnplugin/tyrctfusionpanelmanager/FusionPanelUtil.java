/*
 * Resolves the ids a fusion device panel needs. The fusion device id comes from a plain device id,
 * taken from the panel activity or passed in, through the fusion SDK's device cache. The current
 * home id and a device's room id come from the family service that MicroServiceManager finds. Each
 * lookup returns null or 0 when its input or service is absent, so callers must treat those values
 * as unknown.
 */
package com.tuya.smart.rnplugin.tyrctfusionpanelmanager;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;

/**
 * 面板工具类
 */
public class FusionPanelUtil {

    public static final String EXTRA_FUSION_DEV_ID = "fusionDevId"; // 融合设备的id

    /**
     * 获取fusionDevId
     */
    public static String getFusionDevId(Activity context) {
        // A null activity or an empty panel device id skips the cache lookup, so the result is
        // null.
        if (context != null) {
            String devId = PanelActivityParameterUtil.getPanelDeviceID(context);
            if (!TextUtils.isEmpty(devId)) {
                return FusionSdk.getFusionDevCacheManager().getFusionDevId(devId);
            }
        }
        return null;
    }

    /**
     * 获取homeId
     */
    public static long getHomeId() {
        // The family service is found by its interface name and can be null when none is
        // registered.
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            return familyService.getCurrentHomeId();
        }
        // 0 stands for no home when the family service is absent.
        return 0L;
    }

    /**
     * 获取当前家庭下devId 对应的房间id
     */
    public static long getRoomId(String devId) {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            // The room is searched only within the current family, so a device in another home
            // gives no RoomBean.
            RoomBean roomBean = familyService.getRoomBeanByDevIdFromCurrentFamily(devId);
            if (roomBean != null) {
                return roomBean.getRoomId();
            }
        }
        return 0L;
    }

    /**
     * Does the same cache lookup as the Activity overload for a device id the caller already has;
     * a null or empty id returns null.
     */
    public static String getFusionDevId(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            return FusionSdk.getFusionDevCacheManager().getFusionDevId(devId);
        }
        return null;
    }
}
