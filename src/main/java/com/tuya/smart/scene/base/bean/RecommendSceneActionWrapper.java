/*
 * Wraps a recommended scene action and, for four device-issue executor strings, checks whether any
 * given scene task runs on a device of the action's suited product. Each task's entity id is
 * resolved to a fusion device. Tuya-channel devices take their product id from the fusion device
 * plugin's cache, and other devices take it from the bean itself.
 */
package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneAction;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class RecommendSceneActionWrapper {
    public RecommendSceneAction recommendSceneAction;
    public boolean isDpType;
    /**
     * True when the task list is null or empty, or when no task matched; always false when
     * isDpType is false.
     */
    public boolean hasEmptyDevice;

    public RecommendSceneActionWrapper(RecommendSceneAction recommendSceneAction, List<SceneTask> sceneTasks) {
        this.recommendSceneAction = recommendSceneAction;
        if (TextUtils.equals("dpIssue", recommendSceneAction.getActionExecutor())
                || TextUtils.equals("irIssue", recommendSceneAction.getActionExecutor())
                || TextUtils.equals("deviceGroupDpIssue", recommendSceneAction.getActionExecutor())
                || TextUtils.equals("irIssueVii", recommendSceneAction.getActionExecutor())) {
            this.isDpType = true;
            if (sceneTasks != null && sceneTasks.size() > 0) {
                boolean hasMatched = false;
                // Tasks with a missing device, plugin, cached record or product id are skipped,
                // and the loop stops at the first match.
                for (SceneTask action : sceneTasks) {
                    FusionDeviceBean fusionDeviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(action.getEntityId());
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

                        if (productId.equals(recommendSceneAction.getSuitProduct())) {
                            hasMatched = true;
                            break;
                        }

                    } else {
                        // getSuitProduct() is dereferenced here, so it must be non-null for
                        // devices outside the tuya channel.
                        if (recommendSceneAction.getSuitProduct().
                                equals(fusionDeviceBean.getProductId())) {
                            hasMatched = true;
                            break;
                        }
                    }
                }
                // Example: task A has no fusion device, and task B is on tuya with cached product
                // p1; with suit product p1, A is skipped, B matches, so this is false.
                hasEmptyDevice = !hasMatched;
            } else {
                hasEmptyDevice = true;
            }
        }
    }
}
