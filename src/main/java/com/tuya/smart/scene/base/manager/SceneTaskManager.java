/*
 * Edits the action list of the scene currently being edited and classifies actions by their
 * executor string. Each edit first fetches the edit bean from SceneDataModelManager and does
 * nothing unless its id equals the given scene id, then changes the bean's action list in place,
 * creating the list when it is null. Create and update pass the task through localSceneJudge,
 * which copies gateway ids from the current gateway map into the extra properties of ZigBee
 * sub-device tasks. multiTaskUpdate swaps out a whole category of actions at once. The string
 * arrays at the bottom group the executor constants, and the task* predicates are linear lookups
 * in those arrays.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneTaskManager {

    /**
     * 利用内部类实现懒加载
     */
    public static class SingleInstance {
        public static final SceneTaskManager INSTANCE = new SceneTaskManager();
    }

    public static SceneTaskManager getInstance() {
        return SingleInstance.INSTANCE;
    }
    //为网关下的zigbee子设备任务添加网关信息
    private void localSceneJudge(SceneTask task) {

        // Only single-device tasks are touched; group, infrared and all other executors pass
        // through unchanged.
        if (TextUtils.equals(ACTIONEXECUTOR_DEVICE, task.getActionExecutor())) {
            // With no gateway entries there is nothing to copy, so the device lookup is skipped.
            if (SceneDataModelManager.getInstance().getCurrentGwIdBean().isEmpty()) return;
            FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                // The gateway map is keyed by the sub-device's mesh id; a sub-device whose mesh id
                // has no entry gets no extra properties.
                SceneIdBean overallBean = SceneDataModelManager.getInstance().getCurrentGwIdBean().get(deviceBean.getMeshId());
                if (overallBean != null) {
                    Map<String, Object> map = task.getExtraProperty();
                    // The task may arrive without an extra property map, so one is created and
                    // attached before the three ids are written; existing keys with the same names
                    // are overwritten.
                    if (map == null) {
                        map = new HashMap<>();
                        task.setExtraProperty(map);
                    }
                    map.put(EXTRA_PROPERTY_GWID, overallBean.getGwId());
                    map.put(EXTRA_PROPERTY_GID, overallBean.getGid());
                    map.put(EXTRA_PROPERTY_SID, overallBean.getSid());
                }
            }
        }
    }
    //按类型批量更新任务
    public void multiTaskUpdate(String sceneId, List<SceneTask> tasks, int multiType) {
        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (sceneBean != null && TextUtils.equals(sceneId, sceneBean.getId())) {
            // Matches are collected first and removed after the loop, so the list is not changed
            // while it is being indexed.
            List<SceneTask> needRemoveTasks = new ArrayList<>();
            List<SceneTask> sceneTasks = sceneBean.getActions();
            if (sceneTasks != null) {
                int length = sceneTasks.size();
                SceneTask task;
                for (int i = 0; i < length; i++) {
                    task = sceneTasks.get(i);
                    // Only the three MULTI_TASK_TYPE values select tasks; any other value removes
                    // nothing, and the new tasks are simply appended.
                    switch (multiType) {
                        case MULTI_TASK_TYPE_MESSAGE:
                            if (TextUtils.equals(task.getActionExecutor(), ACTIONEXECUTOR_PUSH_MESSAGE)
                                    || TextUtils.equals(task.getActionExecutor(), ACTIONEXECUTOR_PHONE_NOTICE)
                                    || TextUtils.equals(task.getActionExecutor(), ACTIONEXECUTOR_SMS_NOTICE)) {
                                needRemoveTasks.add(task);
                            }

                            break;
                        case MULTI_TASK_TYPE_MANUAL:
                            if (TextUtils.equals(task.getActionExecutor(), ACTIONEXECUTOR_MANUAL)) {
                                needRemoveTasks.add(task);
                            }
                            break;
                        case MULTI_TASK_TYPE_SAMRT:
                            if (TextUtils.equals(task.getActionExecutor(), ACTIONEXECUTOR_SMART_ENABLE)
                                    || TextUtils.equals(task.getActionExecutor(), ACTIONEXECUTOR_SMART_DISEABLE)) {
                                needRemoveTasks.add(task);
                            }
                            break;
                    }
                }
                // Example with multiType 2: actions [dpIssue A, ruleTrigger B, delay C] and tasks
                // [ruleTrigger D] give [A, C, D], so replacements go to the end rather than to the
                // old positions. removeAll matches by equals, so an equal task elsewhere in the
                // list would also be dropped.
                sceneTasks.removeAll(needRemoveTasks);
                sceneTasks.addAll(tasks);
            } else {
                // A new list is stored instead of the caller's, so later edits to the scene's
                // actions do not change the list that was passed in.
                sceneBean.setActions(new ArrayList<>(tasks));
            }
        }
    }
    //创建任务
    public void sceneTaskCreate(String sceneId, SceneTask task) {
        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (sceneBean != null && TextUtils.equals(sceneId, sceneBean.getId())) {
            // The device lookup runs for every task, but its result only blocks single-device
            // tasks.
            FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
            // A single-device task whose entity id no longer resolves to a device is rejected with
            // a toast and never added.
            if (TextUtils.equals(ACTIONEXECUTOR_DEVICE, task.getActionExecutor()) && deviceBean == null) {
                ToastUtil.showToast(MicroContext.getApplication(), R.string.scene_action_device_maybe_removed);
                return;
            }
            // Gateway ids are attached before the task is stored, so the stored task already
            // carries them.
            localSceneJudge(task);
            List<SceneTask> sceneTasks = sceneBean.getActions();
            if (sceneTasks != null) {
                sceneTasks.add(task);
            } else {
                List<SceneTask> tasks = new ArrayList<>();
                tasks.add(task);
                sceneBean.setActions(tasks);
            }
        }
    }
    //场景任务删除
    public void sceneTaskDelete(String sceneId, int position) {
        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (sceneBean != null && TextUtils.equals(sceneId, sceneBean.getId())) {
            List<SceneTask> sceneTasks = sceneBean.getActions();
            // A position at or past the end is ignored instead of throwing.
            if (sceneTasks != null && position < sceneTasks.size()) {
                sceneTasks.remove(position);
            }
        }
    }
    //场景任务更新
    public void sceneTaskUpdate(String sceneId, SceneTask task, int type) {
        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (sceneBean != null && TextUtils.equals(sceneId, sceneBean.getId())) {
            List<SceneTask> sceneTasks = sceneBean.getActions();
            // Here type is the index of the task to replace and must be below the list size;
            // otherwise nothing happens and localSceneJudge is not run.
            if (sceneTasks != null && sceneTasks.size() > type) {
                localSceneJudge(task);
                // Remove then add at the same index replaces the element in place, e.g. with three
                // actions and type 1 only the middle one changes.
                sceneBean.getActions().remove(type);
                sceneBean.getActions().add(type, task);
            }
        }
    }
    //任务是否可本地执行
    public boolean taskIsCanLocalExecute(String actionExecutor) {
        // Only dpIssue, deviceGroupDpIssue and irIssueVii count as locally executable; a null
        // executor matches nothing and gives false.
        for (String s : ACTIONEXECITORS_DEVICES_CAN_LOCAL) {
            if (TextUtils.equals(s, actionExecutor)) return true;
        }
        return false;
    }
    //任务是否是设备类型
    public boolean taskIsDevice(String actionExecutor) {
        // Six executors count as device tasks, including irIssue, toggle and dpStep, which are not
        // in the local-execution list.
        for (String s : ACTIONEXCUTOR_IS_DEVICES) {
            if (TextUtils.equals(s, actionExecutor)) return true;
        }
        return false;
    }
    /**
     * 是否是特殊类型的Task，比如延迟，启动禁用智能场景等
     */
    public boolean taskIsSpecialType(String actionExecutor) {
        // The special group holds eight executors: rule trigger, enable and disable, the three
        // notification kinds, delay and irIssue.
        for (String s : ACTIONEXECUTORS_SPECIAL_TYPE) {
            if (TextUtils.equals(s, actionExecutor)) return true;
        }
        return false;
    }

    public boolean taskTypeIsKnown(String actionExecutor) {
        // Covers all 14 executor constants declared below; any other string, including null, is
        // treated as unknown.
        for (String s : ACTIONEXECUTORS) {
            if (TextUtils.equals(actionExecutor, s)) return true;
        }
        return false;
    }


    //语音播报
    public static final String ACTIONEXECUTOR_VOICE_BROADCAST = "speech";

    public static final String ACTIONEXECUTOR_DP_STEP = "dpStep";
    public static final String ACTIONEXECUTOR_TOGGLE = "toggle";
    public static final String ACTIONEXECUTOR_IRISSUEVII = "irIssueVii";
    //执行手动场景
    public static final String ACTIONEXECUTOR_MANUAL = "ruleTrigger";
    //启用智能场景
    public static final String ACTIONEXECUTOR_SMART_ENABLE = "ruleEnable";
    //禁用智能场景
    public static final String ACTIONEXECUTOR_SMART_DISEABLE = "ruleDisable";
    //发送app推送消息
    public static final String ACTIONEXECUTOR_PUSH_MESSAGE = "appPushTrigger";
    //发送手机语音通知
    public static final String ACTIONEXECUTOR_PHONE_NOTICE = "mobileVoiceSend";
    //发送短信通知
    public static final String ACTIONEXECUTOR_SMS_NOTICE = "smsSend";
    //群设备
    public static final String ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE = "deviceGroupDpIssue";
    //单设备
    public static final String ACTIONEXECUTOR_DEVICE = "dpIssue";
    //红外设备
    public static final String ACTIONEXECUTOR_DEVICE_HONG_WAI = "irIssue";
    //延迟
    public static final String ACTIONEXECUTOR_DELAY = "delay";
    public static final String[] ACTIONEXECUTORS = {ACTIONEXECUTOR_MANUAL, ACTIONEXECUTOR_SMART_ENABLE, ACTIONEXECUTOR_SMART_DISEABLE,
            ACTIONEXECUTOR_PUSH_MESSAGE, ACTIONEXECUTOR_PHONE_NOTICE, ACTIONEXECUTOR_SMS_NOTICE, ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE,
            ACTIONEXECUTOR_DEVICE_HONG_WAI, ACTIONEXECUTOR_DEVICE, ACTIONEXECUTOR_DELAY, ACTIONEXECUTOR_IRISSUEVII, ACTIONEXECUTOR_TOGGLE,
        ACTIONEXECUTOR_DP_STEP, ACTIONEXECUTOR_VOICE_BROADCAST};
    /**
     * Has irIssue but no other device executor, so an infrared task is both a device task and a
     * special one.
     */
    public static final String[] ACTIONEXECUTORS_SPECIAL_TYPE = {ACTIONEXECUTOR_MANUAL, ACTIONEXECUTOR_SMART_ENABLE, ACTIONEXECUTOR_SMART_DISEABLE,
            ACTIONEXECUTOR_PUSH_MESSAGE, ACTIONEXECUTOR_PHONE_NOTICE, ACTIONEXECUTOR_SMS_NOTICE, ACTIONEXECUTOR_DELAY, ACTIONEXECUTOR_DEVICE_HONG_WAI
        };
    public static final String[] ACTIONEXECITORS_DEVICES_CAN_LOCAL = {ACTIONEXECUTOR_DEVICE, ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE, ACTIONEXECUTOR_IRISSUEVII};
    public static final String[] ACTIONEXCUTOR_IS_DEVICES = {ACTIONEXECUTOR_DEVICE, ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE,
            ACTIONEXECUTOR_IRISSUEVII, ACTIONEXECUTOR_DEVICE_HONG_WAI, ACTIONEXECUTOR_TOGGLE, ACTIONEXECUTOR_DP_STEP};

    /**
     * Keys written by localSceneJudge into a task's extra property map.
     */
    public static final String EXTRA_PROPERTY_GWID = "gwId";
    public static final String EXTRA_PROPERTY_GID = "gid";
    public static final String EXTRA_PROPERTY_SID = "sid";

    /**
     * Category codes for multiTaskUpdate: 1 selects push, phone voice and SMS notifications, 2
     * selects manual scene triggers, 3 selects enabling and disabling smart scenes.
     */
    public static final int MULTI_TASK_TYPE_MESSAGE = 1;
    public static final int MULTI_TASK_TYPE_MANUAL = 2;
    public static final int MULTI_TASK_TYPE_SAMRT = 3;
}
