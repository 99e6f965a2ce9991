/*
 * Drives the scene editing screen: it fills the view from the model on start, then on save either
 * creates a new scene or updates an existing one, and reacts to ZigBee validation events. Both
 * save paths first reject an empty condition list, an empty action list or a delay-logic problem
 * by posting handler message 1107. They then assemble a fresh SmartSceneBean from view fields and
 * the model's scene bean. When ZigBee sub-device actions are involved and the super-scene state is
 * 1, actions go to SceneCheckBusiness for a support check, and the ones left go to the model's
 * zigbee validation. The bean is parked in mCacheScene so onEvent can finish the save later.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.edit.bean.SceneActionCheckBean;
import com.tuya.smart.scene.edit.bean.SceneActionDetailBean;
import com.tuya.smart.scene.edit.business.SceneCheckBusiness;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.model.SceneEditModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ZigbeeValidateEvent, whose onEvent callback finishes, retries or deletes a save that
 * an earlier zigbee validation step left pending in mCacheScene.
 */
public class SceneEditPresenter extends BaseScenePresenter implements ZigbeeValidateEvent {
    /**
     * Template id read from the launching intent in initView; passed to saveRecommendScene
     * whenever the edited scene is a recommended one.
     */
    public String mTemplateId;
    /**
     * Scene assembled by the last save that was handed to zigbee validation or sid/gid cleanup;
     * onEvent type 30 updates it, and a null value there makes the screen close instead.
     */
    public SmartSceneBean mCacheScene;
    public List<SceneTask> mRealAddTask = new ArrayList<>();
    /**
     * New actions to be added on ZigBee devices during an edit; cleared and rebuilt by editScene
     * on each super-scene save, then trimmed by the support check.
     */
    public List<SceneTask> mAddTask = new ArrayList<>();
    /**
     * Old actions whose device settings no longer appear among the new actions; cleared and
     * rebuilt on every edit that reaches the ZigBee branch.
     */
    public List<SceneTask> mDeleteTask = new ArrayList<>();

    public SceneEditPresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
        // A scene counts as manual when the scene being edited has no conditions, or a null
        // condition list; the flag lives in the base presenter and feeds isMaunalCondition().
        isMaunalCondition = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions() == null
                || SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().isEmpty();
    }

    /**
     * Each call builds a new model that is given this presenter's handler, the same handler the
     * validation failures below post message 1107 to.
     */
    @Override
    public IBaseSceneModel getDataModel() {
        return new SceneEditModel(mContext, mHandler);
    }

    /**
     * Recommendation state is pushed to the view before super.initView() runs.
     */
    @Override
    public void initView() {
        mView.isRecommend(mModel.isRecommended());
        super.initView();
        // Both values come from the launching intent; a missing smart-create flag defaults to
        // false and a missing template id leaves mTemplateId null.
        boolean isSmartCreate = mContext.getIntent().getBooleanExtra("extra_isSmartCreate", false);
        mTemplateId = mContext.getIntent().getStringExtra("extra_template_id");
        // For a smart-created, non-recommended scene the name is generated from the first
        // condition and first action, and only when both lists are non-empty; otherwise no name is
        // set here. Every other scene shows the model's stored name.
        if (isSmartCreate && !mModel.isRecommended()) {
            SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
            if (smartSceneBean.getConditions() != null && smartSceneBean.getConditions().size() > 0
                    && smartSceneBean.getActions() != null && !smartSceneBean.getActions().isEmpty()) {
                mView.showSceneName(SceneUtil.titleGeneral(mContext, smartSceneBean.getConditions().get(0), smartSceneBean.getActions().get(0)));
            }
        } else {
            mView.showSceneName(mModel.getSceneName());
        }
        // Smart-created scenes are always shown as pinned to the top, whatever the model's
        // stick-top value is.
        mView.isTop(isSmartCreate || mModel.getStickTop());

        mView.updateTaskList(mModel.getTaskMenuList());
        mView.updateConditionList(mModel.getConditionMenuList());
        mView.updateConditionType(mModel.getConditionType());
        mView.needShowUpdateTips(mModel.isNeedShowUpdate());
        mView.updateEffectivePeriod();

        // Tips are shown only when every action carries a sid or gid
        boolean isShowTips = false;
        // A null or empty action list leaves the flag false, so no tips appear for a scene without
        // actions.
        List<SceneTask> actionList = mModel.getTaskMenuList();
        if (actionList != null && actionList.size() > 0) {
            isShowTips = true;
            for (SceneTask task : actionList) {
                Map extraProperty = task.getExtraProperty();
                if (extraProperty == null) {
                    isShowTips = false;
                    break;
                }
                // String.valueOf turns a missing key into the text "null", so an action fails the
                // test when both ids are absent; e.g. no sid and no gid gives "null" and "null"
                // and clears the flag, while no sid and gid "g1" keeps it.
                String sid = String.valueOf(extraProperty.get("sid"));
                String gid = String.valueOf(extraProperty.get("gid"));
                if (TextUtils.isEmpty(sid) && TextUtils.isEmpty(gid) || sid.equals("null") && gid.equals("null")) {
                    isShowTips = false;
                    break;
                }
            }
        }

        // Showing the local-scene tips also forces the super-scene switch on.
        if (isShowTips) {
            mView.showLocalSceneTips();
            mView.setSuperSceneSwitch(true);
        }
    }

    /**
     * The base presenter's rn zigbee flag also makes the scene count as manual, even when it has
     * conditions.
     */
    @Override
    public boolean isMaunalCondition() {
        return isMaunalCondition || isRnZigbee;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Type 30 completes a pending save: with no cached scene, or a cached scene with no actions,
     * the screen closes after a 100 ms handler delay; otherwise the cached scene is sent to
     * updateScene.
     */
    @Override
    public void onEvent(EventSceneZigbeeModel event) {
        if (event.getType() == 30) {
            if (mCacheScene == null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.finishActivity();
                    }
                }, 100);

            } else {
                if (!mCacheScene.getActions().isEmpty()) {
                    // A rule genre of 0 is replaced by the view's scene type before the update is
                    // sent; any other genre is kept.
                    if (mCacheScene.getRuleGenre() == 0) {
                        mCacheScene.setRuleGenre(mView.getSceneType());
                    }
                    this.mModel.updateScene(mCacheScene);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mView.finishActivity();
                        }
                    }, 100);
                }
            }
        } else if (event.getType() == 40 ||
                event.getType() == 60) {
            // Types 40 and 60 show the validation view again and pass the same type on to
            // zigbeeRetry.
            mView.showZigbeeValidateView();
            mModel.zigbeeRetry(event.getType());
        } else if (event.getType() == 50) {
            // Type 50 deletes the scene through the model; every other type is ignored.
            mModel.deleteScene();
        }
    }

    /**
     * Builds and saves a new scene. Each validation failure posts message 1107 with a Result
     * holding a code and a text, then returns without saving: 100001 for no conditions, 100002 for
     * no actions and 100003 for a delay-logic problem.
     */
    private void createScene() {
        SmartSceneBean toCreate = new SmartSceneBean();
        List<SceneCondition> conditionList = mModel.getAllSceneConditionList();
        List<SceneTask> taskList = mModel.getAllSceneTaskList();
        if (conditionList == null || conditionList.size() == 0) {
            Message message = mHandler.obtainMessage(1107);
            Result result = new Result("100001", mContext.getString(R.string.conditions_not_empty));
            message.obj = result;
            mHandler.sendMessage(message);
            return;
        }
        if (taskList == null || taskList.size() == 0) {
            Message message = mHandler.obtainMessage(1107);
            Result result = new Result("100002", mContext.getString(R.string.actions_not_empty));
            message.obj = result;
            mHandler.sendMessage(message);
            return;
        }

        // A non-empty string from delayLogic is itself used as the Result text; an empty or null
        // one means the action delays are acceptable.
        String delayLogic = SceneUtil.delayLogic(taskList);
        if (!TextUtils.isEmpty(delayLogic)) {
            Message message = mHandler.obtainMessage(1107);
            Result result = new Result("100003", delayLogic);
            message.obj = result;
            mHandler.sendMessage(message);
            return;
        }

        // Name, background, cover and pin state come from the view; preconditions, rule genre and
        // room come from the model's scene bean. New scenes always start disabled.
        toCreate.setPreConditions(mModel.getSceneBean().getPreConditions());
        toCreate.setName(mView.getSceneName());
        toCreate.setConditions(conditionList);
        toCreate.setActions(taskList);
        toCreate.setBackground(mView.getBgUrl());
        toCreate.setCoverIcon(mView.getCoverIcon());
        toCreate.setCoverColor(mView.getCoverColor());
        toCreate.setTop(mView.getSwitchTop());
        toCreate.setRuleGenre(mModel.getSceneBean().getRuleGenre());
        toCreate.setEnabled(false);
        // A condition type of 0 is stored as match type 1 and any other value passes through, e.g.
        // 2 stays 2.
        toCreate.setMatchType(mModel.getConditionType() == 0 ? 1 : mModel.getConditionType());
        toCreate.setRoomName(mModel.getSceneBean().getRoomName());
        toCreate.setRoomId(mModel.getSceneBean().getRoomId());

        // Collects actions that need a device-side check: those not limited to server execution
        // whose entity resolves to a ZigBee sub-device. Actions whose device cannot be resolved
        // are left out.
        final List<SceneTask> zigbeeCheckAction = new ArrayList<>();
        List<SceneTask> actionList = toCreate.getActions();
        for (SceneTask task : actionList) {
            if (SceneUtil.isOnlyServerExecute(task.getActionExecutor())) {
                continue;
            }
            FusionDeviceBean dev = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
            if (dev != null && dev.isZigBeeSubDev()) {
                zigbeeCheckAction.add(task);
            }
        }

        // Only with super-scene state 1 do the collected actions go through the remote support
        // check; any other state saves directly below.
        if (mView.getSuperSceneState() == 1) {
            // One check bean per collected action, each holding a single detail entry with the
            // device's third-party id, a dp id, and the dp code and value.
            ArrayList<SceneActionCheckBean> beans = new ArrayList<>();
            for (SceneTask task : zigbeeCheckAction) {
                SceneActionCheckBean checkBean = new SceneActionCheckBean();
                checkBean.devId = FusionSdk.getFusionDevCacheManager().getThirdDevId(task.getEntityId());
                SceneActionDetailBean detailBean = new SceneActionDetailBean();
                // The dp id comes from the xhzj_tuyadp extra when it is a JSONObject or HashMap;
                // each loop overwrites dpId, so the last key in iteration order wins, e.g. keys
                // "1" then "2" give dpId "2".
                if (task.getExtraProperty() != null && task.getExtraProperty().get("xhzj_tuyadp") instanceof JSONObject) {
                    JSONObject extra = (JSONObject) task.getExtraProperty().get("xhzj_tuyadp");
                    if (extra != null && !extra.isEmpty()) {
                        for (Map.Entry<String, Object> next : extra.entrySet()) {
                            detailBean.dpId = next.getKey();
                        }
                    }
                } else if (task.getExtraProperty() != null && task.getExtraProperty().get("xhzj_tuyadp") instanceof HashMap) {
                    HashMap extra = (HashMap) task.getExtraProperty().get("xhzj_tuyadp");
                    if (extra != null && !extra.isEmpty()) {
                        for (Object m : extra.entrySet()) {
                            detailBean.dpId = ((HashMap.Entry<String, Object>) m).getKey();
                        }
                    }
                } else {
                    // With no usable extra, the dp codes are converted to an id map for the
                    // device; its last key becomes dpId, and the task's extra property is replaced
                    // by a new map holding only that id map under xhzj_tuyadp, so later saves find
                    // it there.
                    String devId = FusionSdk.getFusionDevCacheManager().getThirdDevId(task.getEntityId());
                    Map<String, Object> executorPropertyMap = TuyaHomeSdk.getDataInstance().getStandardConverter().convertCodeToIdMap(task.getExecutorProperty(), devId);
                    if (executorPropertyMap != null && !executorPropertyMap.isEmpty()) {
                        for (Map.Entry<String, Object> next : executorPropertyMap.entrySet()) {
                            detailBean.dpId = next.getKey();
                        }

                        Map<String, Object> extra = new HashMap<>();
                        extra.put("xhzj_tuyadp", executorPropertyMap);
                        task.setExtraProperty(extra);
                    }
                }
                // The executor property is cast to HashMap, so it has to be one here; as with
                // dpId, the last entry supplies dpCode and dpValue.
                HashMap<String, Object> executorProperty = (HashMap<String, Object>) task.getExecutorProperty();
                if (executorProperty != null && !executorProperty.isEmpty()) {
                    for (Map.Entry<String, Object> next : executorProperty.entrySet()) {
                        detailBean.dpCode = next.getKey();
                        detailBean.dpValue = next.getValue();
                    }
                }
                checkBean.deviceFunctionDpRelationBOList.add(detailBean);
                beans.add(checkBean);
            }
            // Tasks whose device node id contains "-v-" are dropped from the validation list after
            // the beans are built, so their check beans are still part of the request.
            if (!zigbeeCheckAction.isEmpty()) {
                Iterator<SceneTask> iterator = zigbeeCheckAction.iterator();
                while (iterator.hasNext()) {
                    SceneTask sceneTask = iterator.next();
                    FusionDeviceBean fusionDev = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(sceneTask.getEntityId());
                    if (fusionDev != null && fusionDev.getNodeId() != null && fusionDev.getNodeId().contains("-v-")) {

                        iterator.remove();
                    }
                }
            }
            // The loading indicator is hidden again in both callbacks.
            mView.showLoading();
            SceneCheckBusiness checkBusiness = new SceneCheckBusiness();
            checkBusiness.checkSceneAction(beans, new Business.ResultListener<ArrayList<SceneActionCheckBean>>() {

                // On failure the user sees the network tip and the scene is still saved through
                // updateScene, skipping zigbee validation.
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<SceneActionCheckBean> sceneActionCheckBean, String s) {
                    mView.hideLoading();
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_scene_network_overtime_tips));
                    mModel.updateScene(toCreate);
                }

                // For each returned device only the first detail entry is read: a validation task
                // on that device is removed when one of its executor keys equals that entry's
                // dpCode and support is false. Tasks on other devices are untouched.
                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneActionCheckBean> sceneActionCheckBean, String s) {
                    mView.hideLoading();
                    for (SceneActionCheckBean checkBean : sceneActionCheckBean) {
                        String devId = checkBean.devId;
                        ArrayList<SceneActionDetailBean> actionDetailBeans = checkBean.deviceFunctionDpRelationBOList;
                        if (!actionDetailBeans.isEmpty()) {
                            Iterator<SceneTask> iterator = zigbeeCheckAction.iterator();
                            while (iterator.hasNext()) {
                                SceneTask sceneTask = iterator.next();
                                if (FusionSdk.getFusionDevCacheManager().getThirdDevId(sceneTask.getEntityId()).equals(devId)) {
                                    Set<String> keySet = sceneTask.getExecutorProperty().keySet();
                                    for (String publishKey : keySet) {
                                        boolean support = actionDetailBeans.get(0).support;
                                        if (publishKey.equals(actionDetailBeans.get(0).dpCode)) {
                                            if (!support) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // If any action is left, the new scene is cached and zigbee validation starts
                    // with an empty delete list, leaving onEvent to finish; otherwise the scene is
                    // created directly.
                    if (!zigbeeCheckAction.isEmpty()) {
                        mCacheScene = toCreate;
                        mView.showZigbeeValidateView();
                        mModel.zigbeeValidate(zigbeeCheckAction, new ArrayList<SceneTask>());
                    } else {
                        mModel.createScene(toCreate);
                    }
                }
            });

        } else {
            // Recommended scenes are saved against mTemplateId rather than created.
            if (mModel.getSceneBean().isRecommended()) {
                this.mModel.saveRecommendScene(toCreate, this.mTemplateId);
            } else {
                mModel.createScene(toCreate);
            }
        }
    }

    /**
     * Builds the updated scene and picks how to save it; validation mirrors createScene and posts
     * the same 1107 messages. The ZigBee path needs a non-local-linkage scene with no conditions
     * or one condition of entity type 99, a ZigBee sub-device in the new or old actions, no action
     * marked as on a deleted device, and isUpdateAction() true.
     */
    public void editScene() {
        SmartSceneBean toCreate = new SmartSceneBean();
        toCreate.setName(mView.getSceneName());
        List<SceneCondition> conditionList = mModel.getAllSceneConditionList();
        if (conditionList == null || conditionList.isEmpty()) {
            Message message = mHandler.obtainMessage(1107);
            Result result = new Result("100001", mContext.getString(R.string.conditions_not_empty));
            message.obj = result;
            mHandler.sendMessage(message);
            return;
        }

        List<SceneTask> taskList = mModel.getAllSceneTaskList();
        // The old action list is compared against taskList further down to find the device actions
        // to add and delete.
        List<SceneTask> oldTaskList = mModel.getOldSceneTaskList();
        if (taskList == null || taskList.isEmpty()) {
            Message message = mHandler.obtainMessage(1107);
            Result result = new Result("100002", mContext.getString(R.string.actions_not_empty));
            message.obj = result;
            mHandler.sendMessage(message);
            return;
        }

        String delayLogic = SceneUtil.delayLogic(taskList);
        if (!TextUtils.isEmpty(delayLogic)) {
            Message message = mHandler.obtainMessage(1107);
            Result result = new Result("100003", delayLogic);
            message.obj = result;
            mHandler.sendMessage(message);
            return;
        }

        boolean zigbee = false;
        // The labelled block lets the first loop leave both scans at once when a new action is on
        // a ZigBee sub-device; the old list is scanned only when no new action matched.
        check:
        {
            // Qualifies only when the stored scene is not a local linkage and has no conditions, a
            // null list, or exactly one condition of entity type 99.
            if (!mModel.getSceneBean().isLocalLinkage() && (mModel.getSceneBean().getConditions() == null
                    || mModel.getSceneBean().getConditions().isEmpty()
                    || (mModel.getSceneBean().getConditions().size() == 1 && mModel.getSceneBean().getConditions().get(0).getEntityType() == 99))) {
                for (SceneTask task : taskList) {
                    FusionDeviceBean dev = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                    if (dev != null && dev.isZigBeeSubDev()) {
                        zigbee = true;
                        break check;
                    }
                }

                for (SceneTask task : oldTaskList) {
                    FusionDeviceBean dev = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                    if (dev != null && dev.isZigBeeSubDev()) {
                        zigbee = true;
                        break;
                    }
                }
            }
        }

        // The flag clears when a ZigBee action has no scene id bean, or when an action's scene id
        // bean has sid "null"; the scan stops at the first action whose device resolves and is not
        // a ZigBee sub-device. E.g. with actions [ZigBee without bean, Wi-Fi device], it clears on
        // the first and stops on the second.
        boolean needChangeAction = true;

        for (SceneTask task : taskList) {
            FusionDeviceBean dev = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
            if (dev != null && dev.isZigBeeSubDev()) {
                if (task.getSceneIdBean() == null) {
                    needChangeAction = false;
                }
            }

            if (needChangeAction && task.getSceneIdBean() != null && task.getSceneIdBean().getSid().equals("null")) {
                needChangeAction = false;
            }

            if (dev != null && !dev.isZigBeeSubDev()) {
                break;
            }
        }

        // A cleared flag makes the model update its actions here, before the bean is built and
        // before isUpdateAction() is read below.
        if (!needChangeAction) {
            mModel.updateAction();
        }

        // Any action flagged as on a deleted device keeps this save out of the ZigBee path.
        boolean isFoundDelMarkDev = false;
        for (SceneTask task : taskList) {
            if (task.isDevDelMark()) {
                isFoundDelMarkDev = true;
            }
        }

        toCreate.setPreConditions(mModel.getSceneBean().getPreConditions());
        toCreate.setBoundForPanel(mModel.getSceneBean().isBoundForPanel());
        toCreate.setConditions(conditionList);
        toCreate.setActions(taskList);
        toCreate.setBackground(mView.getBgUrl());
        // Cover colour and icon fall back to the stored scene's values when the view returns null;
        // unlike createScene, pin state comes from the model and the enabled state is kept.
        toCreate.setCoverColor(mView.getCoverColor() != null ? mView.getCoverColor() : mModel.getSceneBean().getCoverColor());
        toCreate.setCoverIcon(mView.getCoverIcon() != null ? mView.getCoverIcon() : mModel.getSceneBean().getCoverIcon());
        toCreate.setTop(mModel.getStickTop());
        toCreate.setId(mModel.getSceneBean().getId());
        toCreate.setMatchType(mModel.getConditionType() == 0 ? 1 : mModel.getConditionType());
        toCreate.setNewLocalScene(mModel.getSceneBean().isNewLocalScene());
        toCreate.setLocalLinkage(mModel.getSceneBean().isLocalLinkage());
        toCreate.setEnabled(mModel.getSceneBean().isEnabled());
        toCreate.setRuleGenre(mModel.getSceneBean().getRuleGenre());
        toCreate.setRoomName(mModel.getSceneBean().getRoomName());
        toCreate.setRoomId(mModel.getSceneBean().getRoomId());
        if (zigbee && !isFoundDelMarkDev && mModel.isUpdateAction()) {
            // State 1 diffs old and new device actions and runs the remote support check; any
            // other state only queues stale sid/gid bindings for removal.
            if (mView.getSuperSceneState() == 1) {
                List<String> deleteDevs = new ArrayList<>();
                List<String> addDevs = new ArrayList<>();
                // Both lists are instance fields, so they are cleared before each diff;
                // server-only actions are left out of both sides.
                mDeleteTask.clear();
                mAddTask.clear();
                List<SceneTask> oldActions = SceneUtil.getTasksWithoutOnlyServerExecute(oldTaskList);
                List<SceneTask> newActions = SceneUtil.getTasksWithoutOnlyServerExecute(taskList);
                // An old action on an online ZigBee sub-device is queued for deletion unless some
                // new action on the same entity has as many executor properties and at least one
                // key with an equal value. E.g. old {switch:true, bright:50} against new
                // {switch:true, bright:80} is kept, while old {switch:true} against that new
                // action is deleted.
                for (int i = 0; i < oldActions.size(); i++) {
                    SceneTask task = oldActions.get(i);
                    FusionDeviceBean device = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                    if (device != null && device.getIsOnline() && device.isZigBeeSubDev()) {
                        boolean isFind = true;
                        for (SceneTask checkTask : newActions) {
                            if (TextUtils.equals(checkTask.getEntityId(), task.getEntityId())) {
                                boolean isSame = false;
                                Map<String, Object> oldPros = task.getExecutorProperty();
                                Map<String, Object> newPros = checkTask.getExecutorProperty();
                                // A size mismatch skips only that candidate; the search goes on
                                // with the next new action.
                                if (oldPros.size() != newPros.size()) {
                                    continue;
                                }
                                Set<Map.Entry<String, Object>> entries = oldPros.entrySet();
                                for (Map.Entry<String, Object> entry : entries) {
                                    Object key = entry.getKey();
                                    if (newPros.containsKey(key)) {
                                        Object newValue = newPros.get(key);
                                        if (entry.getValue().equals(newValue)) {
                                            isSame = true;
                                        }
                                    }
                                }
                                if (isSame) {
                                    isFind = false;
                                }
                            }
                        }
                        if (isFind) {
                            mDeleteTask.add(task);
                            deleteDevs.add(task.getEntityId());
                        }
                    }
                }

                // A new action on an online ZigBee sub-device is queued for adding when its entity
                // was queued for deletion above, when no old action on that entity has all of its
                // keys with equal values in the new action, or when the new action has no scene id
                // bean or sid "null". Keys present only in the new action do not count as a
                // change.
                for (int i = 0; i < newActions.size(); i++) {
                    SceneTask task = newActions.get(i);
                    FusionDeviceBean device = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                    if (device != null && device.getIsOnline() && device.isZigBeeSubDev()) {
                        boolean isFind = true;
                        if (!deleteDevs.contains(task.getEntityId())) {
                            for (SceneTask checkTask : oldActions) {
                                if (checkTask.getEntityId().equals(task.getEntityId())) {
                                    boolean isSame = true;
                                    Map<String, Object> cachePros = checkTask.getExecutorProperty();
                                    for (Map.Entry<String, Object> entry : cachePros.entrySet()) {
                                        Object cacheValue = task.getExecutorProperty().get(entry.getKey());
                                        if (cacheValue == null) {
                                            isSame = false;
                                            continue;
                                        }
                                        if (!cacheValue.equals(entry.getValue())) {
                                            isSame = false;
                                            continue;
                                        }
                                    }
                                    if (task.getSceneIdBean() == null || task.getSceneIdBean().getSid().equals("null")) {
                                        isSame = false;
                                    }
                                    if (isSame) {
                                        isFind = false;
                                    }
                                }
                            }
                        }
                        if (isFind) {
                            mAddTask.add(task);
                            addDevs.add(task.getEntityId());
                        }
                    }
                }

                // Pulls in every other new action on an entity already queued for adding, so all
                // of that device's actions are sent together; the contains check keeps a task from
                // being listed twice.
                for (SceneTask task : newActions) {
                    if (addDevs.contains(task.getEntityId())) {
                        if (!mAddTask.contains(task)) {
                            mAddTask.add(task);
                        }
                    }
                }

                // Caching the bean here lets onEvent finish the update after validation; with
                // nothing to add or delete, the scene is updated right away.
                mCacheScene = toCreate;
                if (mAddTask.isEmpty() && mDeleteTask.isEmpty()) {
                    mModel.updateScene(toCreate);
                } else {
                    // Maps each distinct mesh id among the scene's actions to one device id;
                    // actions spread over more than one mesh skip the support check and validation
                    // and are updated directly. E.g. devices on meshes m1, m1 and m2 give two
                    // keys.
                    Map<String, String> meshDevs = new HashMap<>();
                    for (SceneTask sceneTask : toCreate.getActions()) {
                        FusionDeviceBean dev = FusionSceneUtil.getDeviceBeanByFusionEntityId(sceneTask.getEntityId());
                        if (dev != null && !TextUtils.isEmpty(dev.getMeshId())) {

                            meshDevs.put(dev.getMeshId(), dev.getDevId());

                        }
                    }
                    if (meshDevs.size() > 1) {
                        mModel.updateScene(toCreate);
                        return;
                    }

                    // Check beans are built the same way as in createScene, but from mAddTask.
                    ArrayList<SceneActionCheckBean> beans = new ArrayList<>();
                    for (SceneTask task : mAddTask) {
                        SceneActionCheckBean checkBean = new SceneActionCheckBean();
                        checkBean.devId = FusionSdk.getFusionDevCacheManager().getThirdDevId(task.getEntityId());
                        SceneActionDetailBean detailBean = new SceneActionDetailBean();
                        if (task.getExtraProperty() != null && task.getExtraProperty().get("xhzj_tuyadp") instanceof JSONObject) {
                            JSONObject extra = (JSONObject) task.getExtraProperty().get("xhzj_tuyadp");
                            if (extra != null && !extra.isEmpty()) {
                                for (Map.Entry<String, Object> next : extra.entrySet()) {
                                    detailBean.dpId = next.getKey();
                                }
                            }
                        } else if (task.getExtraProperty() != null && task.getExtraProperty().get("xhzj_tuyadp") instanceof HashMap) {
                            HashMap extra = (HashMap) task.getExtraProperty().get("xhzj_tuyadp");
                            if (extra != null && !extra.isEmpty()) {
                                for (Object m : extra.entrySet()) {
                                    detailBean.dpId = ((HashMap.Entry<String, Object>) m).getKey();
                                }
                            }
                        } else {
                            String devId = FusionSdk.getFusionDevCacheManager().getThirdDevId(task.getEntityId());
                            Map<String, Object> executorPropertyMap = TuyaHomeSdk.getDataInstance().getStandardConverter().convertCodeToIdMap(task.getExecutorProperty(), devId);
                            if (executorPropertyMap != null && !executorPropertyMap.isEmpty()) {
                                for (Map.Entry<String, Object> next : executorPropertyMap.entrySet()) {
                                    detailBean.dpId = next.getKey();
                                }
                                Map<String, Object> extra = new HashMap<>();
                                extra.put("xhzj_tuyadp", executorPropertyMap);
                                task.setExtraProperty(extra);
                            }
                        }
                        HashMap<String, Object> executorProperty = (HashMap<String, Object>) task.getExecutorProperty();
                        if (executorProperty != null && !executorProperty.isEmpty()) {
                            for (Map.Entry<String, Object> next : executorProperty.entrySet()) {
                                detailBean.dpCode = next.getKey();
                                detailBean.dpValue = next.getValue();
                            }
                        }
                        checkBean.deviceFunctionDpRelationBOList.add(detailBean);
                        beans.add(checkBean);
                    }

                    // As in createScene, devices with "-v-" in the node id leave the add list only
                    // after their check beans are built.
                    if (!mAddTask.isEmpty()) {
                        Iterator<SceneTask> iterator = mAddTask.iterator();
                        while (iterator.hasNext()) {
                            SceneTask sceneTask = iterator.next();
                            FusionDeviceBean fusionDev = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(sceneTask.getEntityId());
                            if (fusionDev != null && fusionDev.getNodeId() != null && fusionDev.getNodeId().contains("-v-")) {

                                iterator.remove();
                            }
                        }
                    }

                    mView.showLoading();
                    SceneCheckBusiness checkBusiness = new SceneCheckBusiness();
                    checkBusiness.checkSceneAction(beans, new Business.ResultListener<ArrayList<SceneActionCheckBean>>() {

                        // Network failure still saves the scene, without zigbee validation.
                        @Override
                        public void onFailure(BusinessResponse businessResponse, ArrayList<SceneActionCheckBean> sceneActionCheckBean, String s) {
                            mView.hideLoading();
                            TYToast.show(mContext, mContext.getString(R.string.xhzj_scene_network_overtime_tips));
                            mModel.updateScene(toCreate);
                        }

                        // Same support filtering as in createScene, applied to mAddTask.
                        @Override
                        public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneActionCheckBean> sceneActionCheckBean, String s) {
                            mView.hideLoading();
                            for (SceneActionCheckBean checkBean : sceneActionCheckBean) {
                                String devId = checkBean.devId;
                                ArrayList<SceneActionDetailBean> actionDetailBeans = checkBean.deviceFunctionDpRelationBOList;
                                if (!actionDetailBeans.isEmpty()) {
                                    Iterator<SceneTask> iterator = mAddTask.iterator();
                                    while (iterator.hasNext()) {
                                        SceneTask sceneTask = iterator.next();
                                        if (FusionSdk.getFusionDevCacheManager().getThirdDevId(sceneTask.getEntityId()).equals(devId)) {
                                            Set<String> keySet = sceneTask.getExecutorProperty().keySet();
                                            for (String publishKey : keySet) {
                                                boolean support = actionDetailBeans.get(0).support;
                                                if (publishKey.equals(actionDetailBeans.get(0).dpCode)) {
                                                    if (!support) {
                                                        iterator.remove();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Each remaining add task takes the scene id bean of an action in
                            // taskList whose gateway id equals the task's device mesh id; later
                            // matches overwrite earlier ones, so the last one wins.
                            for (SceneTask newTask : mAddTask) {
                                FusionDeviceBean deviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(newTask.getEntityId());
                                String mid = "";
                                if (deviceBean != null) {
                                    mid = deviceBean.getMeshId();
                                }
                                for (SceneTask task : taskList) {
                                    if (task.getSceneIdBean() == null) {
                                        continue;
                                    }
                                    if (task.getSceneIdBean().getGwId().equals(mid)) {
                                        newTask.setSceneId(task.getSceneIdBean());
                                    }
                                }
                            }
                            // Deletions alone still start validation, even when the support check
                            // emptied mAddTask.
                            if (mAddTask.size() > 0 || mDeleteTask.size() > 0) {
                                mView.showZigbeeValidateView();
                                mModel.zigbeeValidate(mAddTask, mDeleteTask);
                            } else {
                                mModel.updateScene(toCreate);
                            }
                        }
                    });
                }

            } else {
                // Only bindings are cleaned up here: old actions on online ZigBee sub-devices that
                // carry a real sid are queued for deletion by the same matching rule as in state
                // 1.
                mDeleteTask.clear();
                List<SceneTask> oldActions = SceneUtil.getTasksWithoutOnlyServerExecute(oldTaskList);
                List<SceneTask> newActions = SceneUtil.getTasksWithoutOnlyServerExecute(taskList);
                for (int i = 0; i < oldActions.size(); i++) {
                    SceneTask task = oldActions.get(i);
                    FusionDeviceBean device = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                    if (device != null && device.getIsOnline() && device.isZigBeeSubDev()) {
                        Map extraProperty = task.getExtraProperty();
                        // A missing sid, or one whose text is "null", keeps the old action out of
                        // the delete list.
                        if (extraProperty == null || extraProperty.get("sid") == null) {
                            continue;
                        }
                        String sid = extraProperty.get("sid").toString();
                        if (sid == null || sid.equals("null")) {
                            continue;
                        }
                        boolean isFind = true;
                        for (SceneTask checkTask : newActions) {
                            if (TextUtils.equals(checkTask.getEntityId(), task.getEntityId())) {
                                boolean isSame = false;
                                Map<String, Object> oldPros = task.getExecutorProperty();
                                Map<String, Object> newPros = checkTask.getExecutorProperty();
                                if (oldPros.size() != newPros.size()) {
                                    continue;
                                }
                                Set<Map.Entry<String, Object>> entries = oldPros.entrySet();
                                for (Map.Entry<String, Object> entry : entries) {
                                    Object key = entry.getKey();
                                    if (newPros.containsKey(key)) {
                                        Object newValue = newPros.get(key);
                                        if (entry.getValue().equals(newValue)) {
                                            isSame = true;
                                        }
                                    }
                                }
                                if (isSame) {
                                    isFind = false;
                                }
                            }
                        }
                        if (isFind) {
                            mDeleteTask.add(task);
                        }
                    }
                }

                // Only new dpIssue actions are considered; needMark starts true and clears when
                // the action has a usable sid or gid.
                for (SceneTask task : newActions) {
                    if (!task.getActionExecutor().equals("dpIssue")) {
                        continue;
                    }
                    boolean needMark = true;
                    Map<String, Object> extraProperty = task.getExtraProperty();
                    if (extraProperty != null) {
                        String sid = String.valueOf(extraProperty.get("sid"));
                        String gid = String.valueOf(extraProperty.get("gid"));
                        // Passes when at least one of sid and gid is non-empty and at least one is
                        // not "null"; e.g. sid "s1" with no gid passes, both absent fails.
                        if ((!TextUtils.isEmpty(sid) || !TextUtils.isEmpty(gid)) && (!sid.equals("null") || !gid.equals("null"))) {
                            needMark = false;
                        }
                    }
                    // A queued entry that equals this task, or that lacks a usable sid and gid,
                    // sets needMark back to true; the new action is queued only when no entry does
                    // either. With an empty delete list, any new action with a usable id is
                    // queued.
                    for (SceneTask deleteTask : mDeleteTask) {
                        if (deleteTask.equals(task)) {
                            needMark = true;
                        }
                        Map<String, Object> deleteExtraProperty = deleteTask.getExtraProperty();
                        if (deleteExtraProperty != null) {
                            String sid = String.valueOf(deleteExtraProperty.get("sid"));
                            String gid = String.valueOf(deleteExtraProperty.get("gid"));
                            if ((!TextUtils.isEmpty(sid) || !TextUtils.isEmpty(gid)) && (!sid.equals("null") || !gid.equals("null"))) {
                                continue;
                            }
                        }
                        needMark = true;
                    }
                    if (!needMark) {
                        mDeleteTask.add(task);
                    }
                }

                // Final pass drops queued tasks whose extra map has sid and gid both empty or both
                // "null"; a task with no extra map stays.
                Iterator<SceneTask> iterator = mDeleteTask.iterator();
                while (iterator.hasNext()) {
                    SceneTask deleteTask = iterator.next();
                    Map<String, Object> extraProperty = deleteTask.getExtraProperty();
                    if (extraProperty != null) {
                        String sid = String.valueOf(extraProperty.get("sid"));
                        String gid = String.valueOf(extraProperty.get("gid"));
                        if ((TextUtils.isEmpty(sid) && TextUtils.isEmpty(gid)) || (sid.equals("null") && gid.equals("null"))) {
                            iterator.remove();
                        }
                    }
                }

                // A non-empty list caches the bean and passes the list to zigbeeAllDeleteSidGid,
                // leaving onEvent to finish the update.
                if (mDeleteTask.size() > 0) {
                    mCacheScene = toCreate;
                    mView.showZigbeeValidateView();
                    mModel.zigbeeAllDeleteSidGid(mDeleteTask);
                } else {
                    mModel.updateScene(toCreate);
                }
            }
        } else {
            // Edits that skip the ZigBee path are saved against mTemplateId when recommended,
            // otherwise updated directly.
            if (mModel.getSceneBean().isRecommended()) {
                this.mModel.saveRecommendScene(toCreate, this.mTemplateId);
            } else {
                mModel.updateScene(toCreate);
            }
        }
    }

    /**
     * Linear search by action id that returns the first match, or null when no task has that id.
     */
    private SceneTask getActionSceneTask(List<SceneTask> tasks, String id) {
        for (SceneTask task : tasks) {
            if (task.getId().equals(id)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Returns the index of the first action with that id, or -1 when none has it; any exception
     * thrown during the scan, such as from a null id, is swallowed and also gives -1.
     */
    private int getActionSceneTaskIndex(List<SceneTask> tasks, String id) {
        int index = -1;
        try {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).getId().equals(id)) {
                    return i;
                }
            }
        } catch (Exception e) {

        }
        return index;
    }

    /**
     * Writes chosen old actions back into the scene being edited: an id missing from the current
     * action list is created again, and an existing one is overwritten at its index. Nothing
     * happens when any of the three lists is empty.
     */
    @Override
    public void restoreScene(List<SceneTask> actionIds) {
        List<SceneTask> oldTaskList = mModel.getOldSceneTaskList();
        List<SceneTask> actionList = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
        if (actionIds.isEmpty() || actionList.isEmpty() || oldTaskList.isEmpty()) {
            return;
        }
        for (SceneTask id : actionIds) {
            SceneTask action = getActionSceneTask(oldTaskList, id.getId());
            int index = getActionSceneTaskIndex(actionList, id.getId());
            if (index == -1) {
                SceneDataModelManager.getInstance().sceneTaskCreate(SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getId(), action);
            } else {
                SceneDataModelManager.getInstance().sceneTaskUpdate(SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getId(), action, index);
            }

        }
    }

    /**
     * Saves only when checkSceneIsOk passes. A null or empty id on the scene being edited routes
     * to createScene; a scene with an id that is bound to a panel goes through
     * checkSceneCanSaveOrDelete(2) instead of editScene.
     */
    @Override
    public void saveScene() {
        if (checkSceneIsOk()) {
            if (TextUtils.isEmpty(SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getId())) {
                createScene();
            } else {
                if (getSceneBean().isBoundForPanel()) {
                    checkSceneCanSaveOrDelete(2);
                } else {
                    editScene();
                }
            }
        }
    }
}
