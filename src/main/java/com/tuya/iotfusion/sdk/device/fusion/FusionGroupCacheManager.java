/*
 * Keeps fusion group beans in memory in a process-wide singleton. One map goes from fusion group
 * id to bean, a second from third-party group id to fusion id. saveGroupList and addGroup fill
 * both maps; lookups by third or numeric group id go through the second map and then the first.
 * Methods returning the platform GroupBean parse the third id as a long and ask TuyaHomeSdk's data
 * instance. UI info comes from FusionDevCacheManager's product cache, using the group's product
 * id.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import android.text.TextUtils;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupCacheManager;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.device.utils.FusionGroupUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FusionGroupCacheManager implements IFusionGroupCacheManager {

    public static final String TAG = "FusionGroupCacheManager";

    /**
     * Fusion group id to bean; removeGroup deletes only from this map.
     */
    public final Map<String, FusionGroupRespBean> mFusionGroupRespBeanMap;
    /**
     * Third group id to fusion group id. No method here removes single entries, so a mapping
     * outlives removeGroup.
     */
    public final Map<String, String> mThirdToFusionIdMap;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile FusionGroupCacheManager mManager;

    public FusionGroupCacheManager() {
        mFusionGroupRespBeanMap = new ConcurrentHashMap<>();
        mThirdToFusionIdMap = new ConcurrentHashMap<>();
    }

    /**
     * After onDestroy sets mManager to null, the next call builds a new, empty instance. Code
     * still holding the old reference keeps using its cleared maps.
     */
    public static FusionGroupCacheManager getInstance() {
        if (mManager == null) {
            synchronized (FusionGroupCacheManager.class) {
                if (mManager == null) {
                    mManager = new FusionGroupCacheManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Skips null beans and beans with an empty id; a third-id mapping is added only when one is
     * present. For duplicate ids the later bean in the list wins.
     */
    private void dealData(Map<String, FusionGroupRespBean> groupDetailMap,
                          Map<String, String> thirdIdFusionIdMap,
                          List<FusionGroupRespBean> list) {
        for (FusionGroupRespBean detailRespBean : list) {
            if (null != detailRespBean) {
                String id = detailRespBean.getId();
                if (!TextUtils.isEmpty(id)) {
                    groupDetailMap.put(id, detailRespBean);
                    if (!TextUtils.isEmpty(detailRespBean.getThirdGroupId())) {
                        thirdIdFusionIdMap.put(detailRespBean.getThirdGroupId(), id);
                    }
                }
            }
        }
    }

    @Override
    public void addGroup(FusionGroupRespBean group) {
        if (group != null) {
            // Display orders are copied from the cached bean onto the incoming one, so a refreshed
            // group keeps its ordering. Note that this changes the caller's object.
            FusionGroupRespBean cacheGroupBean = TextUtils.isEmpty(group.getId()) ? null : mFusionGroupRespBeanMap.get(group.getId());
            if (cacheGroupBean != null) {
                group.setDisplayOrder(cacheGroupBean.getDisplayOrder());
                group.setHomeDisplayOrder(cacheGroupBean.getHomeDisplayOrder());
            }
            String id = group.getId();
            String thirdGroupId = group.getThirdGroupId();
            // Unlike saveGroupList, a group is cached here only when it has both a fusion id and a
            // third id.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(thirdGroupId)) {
                mThirdToFusionIdMap.put(thirdGroupId, id);
                mFusionGroupRespBeanMap.put(id, group);
            }
        }
    }

    @Override
    public FusionGroupRespBean getFusionGroupByFusionGroupId(String fusionGroupId) {
        if (!TextUtils.isEmpty(fusionGroupId)) {
            return mFusionGroupRespBeanMap.get(fusionGroupId);
        }
        return null;
    }

    @Override
    public FusionGroupRespBean getFusionGroupByThirdGroupId(String thirdGroupId) {
        if (!TextUtils.isEmpty(thirdGroupId)) {
            String fusionGroupId = getFusionGroupId(thirdGroupId);
            if (!TextUtils.isEmpty(fusionGroupId)) {
                return mFusionGroupRespBeanMap.get(fusionGroupId);
            }
        }
        return null;
    }

    @Override
    public FusionGroupRespBean getFusionGroupByTuyaGroupId(long tuyaGroupId) {
        // Only positive ids are looked up, in plain decimal form: 12 becomes "12", so it matches
        // only a third id stored exactly as "12".
        if (tuyaGroupId > 0) {
            return getFusionGroupByThirdGroupId(String.valueOf(tuyaGroupId));
        }
        return null;
    }

    @Override
    public String getFusionGroupId(String thirdGroupId) {
        // There is no empty check here. A null thirdGroupId throws NullPointerException, because
        // ConcurrentHashMap rejects null keys.
        return mThirdToFusionIdMap.get(thirdGroupId);
    }

    @Override
    public String getFusionGroupId(long tuyaGroupId) {
        if (tuyaGroupId > 0) {
            return getFusionGroupId(String.valueOf(tuyaGroupId));
        }
        return null;
    }

    @Override
    public FusionGroupBean getGroupBeanByFusionGroupId(String fusionGroupId) {
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionGroupRespBean groupRespBean = mFusionGroupRespBeanMap.get(fusionGroupId);
            if (groupRespBean != null && !TextUtils.isEmpty(groupRespBean.getThirdGroupId())) {
                String thirdGroupId = groupRespBean.getThirdGroupId();
                // -1 stays when the third id is not a number, and the positive check then skips
                // the SDK lookup. The found GroupBean is converted through FusionGroupUtils.
                long tuyaGroupId = -1;
                try {
                    tuyaGroupId = Long.parseLong(thirdGroupId);
                } catch (Exception e) {
                }
                if (tuyaGroupId > 0) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(tuyaGroupId);
                    if (groupBean != null) {
                        return FusionGroupUtils.getInstance().transferGroupBeanTuyaToFusion(groupBean);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public GroupBean getGroupBeanByFusionGroupIdWithDevList(String fusionGroupId) {
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionGroupRespBean groupRespBean = mFusionGroupRespBeanMap.get(fusionGroupId);
            if (groupRespBean != null && !TextUtils.isEmpty(groupRespBean.getThirdGroupId())) {
                String thirdGroupId = groupRespBean.getThirdGroupId();
                long tuyaGroupId = -1;
                try {
                    tuyaGroupId = Long.parseLong(thirdGroupId);
                } catch (Exception e) {
                }
                // Returns the SDK's GroupBean as is, without the conversion done in
                // getGroupBeanByFusionGroupId.
                if (tuyaGroupId > 0) {
                    return TuyaHomeSdk.getDataInstance().getGroupBean(tuyaGroupId);
                }
            }
        }
        return null;
    }

    @Override
    public GroupBean getGroupBeanByTuyaGroupIdWithDevList(long tuyaGroupId) {
        if (tuyaGroupId > 0) {
            return TuyaHomeSdk.getDataInstance().getGroupBean(tuyaGroupId);
        }
        return null;
    }


    @Override
    public String getThirdGroupId(String fusionGroupId) {
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionGroupRespBean groupRespBean = mFusionGroupRespBeanMap.get(fusionGroupId);
            if (groupRespBean != null) {
                return groupRespBean.getThirdGroupId();
            }
        }
        return null;
    }

    @Override
    public long getTuyaGroupId(String fusionGroupId) {
        String thirdGroupId = getThirdGroupId(fusionGroupId);
        if (!TextUtils.isEmpty(thirdGroupId)) {
            try {
                return Long.parseLong(thirdGroupId);
            } catch (Exception e) {
            }
        }
        // 0 covers every failure: unknown group, no third id, or a third id that is not a number.
        return 0;
    }

    @Override
    public FusionUiInfo getUiInfoByGroupId(String fusionGroupId) {
        // The argument is treated as a third group id and mapped to a fusion id first. The long
        // overload passes its id as text, so group 12 goes "12" to fusion id, then to bean,
        // product id, cached product and its UI info.
        fusionGroupId = getFusionGroupId(fusionGroupId);
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionGroupRespBean fusionGroupRespBean = mFusionGroupRespBeanMap.get(fusionGroupId);
            if (fusionGroupRespBean != null && !TextUtils.isEmpty(fusionGroupRespBean.getProductId())) {
                FusionProductBean fusionProductBean = FusionDevCacheManager.getInstance().getProductBean(fusionGroupRespBean.getProductId());
                if (fusionProductBean != null) {
                    return fusionProductBean.getFusionUiInfo();
                }
            }
        }
        return null;
    }

    @Override
    public FusionUiInfo getUiInfoByGroupId(long groupId) {
        if (groupId > 0) {
            return getUiInfoByGroupId(String.valueOf(groupId));
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Both maps are cleared and the singleton reference is dropped, so the next getInstance
        // starts from empty.
        mFusionGroupRespBeanMap.clear();
        mThirdToFusionIdMap.clear();
        mManager = null;
    }

    @Override
    public void removeGroup(String fusionGroupId) {
        if (!TextUtils.isEmpty(fusionGroupId)) {
            // The third-id mapping stays: getFusionGroupId still returns this id, while
            // getFusionGroupByThirdGroupId then finds no bean and returns null.
            mFusionGroupRespBeanMap.remove(fusionGroupId);
        }
    }

    @Override
    public void saveGroupList(List<FusionGroupRespBean> groupRespBeans) {
        // A null or empty list does nothing. Otherwise the maps are merged, not replaced: cached
        // groups missing from the list stay. Both maps are built in local HashMaps first and then
        // copied in with putAll.
        if (groupRespBeans != null && !groupRespBeans.isEmpty()) {
            Map<String, FusionGroupRespBean> groupRespBeanMap = new HashMap<>();
            Map<String, String> thirdToFusionIdMap = new HashMap<>();
            dealData(groupRespBeanMap, thirdToFusionIdMap, groupRespBeans);
            mFusionGroupRespBeanMap.putAll(groupRespBeanMap);
            mThirdToFusionIdMap.putAll(thirdToFusionIdMap);
        }
    }
}
