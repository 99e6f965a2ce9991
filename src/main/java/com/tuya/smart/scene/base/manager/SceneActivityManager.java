/*
 * Routes the scene editor to action and condition screens. A singleton looks up the condition and
 * action services once through MicroContext's service manager and keeps them in public fields.
 * gotoActionActivity builds an Intent carrying the action executor and optional scene id, then
 * switches on the executor string to add extras and open the matching screen through the action
 * service. The shorter overloads feed into the ten-argument boolean form, while the gwIdList form
 * is separate. The push branch also reads the scene currently being edited from
 * SceneDataModelManager.
 */
package com.tuya.smart.scene.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.global.Constants;
import com.tuya.smart.scene.base.global.ExtraKey;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;

import java.util.ArrayList;
import java.util.List;

public class SceneActivityManager {

    /**
     * Both services are resolved in the constructor and then shared by every navigation call on
     * the single instance.
     */
    public AbsSceneConditionService mSceneConditionService;
    public AbsSceneActionService mSceneActionService;


    /**
     * Holder idiom: INSTANCE is built when SingleInstance is first initialized, and JVM class
     * initialization creates it only once.
     */
    public static SceneActivityManager getInstance() {
        return SceneActivityManager.SingleInstance.INSTANCE;
    }


    /**
     * Private, so the only instance is the one SingleInstance creates.
     */
    private SceneActivityManager() {
        //Conditon
        mSceneConditionService = (AbsSceneConditionService) MicroContext.getServiceManager()
                .findServiceByInterface(AbsSceneConditionService.class.getName());

        //Action
        mSceneActionService = (AbsSceneActionService) MicroContext.getServiceManager()
                .findServiceByInterface(AbsSceneActionService.class.getName());
    }

    /**
     * Passes a null task list, so the ruleTrigger/ruleEnable branch sends empty manual and smart
     * lists.
     */
    public void gotoActionActivity(Activity activity, String actionExecutor, String sceneId, boolean isCreate, boolean isSceneSuperType, boolean isSceneAutoType) {
        gotoActionActivity(activity, actionExecutor, sceneId, isCreate, isSceneSuperType, null, isSceneAutoType);
    }

    /**
     * Fixes source type to "", panel type to 1 and bound panel to false. Those values only reach
     * the dpIssue branch.
     */
    public void gotoActionActivity(Activity activity, String actionExecutor, String sceneId, boolean isCreate, boolean isSceneSuperType, List<SceneTask> taskList, boolean isSceneAutoType) {
        // 面板类型固定为 1，且不绑定面板
        gotoActionActivity(activity, actionExecutor, sceneId,
                isCreate, taskList,"",
                1,false,isSceneSuperType,isSceneAutoType);
    }

    /**
     * Routes like the boolean overload below, except that dpIssue puts gwIdList (possibly null)
     * instead of the scene auto type flag. None of the shorter overloads call this form.
     */
    public void gotoActionActivity(Activity activity, String actionExecutor, String sceneId, boolean isCreate,
                                   List<SceneTask> taskList, String createSceneSourceType, int panelType, boolean isBoundedPanel,boolean isSceneSuperType,ArrayList<String> gwIdList) {
        final Intent intent = new Intent();
        intent.putExtra(ExtraKey.EXTRA_ACTIONEXECUTOR, actionExecutor);

        // A null or empty scene id is left out entirely rather than stored as an empty extra.
        if(!TextUtils.isEmpty(sceneId)){
            intent.putExtra(ExtraKey.EXTRA_SCENE_ID,sceneId);
        }

        // A switch on a String throws NullPointerException for a null actionExecutor. An executor
        // matching no case builds the Intent but opens nothing.
        switch (actionExecutor){
            case "ruleTrigger":
            case "ruleEnable":
                // Both lists are always put, even when empty, so the chooser never has to handle a
                // missing list.
                ArrayList<SceneTask> smartTask = new ArrayList<>();
                ArrayList<SceneTask> manualTask = new ArrayList<>();
                if (null != taskList) {
                    for (SceneTask task : taskList) {
                        //只针对联动场景和控制场景的 动作支持
                        if (TextUtils.isEmpty(task.getActionExecutor()) || !task.getActionExecutor().startsWith("rule")) {
                            continue;
                        }
                        if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                            manualTask.add(task);
                        } else {
                            smartTask.add(task);
                        }
                    }
                }
                intent.putExtra("manualTask", manualTask);
                intent.putExtra("smartTask", smartTask);
                mSceneActionService.gotoActionChooseActivity(activity, intent);
                break;
            case "dpIssue":
                //对触发条件为天气的处理
                intent.putExtra("type", Constants.CONDITION_CREATE_ONLY_WEATHER);
                // These panel and scene-type extras are sent only on the device-chooser path.
                intent.putExtra(Constants.CREATE_SCENE_SOURCE_TYPE, createSceneSourceType);
                intent.putExtra(Constants.PANEL_TYPE, panelType);
                intent.putExtra(Constants.BOUNDED_PANEL, isBoundedPanel);
                intent.putExtra(Constants.SCENE_SUPER_TYPE,isSceneSuperType);
                intent.putStringArrayListExtra("gwIdList", gwIdList);
                mSceneActionService.gotoDeviceChooseActivity(activity, intent);
                break;
            case "appPushTrigger":
                // 需要判断是不是已经选择了手机号、短信，不能选择重复的
                List<SceneTask> actions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
                if (actions != null && !actions.isEmpty()) {
                    // Each existing action sets at most one flag; repeats just put true again. For
                    // example, actions [smsSend, appPushTrigger] set isChooseSms and isChoosePush,
                    // and isChoosePhone stays absent.
                    for (SceneTask task : actions) {
                        if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            intent.putExtra(Constants.MESSAGE_TYPE_IS_PHONE, true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                            intent.putExtra(Constants.MESSAGE_TYPE_IS_PUSH, true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                            intent.putExtra(Constants.MESSAGE_TYPE_IS_SMS, true);
                        }
                    }
                }
                // isCreate is put only on this branch; the other branches ignore it.
                intent.putExtra("isCreate", isCreate);
                mSceneActionService.gotoPushOperatorActivity(activity, intent);
                break;
            case "delay":
                mSceneActionService.gotoDelayActivity(activity, intent);
                break;
            case "speech":
                // Speech reuses the device chooser, marked by isSpeech and an int "type" of 88.
                // That is the same number as SceneConditionManager.ENTITY_TYPE_VOICE_BROADCAST.
                // The dpIssue branch puts a String under the same key.
                intent.putExtra("isSpeech", true);
                intent.putExtra("type", 88);
                mSceneActionService.gotoDeviceChooseActivity(activity, intent);
                break;
        }
    }

    /**
     * The main overload that the shorter ones reach. It matches the gwIdList form case for case,
     * except in the dpIssue extras.
     */
    public void gotoActionActivity(Activity activity, String actionExecutor, String sceneId, boolean isCreate,
                                   List<SceneTask> taskList, String createSceneSourceType, int panelType, boolean isBoundedPanel,boolean isSceneSuperType,boolean isSceneAutoType) {
        final Intent intent = new Intent();
        intent.putExtra(ExtraKey.EXTRA_ACTIONEXECUTOR, actionExecutor);

        if(!TextUtils.isEmpty(sceneId)){
            intent.putExtra(ExtraKey.EXTRA_SCENE_ID,sceneId);
        }

        switch (actionExecutor){
            case "ruleTrigger":
            case "ruleEnable":
                ArrayList<SceneTask> smartTask = new ArrayList<>();
                ArrayList<SceneTask> manualTask = new ArrayList<>();
                if (null != taskList) {
                    for (SceneTask task : taskList) {
                        //只针对联动场景和控制场景的 动作支持
                        if (TextUtils.isEmpty(task.getActionExecutor()) || !task.getActionExecutor().startsWith("rule")) {
                            continue;
                        }
                        if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                            manualTask.add(task);
                        } else {
                            smartTask.add(task);
                        }
                    }
                }
                intent.putExtra("manualTask", manualTask);
                intent.putExtra("smartTask", smartTask);
                mSceneActionService.gotoActionChooseActivity(activity, intent);
                break;
            case "dpIssue":
                //对触发条件为天气的处理
                intent.putExtra("type", Constants.CONDITION_CREATE_ONLY_WEATHER);
                intent.putExtra(Constants.CREATE_SCENE_SOURCE_TYPE, createSceneSourceType);
                intent.putExtra(Constants.PANEL_TYPE, panelType);
                intent.putExtra(Constants.BOUNDED_PANEL, isBoundedPanel);
                intent.putExtra(Constants.SCENE_SUPER_TYPE,isSceneSuperType);
                // This auto-type extra is the only difference from the gwIdList overload's dpIssue
                // branch.
                intent.putExtra(Constants.SCENE_AUTO_TYPE,isSceneAutoType);
                mSceneActionService.gotoDeviceChooseActivity(activity, intent);
                break;
            case "appPushTrigger":
                // 需要判断是不是已经选择了手机号、短信，不能选择重复的
                List<SceneTask> actions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
                if (actions != null && !actions.isEmpty()) {
                    for (SceneTask task : actions) {
                        if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            intent.putExtra(Constants.MESSAGE_TYPE_IS_PHONE, true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                            intent.putExtra(Constants.MESSAGE_TYPE_IS_PUSH, true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                            intent.putExtra(Constants.MESSAGE_TYPE_IS_SMS, true);
                        }
                    }
                }
                // As in the other overload, the create flag travels only with the push operator
                // screen.
                intent.putExtra("isCreate", isCreate);
                mSceneActionService.gotoPushOperatorActivity(activity, intent);
                break;
            case "delay":
                mSceneActionService.gotoDelayActivity(activity, intent);
                break;
            // Delay sends only the executor and scene id; speech adds its own marker extras.
            case "speech":
                intent.putExtra("isSpeech", true);
                intent.putExtra("type", 88);
                mSceneActionService.gotoDeviceChooseActivity(activity, intent);
                break;
        }
    }

    /**
     * A null wrapper becomes entity type -1 and sub id null, which is the same call the
     * three-argument form makes.
     */
    public void gotoConditionActivity(Activity activity, int type, String sceneId, ConditionBeanWrapper beanWrapper) {
        mSceneConditionService.openConditionActivity(activity,type,sceneId,
                beanWrapper != null ? beanWrapper.getEntityType() : -1,
                beanWrapper != null ? beanWrapper.getEntitySubId() : null);

    }

    /**
     * Opens the condition screen with no existing condition, using -1 and null as the "none"
     * markers.
     */
    public void gotoConditionActivity(Activity activity, int type, String sceneId) {
        mSceneConditionService.openConditionActivity(activity,type,sceneId, -1,null);
    }

    /**
     * Holds the eager instance; referencing INSTANCE elsewhere also triggers the private
     * constructor's service lookups.
     */
    public static class SingleInstance {
        public static final SceneActivityManager INSTANCE = new SceneActivityManager();
    }

}
