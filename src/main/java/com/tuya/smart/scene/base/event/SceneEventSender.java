/*
 * Posts scene-editing events to the SDK event bus. Each static method wraps its arguments in a new
 * model object and posts it, and nothing is returned or kept. A screen receives these only while
 * it is registered on the matching bus. closeCreateActivity and closeBeforeActivity post through
 * TuyaSdk.getEventBus(); every other method posts through TuyaSmartSdk.getEventBus().
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.event.model.AddSceneFromRecommandModel;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.EnabelDisableSamrtModel;
import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;
import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.event.model.UpdateEffectivePeriodModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class SceneEventSender {
    public static void sendEnableOrDisableSmart(String sceneId, boolean autoType) {
        TuyaSmartSdk.getEventBus().post(new EnabelDisableSamrtModel(sceneId, autoType));
    }

    public static void getFaceCondtionsData(String devId) {
        TuyaSmartSdk.getEventBus().post(new SceneFaceConditionsGetModel(devId));
    }

    /**
     * The two close events differ only in the integer they carry: 1999 here and 999 below.
     */
    public static void closeCreateActivity() {
        TuyaSdk.getEventBus().post(new ScenePageCloseModel(1999));
    }

    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new ScenePageCloseModel(999));
    }

    public static void sendFaceCondtionsData(List<SceneCondition> conditionEntities) {
        TuyaSmartSdk.getEventBus().post(new SceneFaceConditionsSendModel(conditionEntities));
    }

    public static void sendDeleteRecommand() {
        TuyaSmartSdk.getEventBus().post(new DeleteRecommandModel());

    }

    /**
     * Posts false for a plain refresh; sendFragmentUpdataRecommend posts the same model with true.
     */
    public static void sendFragmentUpdata() {
        TuyaSmartSdk.getEventBus().post(new FragmentUpdateDataEventModel(false));

    }

    public static void sendFragmentUpdataRecommend() {
        TuyaSmartSdk.getEventBus().post(new FragmentUpdateDataEventModel(true));

    }

    public static void sendAddSceneFromRecommand() {
        TuyaSmartSdk.getEventBus().post(new AddSceneFromRecommandModel());
    }

    public static void modifySceneTaskFunction(FunctionListBeanWrapper value) {
        TuyaSmartSdk.getEventBus().post(new SceneModifyFunctionEventModel(value));
    }

    /**
     * The index is passed on unchecked, so the receiver must handle an out-of-range value.
     */
    public static void updateSceneCondition(int index) {
        TuyaSmartSdk.getEventBus().post(new SceneConditionRefreshModel(index));
    }

    public static void updateSceneTask(int mIndex, boolean isSuperScene) {
        TuyaSmartSdk.getEventBus().post(new SceneTaskRefreshModel(mIndex, isSuperScene));
    }

    /**
     * Always posts TYPE_ADD, the only type UpdateEffectivePeriodModel defines.
     */
    public static void updateSceneEffectivePeriod() {
        TuyaSmartSdk.getEventBus().post(new UpdateEffectivePeriodModel(UpdateEffectivePeriodModel.TYPE_ADD));
    }

    /**
     * b becomes the model's isSuc flag and buyType becomes its type.
     */
    public static void sendPhoneByResult(boolean b, int buyType) {
        TuyaSmartSdk.getEventBus().post(new PhoneBuyResultModel(b, buyType));

    }

    /**
     * tabType is a plain int and is not checked against SceneTabSwitchType here.
     */
    public static void sendSceneTabSwitch(int tabType) {
        TuyaSmartSdk.getEventBus().post(new SceneTabSwitchModel(tabType));

    }
}
