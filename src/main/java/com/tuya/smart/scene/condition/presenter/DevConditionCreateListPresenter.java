/*
 * Turns the device condition chosen on screen into a scene condition and stores it in the scene
 * being edited. initList only asks the model for the device's condition list. onTaskClick looks up
 * the fusion device and converts it to a device bean. It then swaps in the fusion device id when
 * the home plugin is present and fills the condition from the parent's temp data. Finally it
 * stores the converted condition and sends an update event.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.action.view.IFuncDevListView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

public class DevConditionCreateListPresenter extends DevConditionListPresenter {

    public DevConditionCreateListPresenter(Activity context, IFuncDevListView iFuncDevListView) {
        super(context, iFuncDevListView);
    }

    @Override
    public void initList() {
        // mModel and mDevId are inherited from the parent presenter.
        mModel.getConditionActionList(mDevId);
    }

    @Override
    public void onTaskClick() {
        SceneConditionTemp sceneConditionTemp = getConditionData();
        FusionDeviceBean fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(mDevId);
        // With no fusion device for mDevId, nothing is stored and no event is sent.
        if (fusionDeviceBean == null) {
            return;
        }
        DeviceBean deviceBean = FusionSdk.getDevUtilsManager().transferFusionDeviceBeanToTuya(fusionDeviceBean);
        if (deviceBean == null) {
            return;
        }
        // Without the plugin, the bean keeps the id produced by the conversion.
        IFusionHomePlugin plugin = FusionPluginManager.service(IFusionHomePlugin.class);
        if (plugin != null) {
            deviceBean.setDevId(plugin.getHomeManagerInstance().getFusionDevId(deviceBean.getDevId()));
        }
        // The same entity sub ids feed both the condition and the enum rule.
        SceneCondition sceneCondition = SceneCondition.createDevCondition(deviceBean, sceneConditionTemp.getEntitySubIds(), EnumRule.newInstance(sceneConditionTemp.getEntitySubIds(), ""));
        sceneCondition.setIconUrl(deviceBean.getIconUrl());
        sceneCondition.setExpr(sceneConditionTemp.getExpr());
        sceneCondition.setEntityType(sceneConditionTemp.getEntityType());
        // Extra info and condition type are set only when present, so nulls never overwrite what
        // createDevCondition set.
        if (sceneConditionTemp.getExtraInfo() != null) {
            sceneCondition.setExtraInfo(sceneConditionTemp.getExtraInfo());
        }
        if (sceneConditionTemp.getCondType() != null) {
            sceneCondition.setCondType(sceneConditionTemp.getCondType());
        }
        sceneCondition.setExprDisplay(sceneConditionTemp.getSubTitleForTaskList());
        // The condition is converted back to its fusion form before storage, and the same -1 goes
        // to the event sender below.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, FusionWrapManager.getInstance().covertTuyaFusionSceneCondition(sceneCondition), -1);
        SceneEventSender.updateSceneCondition(-1);
    }
}
