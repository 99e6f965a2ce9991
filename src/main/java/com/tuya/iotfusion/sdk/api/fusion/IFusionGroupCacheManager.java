/*
 * Cache contract for fusion groups. FusionGroupRespBean entries go in through addGroup or
 * saveGroupList and come out through removeGroup. They are read back by a fusion group id
 * (String), a third-party group id (String) or a numeric group id (long), and can be returned as
 * UI info, GroupBean or FusionGroupBean views. The interface also translates between the three id
 * kinds.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface IFusionGroupCacheManager {

    FusionGroupRespBean getFusionGroupByFusionGroupId(String fusionGroupId);

    FusionGroupRespBean getFusionGroupByThirdGroupId(String thirdGroupId);

    FusionGroupRespBean getFusionGroupByTuyaGroupId(long tuyaGroupId);

    FusionUiInfo getUiInfoByGroupId(long tuyaGroupId);

    /**
     * This overload takes the String fusion group id; the one above takes the long numeric id, so
     * the argument type decides which lookup runs.
     */
    FusionUiInfo getUiInfoByGroupId(String fusionGroupId);

    GroupBean getGroupBeanByTuyaGroupIdWithDevList(long tuyaGroupId);

    void addGroup(FusionGroupRespBean fusionGroupRespBean);

    void removeGroup(String fusionGroupId);

    void saveGroupList(List<FusionGroupRespBean> fusionGroupRespBeanList);

    String getFusionGroupId(long tuyaGroupId);

    /**
     * The String overload takes a third-party group id and the long overload a numeric id; passing
     * a fusion group id here still compiles.
     */
    String getFusionGroupId(String thirdGroupId);

    GroupBean getGroupBeanByFusionGroupIdWithDevList(String fusionGroupId);

    FusionGroupBean getGroupBeanByFusionGroupId(String fusionGroupId);

    long getTuyaGroupId(String fusionGroupId);

    String getThirdGroupId(String fusionGroupId);

    void onDestroy();
}
