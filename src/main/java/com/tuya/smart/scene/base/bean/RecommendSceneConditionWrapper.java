/*
 * Wraps a recommended scene condition and, for entity types 1, 7, 9, 11 and 13, checks whether any
 * given scene condition's device belongs to the suited product. Each condition's entity id is
 * resolved to a fusion device. Tuya-channel devices take their product id from the fusion device
 * plugin's cache, and other devices take it from the bean itself.
 */
package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneCondition;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

public class RecommendSceneConditionWrapper {
    public RecommendSceneCondition recommendSceneCondition;
    public boolean isDpType;
    /**
     * True when the list is null or empty or nothing matched; left false for any other entity
     * type.
     */
    public boolean hasEmptyDevice;

    public RecommendSceneConditionWrapper(RecommendSceneCondition recommendSceneCondition, List<SceneCondition> sceneConditions) {
        this.recommendSceneCondition = recommendSceneCondition;
        if (recommendSceneCondition.getEntityType() == 1
                || recommendSceneCondition.getEntityType() == 11
                || recommendSceneCondition.getEntityType() == 9
                || recommendSceneCondition.getEntityType() == 13
                || recommendSceneCondition.getEntityType() == 7) {
            this.isDpType = true;
            if (sceneConditions != null && sceneConditions.size() > 0) {
                boolean hasMatched = false;
                // Conditions with a missing device, plugin, cached record or product id are
                // skipped, and the first match ends the loop.
                for (SceneCondition condition : sceneConditions) {
                    FusionDeviceBean fusionDeviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(condition.getEntityId());
                    if (fusionDeviceBean == null)
                        continue;
                    if ("tuya".equals(fusionDeviceBean.getChannel())) {
                        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                        if (fusionDevicePlugin == null)
                            continue;
                        FusionDevRespBean fusionDevRespBean = fusionDevicePlugin.
                                getFusionDevCacheManager().
                                getFusionDevByThirdDevId(fusionDeviceBean.devId);
                        if (fusionDevRespBean == null)
                            continue;
                        String productId = fusionDevRespBean.getProductId();
                        if (TextUtils.isEmpty(productId))
                            continue;
                        if (productId.equals(recommendSceneCondition.getSuitProduct())) {
                            hasMatched = true;
                            break;
                        }

                    } else {
                        // getSuitProduct() is dereferenced here, so it must be non-null for
                        // devices outside the tuya channel.
                        if (recommendSceneCondition.getSuitProduct().equals(fusionDeviceBean.getProductId())) {
                            hasMatched = true;
                            break;
                        }
                    }
                }
                // Example: with suit product p1, a condition whose device has no cached record is
                // skipped, and a later non-tuya device with product p1 matches, giving false.
                hasEmptyDevice = !hasMatched;
            } else {
                hasEmptyDevice = true;
            }

        }
    }

}
