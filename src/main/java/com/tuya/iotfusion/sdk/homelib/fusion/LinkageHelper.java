/*
 * Writes home and room display-order values into the Tuya SDK's cached device and group response
 * beans. The fusion-id variants fetch the plugins themselves, map the fusion id to a Tuya id
 * through the fusion cache managers, and set both orders. The other variants take a
 * caller-supplied plugin and a Tuya id and set one order. Each method returns quietly, changing
 * nothing, when a plugin is missing, the id is empty or unmapped, or the cache holds no bean.
 */
package com.tuya.iotfusion.sdk.homelib.fusion;

import android.text.TextUtils;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;

public class LinkageHelper {
    public static final String ERROR_CODE_MAP_F = "NO_MAP_FUSION_DEV_ID";
    public static final String ERROR_CODE_MAP_G_F = "NO_MAP_FUSION_GROUP_ID";
    public static final String ERROR_CODE_MAP_R = "NO_MAP_FUSION_REAL_ID";

    // order

    /**
     * set device display order with fusionDevId
     *
     * @param fusionDevId
     * @param homeDisplayOrder
     * @param roomDisplayOrder
     */
    public static void setTyDeviceOrder(String fusionDevId, int homeDisplayOrder, int roomDisplayOrder) {
        // Both the Tuya and the fusion device services are needed. If either lookup returns null,
        // nothing is changed.
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);

        if (devicePlugin != null && fusionDevicePlugin != null) {
            String tuyaDevId;
            // Maps the fusion id to a Tuya device id. A null or empty result means no mapping
            // exists, so no bean is touched.
            tuyaDevId = fusionDevicePlugin.getFusionDevCacheManager().getThirdDevId(fusionDevId);
            if (!TextUtils.isEmpty(tuyaDevId)) {
                DeviceRespBean bean = devicePlugin.getDataInstance().getDevRespBean(tuyaDevId);
                if (bean != null) {
                    // Only the bean object held by the device cache is changed. The method makes
                    // no further call to save or announce the new order.
                    bean.setHomeDisplayOrder(homeDisplayOrder);
                    bean.setDisplayOrder(roomDisplayOrder);
                }

            }
        }
    }

    /**
     * set device display order with tuyaDevId
     *
     * @param devId
     * @param roomDisplayOrder
     */
    public static void setTyDeviceRoomOrder(ITuyaDevicePlugin devicePlugin, String devId, int roomDisplayOrder) {
        // devicePlugin must be non-null, because it is used without the null check that
        // setTyDeviceOrder makes.
        if (!TextUtils.isEmpty(devId)) {
            DeviceRespBean bean = devicePlugin.getDataInstance().getDevRespBean(devId);
            if (bean != null) {
                bean.setDisplayOrder(roomDisplayOrder);
            }
        }
    }

    /**
     * set device display order with tuyaDevId
     *
     * @param devId
     * @param homeDisplayOrder
     */
    public static void setTyDeviceHomeOrder(ITuyaDevicePlugin devicePlugin, String devId, int homeDisplayOrder) {
        // Same lookup as setTyDeviceRoomOrder, but only the home order is set, leaving the room
        // order as it was.
        if (!TextUtils.isEmpty(devId)) {
            DeviceRespBean bean = devicePlugin.getDataInstance().getDevRespBean(devId);
            if (bean != null) {
                bean.setHomeDisplayOrder(homeDisplayOrder);
            }
        }
    }

    /**
     * set group display order with fusionGroupId
     *
     * @param fusionGroupId
     * @param homeDisplayOrder
     * @param roomDisplayOrder
     */
    public static void setTyGroupOrder(String fusionGroupId, int homeDisplayOrder, int roomDisplayOrder) {
        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);

        if (groupPlugin != null && fusionGroupPlugin != null) {
            long tuyaGroupId;
            tuyaGroupId = fusionGroupPlugin.getFusionGroupCacheManager().getTuyaGroupId(fusionGroupId);
            // Only positive ids count as mapped, so a result of 0 or a negative value leaves the
            // group untouched.
            if (tuyaGroupId > 0) {
                GroupRespBean bean = groupPlugin.getGroupCacheInstance().getGroupRespBean(tuyaGroupId);
                if (bean != null) {
                    bean.setHomeDisplayOrder(homeDisplayOrder);
                    // displayOrder holds the room order here, as it does for devices, while the
                    // home order has its own field.
                    bean.setDisplayOrder(roomDisplayOrder);
                }

            }
        }
    }

    /**
     * set group display order with groupId
     *
     * @param groupId
     * @param roomDisplayOrder
     */
    public static void setTyGroupRoomOrder(ITuyaGroupPlugin groupPlugin, String groupId, int roomDisplayOrder) {
        if (!TextUtils.isEmpty(groupId)) {
            // -1 is a sentinel. For example "abc" fails to parse and leaves -1, "0" or "-5" parse
            // but fail the positive check, and "12" goes on to the cache lookup.
            long tuyaGroupId = -1;
            try {
                // Parse failures are caught and ignored, so a non-numeric id silently does
                // nothing.
                tuyaGroupId = Long.parseLong(groupId);
            } catch (Exception e) {

            }
            if (tuyaGroupId > 0) {
                // groupPlugin must be non-null; it is dereferenced without a check.
                GroupRespBean bean = groupPlugin.getGroupCacheInstance().getGroupRespBean(tuyaGroupId);
                if (bean != null) {
                    bean.setDisplayOrder(roomDisplayOrder);
                }

            }
        }
    }

    /**
     * set group display order with groupId
     *
     * @param groupId
     * @param homeDisplayOrder
     */
    public static void setTyGroupHomeOrder(ITuyaGroupPlugin groupPlugin, String groupId, int homeDisplayOrder) {
        if (!TextUtils.isEmpty(groupId)) {
            long tuyaGroupId = -1;
            try {
                // Same parsing rule as setTyGroupRoomOrder: text that is not a positive number
                // skips the update.
                tuyaGroupId = Long.parseLong(groupId);
            } catch (Exception e) {

            }
            if (tuyaGroupId > 0) {
                GroupRespBean bean = groupPlugin.getGroupCacheInstance().getGroupRespBean(tuyaGroupId);
                if (bean != null) {
                    // Only the home order changes; the room displayOrder stays as cached.
                    bean.setHomeDisplayOrder(homeDisplayOrder);
                }
            }
        }
    }
}
