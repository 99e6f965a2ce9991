/*
 * Runs the shared screen logic for creating and editing a smart scene. It reads launch extras to
 * prefill a condition or an action, sends taps on conditions and actions to the matching editor
 * screen, and picks the delete or save path for scenes tied to zigbee gateways. Model results come
 * back as Message codes into handleMessage, which updates the view, sends scene events and
 * finishes the activity with a result intent. Event-bus callbacks mark the scene as changed and
 * redraw the lists from the model. The constructor registers on the event bus and onDestroy
 * unregisters it, so the two must stay paired; subclasses supply the model and the save and
 * restore steps.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.iotfusion.fusion.sdk.bean.FusionTaskListBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.action.activity.VoiceBroadcastActivity;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneActionBusiness;
import com.tuya.smart.scene.base.event.AddSceneListEvent;
import com.tuya.smart.scene.base.event.AddSceneNoticeTaskEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneFaceConditionsGetEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.UpdateEffectivePeriodEvent;
import com.tuya.smart.scene.base.event.model.AddSceneListTaskEventModel;
import com.tuya.smart.scene.base.event.model.AddSceneNoticeTaskventModel;
import com.tuya.smart.scene.base.event.model.EventSceneSaveTipsModel;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.event.model.UpdateEffectivePeriodModel;
import com.tuya.smart.scene.base.manager.SceneActivityManager;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.scene.main.data.SmartResporityImpl;
import com.tuya.smart.scene.main.interactor.impl.SmartCreatInteractorImpl;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.precondition.api.PreconditionService;
import com.tuya.smart.scene.util.ConditionUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.FamilyToastUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.bean.SchemaExt;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.ralranor.zhcommon.manager.NewHomeDeviceManager;
import com.ralranor.zhcommon.manager.NewSceneManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ConditionUpdateEvent;
import unnamed.GeofenceSupport;
import unnamed.GroupAnalyticsTracker;

/**
 * Abstract presenter behind the scene create and edit activities. initView and handleMessage test
 * for SceneEditPresenter and SceneCreatePresenter to switch on steps that only one of them needs.
 * It listens on the event bus for condition, task, effective-period and face-condition updates
 * made on other screens.
 */
public abstract class BaseScenePresenter extends BasePresenter implements AddSceneListEvent,
        SceneModifyActionEvent,
        AddSceneNoticeTaskEvent, SceneConditionRefreshEvent, SceneTaskRefreshEvent, UpdateEffectivePeriodEvent, SceneFaceConditionsGetEvent {
    /**
     * Entity type codes matched against SceneCondition.getEntityType(). editCondition also uses
     * bare codes 9, 10, 11, 13, 14, 15 and 16, and 99 marks the single manual-run condition that
     * addSceneCondition builds.
     */
    public static final int ENTITY_TYPE_DEVICE = 1;
    public static final int ENTITY_TYPE_PIR = 7;
    public static final int ENTITY_TYPE_TIMER = 6;
    public static final int ENTITY_TYPE_WEATHER = 3;
    public static final String EXTRA_KEY_SCENE_MAP_DATA = "scene_map_data";
    public final static String EXTRA_KEY_SCENE_DATA = "scene_data";
    public final static String EXTRA_KEY_SCENE_PRECONDITIONS = "scene_preconditions";
    public final static String EXTRA_KEY_TUYA_DP = "xhzj_tuyadp";


    /**
     * Message codes are offsets from 1102, for example MSG_SCENE_CREATE_FAIL is 1103,
     * WHAT_CONDITION_ALL_SUC is 1120 and WHAT_SPEECH_LIST_ALL_SUC is 1230. handleMessage switches
     * on these values, so every code must stay distinct and a new one must not reuse an offset
     * that is already taken.
     */
    public static final int MSG_SCENE_CREATE_SUCC = 1102;
    public static final int MSG_SCENE_CREATE_FAIL = MSG_SCENE_CREATE_SUCC + 1;
    public static final int MSG_SCENE_DELETE_SUCC = MSG_SCENE_CREATE_SUCC + 2;
    public static final int MSG_SCENE_DELETE_FAIL = MSG_SCENE_CREATE_SUCC + 3;
    public static final int MSG_SCENE_MODIFY_SUCC = MSG_SCENE_CREATE_SUCC + 4;
    public static final int MSG_SCENE_MODIFY_FAIL = MSG_SCENE_CREATE_SUCC + 5;
    public static final int WHAT_ZIGBEE_VALIDATE = MSG_SCENE_CREATE_SUCC + 6;
    public static final int WHAT_ZIGBEE_RETRY = MSG_SCENE_CREATE_SUCC + 7;
    public static final int WHAT_ZIGBEE_VALIDATE_DELETE = MSG_SCENE_CREATE_SUCC + 8;
    public static final int WHAT_ZIGBEE_DELETE_RETRY = MSG_SCENE_CREATE_SUCC + 9;
    public static final int WHAT_ZIGBEE_EDIT_SHOW_EMPTY = MSG_SCENE_CREATE_SUCC + 10;
    public static final int WHAT_ZIGBEE_VALIDATE_DELETE_FAIL = MSG_SCENE_CREATE_SUCC + 11;
    public static final int WHAT_ZIGBEE_VALIDATE_DELETE_ALL_SIDGID = MSG_SCENE_CREATE_SUCC + 12;
    public static final int WHAT_CONDITION_ALL_SUC = MSG_SCENE_CREATE_SUCC + 18;
    public static final int WHAT_ENABLE_AUTO_SUC = MSG_SCENE_CREATE_SUCC + 19;
    public static final int WHAT_ENABLE_AUTO_FAIL = MSG_SCENE_CREATE_SUCC + 20;
    public static final int WHAT_SPEECH_LIST_ALL_SUC = MSG_SCENE_CREATE_SUCC + 128;
    public static final int WHAT_PRELOAD_SCENE_SUC = MSG_SCENE_CREATE_SUCC + 29;
    public static final int WHAT_PRELOAD_SCENE_FAIL = MSG_SCENE_CREATE_SUCC + 30;
    public static final int WHAT_SMS_NUMBER_LOAD_SUC = MSG_SCENE_CREATE_SUCC + 31;
    public static final int WHAT_SMS_NUMBER_LOAD_FAIL = MSG_SCENE_CREATE_SUCC + 32;
    public final static int MSG_SCENE_CHECK_DELETE_SUC = MSG_SCENE_CREATE_SUCC + 33;
    public final static int MSG_SCENE_CHECK_DELETE_FAIL = MSG_SCENE_CREATE_SUCC + 34;

    /**
     * Set by every local change and by each event handler, and never reset here. hasSceneEdit ORs
     * it with the name comparison and the model's own edit flag.
     */
    public boolean hasUpdate = false;

    /**
     * Read from the "isAutoType" extra in initView, where -1 means no auto prefill. Value 2
     * prefills an action and 4 prefills a condition, and the same two values decide whether the
     * enable-auto results call createAutoSuc.
     */
    public int mAutoType;
    public Activity mContext;
    public ISceneEditView mView;
    public IBaseSceneModel mModel;
    public StatService statService;
    public AbsSceneConditionService mSceneConditionService;
    public AbsSceneActionService mSceneActionService;

    /**
     * True when the "extra_isSmartCreate" extra is set, when any auto type is given, or when the
     * screen is opened from a zigbee sub-device. It selects the bottom save bar, scene type 3, the
     * enable dialog after creation and the create-flow stat event.
     */
    public boolean isSmartCreate;

    /**
     * Set in initView when the launching device is a zigbee sub-device, or when an edited
     * panel-bound scene has a local task on one. mGatewayId then holds that device's mesh id and
     * is sent on by gotoZigbeeDeivce.
     */
    public boolean isRnZigbee;
    public String mGatewayId;
    public List<String> mDefaultBg;

    /**
     * These three start from intent extras at the end of initView. Later WHAT_SPEECH_LIST_ALL_SUC
     * and WHAT_CONDITION_ALL_SUC messages may set them again, so whichever write comes last wins.
     */
    public boolean isShowVoiceBroadcast;
    public boolean isExistFaceDetect;
    public boolean isExistDoorreconition;
    /**
     * Set through setMaunalCondition; while true, addSceneTask turns a "ruleEnable" request into
     * "ruleTrigger".
     */
    public boolean isMaunalCondition = false;
    public SmartCreatInteractorImpl mSmartCreatInteractor;
    /**
     * Filled from the "deleteList" entry of a WHAT_ZIGBEE_VALIDATE result. A non-empty list makes
     * MSG_SCENE_MODIFY_SUCC post a save-tips event instead of the plain success toast.
     */
    public ArrayList<SceneTask> deleteFailList;
    /**
     * Mode of the pending online check: 1 for delete and 2 for save, set by
     * checkSceneCanSaveOrDelete. MSG_SCENE_CHECK_DELETE_SUC reads it, and with 0 it only hides the
     * loading page.
     */
    public int saveOrDelete = 0;
    /**
     * Taken from the "create_scene_is_all_devices" extra in the non-auto branch of initView and
     * sent on to the device chooser by both goto-device methods.
     */
    public boolean isAllDevices;

    public boolean isOnDeveloper() {
        return NewHomeDeviceManager.getInstance().isDeveloperMode();
    }

    /**
     * Finds the stat, condition and action services through the micro-service manager; any of them
     * can be absent, which is why buryPoint and the stat calls check statService for null first.
     */
    public BaseScenePresenter(Activity context, ISceneEditView sceneEditView) {
        super(context);
        this.mContext = context;
        this.mView = sceneEditView;
        // getDataModel is abstract and is called from this constructor. It runs before the
        // subclass's field initializers, so an override must not rely on its own instance fields.
        mModel = getDataModel();
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        mSceneConditionService = (AbsSceneConditionService) MicroContext.getServiceManager().findServiceByInterface(AbsSceneConditionService.class.getName());
        mSceneActionService = (AbsSceneActionService) MicroContext.getServiceManager().findServiceByInterface(AbsSceneActionService.class.getName());
        // Registration here is undone in onDestroy. A presenter that is never destroyed stays
        // registered and keeps receiving scene events.
        TuyaSdk.getEventBus().register(this);
        // Hands the presenter's handler to the repository behind mSmartCreatInteractor, which
        // checkLimit uses for the manual and scene count limits.
        SmartResporityImpl smartResporityImpl = new SmartResporityImpl(mContext, mHandler);
        mSmartCreatInteractor = new SmartCreatInteractorImpl(smartResporityImpl);
    }

    public abstract IBaseSceneModel getDataModel();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCENE_CREATE_SUCC:
                SceneBean bean = (SceneBean) ((Result) msg.obj).getObj();
                // Caches the new scene in the shared scene map under its id, wrapped as a
                // SmartSceneBean, so later lookups such as getLinkageType find it without
                // reloading.
                SceneDataModelManager.getInstance().getSceneBeanMap().put(bean.getId(), new SmartSceneBean(bean));
                List<SceneCondition> conditions = bean.getConditions();
                // Picks the list tab: 0 when there are no conditions or only the single manual
                // condition (type 99), 2 when the first condition is type 15 or it is the only
                // condition and has type 14, otherwise 1. For example, one type 14 condition gives
                // tab 2, but a type 14 followed by a device condition gives tab 1.
                if (conditions != null && !conditions.isEmpty() && (conditions.size() != 1 || conditions.get(0).getEntityType() != 99)) {
                    List<SceneCondition> leadSceneConditions = conditions;
                    if (leadSceneConditions != null && !leadSceneConditions.isEmpty() && (leadSceneConditions.size() != 1 || leadSceneConditions.get(0).getEntityType() != 14) && leadSceneConditions.get(0).getEntityType() != 15) {
                        SceneEventSender.sendSceneTabSwitch(1);

                    } else {
                        SceneEventSender.sendSceneTabSwitch(2);
                    }
                } else {
                    SceneEventSender.sendSceneTabSwitch(0);
                }
                if (mModel.isRecommended())
                    SceneEventSender.sendAddSceneFromRecommand();
                SceneEventSender.closeBeforeActivity();
                SceneEventSender.closeCreateActivity();
                // On success createZigbee is called with true in every case, while the failure
                // case calls it with false only when isRnZigbee is set.
                new SceneActionBusiness().createZigbee(mContext, true);

                // A smart-created scene with conditions that is not a recommended one stays open
                // to offer the enable dialog. Every other case finishes now with result type 1 and
                // a success toast.
                if (isSmartCreate && bean.getConditions() != null && !bean.getConditions().isEmpty() && (!mModel.isRecommended())) {
                    mView.showEnableDialog(bean.getId());
                } else {
                    backAndUpdateSceneList(null, 1);
                    FamilyToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.save_success);
                }
                break;
            case MSG_SCENE_CREATE_FAIL:
                if (isRnZigbee) {
                    new SceneActionBusiness().createZigbee(mContext, false);
                }
                Result failResult = (Result) msg.obj;
                // Clears the view's click-once flag so the user can press save again after the
                // error tip.
                mView.setHasClickOnce(false);
                NetworkErrorHandler.showErrorTip(mContext, failResult.getErrorCode(), failResult.getError());
                break;
            case MSG_SCENE_DELETE_SUCC:
                FamilyToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.ty_del_scene_succ);
                // The delete result carries a SmartSceneBean, not a SceneBean. Its id is passed to
                // sceneDelete, and the activity finishes with result type 2.
                SmartSceneBean delBean = (SmartSceneBean) ((Result) msg.obj).getObj();
                new SceneActionBusiness().sceneDelete(mContext, delBean.getId());
                backAndUpdateSceneList(delBean, 2);
                break;
            case MSG_SCENE_DELETE_FAIL:
                Result failDel = (Result) msg.obj;
                mView.setHasClickOnce(false);
                mView.showAttentionToast(failDel.getError());
                break;
            case MSG_SCENE_MODIFY_SUCC:
                //校验服务下线的动作，添加失败的提示
                if (deleteFailList == null || deleteFailList.isEmpty()) {
                    FamilyToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.save_success);
                } else {
                    if (deleteFailList != null && !deleteFailList.isEmpty()) {
                        EventSceneSaveTipsModel obj = new EventSceneSaveTipsModel();
                        obj.setMsg(mContext.getString(R.string.xhzj_super_scene_verify_fail_tips));
                        TuyaSdk.getEventBus().post(obj);
                    }
                }
                // The tab choice follows the same rules as on creation but reads the edited bean's
                // conditions field. The activity then finishes with result type 3 after editAuto.
                SmartSceneBean editBean = (SmartSceneBean) ((Result) msg.obj).getObj();
                List<SceneCondition> conditionList = editBean.conditions;
                if (conditionList != null && !conditionList.isEmpty() && (conditionList.size() != 1 || conditionList.get(0).getEntityType() != 99)) {
                    List<SceneCondition> leadSceneConditions = conditionList;
                    if (leadSceneConditions != null && !leadSceneConditions.isEmpty() && (leadSceneConditions.size() != 1 || leadSceneConditions.get(0).getEntityType() != 14) && leadSceneConditions.get(0).getEntityType() != 15) {
                        SceneEventSender.sendSceneTabSwitch(1);
                    } else {
                        SceneEventSender.sendSceneTabSwitch(2);
                    }
                } else {
                    SceneEventSender.sendSceneTabSwitch(0);
                }
                new SceneActionBusiness().editAuto(mContext, editBean.getId());
                backAndUpdateSceneList(editBean, 3);
                break;
            case MSG_SCENE_MODIFY_FAIL:
                Result failMod = (Result) msg.obj;
                mView.setHasClickOnce(false);
                mView.showAttentionToast(failMod.getError());
                break;
            case WHAT_ZIGBEE_VALIDATE:
                // The validation map must hold a "deleteList" list of SceneTask and a Boolean
                // "hasAddFail". A missing "hasAddFail" fails on unboxing. When any add failed, the
                // super-scene switch is turned off before the zigbee view is hidden.
                Map resultMap = (Map) ((Result) msg.obj).getObj();
                deleteFailList = (ArrayList<SceneTask>) resultMap.get("deleteList");
                boolean hasAddFail = (boolean) resultMap.get("hasAddFail");
                if (hasAddFail) {
                    mView.setSuperSceneSwitch(false);
                }
                mView.hideZigbeeView(resultMap);
                break;
            // Retry and first-pass validation both end in hideZigbeeView; the delete variants
            // below do the same through hideZigbeeViewDelete.
            case WHAT_ZIGBEE_RETRY:
                Map retryMap = (Map) ((Result) msg.obj).getObj();
                mView.hideZigbeeView(retryMap);
                break;
            case WHAT_ZIGBEE_VALIDATE_DELETE:
                Map deleteMap = (Map) ((Result) msg.obj).getObj();
                mView.hideZigbeeViewDelete(deleteMap);
                break;
            case WHAT_ZIGBEE_DELETE_RETRY:
                Map deleteRetryMap = (Map) ((Result) msg.obj).getObj();
                mView.hideZigbeeViewDelete(deleteRetryMap);
                break;
            case WHAT_ZIGBEE_EDIT_SHOW_EMPTY:
                mView.hideLoadingDialog();
                // Hides the loading dialog and posts an EventSceneZigbeeModel built with code 30
                // and an empty list for listeners on other screens.
                TuyaSdk.getEventBus().post(new EventSceneZigbeeModel(30, new ArrayList<>()));
                break;
            case WHAT_ZIGBEE_VALIDATE_DELETE_FAIL:
                mView.hideZigbeeViewDeleteFail();
                break;
            case WHAT_ZIGBEE_VALIDATE_DELETE_ALL_SIDGID:
                Map allDeleteMap = (Map) ((Result) msg.obj).getObj();
                mView.deleteAllActionZigbeeSidGid(allDeleteMap);
                break;
            case WHAT_CONDITION_ALL_SUC:
                // Both keys must be present as Booleans in the map, or unboxing throws; the values
                // replace the flags read from the intent.
                Map result = (Map) ((Result) msg.obj).getObj();
                isExistFaceDetect = (boolean) result.get("extra_exist_faceDetect");
                isExistDoorreconition = (boolean) result.get("extra_exist_doorreconition");
                break;
            case WHAT_ENABLE_AUTO_SUC: {
                // The enable result carries the scene id as a String; createAutoSuc runs only for
                // the auto-create modes 2 and 4.
                String sceneId = (String) ((Result) msg.obj).getObj();
                if (mAutoType == 2 || mAutoType == 4) {
                    new SceneActionBusiness().createAutoSuc(mContext, sceneId);
                }
                break;
            }
            case WHAT_ENABLE_AUTO_FAIL: {
                // After the error tip, the auto-create modes still call createAutoSuc with the
                // model's scene id, but only if the model has a scene with a non-empty id.
                Result failDel1 = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, failDel1.getErrorCode(), failDel1.getError());
                if (mAutoType == 2 || mAutoType == 4) {
                    SmartSceneBean sceneBean = mModel.getSceneBean();
                    if (sceneBean != null && !TextUtils.isEmpty(sceneBean.getId()))
                        new SceneActionBusiness().createAutoSuc(mContext, sceneBean.getId());
                }
                break;
            }

            case WHAT_SPEECH_LIST_ALL_SUC: {
                isShowVoiceBroadcast = true;
                break;
            }

            case WHAT_PRELOAD_SCENE_SUC: {
                mView.preloadSceneDataSuccess();
                break;
            }
            case WHAT_PRELOAD_SCENE_FAIL: {
                Result failResult1 = (Result) msg.obj;
                mView.preloadSceneDataFailed(failResult1.getError());
                break;
            }
            case WHAT_SMS_NUMBER_LOAD_SUC: {
                Result result2 = (Result) msg.obj;
                mView.setNumberAdapter((String) result2.getObj());
                break;
            }

            case MSG_SCENE_CHECK_DELETE_SUC: {
                // The online-check result is a Boolean. In delete mode (1) an online scene goes on
                // to checkSceneDeleteRep and an offline one only shows a tip. In save mode (2) an
                // online scene is saved through SceneEditPresenter.editScene, and an offline one
                // shows a tip and closes the screen.
                Result failResult1 = (Result) msg.obj;
                ProgressUtils.hideLoadingViewFullPage();
                boolean isOnline = (boolean) failResult1.getObj();
                if (saveOrDelete == 1) {
                    if (isOnline) {
                        mView.checkSceneDeleteRep();
                    } else {
                        NetworkErrorHandler.showErrorTip(mContext, "", "无法删除当前场景！");
                    }
                } else if (saveOrDelete == 2) {
                    if (isOnline) {
                        // Only the edit presenter has editScene, so for other subclasses a
                        // save-mode check ends here without saving.
                        if (this instanceof SceneEditPresenter) {
                            ((SceneEditPresenter)this).editScene();
                        }
                    } else {
                        NetworkErrorHandler.showErrorTip(mContext, "", "保存失败，场景开关已离线");
                        mView.finishActivity();
                    }
                }
                break;
            }
            case MSG_SCENE_CHECK_DELETE_FAIL: {
                Result failResult1 = (Result) msg.obj;
                ProgressUtils.hideLoadingViewFullPage();
                NetworkErrorHandler.showErrorTip(mContext, failResult1.getErrorCode(), failResult1.getError());
                break;
            }
            default:
                return super.handleMessage(msg);
        }

        return true;
    }

    /**
     * Fills in the system type only while the bean still has 0. The id is looked up in
     * NewSceneManager's map, and a missing entry leaves 0. The model's bean is changed in place,
     * so later reads see the new value. The model must already hold a scene bean.
     */
    public SmartSceneBean getSceneBean() {
        SmartSceneBean sceneBean = mModel.getSceneBean();
        if (sceneBean.getSystemType() == 0) {
            Integer systemType = NewSceneManager.getInstance().getSceneMap().get(sceneBean.getId());
            if (systemType != null)
                sceneBean.setSystemType(systemType);
        }
        return sceneBean;
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return mModel.getSceneMap();
    }

    public void getSendMobilesNumber() {
        mModel.getSendMobilesNumber();
    }


    /**
     * Returns "type" (1 create, 2 delete, 3 modify) and the bean, which is null on creation, to
     * the caller with RESULT_OK, then finishes. It first sends the GroupAnalyticsTracker UI update
     * request, which onlyBack leaves out.
     */
    public void backAndUpdateSceneList(SmartSceneBean sceneBean, int modifyType) {
        GroupAnalyticsTracker.sendUIUpdateRequest();
        Intent intent = new Intent();
        intent.putExtra("type", modifyType);
        intent.putExtra("SmartSceneBean", sceneBean);
        mContext.setResult(Activity.RESULT_OK, intent);
        mView.finishActivity();
    }

    /**
     * Same result intent and finish as backAndUpdateSceneList, without the UI update request.
     */
    public void onlyBack(SmartSceneBean sceneBean, int modifyType) {
        Intent intent = new Intent();
        intent.putExtra("type", modifyType);
        intent.putExtra("SmartSceneBean", sceneBean);
        mContext.setResult(Activity.RESULT_OK, intent);
        mView.finishActivity();
    }

    public abstract void saveScene();


    public abstract boolean isMaunalCondition();

    /**
     * Type 99 replaces the whole condition list of the scene being edited in SceneDataModelManager
     * with a single manual condition, then sends updateSceneCondition with -1. Any other type
     * opens the condition picker for this scene id.
     */
    public void addSceneCondition(int type) {
        if (type == 99) {
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            List<SceneCondition> conditionList = new ArrayList<>();
            conditionList.add(condition);
            SceneDataModelManager.getInstance().getCurEditSmartSceneBean().setConditions(conditionList);
            SceneEventSender.updateSceneCondition(-1);
        } else {
            SceneActivityManager.getInstance().gotoConditionActivity(mContext, type, mModel.getSceneBean().getId());
        }
    }

    public void addSceneTask(String actionType) {
        // a manual condition turns "enable automation" into "trigger scene"
        String type = isMaunalCondition && TextUtils.equals(actionType, "ruleEnable") ? "ruleTrigger" : actionType;
        // Passes all current tasks so the action screen knows what already exists, along with the
        // launch source type, the panel type and whether the scene is bound to a panel.
        SceneActivityManager.getInstance().gotoActionActivity(mContext, type, mModel.getSceneBean().getId(), false,
                mModel.getAllSceneTaskList(), mContext.getIntent().getStringExtra("createSceneSourceType"),
                mModel.getSceneBean().getPanelType(), isBoundedPanel(), false, false);
    }

    /**
     * Same as the one-argument form, but the given string list goes in as the last argument of
     * gotoActionActivity in place of false.
     */
    public void addSceneTask(String actionType, ArrayList<String> list) {
        String type = isMaunalCondition && TextUtils.equals(actionType, "ruleEnable") ? "ruleTrigger" : actionType;
        SceneActivityManager.getInstance().gotoActionActivity(mContext, type, mModel.getSceneBean().getId(), false,
                mModel.getAllSceneTaskList(), mContext.getIntent().getStringExtra("createSceneSourceType"),
                mModel.getSceneBean().getPanelType(), isBoundedPanel(), false, list);
    }

    /**
     * Recommended scenes take their own delete path. Other scenes go through a zigbee check first:
     * manual scenes whose old tasks run locally on a zigbee sub-device need the gateway-side
     * entries removed through zigbeeAllDelete. Every other scene is deleted directly through the
     * model.
     */
    public void delete() {
        if (mModel.getSceneBean().isRecommended()) {
            mModel.deleteRecommendScene();
            return;
        }
        final List<SceneTask> oldSceneTask = mModel.getOldSceneTaskList();

        SmartSceneBean bean = mModel.getSceneBean();

        boolean isDelete = false;//是否有zigbee子设备
        // Local-linkage scenes and scenes with automatic conditions never take the zigbee path.
        // For a manual scene, one old task is enough: its device must be a zigbee sub-device with
        // a mesh id, and the task must be a local scene task. oldSceneTask must not be null on
        // this path.
        if (bean.isLocalLinkage() || (!SceneConditionManager.getInstance().isManual(bean.getConditions()))){//自动
            isDelete = false;
        }else {
            for (SceneTask sceneTask : oldSceneTask) {
                FusionDeviceBean deviceBeanByFusionEntityId = FusionSceneUtil.getDeviceBeanByFusionEntityId(sceneTask.getEntityId());
                if (deviceBeanByFusionEntityId != null && deviceBeanByFusionEntityId.isZigBeeSubDev() && SceneUtil.isLocalSceneTask(sceneTask)
                        && (!TextUtils.isEmpty(deviceBeanByFusionEntityId.getMeshId()))) {
                    isDelete = true;
                    break;
                }
            }
        }

        if (isDelete) {
            boolean isAllSidGid = false;//是否全是有 sidGid 的动作

            // The flag stays false when the task menu list is null or empty. It turns true only if
            // every task has an extra property map that holds a sid or a gid.
            List<SceneTask> taskList = mModel.getTaskMenuList();
            if (taskList != null && taskList.size() > 0) {
                isAllSidGid = true;
                for (SceneTask all : taskList) {
                    Map<String, Object> extraProperty = all.getExtraProperty();
                    if (extraProperty != null) {
                        String sid = String.valueOf(extraProperty.get("sid"));
                        String gid = String.valueOf(extraProperty.get("gid"));

                        // String.valueOf turns a missing key into "null". A task fails only when
                        // both values are empty or both are "null". For example, sid "12" with no
                        // gid gives "12" and "null", so the task still counts as having ids.
                        if ((TextUtils.isEmpty(sid) && TextUtils.isEmpty(gid)) || (sid.equals("null") && gid.equals("null"))) {
                            isAllSidGid = false;
                            break;
                        }
                    } else {
                        isAllSidGid = false;
                        break;
                    }
                }
            }

            // For a panel-bound scene whose tasks all carry ids, every old task's device, and the
            // gateway named by its mesh id, must be online. One missing or offline device is
            // enough to show the warning dialog.
            if (isAllSidGid && mModel.getSceneBean().isBoundForPanel()) {
                boolean isAllOnline = true;
                for (SceneTask existTask : oldSceneTask) {
                    FusionDeviceBean fusionDeviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(existTask.getEntityId());
                    if (fusionDeviceBean == null || !fusionDeviceBean.getIsOnline()) {
                        isAllOnline = false;
                        break;
                    }
                    if (!TextUtils.isEmpty(fusionDeviceBean.getMeshId())) {
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDeviceBean.getMeshId());

                        if (deviceBean == null || !deviceBean.getIsOnline()) {
                            isAllOnline = false;
                            break;
                        }
                    }
                }
                if (!isAllOnline) {//提示
                    // onConfirm only closes the dialog. onCancel starts zigbeeAllDelete for the
                    // old tasks without showing the validation view. oldSceneTask is final so the
                    // listener can capture it.
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.xhzj_scene_delete_offline_fail_tip_confirm), "", mContext.getString(R.string.ty_cancel), mContext.getString(R.string.ty_confirm), false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object obj) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object obj) {
                            mModel.zigbeeAllDelete(oldSceneTask);
                            return true;
                        }
                    });
                } else {
                    mView.showDeleteZigbeeValidateView();
                    mModel.zigbeeAllDelete(oldSceneTask);
                }

            } else {
                // The validation view is shown before the request starts, so the
                // WHAT_ZIGBEE_VALIDATE_DELETE results can hide it.
                mView.showDeleteZigbeeValidateView();
                mModel.zigbeeAllDelete(oldSceneTask);
            }

        } else {
            mModel.deleteScene();
        }


    }

    /**
     * Deletes through the model directly, skipping the recommended and zigbee checks that delete()
     * runs first.
     */
    public void modelDelete() {
        mModel.deleteScene();
    }

    public void preloadSceneData() {
        mModel.preloadSceneData(isSmartCreate);
    }

    /**
     * Sends one stat event per screen opening, with a "source" attribute. Nothing is sent when the
     * stat service was not found.
     */
    private void buryPoint() {
        if (statService != null) {
            Map<String, String> ext = new HashMap<>();
            String source = mContext.getIntent().getStringExtra("createSceneSourceType");
            // The source is "smart" only when the scene is not bound to a panel and no
            // createSceneSourceType extra was given; any other case gives "panel".
            if (!isBoundedPanel() && (!TextUtils.isEmpty(source) ? false : true)) {
                ext.put("source", "smart");
            } else {
                ext.put("source", "panel");
            }
            // Creation flows, meaning a smart create or a page the view does not report as an edit
            // page, get one event id, and edits get the other.
            if (isSmartCreate || !mView.isEditPage()) {
                statService.event("8b4633269119ecbb7b1f4c873d97f08f", ext);
            } else {
                statService.event("3929ec701cad0860fa9bba25a08ac341", ext);
            }
        }
    }

    /**
     * Opens the device chooser for super-scene actions. It sends each device's chosen data points,
     * the scene's gateway mesh ids and the panel context. Nothing is opened when the model's task
     * list is null.
     */
    public void gotoSuperSceneDevice(boolean superScene) {
        Map<String, List<String>> taskMapDevDp = new HashMap<>();
        List<SceneTask> addTaskList = mModel.getAllSceneTaskList();
        List<SceneTask> gotoList = mModel.getAllSceneTaskList();
        // Panel-bound scenes take gateways from the saved old tasks rather than the edited list.
        if (isBoundedPanel()) {
            gotoList = mModel.getOldSceneTaskList();
        }
        List<String> gwIdLists = new ArrayList<String>();
        String gwId = "";
        boolean isRepate = false;
        if (addTaskList != null) {
            // Builds an entity id to data point list map by adding each task's executor property
            // keys. For example, tasks A{1}, A{2} and B{3} give {A:[1,2], B:[3]}. A point set on
            // two tasks of the same entity is listed twice.
            for (SceneTask task : addTaskList) {
                List<String> tempDpList = taskMapDevDp.get(task.getEntityId());
                Map<String, Object> extraProperty = task.getExecutorProperty();
                if (tempDpList == null) {
                    tempDpList = new ArrayList<>();
                }
                if (extraProperty != null)
                    tempDpList.addAll(extraProperty.keySet());
                taskMapDevDp.put(task.getEntityId(), tempDpList);
            }
            if (gotoList != null) {
                // Collects the distinct non-empty mesh ids of the devices behind the chosen tasks,
                // in first-seen order. For example, devices on gateways g1, g1 and g2 give [g1,
                // g2].
                for (SceneTask sceneTask : gotoList) {
                    FusionDeviceBean deviceBeanByFusionEntityId = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(sceneTask.getEntityId());
                    if (deviceBeanByFusionEntityId != null && deviceBeanByFusionEntityId.getMeshId() != null && !deviceBeanByFusionEntityId.getMeshId().isEmpty()) {
                        String devId = deviceBeanByFusionEntityId.getMeshId();
                        if (!TextUtils.isEmpty(devId)) {
                            isRepate = false;
                            for (String id : gwIdLists) {
                                if (devId.equals(id)) {
                                    isRepate = true;
                                }
                            }
                            if (!isRepate) {
                                gwIdLists.add(devId);
                            }
                        }
                    }
                }
                // gwId comes from the first task's device only, and stays empty when that device
                // is unknown or has no mesh id; an empty value leaves the "gwId" extra out.
                if (gotoList.size() > 0) {
                    FusionDeviceBean deviceBeanByFusionEntityId = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(gotoList.get(0).getEntityId());
                    if (deviceBeanByFusionEntityId != null && deviceBeanByFusionEntityId.getMeshId() != null && !deviceBeanByFusionEntityId.getMeshId().isEmpty()) {
                        gwId = deviceBeanByFusionEntityId.getMeshId();
                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            intent.putExtra("isRNZigbee", true);
            if (!TextUtils.isEmpty(gwId)) {
                intent.putExtra("gwId", gwId);
            }
            if (gwIdLists != null && gwIdLists.size() > 0) {
                intent.putStringArrayListExtra("gwIdList", (ArrayList<String>) gwIdLists);
            }
            intent.putExtra("sceneSuperType", superScene);
            if (!taskMapDevDp.isEmpty()) {
                intent.putExtra("taskDevDp", (Serializable) taskMapDevDp);
            }
            if (isAllDevices) {
                intent.putExtra("create_scene_is_all_devices", true);
            }
            intent.putExtra("createSceneSourceType", mContext.getIntent().getStringExtra("createSceneSourceType"));
            intent.putExtra("boundedPanel", isBoundedPanel());
            intent.putExtra("panelType", mModel.getSceneBean().getPanelType());
            mSceneActionService.gotoDeviceChooseActivity(mContext, intent);

        }

    }

    /**
     * Lists, without duplicates, the mesh ids of the zigbee sub-devices behind the current tasks,
     * in first-seen order. Tasks on other devices are skipped, and the model's task list must not
     * be null.
     */
    public ArrayList<String> getGwIdList() {
        List<SceneTask> addTaskList = mModel.getAllSceneTaskList();
        ArrayList<String> gwIdLists = new ArrayList<String>();
        boolean isRepate = false;
        for (SceneTask task : addTaskList) {
            FusionDeviceBean deviceBeanByFusionEntityId = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(task.getEntityId());
            if (deviceBeanByFusionEntityId != null && deviceBeanByFusionEntityId.isZigBeeSubDev()) {
                isRepate = false;
                for (String id : gwIdLists) {
                    if (id.equals(deviceBeanByFusionEntityId.getMeshId())) {
                        isRepate = true;
                    }
                }
                if (!isRepate) {
                    gwIdLists.add(deviceBeanByFusionEntityId.getMeshId());
                }
            }
        }

        return gwIdLists;
    }



    /**
     * Checks the saved old tasks with the same rule as delete(): each must have extra properties
     * with a sid or a gid. A null or empty list gives false, and so does the first task that
     * fails.
     */
    public boolean getOldSceneAllActionHasSidGid() {
        List<SceneTask> oldSceneAction = mModel.getOldSceneTaskList();
        if (oldSceneAction != null && oldSceneAction.size() > 0) {
            for (SceneTask task : oldSceneAction) {
                Map<String, Object> extraProperty = task.getExtraProperty();
                if (extraProperty != null) {
                    String sid = String.valueOf(extraProperty.get("sid"));
                    String gid = String.valueOf(extraProperty.get("gid"));

                    if ((TextUtils.isEmpty(sid) && TextUtils.isEmpty(gid)) || (sid.equals("null") && gid.equals("null"))) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the device chooser for ordinary actions, sending the same per-entity data point map as
     * gotoSuperSceneDevice. The gateway is added only for zigbee-launched scenes whose tasks all
     * carry a scene id.
     */
    public void gotoZigbeeDeivce() {
        Map<String, List<String>> taskMapDevDp = new HashMap<>();
        List<SceneTask> addTaskList = mModel.getAllSceneTaskList();
        boolean isAllSid = true;
        if (addTaskList != null) {
            for (SceneTask task : addTaskList) {
                List<String> tempDpList = taskMapDevDp.get(task.getEntityId());
                Map<String, Object> extraProperty = task.getExecutorProperty();
                if (tempDpList == null) {
                    tempDpList = new ArrayList<>();
                }
                if (extraProperty != null)
                    tempDpList.addAll(extraProperty.keySet());
                taskMapDevDp.put(task.getEntityId(), tempDpList);

                // One task without a scene id bean, or with the sid "null", is enough to drop the
                // gateway extras. An empty task list leaves isAllSid true.
                if (task.getSceneIdBean() == null || task.getSceneIdBean().getSid().equals("null")) {
                    isAllSid = false;
                }

            }

        }
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
        if (isRnZigbee) {
            if (isAllSid) {
                intent.putExtra("isRNZigbee", true);
                intent.putExtra("gwId", mGatewayId);
            }

        }
        if (!taskMapDevDp.isEmpty()) {
            intent.putExtra("taskDevDp", (Serializable) taskMapDevDp);
        }
        if (isAllDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        intent.putExtra("createSceneSourceType", mContext.getIntent().getStringExtra("createSceneSourceType"));
        intent.putExtra("boundedPanel", isBoundedPanel());
        intent.putExtra("panelType", mModel.getSceneBean().getPanelType());
        mSceneActionService.gotoDeviceChooseActivity(mContext, intent);
    }


    /**
     * Sends an existing condition to its editor by entity type, passing the position so the edited
     * condition can replace the same row. Types not handled below do nothing.
     */
    public void editCondition(SceneCondition condition, final int position) {
        // A weather condition counts as a value condition when its first expression has at least
        // three items and the third is an Integer. For example, [x, ">", 25] opens the value
        // operator and [x, "==", "sunny"] opens the option list. A malformed expression fails the
        // cast, is caught and falls back to the option list.
        if (condition.getEntityType() == ENTITY_TYPE_WEATHER) {
            List<Object> exprs = condition.getExpr();
            boolean isValueCondition = false;
            if (exprs == null) {
                isValueCondition = false;
            } else {
                try {
                    if (exprs.size() > 0) {
                        List<Object> expr = (List<Object>) exprs.get(0);
                        if (expr.size() > 2 && expr.get(2) instanceof Integer) {
                            isValueCondition = true;
                        } else {
                            isValueCondition = false;
                        }
                    } else {
                        isValueCondition = false;
                    }
                } catch (Exception exception) {
                    isValueCondition = false;
                    exception.printStackTrace();
                }
            }


            if (isValueCondition) {
                mSceneConditionService.openConditionValueOperatorActivity(mContext, position, mModel.getSceneBean().getId(), JSON.toJSONString(condition), true);
            } else {
                mSceneConditionService.openConditionOperateListActivity(mContext, position, mModel.getSceneBean().getId(), JSON.toJSONString(condition), true);
            }
        } else if (condition.getEntityType() == 16) {
            mSceneConditionService.openConditionOperateListActivity(mContext, position, mModel.getSceneBean().getId(), JSON.toJSONString(condition), true);
        } else if (condition.getEntityType() == ENTITY_TYPE_TIMER) {
            mSceneConditionService.openConditionTimerActivity(mContext, position, mModel.getSceneBean().getId(), condition);
        } else if (condition.getEntityType() == 9) {
            // Face detection edits all face conditions of the same device together, so the whole
            // list for that entity is sent as JSON, not just this one condition.
            List<SceneCondition> faceDetectDevList = mModel.getAllFaceConditions(condition.getEntityId());
            mSceneConditionService.openFaceDetectActivity(mContext, condition.getEntityId(), mModel.getSceneBean().getId(), JSON.toJSONString(faceDetectDevList));
        } else if (condition.getEntityType() == 11) {
            mSceneConditionService.openDoorRecoginitionActivity(mContext, condition.getEntityId(), mModel.getSceneBean().getId(), position, JSON.toJSONString(condition));
        } else if (condition.getEntityType() == 14 ||
                condition.getEntityType() == 15) {
            // Home-scene conditions (14 and 15) pass their type, not the condition, so the screen
            // can tell the two kinds apart.
            mSceneConditionService.openConditionHomeSceneActivity(mContext, condition.getEntityType(), position, mModel.getSceneBean().getId());
        } else if (condition.getEntityType() == ENTITY_TYPE_PIR ||
                condition.getEntityType() == ENTITY_TYPE_DEVICE ||
                condition.getEntityType() == 13) {

            // Device-style conditions need the device's condition list from the server first. A
            // device missing from the fusion cache ends the edit silently.
            FusionDeviceBean fusionDeviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(condition.getEntityId());
            if (fusionDeviceBean == null) {
                return;
            }

            // A minimal DeviceBean that holds only the id and schema extension, used to read the
            // schema map in the callback below.
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setDevId(fusionDeviceBean.getDevId());
            deviceBean.setSchemaExt(fusionDeviceBean.getSchemaExt());

            // The full-page loading view is hidden in both callbacks. On error the click-once flag
            // is also cleared so the row can be tapped again.
            ProgressUtils.showLoadingViewFullPage(mContext);
            FusionWrapManager.getInstance().getDevConditionList(deviceBean.getDevId(), new ITuyaResultCallback<List<FusionTaskListBean>>() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    ProgressUtils.hideLoadingViewFullPage();
                    mView.setHasClickOnce(false);
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                }

                @Override
                public void onSuccess(List<FusionTaskListBean> result) {
                    ProgressUtils.hideLoadingViewFullPage();
                    Map<String, SchemaExt> schemaExtMaps = SceneUtil.getSchemaMap(deviceBean);
                    boolean isPercent = PercentUtils.isPercent(schemaExtMaps, condition.getEntitySubIds());
                    boolean isNewPercent = PercentUtils.isPercent1(schemaExtMaps, condition.getEntitySubIds());
                    boolean isSecondsToHour = SceneUtil.isSecndsToHour(schemaExtMaps, condition.getEntitySubIds());
                    // The server list decides the editor. A wrapper of type "value" opens the
                    // numeric operator screen. Anything else opens the option list with percent,
                    // new-percent and seconds-to-hours display flags taken from the schema. A null
                    // wrapper ends without opening a screen.
                    ConditionBeanWrapper conditionBeanWrapper = ConditionUtil.taskTransConditionBeanWrapper(result, condition, deviceBean.getDevId());
                    if (conditionBeanWrapper == null) {
                        return;
                    }
                    if (TextUtils.equals(conditionBeanWrapper.getType(), "value")) {
                        mSceneConditionService.openConditionValueOperatorActivity(mContext, position, mModel.getSceneBean().getId(), JSON.toJSONString(condition),
                                true, deviceBean.getDevId());
                    } else {
                        mSceneConditionService.openConditionOperateListActivity(mContext, position, mModel.getSceneBean().getId(), JSON.toJSONString(condition),
                                deviceBean.getDevId(), isPercent, isNewPercent, isSecondsToHour);
                    }
                }
            });
        } else if (condition.getEntityType() == 10) {
            // Geofence conditions open only where GeofenceSupport reports support; otherwise a
            // short "not supported" toast is shown.
            if (GeofenceSupport.isSupported()) {
                mSceneConditionService.openGeofenceSelectActivity(mContext, position, mModel.getSceneBean().getId(), JSON.toJSONString(condition));
            } else {
                ToastUtil.shortToast(mContext, R.string.scene_android_not_support);
            }
        }

    }

    /**
     * Sends an existing action to its editor by executor name. dayPosition goes out as
     * "extra_task_temp_id" (and "taskPosition" for infrared) so the edited task replaces the same
     * row. An empty executor or an unmatched name does nothing.
     */
    public void editTask(SceneTask task, final int position, int dayPosition, boolean sceneSuperType) {
        String executor = task.getActionExecutor();
        if (!TextUtils.isEmpty(executor)) {
            // Every executor starting with "rule" is handled here. "ruleTrigger" edits the list of
            // triggered manual scenes. Any other rule executor edits the enable and disable list.
            // Both screens get all matching tasks so that scenes already chosen show as selected.
            if (executor.startsWith("rule")) {
                List<SceneTask> allTaskList = mModel.getAllSceneTaskList();
                List<SceneTask> mSceneTasks = new ArrayList<>();
                if (TextUtils.equals(executor, "ruleTrigger")) {

                    for (SceneTask task1 : allTaskList) {
                        if (!TextUtils.isEmpty(task1.getActionExecutor())) {
                            if (task1.getActionExecutor().equals("ruleTrigger")) {
                                mSceneTasks.add(task1);
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("entityId", task.getEntityId());
                    intent.putExtra("scenes", (Serializable) mSceneTasks);
                    intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                    mSceneActionService.gotoChooseManualActivity(mContext, intent);
                } else {
                    for (SceneTask task1 : allTaskList) {
                        if (!TextUtils.isEmpty(task1.getActionExecutor())) {
                            if (task1.getActionExecutor().equals("ruleEnable") || task1.getActionExecutor().equals("ruleDisable")) {
                                mSceneTasks.add(task1);
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("entityId", task.getEntityId());
                    intent.putExtra("scenes", (Serializable) mSceneTasks);
                    intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                    mSceneActionService.gotoChooseSmartActivity(mContext, intent);
                }


            } else if (TextUtils.equals(executor, "appPushTrigger")
                    || TextUtils.equals(executor, "mobileVoiceSend")
                    || TextUtils.equals(executor, "smsSend")) {
                // Push, phone voice and SMS share one screen. Each kind that appears anywhere in
                // the action list sets its flag, so the screen shows all current choices, not just
                // the tapped one.
                Intent intent = new Intent();
                List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();
                for (SceneTask task1 : allSceneTaskList) {
                    if (TextUtils.equals(task1.getActionExecutor(), "appPushTrigger")) { //遍历动作列表配置数据
                        intent.putExtra("isChoosePush", true);
                    }
                    if (TextUtils.equals(task1.getActionExecutor(), "mobileVoiceSend")) { //遍历动作列表配置数据
                        intent.putExtra("isChoosePhone", true);
                    }
                    if (TextUtils.equals(task1.getActionExecutor(), "smsSend")) { //遍历动作列表配置数据
                        intent.putExtra("isChooseSms", true);
                    }
                }
                intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                mSceneActionService.gotoPushOperatorActivity(mContext, intent);
            } else if (TextUtils.equals(executor, "delay")) {
                Intent intent = new Intent();
                intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                intent.putExtra("extra_task_temp_id", dayPosition);
                mSceneActionService.gotoDelayActivity(mContext, intent);
            } else if (TextUtils.equals(executor, "irIssueVii")) {//红外动作
                // Infrared actions open the device panel through the panel caller service. The
                // device must be in both the fusion cache and the home data cache, or nothing
                // happens.
                AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                FusionDeviceBean fusionDeviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                if (fusionDeviceBean != null) {
                    fusionDeviceBean = JSON.parseObject(JSON.toJSONString(fusionDeviceBean), FusionDeviceBean.class);
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDeviceBean.getDevId());
                    if (deviceBean == null) {
                        return;
                    }
                    // Copying through a JSON round trip keeps the UI override below from changing
                    // the cached DeviceBean.
                    deviceBean = JSON.parseObject(JSON.toJSONString(deviceBean), DeviceBean.class);
                    // The task's uiid JSON supplies "id" and "android_online", joined as
                    // "id_android_online" to choose the panel UI. Bad JSON is caught and leaves
                    // the device's own UI.
                    String uiid = task.getUiid();
                    if (!TextUtils.isEmpty(uiid)) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(uiid);
                            String id = (String) jsonObject.get("id");
                            String android_online = (String) jsonObject.get("android_online");
                            deviceBean.getProductBean().getUiInfo().setUi(id + "_" + android_online);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (panelCallerService != null) {
                        // Every extra property goes into the bundle as a String, together with the
                        // executor properties as JSON and the task position.
                        Bundle bundle = new Bundle();
                        Map<String, Object> extraProperty = task.getExtraProperty();
                        for (Map.Entry<String, Object> item : extraProperty.entrySet()) {
                            bundle.putString(item.getKey(), (String) item.getValue());
                        }
                        bundle.putString("executorProperty", JSON.toJSONString(task.getExecutorProperty()));
                        bundle.putInt("taskPosition", dayPosition);
                        panelCallerService.goPanel(mContext, deviceBean, null, bundle);
                    }
                }
            } else if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
                Intent intent = new Intent();
                GroupBean groupBean;
                // The entity id is first read as a numeric group id. A non-numeric id or a missing
                // group falls back to the fusion group cache's mapping to a group id. With no
                // group, nothing happens.
                try {
                    groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                    if (groupBean == null) {
                        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(task.getEntityId()));
                    }
                } catch (Exception e) {
                    groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(task.getEntityId()));
                }
                if (groupBean == null) return;
                List<DeviceBean> deviceList = groupBean.getDeviceBeans();
                if (deviceList != null && !deviceList.isEmpty()) {
                    DeviceBean deviceBean = deviceList.get(0);
                    // Picks the member whose product id matches the group's; the last match wins,
                    // and without a match the first member is used. An empty group sends no
                    // "devId".
                    for (DeviceBean bean : deviceList
                    ) {
                        if (TextUtils.equals(groupBean.getProductId(), bean.getProductId())) { // 确保是需要的devId
                            deviceBean = bean;
                        }
                    }
                    intent.putExtra("devId", deviceBean.getDevId());
                }
                intent.putExtra("extra_task_data", JSON.toJSONString(task));
                intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                intent.putExtra("extra_task_temp_id", dayPosition);
                intent.putExtra("extra_group_id", FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(task.getEntityId()));
                intent.putExtra("extra_is_group", true);
                intent.putExtra("createSceneSourceType", mContext.getIntent().getStringExtra("createSceneSourceType"));
                intent.putExtra("boundedPanel", mModel.getSceneBean().isBoundForPanel() || mModel.getSceneBean().isBoundForWiFiPanel());
                intent.putExtra("panelType", mModel.getSceneBean().getPanelType());
                mSceneActionService.gotoActionCreateListActivity(mContext, intent);
            } else if (TextUtils.equals(task.getActionExecutor(), "dpIssue")
                    || TextUtils.equals(task.getActionExecutor(), "toggle")
                    || TextUtils.equals(task.getActionExecutor(), "dpStep")) {
                // Single-device data point actions need the device in the fusion cache. The whole
                // task goes out as JSON together with the panel binding flags and the super-scene
                // flag.
                Intent intent = new Intent();
                FusionDeviceBean fusionDeviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                if (fusionDeviceBean == null) {
                    return;
                }
                intent.putExtra("devId", fusionDeviceBean.devId);
                intent.putExtra("extra_task_data", JSON.toJSONString(task));
                intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                intent.putExtra("extra_task_temp_id", dayPosition);

                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                    intent.putExtra("extra_group_id", task.getEntityId());
                    intent.putExtra("extra_is_group", true);
                }
                intent.putExtra("boundedPanel", mModel.getSceneBean().isBoundForPanel() || mModel.getSceneBean().isBoundForWiFiPanel());
                intent.putExtra("boundForPanel", mModel.getSceneBean().isBoundForPanel());
                intent.putExtra("createSceneSourceType", mContext.getIntent().getStringExtra("createSceneSourceType"));
                intent.putExtra("sceneSuperType", sceneSuperType);
                intent.putExtra("panelType", mModel.getSceneBean().getPanelType());
                mSceneActionService.gotoActionCreateListActivity(mContext, intent);
            } else if (TextUtils.equals(task.getActionExecutor(), "speech")) {
                FusionDeviceBean fusionDeviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                if (fusionDeviceBean == null) {
                    return;
                }
                // Voice broadcast is the only action editor started directly as an activity, not
                // through the action service.
                Intent intent = new Intent(mContext, VoiceBroadcastActivity.class);
                intent.putExtra("devId", fusionDeviceBean.getDevId());
                intent.putExtra("deviceName", fusionDeviceBean.getName());
                intent.putExtra("extra_task_temp_id", dayPosition);
                intent.putExtra("extra_task_data", JSON.toJSONString(task));
                intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                mContext.startActivity(intent);
            }
        }
    }



    /**
     * Changes the model first, then redraws the view from the model's menu list, so the view
     * always shows the model's state.
     */
    public void deleteCondition(SceneCondition condition, final int position) {
        mModel.deleteCondition(condition, position);
        mView.updateConditionList(mModel.getConditionMenuList());
        hasUpdate = true;
    }

    /**
     * Same order as deleteCondition: model, then view, then the edit flag.
     */
    public void deleteTask(SceneTask task, int position) {
        mModel.deleteTask(task, position);
        mView.updateTaskList(mModel.getTaskMenuList());
        hasUpdate = true;
    }

    /**
     * True when every "dpIssue" task has its device-deleted mark; other executors are ignored. For
     * example, [toggle, dpIssue marked] gives true. An empty or null list also gives true.
     */
    private boolean checkAllActionDeviceDel() {
        List<SceneTask> action = mModel.getTaskMenuList();
        if (action != null && action.size() > 0) {
            for (SceneTask task : action) {
                if (TextUtils.equals("dpIssue", task.getActionExecutor())) {
                    boolean devDelMark = task.isDevDelMark();
                    if (!devDelMark) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }


    /**
     * True only for a non-empty list where every task's device is a zigbee sub-device; the first
     * task that fails gives false. If the fusion cache lookup throws, the data instance is tried
     * as a fallback.
     */
    private boolean checkAllActionSubZigbee() {
        List<SceneTask> action = mModel.getTaskMenuList();
        if (action != null && action.size() > 0) {
            boolean isAllSub = false;
            for (SceneTask task : action) {
                FusionDeviceBean fusionDeviceBean;
                try {
                    fusionDeviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(task.getEntityId());
                } catch (Exception e) {
                    e.printStackTrace();
                    fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(task.getEntityId());
                }
                if (fusionDeviceBean != null && fusionDeviceBean.isZigBeeSubDev())
                    isAllSub = true;
                else
                    return false;
            }
            return isAllSub;
        } else {
            return false;
        }
    }

    /**
     * Every condition must be a device condition with a known device, or the result is false.
     * isAllSub is overwritten on each pass, so the result is the zigbee flag of the last
     * condition. A null or empty list gives false.
     */
    private boolean checkAllConditionSubZigbee() {
        List<SceneCondition> conditions = mModel.getAllSceneConditionList();
        if (conditions != null && conditions.size() > 0) {
            boolean isAllSub = false;
            for (SceneCondition task : conditions) {
                DeviceBean deviceBean;
                try {
                    deviceBean = FusionDeviceUtils.getInstance().transferFusionDeviceBeanToTuya(FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(task.getEntityId()));
                } catch (Exception e) {
                    e.printStackTrace();
                    deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                }
                if (task.getEntityType() == ENTITY_TYPE_DEVICE && deviceBean != null) {
                    isAllSub = deviceBean.isZigBeeSubDev();
                } else
                    return false;
            }
            return isAllSub;
        } else {
            return false;
        }
    }

    // true when the zigbee sub-device actions span more than one gateway
    private Boolean checkZigbeeGateNumber() {
        List<SceneTask> action = mModel.getAllSceneTaskList();
        List<String> meshIds = new ArrayList<>();
        if (action != null && action.size() > 0) {
            for (SceneTask task : action) {
                // Tasks whose device was deleted are skipped, and only "dpIssue" and "toggle"
                // tasks on zigbee sub-devices add a mesh id.
                if (task.isDevDelMark())
                    continue;
                if (TextUtils.equals(task.getActionExecutor(), "dpIssue") || TextUtils.equals(task.getActionExecutor(), "toggle")) {
                    FusionDeviceBean deviceBeanByFusionDevId = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(task.getEntityId());
                    if (deviceBeanByFusionDevId != null && deviceBeanByFusionDevId.isZigBeeSubDev())
                        meshIds.add(deviceBeanByFusionDevId.getMeshId());
                }
            }
        }
        // Duplicates are removed through a HashSet. For example, [g1, g1, g2] becomes two ids,
        // which gives true.
        if (meshIds.size() > 0) {
            HashSet h = new HashSet(meshIds);
            meshIds.clear();
            meshIds.addAll(h);
            if (meshIds.size() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the actions use more than one zigbee gateway and at least one task not marked
     * deleted is a "toggle".
     */
    private Boolean checkZigbeeGateNumberAndToggle() {
        boolean zigbeeAllSuc = checkZigbeeGateNumber();
        List<SceneTask> action = mModel.getAllSceneTaskList();
        if (action != null && action.size() > 0) {
            if (zigbeeAllSuc)
                for (SceneTask task : action) {
                    if (task.isDevDelMark())
                        continue;
                    if (TextUtils.equals(task.getActionExecutor(), "toggle")) {
                        return true;
                    }
                }
        }
        return false;
    }


    /**
     * Sets the scene type on the view: 1 and 2 are the two kinds that checkSuperScene tells apart.
     * The view is first set to 4, and the branches below follow the type the view reports after
     * that.
     */
    private void checkLocalAction() {
        mView.updateSceneType(4);
        if (mView.getSceneType() == 2) {
            // Linkage types 1 and 2, read from the cached scene, keep type 2. Any other value,
            // including -1 for an uncached scene, gives 1.
            if (getLinkageType() == 1 || getLinkageType() == 2) {
                mView.updateSceneType(2);
            } else {
                mView.updateSceneType(1);
            }
        } else if (mView.getSceneType() == 1) {
            if (mModel.getSceneBean().isNewLocalScene()) {
                mView.updateSceneType(2);
            } else {
                // The multi-gateway check runs first but is applied after the deleted-device
                // check. Type 1 is chosen when all "dpIssue" devices are deleted, or when a toggle
                // spans several gateways. Otherwise type 2 needs every action on a zigbee
                // sub-device.
                boolean isSuc = checkZigbeeGateNumberAndToggle();

                if (checkAllActionDeviceDel()) {
                    mView.updateSceneType(1);
                    return;
                }

                if (isSuc) {
                    mView.updateSceneType(1);
                    return;
                }


                if (!checkAllActionSubZigbee()) {
                    mView.updateSceneType(1);
                } else {
                    mView.updateSceneType(2);
                }
            }


        }
    }

    /**
     * Reads the linkage type from the shared scene map by id. New scenes with an empty id, and ids
     * not in the map, give -1.
     */
    private int getLinkageType() {
        if (!TextUtils.isEmpty(mModel.getSceneBean().getId())) {
            SmartSceneBean bean = SceneDataModelManager.getInstance().getSceneBeanMap().get(mModel.getSceneBean().getId());
            if (bean != null) {
                return bean.getLinkageType();
            }
        }
        return -1;
    }

    /**
     * Suggests a name from the first condition and the first action. It does nothing until both
     * lists have at least one entry.
     */
    private void fillSceneName() {
        if (mModel.getConditionMenuList() == null || mModel.getConditionMenuList().isEmpty()) {
            return;
        }
        if (mModel.getTaskMenuList() == null || mModel.getTaskMenuList().isEmpty()) {
            return;
        }

        String sceneName = SceneUtil.titleGeneral(mContext, mModel.getConditionMenuList().get(0), mModel.getTaskMenuList().get(0));
        mView.showSceneName(sceneName);
    }

    /**
     * Must run after construction and before the user edits. It sets the mode flags, loads data
     * and decides the layout. Auto-create launches skip the device and panel checks, and every
     * launch ends with the scene-type layout, the intent flags and the stat event.
     */
    public void initView() {
        mAutoType = mContext.getIntent().getIntExtra("isAutoType", -1);
        isSmartCreate = mContext.getIntent().getBooleanExtra("extra_isSmartCreate", false);
        if (mAutoType != -1) {
            isSmartCreate = true;
            // The prefill is posted to the handler, so it runs after initView returns and after
            // the rest of the setup. Auto types other than 2 and 4 post nothing.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (mAutoType) {
                        case 2:
                            initTaskData();
                            break;
                        case 4:
                            initConditionData();
                            break;
                    }
                }
            });
        } else {
            String devId = mContext.getIntent().getStringExtra("devId");
            isAllDevices = mContext.getIntent().getBooleanExtra("create_scene_is_all_devices", false);
            // A launch from a zigbee sub-device ties the scene to that device's gateway and forces
            // the smart-create flow.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                mGatewayId = deviceBean.getMeshId();
                isRnZigbee = true;
                if (isRnZigbee)
                    isSmartCreate = true;
            }
            // For an edited panel-bound scene, the first local task on a zigbee sub-device sets
            // the gateway; later tasks are not checked.
            if (this instanceof SceneEditPresenter) {
                if (mModel.getSceneBean() != null) {
                    boolean boundForPanel = mModel.getSceneBean().isBoundForPanel();
                    if (boundForPanel) {
                        List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();
                        for (SceneTask task : allSceneTaskList) {
                            FusionDeviceBean fusionDeviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                            if (fusionDeviceBean != null && fusionDeviceBean.isZigBeeSubDev()) {
                                if (SceneUtil.isLocalSceneTask(task)) {
                                    isRnZigbee = true;
                                    mGatewayId = fusionDeviceBean.getMeshId();
                                    break;
                                }
                            }
                        }
                    }

                }
            }
            // Only the create presenter in zigbee mode falls back to the scene list's default
            // backgrounds when the shared list is null or empty.
            mDefaultBg = SceneDataModelManager.getInstance().getSceneBgs();
            if (isRnZigbee && (mDefaultBg == null || mDefaultBg.isEmpty()) && this instanceof SceneCreatePresenter) {
                mDefaultBg = SceneListPresenter.defualtBgs;
            }


            if (mModel.getSceneBean() != null) {
                mView.displaySceneImage(mModel.getSceneBean().getCoverColor(), mModel.getSceneBean().getCoverIcon(), mModel.getSceneBean().getBackground());
            }

            String createSceneSourceType = mContext.getIntent().getStringExtra("createSceneSourceType");
            // Zigbee-launched, panel-bound or source-tagged scenes hide the zigbee condition
            // option. isBoundedPanel needs the model's scene bean to be non-null.
            if (isRnZigbee || isBoundedPanel() || !TextUtils.isEmpty(createSceneSourceType)) {
                mView.hideZigeeCondition();
            }
            TextUtils.equals(createSceneSourceType, "createScene");
            if (isBoundedPanel()) {
                mModel.getSceneBean().getPanelType();
            }
        }

        // Smart creation shows the bottom save bar and scene type 3 with no data loading. Editing
        // loads the condition and speech device lists, then works out the local scene type.
        if (isSmartCreate) {
            mView.showBottomSave();
            mView.updateSceneType(3);
        } else {
            mModel.getConditionList();
            mModel.getSceneSpeechDeviceList();
            checkLocalAction();
        }
        checkSuperScene();
        isExistFaceDetect = mContext.getIntent().getBooleanExtra("extra_exist_faceDetect", false);
        isExistDoorreconition = mContext.getIntent().getBooleanExtra("extra_exist_doorreconition", false);
        isShowVoiceBroadcast = mContext.getIntent().getBooleanExtra("extra_exist_voiceBroadcast", false);

        buryPoint();
    }

    /**
     * Shows the super-scene option for type 1 and hides it for type 2; any other type leaves it as
     * it is.
     */
    private void checkSuperScene() {
        if (mView.getSceneType() == 1) {
            mView.visibilitySuperScene(View.VISIBLE);
        } else if (mView.getSceneType() == 2) {
            mView.visibilitySuperScene(View.GONE);
        }
    }

    /**
     * True when the scene is bound to either kind of panel; the model must already hold a scene
     * bean.
     */
    public boolean isBoundedPanel() {
        return mModel.getSceneBean().isBoundForPanel() || mModel.getSceneBean().isBoundForWiFiPanel();
    }

    public boolean isBoundForWiFiPanel() {
        return mModel.getSceneBean().isBoundForWiFiPanel();
    }


    /**
     * Reports unsaved changes when the view's name differs from the model's, when the model
     * reports an edit, or when hasUpdate was set. The view's name must not be null.
     */
    public boolean hasSceneEdit() {
        return !mView.getSceneName().equals(mModel.getSceneName()) || mModel.hasEdit() || hasUpdate;
    }

    public boolean isOnlyZigbee() {
        return isRnZigbee;
    }

    public void updateScene() {
        if (mModel != null)
            mModel.updateAction();
    }

    public abstract void restoreScene(List<SceneTask> oldSceneTaskList);


    /**
     * The mode is stored before the request starts so the check result can pick the delete or save
     * branch. The loading page shown here is hidden by both result messages.
     */
    public void checkSceneCanSaveOrDelete(int saveOrDelete) {
        this.saveOrDelete =saveOrDelete;
        ProgressUtils.showLoadingViewFullPage(mContext);
        mModel.checkSceneCanSaveOrDelete();
    }



    /**
     * Raised after the effective period changes; it marks the scene as changed and lets the view
     * redraw that row.
     */
    @Override
    public void onEvent(UpdateEffectivePeriodModel event) {
        this.hasUpdate = true;
        mView.updateEffectivePeriod();
    }

    /**
     * Answers a face-condition request by sending back all face conditions stored for that device.
     */
    @Override
    public void onEvent(SceneFaceConditionsGetModel event) {
        String devId = event.getDevId();
        List<SceneCondition> faceDetectDevList = mModel.getAllFaceConditions(devId);
        SceneEventSender.sendFaceCondtionsData(faceDetectDevList);
    }

    public void onEvent(ConditionUpdateEvent event) {
    }

    @Override
    public void onEvent(AddSceneNoticeTaskventModel event) {
        this.hasUpdate = true;
        mView.updateTaskList(mModel.getTaskMenuList());
    }

    @Override
    public void onEvent(AddSceneListTaskEventModel event) {
        this.hasUpdate = true;
        mView.updateTaskList(mModel.getTaskMenuList());
    }

    /**
     * Marks the model as edited and rebuilds its actions before redrawing, so the list shows the
     * new task. A scene that has no name yet then gets a suggested one.
     */
    @Override
    public void onEventMainThread(SceneTaskRefreshModel event) {
        this.hasUpdate = true;
        mModel.sceneHasEdit();
        mModel.updateAction();
        mView.updateTaskList(mModel.getTaskMenuList());
        if (TextUtils.isEmpty(mView.getSceneName())) {
            fillSceneName();
        }
    }

    public void sceneUpdate() {
        hasUpdate = true;
    }

    /**
     * Same as the task refresh but for conditions, without rebuilding actions.
     */
    @Override
    public void onEvent(SceneConditionRefreshModel event) {
        this.hasUpdate = true;
        mModel.sceneHasEdit();
        mView.updateConditionList(mModel.getConditionMenuList());
        if (TextUtils.isEmpty(mView.getSceneName())) {
            fillSceneName();
        }
    }

    public void setStickTop(boolean stickTop) {
        this.hasUpdate = true;
        mModel.setStickTop(stickTop);
    }


    /**
     * Builds one device condition from launch extras. Both entityType and dpValue parsing throw on
     * bad input, and a device missing from the cache ends without adding anything.
     */
    public void initConditionData() {
        mView.displaySceneImage(null, null, null);
        Intent intent = mContext.getIntent();
        String devId = intent.getStringExtra("devId");
        String dpId = intent.getStringExtra("dpId");
        String dpValue = intent.getStringExtra("dpValue");
        String operator = intent.getStringExtra("operator");
        String exprDisplay = intent.getStringExtra("exprDisplay");
        String entityType = intent.getStringExtra("entityType");
        String extraInfo = intent.getStringExtra("extraInfo");
        Rule rule = null;
        // "true" and "false" give a BoolRule. All-digit values give a ValueRule whose operator is
        // "<" for "less", "=" for "equal" and ">" otherwise. Any other text gives an EnumRule, and
        // an empty value leaves the rule null. For example, dpId "3", dpValue "25" and operator
        // "less" give ValueRule("dp3", "<", 25).
        if (!TextUtils.isEmpty(dpValue)) {
            if (dpValue.equals("true")) {
                rule = BoolRule.newInstance("dp" + dpId, true);
            } else if (dpValue.equals("false")) {
                rule = BoolRule.newInstance("dp" + dpId, false);
            } else {
                if (isNumeric(dpValue)) {
                    String opera = ">";
                    if ("less".equals(operator)) {
                        opera = "<";
                    } else if ("equal".equals(operator)) {
                        opera = "=";
                    }
                    rule = ValueRule.newInstance("dp" + dpId, opera, Integer.parseInt(dpValue));
                } else {
                    rule = EnumRule.newInstance("dp" + dpId, dpValue);
                }
            }
        }
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean == null) {
            return;
        }
        SceneCondition condition = SceneCondition.createDevCondition(devBean, dpId, rule);
        condition.setExprDisplay(exprDisplay);
        condition.setEntityType(Integer.parseInt(entityType));
        // Adds the condition to the shared scene model with position -1, then sends the refresh
        // event with -1 so the view redraws.
        SceneDataModelManager.getInstance().sceneConditionUpdate(null, condition, -1);
        SceneEventSender.updateSceneCondition(-1);
    }

    /**
     * Builds one data point action from launch extras, then adds it to the shared scene model and
     * sends a task refresh.
     */
    private void initTaskData() {
        mView.displaySceneImage(null, null, null);
        Intent intent = mContext.getIntent();
        String devId = intent.getStringExtra("devId");
        String dpId = intent.getStringExtra("dpId");
        String dpValue = intent.getStringExtra("dpValue");
        String actionDisplay = intent.getStringExtra("actionDisplay");
        String actionExecutor = intent.getStringExtra("actionExcutor");

        HashMap<String, Object> infosMap = new HashMap<>();
        // The data point value keeps its type: "true" or "false" become Boolean, all-digit text
        // becomes an Integer, and anything else stays a String. An empty value leaves the map
        // empty.
        if (!TextUtils.isEmpty(dpValue)) {
            if (dpValue.equals("true")) {
                infosMap.put(dpId, true);
            } else if (dpValue.equals("false")) {
                infosMap.put(dpId, false);
            } else if (isNumeric(dpValue)) {
                infosMap.put(dpId, Integer.parseInt(dpValue));
            } else {
                infosMap.put(dpId, dpValue);
            }
        }
        SceneTask sceneTask = FusionWrapManager.getInstance().createDpTask(devId, infosMap);
        Map<String, List<String>> mActionDisplayNewMaps = new HashMap<>();
        List<String> mOptionStr = new ArrayList<>();
        // The display text is split on an ASCII colon if one is present, otherwise on a full-width
        // colon. For example, "a:b" gives ["a", "b"], and text with neither colon stays one item.
        // The parts are stored under the data point id.
        if (!TextUtils.isEmpty(actionDisplay)) {
            String[] mOpreationArr;
            if (actionDisplay.contains(":")) {
                mOpreationArr = actionDisplay.split(":");
            } else {
                mOpreationArr = actionDisplay.split("：");
            }
            if (mOpreationArr.length > 0) {
                for (String value :
                        mOpreationArr) {
                    mOptionStr.add(value);
                }
            }
            mActionDisplayNewMaps.put(dpId, mOptionStr);
        }
        sceneTask.setActionDisplayNew(mActionDisplayNewMaps);
        SceneDataModelManager.getInstance().sceneTaskCreate(null, sceneTask);
        SceneEventSender.updateSceneTask(-1, false);
    }


    /**
     * Matches digits only, with no sign or decimal point, so "-3" and "2.5" give false. The
     * pattern also matches the empty string, so "" gives true. Digit strings too long for an int
     * still make parseInt throw.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Records the condition match type in the model and on the view and marks the scene as
     * changed; checkSceneIsOk treats match type 2 as AND mode.
     */
    public void setConditionType(int type) {
        hasUpdate = true;
        mModel.setConditionType(type);
        mView.updateConditionType(type);
    }

    /**
     * Sends a stat event when the service exists, then asks the model to enable the scene.
     * disableSmart below does the same with its own event.
     */
    public void enableSmart(String sceneId) {
        if (statService != null) {
            statService.event("7459a8c7154929a2c2b94352b0720fc6");
        }
        mModel.enableSmart(sceneId);
    }

    public void disableSmart(String sceneId) {
        if (statService != null) {
            statService.event("234cd330202851f8115d740f5df0423b");
        }
        mModel.disableSmart(sceneId);
    }

    public boolean isExistFaceDetect() {
        return isExistFaceDetect;
    }

    public boolean isExistDoorreconition() {
        return isExistDoorreconition;
    }

    public boolean isShowVoiceBroadcast() {
        return isShowVoiceBroadcast;
    }

    public boolean isSmartCreate() {
        return isSmartCreate;
    }

    public void setMaunalCondition(boolean maunalCondition) {
        isMaunalCondition = maunalCondition;
    }

    /**
     * Type 0 checks the manual-scene limit, and any other type checks the automation limit.
     */
    public boolean checkLimit(int type) {
        if (type == 0) {
            //手动联动
            return mSmartCreatInteractor.checkMaunalIsInLimit();
        } else {
            return mSmartCreatInteractor.checkSceneIsInLimit();
        }
    }

    /**
     * Checks, in order, for a name that is not blank, at least one action and, in AND mode, no
     * conflicting conditions. The first failure shows its prompt and returns false. The name check
     * opens the name dialog, flagged for ManualAddActivity, without clearing the click-once flag.
     */
    public boolean checkSceneIsOk() {
        String sceneName = mView.getSceneName();
        if (TextUtils.isEmpty(sceneName) || CommonUtil.isStringAllSpace(sceneName)) {
            mView.showEditNameDialog(mContext instanceof ManualAddActivity);
            return false;
        }
        List<SceneTask> taskMenuList = mModel.getAllSceneTaskList();
        if (taskMenuList == null || taskMenuList.isEmpty()) {
            mView.setHasClickOnce(false);
            mView.showAttentionToast(mContext.getString(R.string.actions_not_empty));
            return false;
        }
        List<SceneCondition> conditionMenuList = mModel.getAllSceneConditionList();
        boolean isAndConditionMode = mModel.getSceneBean().getMatchType() == 2;
        if (isAndConditionMode) {
            boolean isConflictCondition = ConditionUtil.existConflictConditionWhenAndMode(conditionMenuList);
            if (isConflictCondition) {
                mView.setHasClickOnce(false);
                mView.showAttentionToast(mContext.getString(R.string.ty_scene_not_support_and_multi_condition));
            }
            return !isConflictCondition;
        }
        return true;
    }

    /**
     * Opens the effective period screen for this scene with request code 0; the period chosen
     * there comes back as an UpdateEffectivePeriodModel event.
     */
    public void chooseEffectivePeriod() {
        PreconditionService preconditionService = (PreconditionService) MicroServiceManager.getInstance().findServiceByInterface(PreconditionService.class.getName());
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
        preconditionService.gotoEffectivePeriod(mContext, intent, 0);
    }

    /**
     * Unregisters from the event bus to balance the constructor, then destroys the model, which
     * the cast requires to be a BaseModel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) mModel).onDestroy();
    }

}
