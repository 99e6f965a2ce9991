/*
 * Abstract model behind the scene editor. It holds the scene being edited and turns editor actions
 * into remote create, modify, delete, toggle and recommend-save calls, plus local Zigbee scene
 * configuration for device tasks. Condition and task lists are read from SceneDataModelManager's
 * current edit bean, while name, cover, top flag and match type come from mCurSceneData;
 * preloadSceneData points both at the same prepared bean, so it should run before editing. Every
 * asynchronous outcome goes out through resultSuccess or resultError with a numeric code, usually
 * with a bean or map. The Zigbee methods share mSucTasks and mFailTasks: zigbeeValidate and the
 * delete variants rebuild them, and zigbeeRetry refines them.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.business.PushOperatorBusiness;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.scene.edit.business.SceneCheckBusiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.GroupAnalyticsTracker;
import unnamed.TempUnitHelper;
import unnamed.ToastMessages;

public abstract class BaseSceneModel extends BaseModel implements IBaseSceneModel {
    /**
     * Keys of the result maps built by the Zigbee methods: successful tasks, failed tasks, the
     * per-device error-code map, whether an added task failed, and the tasks to delete.
     */
    public static final String KEY_TASK_SUC = "sucTasks";
    public static final String KEY_TASK_FAIL = "failTasks";
    public static final String KEY_TASK_ERROR = "errorCode";
    public static final String KEY_HAS_ADD_FAIL = "hasAddFail";
    public static final String KEY_TASK_DELETE_LIST = "deleteList";

    /**
     * Scene shown by the editor; replaced through updateCurrentSceneBean (which preloadSceneData
     * uses) and after a successful updateScene.
     */
    public SmartSceneBean mCurSceneData;
    public Map<String, SmartSceneBean> mSceneMap;
    /**
     * Set by deleteCondition, deleteTask, updateScene and sceneHasEdit; nothing in this class
     * resets it to false.
     */
    public boolean mHasEdit = false;
    public Handler mSceneModifyHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by updateAction, which deleteTask also calls before deleting.
     */
    public boolean hasUpdateAction = false;
    /**
     * createSceneSave sends this field as the background of a new scene; it is not the cover icon
     * fallback, which is a local value there.
     */
    public String defaultBg = "https://images.example/smart/rule/cover/bedroom.png";
    /**
     * Outcome lists of the last Zigbee configuration. zigbeeValidate and both delete methods clear
     * and refill them; zigbeeRetry adds to the successful list and removes from the failed one.
     */
    public List<SceneTask> mSucTasks = new ArrayList<>();
    public List<SceneTask> mFailTasks = new ArrayList<>();
    /**
     * createSceneSave checks this for null before sending a statistics event, which covers the
     * case where no service is found.
     */
    public StatService statService;
    /**
     * Starts empty and is only returned by getOldSceneTaskList here.
     */
    public List<SceneTask> mOldTasks = new ArrayList<>();
    public SceneBusiness mBusiness;
    public SceneTopSyncBusiness mSyncBusiness;
    public PushOperatorBusiness pushOperatorBusiness;
    /**
     * Replaced as a whole by addPreConditions; getPreConditions reads the scene bean instead of
     * this list.
     */
    public List<PreCondition> preConditions = new ArrayList<>();

    /**
     * The abstract createSceneBean and createSceneMap run here, before any subclass constructor
     * body or field initializer, so their implementations see subclass fields at default values.
     */
    public BaseSceneModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        mCurSceneData = createSceneBean();
        mSyncBusiness = new SceneTopSyncBusiness();
        pushOperatorBusiness = new PushOperatorBusiness();
        mSceneMap = createSceneMap();
        mBusiness = new SceneBusiness();
    }

    @Override
    public boolean isNeedShowUpdate() {
        // Fixed at false in this base class; subclasses may override it.
        return false;
    }

    @Override
    public void getConditionList() {
        // Fetches every condition type for the current home, in the user's temperature unit, and
        // reports two flags under code 1120. Errors produce no report, so the caller gets no
        // result on failure.
        FusionWrapManager.getInstance().getAllConditionList(SceneUtil.getHomeId(),
                TempUnitHelper.isFahrenheit(), "", new ITuyaResultCallback<List<FusionConditionListBean>>() {
                    @Override
                    public void onSuccess(List<FusionConditionListBean> fusionConditionListBeans) {
                        boolean hastFaceDetect = false;
                        boolean hastDoorRecgnition = false;
                        if (fusionConditionListBeans != null) {
                            for (FusionConditionListBean fusionConditionListBean :
                                    fusionConditionListBeans) {
                                // Entity type 9 sets the first flag and type 11 the second; a null
                                // list leaves both false.
                                if (fusionConditionListBean.getEntityType() == 9) {
                                    hastFaceDetect = true;
                                } else if (fusionConditionListBean.getEntityType() == 11) {
                                    hastDoorRecgnition = true;
                                }
                            }
                        }
                        // Both keys are always present in the map, so the receiver of 1120 can
                        // read them without a presence check.
                        Map<String, Object> map = new HashMap<>();
                        map.put("extra_exist_faceDetect", hastFaceDetect);
                        map.put("extra_exist_doorreconition", hastDoorRecgnition);
                        resultSuccess(1120, map);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
    }

    @Override
    public List<SceneCondition> getConditionMenuList() {
        // Reads the manager's edit bean, not mCurSceneData. A null list becomes a fresh empty
        // list, so anything added to that returned list is not stored in the bean.
        List<SceneCondition> sceneConditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        return sceneConditions == null ? new ArrayList<SceneCondition>() : sceneConditions;
    }

    @Override
    public List<SceneCondition> getAllFaceConditions(String entityId) {
        // Keeps conditions of entity type 9 whose entityId equals the argument. With conditions
        // [type 9 id A, type 9 id B, type 1 id A] and argument A, one condition is returned. The
        // result is a new list, empty when the scene has no conditions.
        List<SceneCondition> sceneConditions = new ArrayList<>();
        List<SceneCondition> mSceneConditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        if (mSceneConditions != null) {
            for (SceneCondition sceneCondition : mSceneConditions) {
                if (sceneCondition.getEntityType() == 9) {
                    if(sceneCondition.getEntityId().equals(entityId)){
                        sceneConditions.add(sceneCondition);
                    }
                }
            }
        }
        return sceneConditions;
    }

    @Override
    public List<SceneCondition> getAllSceneConditionList() {
        // Same list object as getConditionMenuList, including the empty-list fallback.
        return getConditionMenuList();
    }

    @Override
    public List<SceneTask> getTaskMenuList() {
        // As with conditions, a null action list yields a new empty list that is not attached to
        // the bean.
        List<SceneTask> tasks = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
        return tasks != null ? tasks : new ArrayList<SceneTask>();
    }

    @Override
    public List<SceneTask> getAllSceneTaskList() {
        // Delegates to getTaskMenuList, so both return the same list.
        return getTaskMenuList();
    }

    @Override
    public void deleteCondition(SceneCondition sceneCondition, int index) {
        // Removal is by position only. An index at or above the size leaves the list unchanged,
        // and the edit flag is set in either case.
        mHasEdit = true;
        List<SceneCondition> mSceneConditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        if (mSceneConditions != null && mSceneConditions.size() > index) {
            mSceneConditions.remove(index);
        }
    }

    @Override
    public int getConditionType() {
        return mCurSceneData.getMatchType();
    }

    @Override
    public void setConditionType(int type) {
        mCurSceneData.setMatchType(type);
    }

    @Override
    public boolean hasEdit() {
        return mHasEdit;
    }

    @Override
    public void deleteTask(SceneTask sceneTask, int position) {
        // Marks both the action-changed and edited flags first, then asks the manager to remove
        // the task at position from the scene whose id mCurSceneData holds.
        updateAction();
        mHasEdit = true;
        SceneDataModelManager.getInstance().sceneTaskDelete(mCurSceneData.getId(),position);
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return mSceneMap;
    }

    @Override
    public List<SceneTask> getOldSceneTaskList() {
        return mOldTasks;
    }

    @Override
    public boolean isUpdateAction() {
        return hasUpdateAction;
    }

    @Override
    public SmartSceneBean getSceneBean() {
        return mCurSceneData;
    }

    @Override
    public void updateCurrentSceneBean(SmartSceneBean sceneBean) {
        // Replaces the reference only; the manager's edit bean is not changed here.
        mCurSceneData = sceneBean;
    }

    @Override
    public String getSceneImage() {
        return mCurSceneData.getBackground();
    }

    @Override
    public String getSceneName() {
        // Never returns null, so callers can display the result directly.
        return mCurSceneData.getName() == null ? "" : mCurSceneData.getName();
    }

    @Override
    public boolean getStickTop() {
        return mCurSceneData.isTop();
    }

    @Override
    public void setStickTop(boolean isTop) {
        mCurSceneData.setTop(isTop);
    }

    @Override
    public void updateScene(SmartSceneBean sceneBean) {
        // Mutates the argument when it holds only the placeholder condition, then copies it into
        // the SDK's SceneBean and sends it as a modification under the scene's own id.
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() == 1 &&
                sceneBean.getConditions().get(0).getEntityType() == 99) {
            // 仅有一个类型为 99 的占位条件时，清空条件
            sceneBean.setConditions(null);
        }
        // Field-by-field copy: fields not set here are not part of the modification request.
        SceneBean sceneBean1 = new SceneBean();
        sceneBean1.setActions(sceneBean.getActions());
        sceneBean1.setBackground(sceneBean.getBackground());
        sceneBean1.setCode(sceneBean.getCode());
        sceneBean1.setConditions(sceneBean.getConditions());
        sceneBean1.setEnabled(sceneBean.isEnabled());
        sceneBean1.setStickyOnTop(sceneBean.isTop());
        sceneBean1.setId(sceneBean.getId());
        sceneBean1.setName(sceneBean.getName());
        sceneBean1.setMatchType(sceneBean.getMatchType());
        sceneBean1.setBoundForPanel(sceneBean.isBoundForPanel());
        sceneBean1.setPreConditions(sceneBean.getPreConditions());
        sceneBean1.setNewLocalScene(sceneBean.isNewLocalScene());
        sceneBean1.setLocalLinkage(sceneBean.isLocalLinkage());
        sceneBean1.setStickyOnTop(sceneBean.isTop());
        sceneBean1.setCoverIcon(sceneBean.getCoverIcon());
        sceneBean1.setDisplayColor(sceneBean.getCoverColor());
        sceneBean1.setDisableTime(sceneBean.getDisableTime());
        sceneBean1.setRuleGenre(sceneBean.getRuleGenre());
        sceneBean1.setRoomName(sceneBean.getRoomName());
        sceneBean1.setRoomId(sceneBean.getRoomId());
        // Marked as edited before the request, so a failed save still leaves the flag set.
        mHasEdit = true;
        // The loading view is hidden in both callbacks below, so each outcome of the request
        // clears it.
        ProgressUtils.showLoadingViewFullPage(mContext, ToastMessages.ty_logout_loading);
        FusionWrapManager.getInstance().modifyScene(sceneBean1.getId(), sceneBean1, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean sceneBean) {
                ProgressUtils.hideLoadingViewFullPage();
                SmartSceneBean smartSceneBeanNew = new SmartSceneBean(sceneBean);
                // The manager's map receives the server's version, and mCurSceneData is swapped to
                // that bean only after the 1106 report has been issued.
                SceneDataModelManager.getInstance().updateSceneBeanMap(smartSceneBeanNew);
                resultSuccess(1106, smartSceneBeanNew);
                mCurSceneData = smartSceneBeanNew;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtils.hideLoadingViewFullPage();
                resultError(1107, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void deleteScene() {
        // On success the scene is dropped from the manager, and the still-held mCurSceneData is
        // reported with 1104; failures report 1105.
        FusionWrapManager.getInstance().deleteScene(mCurSceneData.getId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1105, code, error);
            }

            @Override
            public void onSuccess() {
                SceneDataModelManager.getInstance().removeScene(mCurSceneData.getId());
                resultSuccess(1104, mCurSceneData);
            }
        });
    }

    @Override
    public void createScene(SmartSceneBean sceneBean) {
        // Mutates the argument: a lone placeholder condition is cleared and the scene is enabled.
        // Saving waits for the scene appearance lookup, and both of its outcomes call
        // createSceneSave, so the icon list read there has been requested first.
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() == 1 &&
                sceneBean.getConditions().get(0).getEntityType() == 99) {
            // 仅有一个类型为 99 的占位条件时，清空条件
            sceneBean.setConditions(null);
            sceneBean.setEnabled(true); // 没有规则时，直接设置执行
        }
        // The result is discarded; createSceneSave fetches the home id again.
        SceneUtil.getHomeId();
        // Hidden only in createSceneSave's callbacks, which end this flow.
        ProgressUtils.showLoadingViewFullPage(mContext, ToastMessages.ty_logout_loading);
        SceneDataModelManager.getInstance().getSceneAppearances(new SceneCacheDataManager.SceneAppearanceListener() {
            @Override
            public void onSuc(ArrayList<String> iconList) {
                createSceneSave(sceneBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                createSceneSave(sceneBean);
            }
        });
    }

    @Override
    public void checkSceneCanSaveOrDelete() {
        // Asks the server whether the current scene may be deleted. The boolean answer is reported
        // under 1135; a failure reports the response's code and message under 1136.
        String sceneId = mCurSceneData.getId();
        SceneCheckBusiness business = new SceneCheckBusiness();
        business.checkSceneDelete(sceneId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                resultError(1136, bizResponse.errorCode, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                resultSuccess(1135, aBoolean);
            }
        });
    }

    /**
     * 创建保存场景
     */
    private void createSceneSave(final SmartSceneBean sceneBean) {
        // The local defaultBg shadows the field. It becomes the first icon whose name ends in
        // 8.png, or an empty string when the list is null, empty or has no match, and it serves
        // only as the cover icon fallback.
        List<String> bgList = SceneDataModelManager.getInstance().getSceneIcons();
        String defaultBg = "";
        if (bgList != null && !bgList.isEmpty()) {
            for (String item : bgList) {
                if (item.endsWith("8.png")) {
                    defaultBg = item;
                    break;
                }
            }
        }
        // A null cover colour is sent as an empty string, and an empty or null cover icon falls
        // back to the local choice. With icons [a1.png, a8.png, b8.png] and no cover icon, a8.png
        // is sent.
        FusionWrapManager.getInstance().createScene(SceneUtil.getHomeId(), sceneBean.getName(),
                sceneBean.isTop(), this.defaultBg, sceneBean.getCoverColor() == null ? "" : sceneBean.getCoverColor(),
                TextUtils.isEmpty(sceneBean.getCoverIcon()) ? defaultBg : sceneBean.getCoverIcon(),
                sceneBean.getConditions(),
                sceneBean.getActions(), sceneBean.getPreConditions(), sceneBean.getMatchType(), sceneBean.getRoomId(), new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                        ProgressUtils.hideLoadingViewFullPage();
                        // The manager is updated with the submitted bean, not with the server's
                        // result, which is what code 1102 carries.
                        SceneDataModelManager.getInstance().updateSceneBeanMap(sceneBean);
                        resultSuccess(1102, result);
                        // The statistics event is sent only after a successful create, and only
                        // when a StatService was found.
                        if (BaseSceneModel.this.statService != null) {
                            BaseSceneModel.this.statService.event("3dc882b1117ac292453db90538944c24");
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        ProgressUtils.hideLoadingViewFullPage();
                        resultError(1103, code, error);
                    }
                });
    }

    /**
     * Returns the tasks whose entity id equals devId, keeping input order and duplicates; an empty
     * input gives an empty list.
     */
    private List<SceneTask> getActionSceneTaskDevId(List<SceneTask> tasks, String devId) {
        List<SceneTask> devTasks = new ArrayList<>();
        for (SceneTask task : tasks) {
            if (task.getEntityId().equals(devId)) {
                devTasks.add(task);
            }
        }
        return devTasks;
    }

    /**
     * Mutates the bean in place and leaves non-empty lists untouched. updateScene, createScene and
     * saveRecommendScene strip a lone placeholder again before saving.
     */
    private void preHandleSceneCondition(SmartSceneBean sceneBean) {
        // 条件为空时补一个类型为 99 的占位条件
        if (sceneBean.getConditions() == null || sceneBean.getConditions().isEmpty()) {
            List<SceneCondition> sceneConditions = new ArrayList<>();
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);
            sceneConditions.add(sceneCondition);
            sceneBean.setConditions(sceneConditions);
        }
    }

    @Override
    public void sceneHasEdit() {
        mHasEdit = true;
    }

    @Override
    public void addPreConditions(List<PreCondition> preConditions) {
        // Stores the caller's list by reference, so later changes the caller makes to it show up
        // here.
        this.preConditions = preConditions;
    }

    @Override
    public void getSendMobilesNumber() {
        // Skips the request when the business object is null; no result is reported in that case.
        if (pushOperatorBusiness == null) {
            return;
        }
        pushOperatorBusiness.getSendMobilesNumber(new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                // The failure path passes the listener's result and API name as the error code and
                // message.
                resultError(1134, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String mobiles, String apiName) {
                resultSuccess(1133, mobiles);
            }
        });
    }

    @Override
    public ArrayList<String> getDevIdByConditionReqBeans(List<ConditionReqBean> conditions) {
        // Null input gives null rather than an empty list. Only entries of entity type 1
        // contribute ids, in input order and with duplicates.
        if (conditions == null) {
            return null;
        }
        ArrayList<String> devIds = new ArrayList<>();
        for (ConditionReqBean conditionReqBean : conditions) {
            if (conditionReqBean.getEntityType() == 1) {
                devIds.add(conditionReqBean.getEntityId());
            }
        }
        return devIds;
    }

    @Override
    public ArrayList<String> getDevIdByTaskReqBeans(List<SceneTaskReqBean> tasks) {
        // Each task contributes its entity id, so a device with two tasks appears twice; null
        // input gives null.
        if (tasks == null) {
            return null;
        }
        ArrayList<String> devIds = new ArrayList<>();
        for (SceneTaskReqBean task : tasks) {
            devIds.add(task.getEntityId());
        }
        return devIds;
    }

    @Override
    public List<PreCondition> getPreConditions() {
        // Reads from mCurSceneData, not from the preConditions field that addPreConditions sets.
        return mCurSceneData.getPreConditions();
    }
    @Override
    public void enableSmart(final String sceneId) {
        // Enable and disable share result codes 1121 and 1122, and the scene id is the only
        // success payload. A UI update request is sent on both outcomes before reporting.
        FusionWrapManager.getInstance().toggleScene(sceneId, true, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                GroupAnalyticsTracker.sendUIUpdateRequest();
                resultError(1122, code, error);
            }

            @Override
            public void onSuccess() {
                GroupAnalyticsTracker.sendUIUpdateRequest();
                resultSuccess(1121, sceneId);
            }
        });
    }

    @Override
    public void disableSmart(final String sceneId) {
        // Same flow as enableSmart with the flag false; the receiver cannot tell the two apart by
        // result code.
        FusionWrapManager.getInstance().toggleScene(sceneId, false, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                GroupAnalyticsTracker.sendUIUpdateRequest();
                resultError(1122, code, error);
            }

            @Override
            public void onSuccess() {
                GroupAnalyticsTracker.sendUIUpdateRequest();
                resultSuccess(1121, sceneId);
            }
        });
    }

    @Override
    public void updateAction() {
        hasUpdateAction = true;
    }

    @Override
    public void getSceneSpeechDeviceList() {
        // The home id comes from FusionSdk as a string. Both callbacks report 1230 with the list
        // the listener passes, so a failure reaches the caller as a success result.
        mBusiness.getSceneSpeechDeviceList(String.valueOf(FusionSdk.getHomeManagerInstance().getIotCurrentHomeId()), new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> arrayList, String s) {
                resultSuccess(1230, arrayList);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> arrayList, String s) {
                resultSuccess(1230, arrayList);

            }
        });
    }

    @Override
    public void deleteRecommendScene() {
        // The scene id is parsed as a long, so a non-numeric id throws NumberFormatException
        // before any request. Success reports 1104 with mCurSceneData, the same code deleteScene
        // uses, and leaves the manager's cache as it is.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneRemove(SceneUtil.getHomeId(),
                Long.parseLong(mCurSceneData.getId()), null, new IResultCallback() {

                    @Override
                    public void onError(String s, String s1) {
                        resultError(1105, s, s1);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(1104, mCurSceneData);
                    }
                });

    }

    @Override
    public void saveRecommendScene(SmartSceneBean scene, String key) {
        // Builds a SceneBean the way updateScene does, from a shorter field set, and saves it as a
        // recommendation under the given key for the current home. Success and failure reuse
        // createScene's codes 1102 and 1103.
        if (scene.getConditions() != null && scene.getConditions().size() == 1 &&
                scene.getConditions().get(0).getEntityType() == 99) {
            // 仅有一个类型为 99 的占位条件时，清空条件
            scene.setConditions(null);
        }
        SceneBean sceneBean = new SceneBean();
        sceneBean.setActions(scene.getActions());
        sceneBean.setBackground(scene.getBackground());
        sceneBean.setCode(scene.getCode());
        sceneBean.setConditions(scene.getConditions());
        sceneBean.setEnabled(scene.isEnabled());
        sceneBean.setStickyOnTop(scene.isTop());
        sceneBean.setId(scene.getId());
        sceneBean.setName(scene.getName());
        sceneBean.setMatchType(scene.getMatchType());
        sceneBean.setBoundForPanel(scene.isBoundForPanel());
        sceneBean.setPreConditions(scene.getPreConditions());
        sceneBean.setNewLocalScene(scene.isNewLocalScene());
        sceneBean.setLocalLinkage(scene.isLocalLinkage());
        sceneBean.setStickyOnTop(scene.isTop());
        sceneBean.setDisplayColor(scene.getCoverColor());
        sceneBean.setCoverIcon(scene.getCoverIcon());
        sceneBean.setRuleGenre(scene.getRuleGenre());
        ProgressUtils.showLoadingViewFullPage(mContext, ToastMessages.ty_logout_loading);
        FusionWrapManager.getInstance().saveRecommendScene(SceneUtil.getHomeId(), sceneBean.getId(), key, sceneBean, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean sceneBean) {
                ProgressUtils.hideLoadingViewFullPage();
                resultSuccess(1102, sceneBean);
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                resultError(1103, code, error);
            }
        });
    }

    @Override
    public void zigbeeRetry(int action) {
        // Resends the tasks still in mFailTasks, working on a copy so the callback can change the
        // list. Each returned success is converted to fusion form and added to mSucTasks unless an
        // equal task is already there.
        List<SceneTask> retryTasks = new ArrayList<>();
        retryTasks.addAll(mFailTasks);
        SceneZigbeeManager.getTuyaZigBeeLocalScene().retrySendCommandTask(FusionWrapManager.getInstance().convertFusionTuyaToTuyaSceneTasks(retryTasks),
                new ITuyaZigBeeConfigLocalSceneCallback() {
                    @Override
                    public void onLocalSceneConfigSuccess(List<SceneTask> sceneTasks, Map<String, Integer> map) {
                        for (SceneTask sceneTask : sceneTasks) {
                            if (!mSucTasks.contains(FusionWrapManager.getInstance().covertTuyaFusionSceneTask(sceneTask))) {
                                mSucTasks.add(FusionWrapManager.getInstance().covertTuyaFusionSceneTask(sceneTask));
                            }
                        }
                        // Removal compares mFailTasks with the SDK-form tasks from the callback,
                        // so what is removed depends on how SceneTask equality treats converted
                        // tasks.
                        mFailTasks.removeAll(sceneTasks);
                        Map<String, Object> resultMap = new HashMap<>();
                        List<SceneTask> deleteList = new ArrayList<>();
                        // The delete list is the remaining failures minus anything now successful.
                        // For example, failures [A, B] with A in mSucTasks give [B]; with no
                        // failures the list stays empty.
                        if (mFailTasks.size() > 0) {
                            deleteList.addAll(mFailTasks);
                            deleteList.removeAll(mSucTasks);
                        }
                        resultMap.put(KEY_TASK_SUC, mSucTasks);
                        resultMap.put(KEY_TASK_FAIL, mFailTasks);
                        resultMap.put(KEY_TASK_ERROR, map);
                        resultMap.put(KEY_TASK_DELETE_LIST, deleteList);
                        // Action 60 selects result code 1111; any other value reports 1109 with
                        // the same map.
                        if (action == 60) {
                            resultSuccess(1111, resultMap);
                        } else {
                            resultSuccess(1109, resultMap);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Releases the scene business object and the Zigbee manager's state, which the Zigbee
        // methods set up through init.
        mBusiness.onDestroy();
        SceneZigbeeManager.onDestroy();
    }

    @Override
    public void preloadSceneData(boolean refreshBg) {

        // Makes the manager's edit bean and mCurSceneData the same prepared bean, then reports
        // 1131. Details are fetched only when refreshBg is false, the id is non-empty and the bean
        // is not cached; otherwise the held bean is prepared at once. A null bean returns without
        // any report.
        final SmartSceneBean sceneBean = getSceneBean();
        if (sceneBean == null) {
            return;
        }
        if (!refreshBg && !TextUtils.isEmpty(sceneBean.getId()) && !sceneBean.isCached()) {
            SceneDataModelManager.getInstance().getSceneDetail(sceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void onError(String code, String error) {
                    resultError(1132, code, error);
                }

                @Override
                public void onSuc(final SmartSceneBean sceneBeanDetail) {
                    // The placeholder is added before the bean is published, so the prepared bean
                    // has at least one condition.
                    preHandleSceneCondition(sceneBeanDetail);
                    // The bean is set in the manager first and then read back, so mCurSceneData
                    // and the list getters refer to the manager's bean.
                    SceneDataModelManager.getInstance().setCurEditSmartSceneBean(sceneBeanDetail);
                    updateCurrentSceneBean(SceneDataModelManager.getInstance().getCurEditSmartSceneBean());
                    resultSuccess(1131, null);
                }
            });
        } else {
            preHandleSceneCondition(sceneBean);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(sceneBean);
            updateCurrentSceneBean(SceneDataModelManager.getInstance().getCurEditSmartSceneBean());
            resultSuccess(1131, null);
        }
    }

    @Override
    public void zigbeeValidate(List<SceneTask> addList, List<SceneTask> deleteList) {
        // Configures local Zigbee scenes for the tasks to add and remove, using copies converted
        // to the SDK's form. The callback changes the caller's addList in place, rebuilds
        // mSucTasks and mFailTasks, and reports 1108, or 1112 when nothing succeeded or failed.
        List<SceneTask> localAddList = new ArrayList<>();
        localAddList.addAll(addList);
        List<SceneTask> localDeleteList = new ArrayList<>();
        localDeleteList.addAll(deleteList);
        SceneZigbeeManager.init(FusionWrapManager.getInstance().convertFusionTuyaToTuyaSceneTasks(localAddList), FusionWrapManager.getInstance().convertFusionTuyaToTuyaSceneTasks(localDeleteList));
        SceneZigbeeManager.getTuyaZigBeeLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sceneTasks, Map<String, Integer> errorCodeMap) {
                Map<String, Object> resultMap = new HashMap<>();
                // After these two removals, addList holds the adds that did not succeed, and
                // sceneTasks no longer holds returned tasks that are deletions.
                addList.removeAll(sceneTasks);
                sceneTasks.removeAll(deleteList);
                mSucTasks.clear();
                mFailTasks.clear();
                mSucTasks.addAll(FusionWrapManager.getInstance().convertTuyaToFusionTuyaSceneTasks(sceneTasks));
                mFailTasks.addAll(addList);
                List<SceneTask> allFailTasks = new ArrayList<>();
                List<SceneTask> filterDeleteList = new ArrayList<>();
                // For each device with a non-zero code, its remaining add tasks count as add
                // failures, and its delete tasks go to both the filtered delete list and
                // mFailTasks. it.remove drains every entry, zero codes included, so the error map
                // put in the result is empty.
                if (errorCodeMap.size() > 0) {
                    Iterator<Map.Entry<String, Integer>> it = errorCodeMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Integer> entry = it.next();
                        String devId = entry.getKey();
                        if (entry.getValue() != 0) {
                            List<SceneTask> failTasks = getActionSceneTaskDevId(addList, devId);
                            List<SceneTask> delTasks = getActionSceneTaskDevId(deleteList, devId);
                            allFailTasks.addAll(failTasks);
                            filterDeleteList.addAll(delTasks);
                            mFailTasks.addAll(delTasks);
                        }
                        it.remove();
                    }
                }
                // The last successful task whose extra property has a gwId that is neither empty
                // nor the text null supplies the gateway, group and scene ids used to fill gaps
                // below.
                String gwId = "";
                String gid = "";
                String sid = "";
                for (SceneTask sceneTask : sceneTasks) {
                    Map<String, Object> extraTaskProperty = sceneTask.getExtraProperty();
                    if (extraTaskProperty != null) {
                        String sceneGwId = (String) extraTaskProperty.get("gwId");
                        if (!TextUtils.isEmpty(sceneGwId) && !TextUtils.equals(sceneGwId, "null")) {
                            gwId = sceneGwId;
                            gid = (String) extraTaskProperty.get("gid");
                            sid = (String) extraTaskProperty.get("sid");
                        }
                    }
                }
                // A task whose id bean is missing, or has an empty or null-text field, gets a new
                // bean with the found ids, unless no gateway was found or its own gwId is the text
                // null. Example: T1's extra property has gwId g1 and T2 has no bean, so T2
                // receives g1 with T1's gid and sid.
                for (SceneTask sceneTask : sceneTasks) {
                    if (sceneTask.getSceneIdBean() == null || TextUtils.isEmpty(sceneTask.getSceneIdBean().getGwId())
                            || TextUtils.isEmpty(sceneTask.getSceneIdBean().getGid()) || TextUtils.isEmpty(sceneTask.getSceneIdBean().getSid())
                            || TextUtils.equals(sceneTask.getSceneIdBean().getGwId(), "null")||TextUtils.equals(sceneTask.getSceneIdBean().getGid(), "null")
                            || TextUtils.equals(sceneTask.getSceneIdBean().getSid(), "null")) {
                        if (TextUtils.isEmpty(gwId) || (sceneTask.getSceneIdBean() != null
                                && TextUtils.equals(sceneTask.getSceneIdBean().getGwId(), "null"))) {
                            continue;
                        }
                        SceneIdBean sceneIdBean = new SceneIdBean();
                        sceneIdBean.setGwId(gwId);
                        sceneIdBean.setGid(gid);
                        sceneIdBean.setSid(sid);
                        sceneTask.setSceneId(sceneIdBean);
                    }
                }
                // An add failure whose task has no id sets hasAddFail and strips the gateway,
                // group and scene keys from each failed task with the same entity id.
                boolean hasAddFial = false;
                for (SceneTask task : mFailTasks) {
                    for (SceneTask failTask : allFailTasks) {
                        if (task.getEntityId().equals(failTask.getEntityId())) {
                            if (failTask.getId() == null) {
                                hasAddFial = true;
                                Map<String, Object> extraProperty = task.getExtraProperty();
                                extraProperty.remove("gwId");
                                extraProperty.remove("gid");
                                extraProperty.remove("sid");
                            }
                        }
                    }
                }
                resultMap.put(KEY_TASK_SUC, mSucTasks);
                resultMap.put(KEY_TASK_FAIL, mFailTasks);
                resultMap.put(KEY_TASK_ERROR, errorCodeMap);
                resultMap.put(KEY_TASK_DELETE_LIST, filterDeleteList);
                resultMap.put(KEY_HAS_ADD_FAIL, hasAddFial);
                // Since the error map has already been drained, 1112 is chosen only when both
                // lists are empty; anything else reports 1108.
                if (mSucTasks.isEmpty() && mFailTasks.isEmpty() && errorCodeMap.isEmpty()) {
                    resultSuccess(1112, resultMap);
                } else {
                    resultSuccess(1108, resultMap);
                }
            }
        });
    }

    @Override
    public void zigbeeAllDelete(List<SceneTask> deleteList) {
        // Runs a configuration with no adds and only removals. The caller's deleteList is reduced
        // in place to the removals that did not succeed, which become mFailTasks; the 1110 result
        // carries no error map.
        List<SceneTask> localDeleteList = new ArrayList<>();
        localDeleteList.addAll(deleteList);
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), FusionWrapManager.getInstance().convertFusionTuyaToTuyaSceneTasks(localDeleteList));
        SceneZigbeeManager.getTuyaZigBeeLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sceneTasks, Map<String, Integer> errorCodeMap) {
                Map<String, Object> resultMap = new HashMap<>();
                deleteList.removeAll(sceneTasks);
                mSucTasks.clear();
                mFailTasks.clear();
                mSucTasks.addAll(FusionWrapManager.getInstance().convertTuyaToFusionTuyaSceneTasks(sceneTasks));
                mFailTasks.addAll(deleteList);
                resultMap.put(KEY_TASK_SUC, mSucTasks);
                resultMap.put(KEY_TASK_FAIL, mFailTasks);
                resultSuccess(1110, resultMap);
            }
        });
    }

    @Override
    public void zigbeeAllDeleteSidGid(List<SceneTask> deleteList) {
        // Same flow as zigbeeAllDelete, except that the empty add list also passes through
        // conversion, the error map is included and the code is 1114.
        List<SceneTask> localDeleteList = new ArrayList<>();
        localDeleteList.addAll(deleteList);
        SceneZigbeeManager.init(FusionWrapManager.getInstance().convertFusionTuyaToTuyaSceneTasks(new ArrayList<SceneTask>()), FusionWrapManager.getInstance().convertFusionTuyaToTuyaSceneTasks(localDeleteList));
        SceneZigbeeManager.getTuyaZigBeeLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sceneTasks, Map<String, Integer> errorCodeMap) {
                Map<String, Object> resultMap = new HashMap<>();
                deleteList.removeAll(sceneTasks);
                mSucTasks.clear();
                mFailTasks.clear();
                mSucTasks.addAll(FusionWrapManager.getInstance().convertTuyaToFusionTuyaSceneTasks(sceneTasks));
                mFailTasks.addAll(deleteList);
                resultMap.put(KEY_TASK_SUC, mSucTasks);
                resultMap.put(KEY_TASK_FAIL, mFailTasks);
                resultMap.put(KEY_TASK_ERROR, errorCodeMap);
                resultSuccess(1114, resultMap);
            }
        });
    }

    /**
     * Called from the constructor before subclass fields are set; supplies the map that
     * getSceneMap returns.
     */
    public abstract Map<String, SmartSceneBean> createSceneMap();

    /**
     * Also called from the constructor; the bean it returns becomes the initial mCurSceneData.
     */
    public abstract SmartSceneBean createSceneBean();
}
