/*
 * Handles taps on scene list items: it routes each tap by scene type to running the scene,
 * switching it on or off, or opening the edit or recommendation screens, and it checks admin
 * rights, geofence support and per-home scene count limits first. Running a scene sorts its
 * actions by how their devices can be reached, shows an execute or wired-scene screen, and then
 * splits the work between a cloud execute request, Zigbee gateway execution, BLE/mesh commands
 * scheduled on one shared timer, and LAN device commands. Each outcome is reported through
 * DpStatisticsManager. Switching sends the new enabled state through FusionWrapManager, then
 * confirms or rolls back the cached beans in SceneDataModelManager and posts list refresh events.
 */
package com.tuya.smart.scene.base.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;
import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.iotfusion.sdk.scene.FusionSceneDataManager;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.TuyaCache;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.SceneUIListRefreshEventModel;
import com.tuya.smart.scene.base.utils.NetUtils;
import com.tuya.smart.scene.base.utils.SceneLocalExecuteUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.util.DeviceStatusUtil;
import com.tuya.smart.scene.util.PermissionUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.ralranor.zhcommon.manager.NewSceneManager;
import com.zh.smart.statistic.manager.SceneExeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.GeoFenceHelper;
import unnamed.ToastMessages;
import unnamed.ActivityLauncher;
import unnamed.DpStatisticsManager;

public class SceneClickExecuteManager{
    public static final String TAG = "SceneClickExecuteManager";

    /**
     * Results of analisysSceneCanExecute. EXECUTE_DEFAULT is returned when the scene or its action
     * list is null, and execute() treats it as "open the manual editor or show the no-permission
     * dialog", not as a toast.
     */
    public static final int EXECUTE_DEFAULT        = -1;// 默认的一种类型
    public static final int EXECUTE_OK             = 0; // 可以执行
    public static final int EXECUTE_ALL_OFFLINE    = 1; // 无法执行
    public static final int EXECUTE_ALL_REMOVE     = 2; // 无法执行
    public static final int EXECUTE_ILL            = 3; // 无法执行
    /**
     * TuyaCache key holding the SceneNumLimitBean that handleOnNormalAddEditClick reads and casts
     * before checking the manual or automation limit.
     */
    public static final String SCENE_NUM_LIMIT_KEY = "SCENE_NUM_LIMIT_KEY";
    /**
     * Request code given to the router when the permission screen is opened for a scene that has a
     * geofence condition.
     */
    public static final int REQUEST_CODE_OPEN_ADD_GEO_CONDITION_ACTIVITY = 16;

    /**
     * Intent extra that carries the scene as a fastjson string; both the catalog-provided execute
     * activity and MatrixSceneExecuteActivity receive it under this key.
     */
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    /**
     * Looked up once in the constructor; when it is null, the gotoEdit* methods return without
     * opening anything.
     */
    public SceneEditService mSceneEditService;

    /**
     * Looked up once in the constructor and may be null; switchSmartClick checks it before logging
     * an event.
     */
    public StatService statService;
    /**
     * One Timer shared by every BLE and mesh command. Each command is a TimerTask with a delay of
     * index times 350 ms, so a scene's commands are spread out in time and run on the timer's
     * single background thread, not on the caller's thread.
     */
    public Timer mCommandTimer = new Timer();

    /**
     * The holder class creates INSTANCE when SingleInstance is first loaded, which is the first
     * call here; JVM class initialisation guarantees that only one instance is built.
     */
    public static SceneClickExecuteManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    public static class SingleInstance {
        public static final SceneClickExecuteManager INSTANCE = new SceneClickExecuteManager();
    }

    /**
     * Both services are resolved only here. A service that is registered after the singleton
     * exists is never picked up, and the field stays null for the life of the process.
     */
    private SceneClickExecuteManager() {
        this.mSceneEditService = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * isEnable is not forwarded; doInfoSmartSwitchClick decides by type whether anything is
     * toggled.
     */
    public void onSmartSwitchClick(Context context,SmartSceneBean sceneItemBean,int type,boolean isEnable) {
        doInfoSmartSwitchClick(context,sceneItemBean,type);

    }

    /**
     * Types 1 and 16 open the editor with isSmartCreate false, and every other type with true.
     * isEnable is passed on as isManual, which decides whether the manual-scene or the automation
     * count limit is checked.
     */
    public void onAddEditClick(Context context,SmartSceneBean sceneItemBean, int type,boolean isEnable){
        switch (type){
            case 1:
            case 16:
                handleOnNormalAddEditClick(context,sceneItemBean,false,isEnable);
                break;
            default:
                handleOnNormalAddEditClick(context,sceneItemBean,true,isEnable);
        }
    }

    /**
     * The geofence check runs before dispatch, so a scene with an unsupported geofence condition
     * only shows the dialog. Type 1 runs the scene, 16 opens its editor, 64 opens the home-scene
     * editor, and any other type opens the recommendation detail.
     */
    public void onItemClick(Context context, SmartSceneBean sceneItemBean, int type, boolean isEnable, int position) {
        if (isNotSupportGeo(context, sceneItemBean.getConditions())) {
            return;
        }
        switch (type){
            case 1:
                handleOnManualNormalItemClick(context,sceneItemBean);
                break;
            case 16:
                goEditScene(context,sceneItemBean,false,isEnable);
                break;
            case 64:
                goEditHomeScene(context,sceneItemBean,false);
                break;
            default:
                gotoRecommandDetailActivity(context,sceneItemBean,isEnable);
        }
    }

    public void onEditClick(Context context, SmartSceneBean sceneItemBean, int type, boolean isEnable) {
        // isSmartCreate is true for every type other than 1 and 16, the same split onAddEditClick
        // uses.
        goEditScene(context,sceneItemBean,type != 1 && type != 16,isEnable);
    }

    /**
     * Bottom sheet with two options: index 0 opens the editor, and index 1 flips the enabled flag
     * and sends it. The second label shows "disable" when the scene is enabled and "touch"
     * otherwise.
     */
    private void handleOnSmartNormalItemClick(Context mContext, SmartSceneBean bean, boolean isManual, int position){
        FamilyDialogUtils.showBottomChooseDialog(mContext,new String[]{mContext.getResources().getString(R.string.edit),
                        bean.isEnabled()?mContext.getResources().getString(R.string.ty_disable): mContext.getResources().getString(R.string.ty_touch) },
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int index) {
                        switch (index){
                            case 0:
                                goEditScene(mContext,bean,false,isManual);
                                break;
                            case 1:
                                // The flag is flipped before switchSmartClick because
                                // updateSmartEnable reads isEnabled() to choose which state to
                                // request. The refresh event redraws the row at position with this
                                // optimistic value before the server replies.
                                bean.setEnabled(!bean.isEnabled());
                                switchSmartClick(mContext,bean);
                                TuyaSmartSdk.getEventBus().post(new SceneUIListRefreshEventModel(position));
                                break;
                            default:
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Classifies a scene by its actions. Rule enable/disable and group-issue actions not marked
     * deleted count as runnable without a device check. Missing or delete-marked devices set
     * allRemove, offline devices set allOffline, and any runnable action makes the result
     * EXECUTE_OK. Example: one offline device plus one removed device gives hasOkDevice false and
     * both flags true, so the result is EXECUTE_ILL. One offline device alone gives
     * EXECUTE_ALL_OFFLINE. An empty action list sets no flag and also ends at EXECUTE_ILL.
     */
    public static int analisysSceneCanExecute(SmartSceneBean scene){
        if (scene == null || scene.getActions() == null) {
            return EXECUTE_DEFAULT;
        }
        boolean allOffline = false;
        boolean hasOkDevice = false;
        boolean allRemove = false;
        for (SceneTask action : scene.getActions()) {
            FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(action.getEntityId());
            String entityType = action.getActionExecutor();
            boolean isDeviceCenterAction =
                    TextUtils.equals(entityType, "ruleEnable") ||
                            TextUtils.equals(entityType, "ruleDisable") ||
                            TextUtils.equals(entityType, "deviceGroupDpIssue");
            // These executors target a rule or a device group, not a single device, so the device
            // lookup result above is not used for them.
            if (isDeviceCenterAction && !action.isDevDelMark()) {
                hasOkDevice = true;
                continue;
            }

            // A null bean means the entity id resolves to no known fusion device, which is counted
            // the same as a delete mark.
            if (deviceBean == null || action.isDevDelMark()) {
                allRemove = true;
                continue;
            }
            if (!deviceBean.getIsOnline()) {
                allOffline = true;
                continue;
            }
            hasOkDevice = true;
        }

        if (hasOkDevice){
            return EXECUTE_OK;
        }
        if (allOffline) {
           // When offline and removed devices are mixed, the scene is reported as abnormal rather
           // than as all offline.
           return allRemove ? EXECUTE_ILL : EXECUTE_ALL_OFFLINE;
        }
        if (allRemove){
            return EXECUTE_ALL_REMOVE;
        }
        // Reached only when the action list is empty, because every non-empty list sets at least
        // one flag.
        return EXECUTE_ILL;
    }
    /**
     * 判断场景是否可以执行
     */
    private int canSceneExecute(SceneMenuBean sceneItemBean) {
        // The scene is read again from SceneDataModelManager by id, so the check uses the cached
        // copy, not the bean that was passed in. An id that is not cached yields null and
        // therefore EXECUTE_DEFAULT.
        return analisysSceneCanExecute(getSceneInfo(sceneItemBean));
    }

    private SmartSceneBean getSceneInfo(SceneMenuBean sceneItemBean){
        return SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneItemBean.getId());
    }

    /**
     * Returns true when the relevant count has reached its limit. Example: limit 10 with 10 scenes
     * blocks creation, and 9 scenes allows it. A limit of -1 or 0 is treated as no limit.
     */
    private boolean checkSceneLimit(SceneNumLimitBean sceneNumLimitBean, boolean isManual) {
        int size = 0;
        int limit = 0;
        if (isManual) {
            size = SceneDataModelManager.getInstance().getManualSceneBeans().size();
            limit = sceneNumLimitBean.getSceneLimit();
        } else {
            size = SceneDataModelManager.getInstance().getSmartSceneBeans().size();
            limit = sceneNumLimitBean.getAutomationLimit();
        }

        if (limit == -1 || limit == 0) {
            return false;
        }

        return size > limit || size == limit;
    }
    /**
     * A home id of 0 means no home is selected, and a missing HomeBean stops the tap. The admin
     * flag is needed later, when the scene classifies as EXECUTE_DEFAULT.
     */
    private void handleOnManualNormalItemClick(Context context, SmartSceneBean sceneItemBean) {
        if (SceneUtil.getHomeId() == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (homeBean == null || sceneItemBean.getId() == null) {
            return;
        }
        boolean isAdmin = homeBean.isAdmin();

        // The cached map entry is preferred over the tapped bean so that execution uses the cached
        // actions. The tapped bean is used only when the id is not in the map.
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSceneBeanMap().get(sceneItemBean.getId());
        if (smartSceneBean != null) {
            execute(context, smartSceneBean, isAdmin);
        } else {
            // An empty (but not null) id together with a code is reported as a failed execution
            // and nothing is run.
            if (TextUtils.isEmpty(sceneItemBean.getId()) && !TextUtils.isEmpty(sceneItemBean.getCode())) {
                DpStatisticsManager.reportSceneExecution(sceneItemBean.id, sceneItemBean.name, SceneExeType.UNKNOWN, false, "bean.id is empty and bean.code is not empty");
                return;
            }
            execute(context, sceneItemBean, isAdmin);
        }

        // Scene detail is requested after the execution starts, and both callbacks ignore the
        // reply.
        SceneDataModelManager.getInstance().getSceneDetail(sceneItemBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
            @Override
            public void onSuc(SmartSceneBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Runs one scene. It classifies the scene, then either toasts the reason it cannot run, opens
     * the editor or no-permission dialog, or starts the execute screen and sends the actions
     * through cloud, Zigbee gateway, BLE/mesh or LAN paths. The bean's action list is changed
     * temporarily and restored before the method ends, except on the early returns.
     */
    private void execute(final Context context, final SmartSceneBean bean, boolean isAdmin) {

        // Scenes that have a code but no id are silently not run here.
        if (TextUtils.isEmpty(bean.getId()) && !TextUtils.isEmpty(bean.getCode())) {
            return;
        }

        int executeResult = canSceneExecute(bean);
        // -1 means no toast and no execution, 0 means execute, and any other value is a string
        // resource id used for both the toast and the failure report.
        int resultCode = -1;//不执行toast

        switch (executeResult) {
            case EXECUTE_ALL_OFFLINE:
                resultCode = ToastMessages.ty_smart_scene_all_device_offline;
                break;
            case EXECUTE_ILL:
                resultCode = ToastMessages.ty_smart_scene_all_device_abnor;
                break;
            case EXECUTE_OK :
                resultCode = 0;
                break;
            case EXECUTE_ALL_REMOVE:
                resultCode = ToastMessages.ty_smart_scene_all_device_remove;
                break;
            // resultCode stays -1 in this case, so after the switch nothing is executed and no
            // toast is shown.
            case EXECUTE_DEFAULT:
                if (isAdmin) {
                    gotoEditManualScene(context, bean, false);
                } else {
                    showNoPermissionDialog(context);
                }
                break;
            default:
        }

        if (resultCode == 0) {
            // An empty third-party id means the scene is not held by the local fusion layer. It is
            // then sent to the server by id only and the method returns before the action list is
            // changed.
            String thirdId = FusionWrapManager.getInstance().geThirdSceneId(bean.id);
            //本地不存在这个场景 直接发到server 执行
            if (TextUtils.isEmpty(thirdId)) {
                showExecuteDialog(context, bean);
                FusionWrapManager.getInstance().executeScene(bean.id, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.HTTP, false, errorCode + ":" + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.HTTP, true, "");
                    }
                });
                return;
            }


            // shareList keeps the original action list. The bean gets a copy so that the removals
            // below do not change the original, and shareList is put back at the end of this
            // branch. A null list returns before any change is made.
            List<SceneTask> actions = bean.getActions();
            List<SceneTask> fusionLocalExecuteActionList = new ArrayList<>();
            List<SceneTask> shareList = new ArrayList<>();
            if (actions == null) {
                return;
            }
            shareList.addAll(actions);
            fusionLocalExecuteActionList.addAll(actions);

            //这种类型不下发
            List<SceneTask> pushOrSmsAction = new ArrayList<>();
            for (SceneTask action : shareList) {
                if (TextUtils.equals(action.getActionExecutor(), "appPushTrigger")
                        || TextUtils.equals(action.getActionExecutor(), "mobileVoiceSend")
                        || TextUtils.equals(action.getActionExecutor(), "smsSend")) {
                    pushOrSmsAction.add(action);
                }
            }
            bean.setActions(fusionLocalExecuteActionList);
            bean.getActions().removeAll(pushOrSmsAction);

            if (bean.getActions() != null) {
                bean.getActions().removeAll(pushOrSmsAction);
            }

            //判断当前场景是否下发了，有线设备，如果下发了，弹框提示用户注意状态
            boolean disExecute = false;
            Map<String, Integer> sceneMap = NewSceneManager.getInstance().getSceneMap();
            Iterator<String> iterator = sceneMap.keySet().iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                Integer value = sceneMap.get(str);
                if (value == 3 && str.contains(bean.getId())) {
                    disExecute = true;
                    break;
                }
            }
            if (disExecute) {
                showWireDialog(context, bean);
            } else {
                showExecuteDialog(context, bean);
            }

            // hasAllLocal stays true only if every action can run without the cloud. hasLocal
            // marks Zigbee sub-devices that are reachable through the gateway. hasBle marks
            // special task types, and hasIr marks infrared sends. Together they decide which
            // execution paths run.
            boolean hasAllLocal = true;
            List<SceneTask> localAction = new ArrayList<>();
            boolean hasLocal = false;
            boolean hasBle = false;
            boolean hasIr = false;
            // Both arms of the condition give shareList, so this loop sees the full original list,
            // including push and SMS actions.
            for (SceneTask action : fusionLocalExecuteActionList == null ? shareList : shareList) {
                // 本地服务的任务从其他任务中移除
                FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(action.getEntityId());

                if (deviceBean != null && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline() && SceneUtil.isLocalSceneTask(action)) {
                    localAction.add(action);
                    hasLocal = true;
                }

                if (SceneTaskManager.getInstance().taskIsSpecialType(action.getActionExecutor())) {
                    hasBle = true;
                }
                if (TextUtils.equals("deviceGroupDpIssue", action.getActionExecutor())) {
                    FusionGroupBean fusionGroupBean = null;

                    // A group entity id may not be numeric. A parse failure or a null lookup falls
                    // back to the Tuya group id mapped from the fusion id.
                    try {
                        fusionGroupBean = FusionSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
                        if (fusionGroupBean == null) {
                            fusionGroupBean = FusionSdk.getDataInstance().getGroupBean(FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(action.getEntityId()));
                        }
                    } catch (Exception e) {
                        fusionGroupBean = FusionSdk.getDataInstance().getGroupBean(FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(action.getEntityId()));
                    }

                    if (fusionGroupBean != null) {
                        List<FusionDeviceBean> deviceBeanList = fusionGroupBean.getDeviceBeans();
                        if (deviceBeanList != null && !deviceBeanList.isEmpty()) {
                            for (FusionDeviceBean item : deviceBeanList) {
                                // A single group member that is not locally online clears
                                // hasAllLocal. A group that cannot be found leaves the flag
                                // unchanged.
                                if (item.getIsLocalOnline() == false) {
                                    hasAllLocal = false;
                                }
                            }
                        }
                    }
                } else if (SceneUtil.isOnlyServerExecute(action.getActionExecutor()) || (deviceBean == null && !action.isDevDelMark())
                        || (deviceBean != null && !deviceBean.getIsLocalOnline()) ||
                        (deviceBean != null && deviceBean.isVirtual())) {
                    // Server-only executors, devices that cannot be resolved and are not
                    // delete-marked, devices not online locally, and virtual devices all need the
                    // cloud.
                    hasAllLocal = false;
                }


                if (TextUtils.equals("irIssueVii", action.getActionExecutor())
                        || TextUtils.equals("irIssue", action.getActionExecutor())) {
                    hasIr = true;
                }
            }

            // Gateway-handled Zigbee actions leave the bean's list, so the emptiness check below
            // counts only the remaining actions. In the new-local-scene branch they are added back
            // into the attempt list.
            bean.getActions().removeAll(localAction);
            // For a new local scene, a temporary list of the remaining actions plus the Zigbee
            // ones is built. Delete-marked tasks are dropped only when remaining actions exist; if
            // only Zigbee actions are left, they are copied without that filter.
            if(bean.isNewLocalScene()){
                List<SceneTask> tempActions=new ArrayList<>();
                if(!bean.getActions().isEmpty()){
                    tempActions.addAll(bean.getActions());
                    tempActions.addAll(localAction);
                    Iterator<SceneTask> iterator2 = tempActions.iterator();
                    while (iterator2.hasNext()) {
                        SceneTask sceneTask = iterator2.next();
                        if (sceneTask.isDevDelMark()) {
                            iterator2.remove();
                        }
                    }
                }else{
                    tempActions.addAll(localAction);
                }

                // offlineAction ends up as the last dp/toggle/step action whose device was not
                // online locally; executeAction is the first action whose local send succeeded.
                SceneTask offlineAction=null;
                SceneTask executeAction=null;

                // Actions are tried in order, and the loop stops at the first one whose local send
                // succeeds. Example: device A is offline and device B is online and succeeds, so
                // only B's call counts and A is not resent.
                Iterator<SceneTask> iterator2 = tempActions.iterator();
                while (iterator2.hasNext()){
                    SceneTask action = iterator2.next();

                    if(TextUtils.equals(action.getActionExecutor(),"dpIssue") ||
                            TextUtils.equals(action.getActionExecutor(),"toggle") ||
                            TextUtils.equals(action.getActionExecutor(),"dpStep")){
                        // Looks the device up by entity id first, then by the mapped third-party
                        // device id. If both fail, the action is skipped.
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(action.getEntityId());
                        if(null==deviceBean){
                            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(FusionSdk.getFusionDevCacheManager().getThirdDevId(action.getEntityId()));
                        }
                        if(null==deviceBean){
                            continue;
                        }
                        if(deviceBean.getIsLocalOnline()){
                            boolean isSuc = SceneUtil.newLocalSceneExecute(action,bean);
                            if (isSuc) {
                                executeAction=action;
                                break;
                            }
                        }else {
                            offlineAction=action;
                        }
                    }
                    // Group actions are tried through newLocalGroupSceneExecute. A dp action that
                    // reaches this point never matches, because its executor differs.
                    if(TextUtils.equals(action.getActionExecutor(),"deviceGroupDpIssue")){
                        boolean isSuc = SceneUtil.newLocalGroupSceneExecute(action,bean);
                        if (isSuc) {
                            executeAction=action;
                            break;
                        }
                    }
                }
                // 已有本地在线任务执行成功时不再补发离线任务
                if(null==executeAction && null!=offlineAction){
                    SceneUtil.newLocalSceneExecute(offlineAction,bean);
                }
            }else {
                // Dispatch for regular scenes. The gateway runs the Zigbee actions first. A
                // special (BLE) task means cloud plus BLE. If not all actions are local, the
                // remaining actions with a usable network mean cloud, BLE and LAN. Without those
                // but with IR, the result is cloud plus BLE. Otherwise LAN only. If all actions
                // are local, IR means cloud plus BLE, and everything else means cloud plus LAN.
                if (hasLocal) {
                    executeLocalZigbee(bean, localAction);
                }
                if (hasBle) {
                    executeScene(bean);
                    localAllBleExecute(bean);
                } else if (!hasAllLocal) {

                    // NetUtils decides whether the device has a usable network. Without one, the
                    // cloud request is skipped unless infrared is involved.
                    if (!bean.getActions().isEmpty() && NetUtils.isNetSystemUsable(context)) {
                        executeScene(bean);
                        localAllBleExecute(bean);
                        localExecute(bean);
                    } else if (hasIr) {
                        executeScene(bean);
                        localAllBleExecute(bean);
                    } else {
                        localExecute(bean);
                    }
                } else {
                    if (hasIr) {
                        executeScene(bean);
                        localAllBleExecute(bean);
                    } else {
                        executeScene(bean);
                        localExecute(bean);
                    }
                }
            }
            // Puts the original list back, including push, SMS and Zigbee actions, so the bean
            // keeps its full action set after this call.
            bean.setActions(shareList);
        } else if (resultCode != -1) {
            // The failure reason is reported with the resolved string text and then shown as a
            // toast.
            DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.UNKNOWN, false, context.getString(resultCode));
            ToastUtil.showToast(context, resultCode);
        }
    }


    /**
     * SceneZigbeeManager is re-initialised with two empty lists before each run. The fusion tasks
     * are converted to Tuya tasks before they go to the gateway, and the result is reported as
     * ZIGBEE_LOCAL.
     */
    private void executeLocalZigbee(SmartSceneBean bean, List<SceneTask> actions) {
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), new ArrayList<SceneTask>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeLocalScene(FusionWrapManager.getInstance().convertFusionTuyaToTuyaSceneTasks(actions),
                new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.ZIGBEE_LOCAL, false, errorCode + ":" + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.ZIGBEE_LOCAL, true, "");
                    }
                });
    }

    /**
     * context is cast to Activity, so callers must pass an Activity context. The scene travels as
     * a fastjson string under EXTRA_EXECUTE_SCENE.
     */
    private void gotoLocalExcuteActivity(Context context, SmartSceneBean bean) {
        Intent intent = new Intent(context, MatrixSceneExecuteActivity.class);

        intent.putExtra(EXTRA_EXECUTE_SCENE, JSON.toJSONString(bean));
        ActivityLauncher.startActivity(((Activity) context), intent, 5, false);
    }

    /**
     * Shows a fixed Chinese notice with the scene name as title and a null listener. The
     * annotation turns off the lint check named in it for this hard-coded text.
     */
    @SuppressLint("JavaChineseString")
    private void showWireDialog(Context context, final SmartSceneBean smartSceneBean){
        FamilyDialogUtils.showConfirmDialog(context,smartSceneBean.getName(),
                "有线场景已下发，请您关注有线设备状态!", "好的",
                null);
    }
    /**
     * The screen class name comes from SceneMainService first. A missing service or an empty name
     * falls back to MatrixSceneExecuteActivity, and so does a class name that Class.forName cannot
     * load.
     */
    private void showExecuteDialog(final Context context, final SmartSceneBean smartSceneBean) {
        try {
            SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
            if (sceneMainService != null && !TextUtils.isEmpty(sceneMainService.getSceneExecuteActivity())) {
                //优先从目录中获取页面
                Class activityClazz = Class.forName(sceneMainService.getSceneExecuteActivity());
                Intent intent = new Intent(context, activityClazz);
                intent.putExtra(EXTRA_EXECUTE_SCENE, JSON.toJSONString(smartSceneBean));
                ActivityLauncher.startActivity(((Activity) context), intent, 5, false);
            } else {
                //使用本地page
                gotoLocalExcuteActivity(context, smartSceneBean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            //页面错误，降级使用本地Activity
            gotoLocalExcuteActivity(context, smartSceneBean);
        }
    }
    /**
     * Blocks creation at the limit of the kind chosen by isManual and shows the matching dialog.
     * Otherwise it opens the editor with the given flags.
     */
    private void handleOnNormalAddEditClick(Context context,  SmartSceneBean bean, boolean isSmartCreate, boolean isManual) {
        SceneNumLimitBean beanCache = (SceneNumLimitBean) TuyaCache.getInstance().getKey(SCENE_NUM_LIMIT_KEY);
        if(isManual){
            if (checkSceneLimit(beanCache,true)) {
                showExceedManualNumLimitView(context);
                return;
            }
        }else {
            if (checkSceneLimit(beanCache,false)) {
                showExceedSceneNumLimitView(context);
                return;
            }
        }
        goEditScene(context,bean,isSmartCreate,isManual);
    }
    /**
     * Only types 1, 16 and 64 are toggled; any other type does nothing.
     */
    private void doInfoSmartSwitchClick(Context context, SmartSceneBean bean, int sceneType) {
        switch (sceneType) {
            case 1:
            case 16:
            case 64:
                switchSmartClick(context,bean);
                break;
            default:
        }
    }

    /**
     * Sends the state already set on smartSceneBean, so callers must flip isEnabled() before
     * calling. The replies update the matching entry in the smart-scene list, found by a linear
     * search on id.
     */
    private void updateSmartEnable(final Context mContext, final SmartSceneBean smartSceneBean) {
        SceneBean sceneBean = new SceneBean();
        sceneBean.setActions(smartSceneBean.getActions());
        sceneBean.setBackground(smartSceneBean.getBackground());
        sceneBean.setCode(smartSceneBean.getCode());
        sceneBean.setConditions(smartSceneBean.getConditions());
        sceneBean.setEnabled(smartSceneBean.isEnabled());
        sceneBean.setStickyOnTop(smartSceneBean.isTop());
        sceneBean.setId(smartSceneBean.getId());
        sceneBean.setName(smartSceneBean.getName());

        // Enable request. On error, the list entry is set back to false and a refresh is posted
        // for its index. On success, true is written to both the list entry and the cached bean,
        // and no event is posted.
        if (sceneBean.isEnabled()) {
            FusionWrapManager.getInstance().toggleScene(sceneBean.getId(), true, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    NetworkErrorHandler.showErrorTip(mContext,errorCode,errorMsg);
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(sceneBean.getId(), smartSceneBean.getId())) {
                            sceneBean.setEnabled(false);
                            TuyaSmartSdk.getEventBus().post(new SceneUIListRefreshEventModel(i));
                            break;
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(sceneBean.getId(), smartSceneBean.getId())) {
                            sceneBean.setEnabled(true);
                            break;
                        }
                    }

                    refreshCacheSmartSceneEnable(smartSceneBean.getId(), true);
                }
            });
        } else {
            // Mirror of the enable branch: an error sets the entry back to true and refreshes its
            // row, and success writes false to the list and cache.
            FusionWrapManager.getInstance().toggleScene(sceneBean.getId(), false, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    NetworkErrorHandler.showErrorTip(mContext,errorCode,errorMsg);
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(sceneBean.getId(), smartSceneBean.getId())) {
                            sceneBean.setEnabled(true);
                            TuyaSmartSdk.getEventBus().post(new SceneUIListRefreshEventModel(i));
                            break;
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(sceneBean.getId(), smartSceneBean.getId())) {
                            sceneBean.setEnabled(false);
                            break;
                        }
                    }

                    refreshCacheSmartSceneEnable(smartSceneBean.getId(), false);
                }
            });
        }
    }



    /**
     * Logs one of two statistics event ids depending on the new enabled state, then sends that
     * state.
     */
    private void switchSmartClick(final Context context,SmartSceneBean sceneBean){
        if(sceneBean.isEnabled()){
            if(statService != null){
                statService.event("4E4qq5oF9Xtm4RS51VbIn");
            }
        }else{
            if(statService != null){
                statService.event("4BLsLTOqS52dfV04KBOva");
            }
        }
        updateSmartEnable(context,sceneBean);
    }

    /**
     * Needs a selected home and admin rights; otherwise it shows the no-permission dialog.
     * isEnable selects the manual editor. A smart scene with a geofence condition first needs
     * location permission; without it, only the permission screen opens, not the editor.
     */
    private void goEditScene(Context context, SmartSceneBean bean, boolean isSmartCreate, boolean isEnable) {
        if (SceneUtil.getHomeId() == 0) {
            return;
        }

        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        boolean isAdmin = homeBean != null && homeBean.isAdmin();

        if (isAdmin) {
            if (isNotSupportGeo(context, bean.getConditions())) {
                return;
            }

            if (isEnable) {
                gotoEditManualScene(context, bean, isSmartCreate);
            } else {
                if (!SceneUtil.isContainGeoFencing(bean.getConditions())) {
                    gotoEditSmartScene(context, bean, isSmartCreate);
                    return;
                }

                if (PermissionUtil.checkGeoLocationPermission(context)) {
                    gotoEditSmartScene(context, bean, isSmartCreate);
                } else {
                    Bundle bundle = new Bundle();
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "request_permission_activity", bundle, REQUEST_CODE_OPEN_ADD_GEO_CONDITION_ACTIVITY));
                }
            }
        } else {
            showNoPermissionDialog(context);
        }
    }

    /**
     * Opens the home-scene editor only for admins of the selected home; there is no geofence or
     * permission check here.
     */
    private void goEditHomeScene(final Context context,final SmartSceneBean bean,boolean isSmartCreate) {
        if (SceneUtil.getHomeId() == 0) {
            return;
        }

        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        boolean isAdmin = homeBean != null && homeBean.isAdmin();

        if (isAdmin) {
            gotoEditHomeScene(context, bean, isSmartCreate);
        } else {
            showNoPermissionDialog(context);
        }
    }

    /**
     * Changes the bean in place before passing it on. With no conditions, it gets a single
     * condition of entity type 99, is pinned to the top and becomes the current edit bean. With
     * several conditions, or one of another type, it is marked enabled. recommand_type is 0 for
     * manual and 1 otherwise.
     */
    private void gotoRecommandDetailActivity(final Context  context, SmartSceneBean bean, boolean  isManual ){
        Intent intent = new Intent(context, RecommandActivity.class);
        if(bean != null && (bean.getConditions() == null || bean.getConditions().isEmpty())){
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);

            conditions.add(sceneCondition);
            bean.setConditions(conditions);
            bean.setTop(true);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
        }else if(bean != null && (bean.getConditions().size() > 1 || (bean.getConditions().size() == 1 && bean.getConditions().get(0).getEntityType() != 99 ))){
            // Only beans that already have real conditions are marked enabled; the single type-99
            // case and the empty-condition case leave the flag alone.
            bean.setEnabled(true);
        }
        intent.putExtra("recommand_data",bean);
        intent.putExtra("recommand_type",isManual ? 0:1);

        ActivityLauncher.startActivity(((Activity) context), intent, 3, false);
    }

    /**
     * When the scene id is cached, the cached bean becomes the current edit bean; otherwise the
     * previous current bean is left as it was. The intent carries isSmartCreate and the background
     * image.
     */
    private void gotoEditHomeScene(Context context, SmartSceneBean bean, boolean isSmartCreate) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent();
        SmartSceneBean item = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (item != null) {
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(item);
        }
        intent.putExtra("extra_isSmartCreate", isSmartCreate);
        intent.putExtra("imageUri",bean.getBackground());

        if (this.mSceneEditService != null) {
            this.mSceneEditService.gotoHomeEditActivity((Activity) context, intent, 0);
        }

    }

    /**
     * Returns true, after showing a dialog, when the conditions contain a geofence and either the
     * platform geofence is unavailable or the resource flag is false. The dialog's confirm
     * listener does nothing.
     */
    private boolean isNotSupportGeo(Context context,List<SceneCondition> conditions){
        boolean isGeoFenceSupport=MicroContext.getApplication().getResources().getBoolean(R.bool.is_geofence_support);
        if (SceneUtil.isContainGeoFencing(conditions) && (!GeoFenceHelper.isGeoFenceAvailable()||!isGeoFenceSupport)) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    context.getString(R.string.scene_android_not_support),
                    "", new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Same preparation as the other editor launches; only the target screen differs, here the
     * smart-scene editor.
     */
    private void gotoEditSmartScene(Context context, SmartSceneBean bean, boolean isSmartCreate) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent();
        SmartSceneBean item = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (item != null) {
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(item);
        }
        intent.putExtra("extra_isSmartCreate", isSmartCreate);
        intent.putExtra("imageUri",bean.getBackground());

        if (this.mSceneEditService != null) {
            this.mSceneEditService.gotoSmartEditActivity((Activity) context, intent, 0);
        }
    }

    /**
     * Same preparation again, targeting the manual-scene editor; it is also used when a scene
     * classifies as EXECUTE_DEFAULT.
     */
    private void gotoEditManualScene(Context context, SmartSceneBean bean, boolean isSmartCreate) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent();
        SmartSceneBean item = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (item != null) {
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(item);
        }
        intent.putExtra("extra_isSmartCreate", isSmartCreate);
        intent.putExtra("imageUri",bean.getBackground());
        if (this.mSceneEditService != null) {
            this.mSceneEditService.gotoManulEditActivity((Activity) context, intent, 0);
        }
    }

    /**
     * Reads the actions from the fusion scene cache, not from the bean. Group actions go through
     * localBleGroupExecute, and other locally executable tasks are scheduled with a delay of their
     * index in the full list times 350 ms. For example, the third action waits 700 ms.
     */
    private void localAllBleExecute(SmartSceneBean sceneItemBean) {
        List<SceneTask> actions = getSceneTaskByCache(sceneItemBean.id);

        if (actions == null || actions.isEmpty()) {
            DpStatisticsManager.reportSceneExecution(sceneItemBean.getId(), sceneItemBean.getName(), SceneExeType.BLE, false, "scene tasks are empty");
            return;
        }

        for (int i = 0; i < actions.size(); i++) {
            SceneTask action = actions.get(i);
            if (TextUtils.equals("deviceGroupDpIssue", action.getActionExecutor())) {
                localBleGroupExecute(sceneItemBean, action);
                continue;
            }
            if (SceneTaskManager.getInstance().taskIsCanLocalExecute(action.getActionExecutor())) {
                // There is no fusion-id fallback here. A null device reaches localBleExecute,
                // which returns without reporting.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(action.getEntityId());
                JSONObject commands = new JSONObject(action.getExecutorProperty());
                localBleExecute(sceneItemBean, deviceBean, commands.toJSONString(), i * 350);
            }
        }
    }

    /**
     * Mesh devices must be online locally and are dispatched to the Blue Mesh or SIG Mesh sender.
     * Single-BLE devices that are only cloud-online are reported and skipped. Other device kinds,
     * and mesh devices of neither type, are dropped without a report.
     */
    private void localBleExecute(final SmartSceneBean bean, final DeviceBean deviceBean, final String dps, int delay) {
        if (deviceBean == null) {
            return;
        }
        if (deviceBean.isBleMesh()) {

            if (!deviceBean.getIsLocalOnline()) {
                DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.BLE_MESH, false, "device is not local online");
                return;
            }

            TimerTask commandTimerTask = null;
            if (deviceBean.isBlueMesh()) {
                commandTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        SceneLocalExecuteUtils.meshDeviceExecute(bean, deviceBean, dps);
                    }
                };
            } else if (deviceBean.isSigMesh()) {
                commandTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        SceneLocalExecuteUtils.sigMeshDeviceExecute(bean, deviceBean, dps);
                    }
                };
            }
            if (commandTimerTask != null) {
                mCommandTimer.schedule(commandTimerTask, delay);
            }
        } else if (deviceBean.isSingleBle()) {
            if (DeviceStatusUtil.isSingleBleCloudOnline(deviceBean)) {
                DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.SINGLE_BLE, false, "single ble device is only cloud online");
                return;
            }

            TimerTask commandTimerTask = new TimerTask() {
                @Override
                public void run() {
                    SceneLocalExecuteUtils.wifiDeviceExecute(bean, deviceBean, dps, SceneExeType.SINGLE_BLE);
                }
            };
            mCommandTimer.schedule(commandTimerTask, delay);
        }
    }

    /**
     * Only groups with a mesh id and type 1 are sent over BLE. Each member is scheduled 350 ms
     * after the previous one, starting at 0 ms, with the same JSON command.
     */
    private void localBleGroupExecute(SmartSceneBean bean, SceneTask action) {
        GroupBean groupBean = null;
        // 融合群组 id 不一定是数字，解析失败时改用映射后的群组 id
        try {
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
        } catch (NumberFormatException e) {
            groupBean = null;
        }

        if (groupBean == null) {
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(action.getEntityId()));
        }

        if (groupBean == null) {
            DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.BLE, false, "groupBean is null, groupId:" + action.getEntityId());
            return;
        }

        if (TextUtils.isEmpty(groupBean.getMeshId()) || groupBean.getType() != 1) {
            DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.BLE, false, "groupBean's meshId is empty or groupBean's Type != 1; meshId:" + groupBean.getMeshId() + ", type:" + groupBean.getType());
            return;
        }

        JSONObject commands = new JSONObject(action.getExecutorProperty());
        List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();

        for (int i = 0; i < deviceBeanList.size(); i++) {
            DeviceBean deviceBean = deviceBeanList.get(i);
            localBleExecute(bean, deviceBean, commands.toJSONString(), i * 350);
        }

    }

    /**
     * LAN and local path, reading actions from the fusion cache. Mesh groups go to SIG Mesh when a
     * SigMeshBean exists for their mesh id, and otherwise to Blue Mesh. Other groups use
     * groupExecute. Device tasks are routed to BLE mesh, infrared decoding or the Wi-Fi sender.
     */
    private void localExecute(SmartSceneBean bean) {
        List<SceneTask> actions = getSceneTaskByCache(bean.id);
        if (actions == null) {
            DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.LOCAL, false, "actions is null");
            return;
        }

        for (int i = 0; i < actions.size(); i++) {
            SceneTask action = actions.get(i);
            if (TextUtils.equals("deviceGroupDpIssue", action.getActionExecutor())) {
                GroupBean groupBean = null;
                try {
                    groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
                    if (groupBean == null) {
                        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean( FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(action.getEntityId()));
                    }
                } catch (Exception e) {
                    groupBean = TuyaHomeSdk.getDataInstance().getGroupBean( FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(action.getEntityId()));
                }

                if (groupBean != null) {
                    JSONObject commands = new JSONObject(action.getExecutorProperty());
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {

                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            SceneLocalExecuteUtils.sigMeshGoupExecute(bean, groupBean, commands.toJSONString());
                        } else {
                            SceneLocalExecuteUtils.meshGoupExecute(bean, groupBean, commands.toJSONString());
                        }
                    } else {
                        SceneLocalExecuteUtils.groupExecute(bean, groupBean, commands.toJSONString());
                    }
                }

            } else if (SceneTaskManager.getInstance().taskIsCanLocalExecute(action.getActionExecutor())) {

                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(action.getEntityId());

                // 取不到时从融合设备缓存中转换
                if (deviceBean == null) {
                    deviceBean = FusionDeviceUtils.getInstance().transferFusionDeviceBeanToTuya(FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(action.getEntityId()));
                }

                if (deviceBean != null) {
                    // A delete-marked device is reported and skipped; the actions after it still run.
                    if (action.isDevDelMark()) {
                        DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.LOCAL, false, "device is mark del, devId:" + deviceBean.getDevId());
                        continue;
                    }
                    JSONObject commands = new JSONObject(action.getExecutorProperty());
                    if (deviceBean.isBleMesh()) {
                        localBleExecute(bean, deviceBean, commands.toJSONString(), i * 350);
                    } else if (TextUtils.equals("irIssueVii", action.getActionExecutor())) {
                        // Works on a copy so that decodeRaw does not change the action's own
                        // property map, then sends the decoded copy as JSON.
                        Map<String, Object> commandsDecode = new HashMap<>();
                        commandsDecode.putAll(action.getExecutorProperty());
                        SceneLocalExecuteUtils.decodeRaw(deviceBean.devId, commandsDecode);
                        SceneLocalExecuteUtils.wifiDeviceExecute(bean, deviceBean, new JSONObject(commandsDecode).toJSONString(), SceneExeType.LOCAL);
                    } else {
                        SceneLocalExecuteUtils.wifiDeviceExecute(bean, deviceBean, commands.toJSONString(), SceneExeType.LOCAL);
                    }
                }

            }
        }
    }

    /**
     * Cloud execution by scene id only; both outcomes are reported with the UNKNOWN execute type.
     */
    private void executeScene(SmartSceneBean bean){
        FusionWrapManager.getInstance().executeScene(bean.id, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.UNKNOWN, false, errorCode + ":" + errorMsg);
            }

            @Override
            public void onSuccess() {
                DpStatisticsManager.reportSceneExecution(bean.getId(), bean.getName(), SceneExeType.UNKNOWN, true, "");
            }
        });
    }
    /**
     * Linear search of the fusion scene cache by id. Returns the converted actions of the first
     * match, or null when the cache is empty or has no such id.
     */
    private List<SceneTask> getSceneTaskByCache(String sceneId){
        List<FusionSceneBean> sceneBeanList = FusionSceneDataManager.getInstance().getCacheScenesList();
        if(sceneBeanList != null && sceneBeanList.size() > 0){
            for (FusionSceneBean sceneBean : sceneBeanList){
                if(sceneBean.getId().equals(sceneId)){
                   return FusionWrapManager.getInstance().covertSceneTasks(sceneBean.getActions());
                }
            }
        }
        return null;
    }

    /**
     * Updates only the cached bean found by id; no refresh event is posted.
     */
    private void refreshCacheSmartSceneEnable(String sceneId, boolean enable) {
        SmartSceneBean cacheSmartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneId);
        if (cacheSmartSceneBean != null) {
            cacheSmartSceneBean.setEnabled(enable);
        }

    }

    /**
     * Acknowledge-only dialog telling the user the automation count limit is reached; the empty
     * cancel text leaves a single button.
     */
    private void showExceedSceneNumLimitView(Context context) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.getString(R.string.ty_scene_auto_max_count_limit),
                context.getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }
                });
    }

    /**
     * Same dialog for the manual (tap-to-run) scene limit.
     */
    private void showExceedManualNumLimitView(Context context) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.getString(R.string.ty_scene_touch_max_count_limit),
                context.getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }
                });
    }

    /**
     * Informs a non-admin member that the action needs the home manager; its listener is null, so
     * closing it has no further effect.
     */
    private void showNoPermissionDialog(Context context) {
        FamilyDialogUtils.showConfirmDialog(context,  context.getString(R.string.ty_member_not_operate),
                context.getString(R.string.ty_contact_manager),
                context.getString(R.string.got_it), null);
    }

}
