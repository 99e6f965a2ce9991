/*
 * Converts group beans between the Tuya SDK model (GroupBean) and the fusion model
 * (FusionGroupBean). Going from Tuya to fusion, attributes kept in FusionGroupCacheManager, keyed
 * by Tuya group id, are applied over the SDK values by coverFusionGroupAttr. Going the other way
 * is a plain field copy with no cache lookup. In both directions the member device lists are
 * converted through the shared FusionDeviceUtils instance. A lazily created shared instance is
 * kept in a volatile static field.
 */
package com.tuya.iotfusion.sdk.device.utils;

import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupUtils;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.device.fusion.FusionGroupCacheManager;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class FusionGroupUtils implements IFusionGroupUtils {

    public FusionGroupUtils() {
    }

    /**
     * Double-checked locking with a volatile field, the same as FusionDeviceUtils; the public
     * constructor still allows separate instances.
     */
    public static FusionGroupUtils getInstance() {
        if (mReceiver == null) {
            synchronized (FusionGroupUtils.class) {
                if (mReceiver == null) {
                    mReceiver = new FusionGroupUtils();
                }
            }
        }

        return mReceiver;
    }

    public static volatile FusionGroupUtils mReceiver;

    /**
     * 涂鸦组信息转融合组信息需要特殊处理的
     */
    public static void coverFusionGroupAttr(FusionGroupBean fusionGroupBean) {
        // The lookup uses the bean's id, so the id must be set before this is called.
        FusionGroupRespBean coverGroupBean =
                FusionGroupCacheManager.getInstance().getFusionGroupByTuyaGroupId(fusionGroupBean.getId());

        // The icon is cleared first, so a group with no cache entry ends with an empty icon
        // whatever it held before.
        fusionGroupBean.setIconUrl("");

        // With a cache entry, name, icon, both display orders, channel and fusion group id are all
        // taken from it.
        if (null != coverGroupBean) {
            fusionGroupBean.setName(coverGroupBean.getName());
            fusionGroupBean.setIconUrl(coverGroupBean.getIconUrl());
            fusionGroupBean.setDisplayOrder(coverGroupBean.getDisplayOrder());
            fusionGroupBean.setHomeDisplayOrder(coverGroupBean.getHomeDisplayOrder());
            fusionGroupBean.setChannel(coverGroupBean.getChannel());
            fusionGroupBean.setFusionGroupId(coverGroupBean.getId());
        }
    }


    @Override
    public GroupBean transferGroupBeanFusionToTuya(FusionGroupBean fusionGroupBean) {
        // A null group returns null; no cache lookup happens in this direction.
        if (fusionGroupBean != null) {
            GroupBean groupBean = new GroupBean();
            groupBean.setId(fusionGroupBean.getId());
            groupBean.setIsShare(fusionGroupBean.isShare());
            groupBean.setName(fusionGroupBean.getName());
            groupBean.setProductId(fusionGroupBean.getProductId());
            groupBean.setIconUrl(fusionGroupBean.getIconUrl());
            groupBean.setTime(fusionGroupBean.getTime());
            groupBean.setLocalId(fusionGroupBean.getLocalId());
            groupBean.setCategory(fusionGroupBean.getCategory());
            groupBean.setDevIds(fusionGroupBean.getDevIds());
            // A null device list stays null; devices that fail conversion are dropped, so
            // deviceBeans can hold fewer entries than devIds.
            groupBean.setDeviceBeans(FusionDeviceUtils.getInstance().transferDeviceBeanListFusionToTuya(fusionGroupBean.getDeviceBeans()));
            groupBean.setMeshId(fusionGroupBean.getMeshId());
            // Name and icon are assigned again with the same values as above.
            groupBean.setName(fusionGroupBean.getName());
            groupBean.setIconUrl(fusionGroupBean.getIconUrl());
            groupBean.setDisplayOrder(fusionGroupBean.getDisplayOrder());
            groupBean.setHomeDisplayOrder(fusionGroupBean.getHomeDisplayOrder());

            groupBean.setDps(fusionGroupBean.getDps());
            groupBean.setPv(fusionGroupBean.getPv());
            groupBean.setLocalKey(fusionGroupBean.getLocalKey());
            groupBean.setType(fusionGroupBean.getType());
            groupBean.setDeviceNum(fusionGroupBean.getDeviceNum());
            return groupBean;
        }
        return null;
    }

    @Override
    public FusionGroupBean transferGroupBeanTuyaToFusion(GroupBean groupBean) {

        if (groupBean != null) {
            FusionGroupBean fusionGroupBean = new FusionGroupBean();

            FusionGroupRespBean fusionGroupRespBean = FusionGroupCacheManager.getInstance().getFusionGroupByTuyaGroupId(groupBean.getId());

            // The SDK name is used unless a cache entry exists; in that case the next block
            // replaces it.
            fusionGroupBean.setName(groupBean.getName());
            if (fusionGroupRespBean != null) {
                fusionGroupBean.setName(fusionGroupRespBean.getName());
                fusionGroupBean.setIconUrl(fusionGroupRespBean.getIconUrl());
                fusionGroupBean.setFusionGroupId(fusionGroupRespBean.getId());
                // coverFusionGroupAttr later sets the channel from the same cache entry.
                fusionGroupBean.setChannel(fusionGroupBean.getChannel());
            }

            // The id has to be in place before coverFusionGroupAttr, which looks the cache up by
            // it.
            fusionGroupBean.setId(groupBean.getId());
            fusionGroupBean.setIsShare(groupBean.isShare());
            fusionGroupBean.setProductId(groupBean.getProductId());
            fusionGroupBean.setTime(groupBean.getTime());
            fusionGroupBean.setLocalId(groupBean.getLocalId());
            fusionGroupBean.setCategory(groupBean.getCategory());
            fusionGroupBean.setDevIds(groupBean.getDevIds());
            fusionGroupBean.setDeviceBeans(FusionDeviceUtils.getInstance().transferDeviceBeanListTuyaToFusion(groupBean.getDeviceBeans()));
            fusionGroupBean.setMeshId(groupBean.getMeshId());
            // Repeats the cache lookup, clears the icon, and reapplies the name, icon and fusion
            // id from the entry, plus the display orders and channel. Without an entry the icon
            // ends up empty.
            coverFusionGroupAttr(fusionGroupBean);
            fusionGroupBean.setDps(groupBean.getDps());
            fusionGroupBean.setPv(groupBean.getPv());
            fusionGroupBean.setLocalKey(groupBean.getLocalKey());
            fusionGroupBean.setType(groupBean.getType());
            fusionGroupBean.setDeviceNum(groupBean.getDeviceNum());

            return fusionGroupBean;
        }
        return null;
    }

    @Override
    public List<GroupBean> transferGroupBeansFusionToTuya(List<FusionGroupBean> fusionGroupBeans) {
        // A null list gives null. A null element is kept as a null entry, so size and order are
        // preserved: [g1, null] becomes [G1, null].
        if (fusionGroupBeans == null) return null;
        List<GroupBean> list = new ArrayList<>();
        for (FusionGroupBean group : fusionGroupBeans) {
            list.add(transferGroupBeanFusionToTuya(group));
        }
        return list;
    }

    @Override
    public List<FusionGroupBean> transferGroupBeansTuyaToFusion(List<GroupBean> groupBeans) {
        // Same rule as the reverse direction: null elements stay as null entries and the list size
        // is unchanged.
        if (groupBeans == null) return null;
        List<FusionGroupBean> list = new ArrayList<>();
        for (GroupBean group : groupBeans) {
            list.add(transferGroupBeanTuyaToFusion(group));
        }
        return list;
    }


}
