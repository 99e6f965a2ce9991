/*
 * Converts groups between GroupBean and FusionGroupBean in both directions, with a list variant
 * for each direction.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface IFusionGroupUtils {

    GroupBean transferGroupBeanFusionToTuya(FusionGroupBean fusionGroupBean);

    List<GroupBean> transferGroupBeansFusionToTuya(List<FusionGroupBean> fusionGroupBeanList);

    FusionGroupBean transferGroupBeanTuyaToFusion(GroupBean groupBean);

    List<FusionGroupBean> transferGroupBeansTuyaToFusion(List<GroupBean> groupBeanList);
}
