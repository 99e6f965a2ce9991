/*
 * Drives a screen where the user picks a value for one device function, either a scene action or a
 * condition, and writes that choice back into the scene being built. initData reads the intent. If
 * an ActionBeanWrapper is passed, it uses that directly. If not, it is in edit mode: it parses the
 * existing SceneTask from JSON and asks the model to load the function list, which comes back
 * through handleMessage and then initView. initView shows either a numeric picker or a list of
 * choices. The click and save methods read the view's choice into mData. In edit mode they rebuild
 * the task or condition and push it to SceneDataModelManager; otherwise they only send a modify
 * event.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ToastMessages;
import unnamed.GroupAnalyticsTracker;

public class OperateListPresenter extends BasePresenter {
    /**
     * Codes handled in handleMessage; the model is built with this presenter's mHandler so it can
     * post them back here.
     */
    public static final int MSG_GET_FUNCTION_LIST_SUCC = 30001;
    public static final int MSG_GET_FUNCTION_LIST_FAIL = 30002;
    public static final int MSG_GET_FUNCTION_LIST_DP_CHANGED = 30003;

    /**
     * Intent extra keys read by initData; the boolean ones default to false when absent.
     */
    public static final String EXTRA_OPERATE_DATA = "extra_operate_data";
    public static final String EXTRA_OPERATE_DATA_BEAN = "extra_operate_data_bean";
    public static final String EXTRA_OPERATE_PERCENT = "extra_operate_percent";
    public static final String EXTRA_OPERATE_PERCENT_1 = "extra_operate_percent_1";
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR = "extra_operate_second_to_hour";
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR_1 = "extra_operate_second_to_hour_1";

    /**
     * Extras read only in edit mode, when no EXTRA_OPERATE_DATA wrapper was passed.
     */
    public static final String EXTRA_TASK_GOUP_ID = "extra_task_goup_id";
    public static final String EXTRA_TASK_TEMP_ID = "extra_task_temp_id";


    public final Activity mContext;
    public IOperateListModel mModel;
    public IOperateListView mView;

    public String mSceneId;
    public String mDevId;
    public String mGoupId;
    public ActionBeanWrapper mData;
    public SceneCondition mSceneCondition;
    public SceneTask mSceneTask;

    /**
     * Stays -1 when the extra is missing, and is passed unchanged to the update calls and events
     * that identify the edited task or condition.
     */
    public int mTempId = -1;

    /**
     * Choose key as it stood when the data first arrived, kept apart from mData's key, which later
     * gets overwritten by the view's choice.
     */
    public Object mInitChooseKey;

    /**
     * Set by valueSchema and passed to the view's getChoose so it reads the numeric picker instead
     * of the list.
     */
    public boolean mIsValueType = false;

    /**
     * Empty until valueSchema copies the schema's unit.
     */
    public String mValueUnit = "";

    /**
     * True when the task came in as JSON (no wrapper extra), which routes saving through editTask
     * or the condition editors instead of a modify event.
     */
    public boolean isEdit = false;
    /**
     * These flags are forwarded to OperatorGenerateDataManager to shape how the chosen value is
     * shown and stored.
     */
    public boolean isPercent = false;
    public boolean isPercent1 = false;
    public boolean isSecondToHour = false;
    public boolean isSecondToHour1 = false;

    //避免触发多次修改
    public boolean isSendModify = false;

    /**
     * initData runs inside the constructor, so the activity's intent must already be set, and in
     * edit mode the model request starts before construction returns.
     */
    public OperateListPresenter(Activity context, IOperateListView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new OperateListModel(context, mHandler);
        initData();
    }

    public void initData() {
        // Null when the extra is absent, which is what selects edit mode below.
        mData = (ActionBeanWrapper) mContext.getIntent().getSerializableExtra(EXTRA_OPERATE_DATA);
        isPercent = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_PERCENT, false);
        isPercent1 = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_PERCENT_1, false);
        isSecondToHour = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_SECOND_TO_HOUR, false);
        isSecondToHour1 = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_SECOND_TO_HOUR_1, false);

        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        if (mData == null) {
            isEdit = true;
            mDevId = mContext.getIntent().getStringExtra("devId");
            mGoupId = mContext.getIntent().getStringExtra(EXTRA_TASK_GOUP_ID);
            String task = mContext.getIntent().getStringExtra("extra_task_data");
            mTempId = mContext.getIntent().getIntExtra(EXTRA_TASK_TEMP_ID, -1);
            // mSceneTask is the object editTask later mutates and hands to SceneDataModelManager.
            mSceneTask = JSON.parseObject(task, SceneTask.class);
            // A non-empty group id loads functions for the group; otherwise they are loaded for
            // the single device.
            if (TextUtils.isEmpty(mGoupId)) {
                mModel.requestActionListWithChooseData(mDevId, mSceneTask);
            } else {
                mModel.requestActionListWithChooseDataByGroup(mGoupId, mSceneTask);
            }
        } else {
            isEdit = false;
            // No request is made here; the passed wrapper is used as is.
            mInitChooseKey = mData.getChooseKey();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_FUNCTION_LIST_SUCC:
                // Only the first wrapper of the returned list is shown, and initView runs only
                // when it is non-null.
                Result result = (Result) msg.obj;
                List<ActionBeanWrapper> list = (List<ActionBeanWrapper>) result.getObj();
                mData = list.get(0);
                if (mData != null) {
                    mInitChooseKey = mData.getChooseKey();
                    initView();
                }
                break;
            case MSG_GET_FUNCTION_LIST_FAIL:
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                break;
            case MSG_GET_FUNCTION_LIST_DP_CHANGED:
                mView.showDpChanged();
                break;
        }
        // Every message, handled or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    public void initView() {
        // Only type "value" gets the numeric picker; a null or any other type falls to the enum
        // list.
        if (mData.getType() != null && mData.getType().equals("value")) {
            valueSchema();

        } else {
            showEnumSchemaView();
            enumSchema();
        }

        // Extra tip only for a condition whose sub id is "humidity".
        if (mData instanceof ConditionBeanWrapper) {
            if (TextUtils.equals("humidity", ((ConditionBeanWrapper) mData).getEntitySubId())) {
                mView.showHumidityTip();
            }
        }

        mView.setBarTitle(mData.getName());
    }

    public void gotoSelectLocation() {
    }

    public void setFamilyPosition() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "map_location_setting", bundle, 10002));
    }

    public void showEnumSchemaView() {
        mView.hideFinishMenu();
    }

    public void enumSchema() {

        // values and keys are parallel lists read by the same index, so keys must be at least as
        // long as values.
        List<String> values = mData.getRangeValues();
        List<Object> keys = mData.getRangeKeys();
        List<OperateBean> resultListAll = new ArrayList<>();

        // extraInfo and entityType stay null and -1 for non-conditions, so the duration rows and
        // the type-13 branch below apply only to conditions.
        ConditionExtraInfoBean extraInfo = null;
        int entityType = -1;
        List<OperateBean> durationList = null;
        if (mData instanceof ConditionBeanWrapper) {

            extraInfo = ((ConditionBeanWrapper) mData).getExtraInfo();
            // A "duration" calType turns on a second, virtual row per value labelled with the
            // duration text.
            if (extraInfo != null && TextUtils.equals(String.valueOf(extraInfo.getCalType()), "duration")) {
                durationList = new ArrayList<>();
            }

            if (mSceneCondition != null) {
                entityType = mSceneCondition.getEntityType();
            }
        }

        // Each value makes a real row and a virtual row; virtual rows are collected apart and
        // appended after all real rows, e.g. values [A, B] give [A, B, A:duration, B:duration].
        for (int i = 0; i < values.size(); i++) {
            OperateBean operateBean = new OperateBean();
            OperateBean operateBean1 = new OperateBean();
            operateBean1.setVirtualOperate(true);
            operateBean.setTitle(values.get(i));
            operateBean1.setTitle(values.get(i) + ":" + mContext.getString(R.string.ty_scene_dp_duration));
            Object key = keys.get(i);
            operateBean.setKey(key);
            operateBean1.setKey(key);
            // Keys are compared as strings, so an Integer 1 and the String "1" match; a null
            // choose key compares as "null".
            if (String.valueOf(mData.getChooseKey()).equals(String.valueOf(key))) {
                // For entity type 13 with extra info, the virtual duration row is marked chosen
                // instead of the plain one and shows the time window, cast to int, as text.
                if (extraInfo != null && 13 == entityType) {
                    // 编辑 DP 持续时间操作
                    operateBean1.setChoose(true);
                    operateBean.setChoose(false);
                    long timeWindow = extraInfo.getTimeWindow();
                    operateBean1.setVirtualValue(TimeTransferUtils.secondToShowText(mContext, (int) timeWindow));
                } else {
                    operateBean.setChoose(true);
                    operateBean1.setChoose(false);
                }

                // For entity type 16 the chosen key is cast to String and combined with the
                // minutes to build the subtitle.
                if (mData instanceof ConditionBeanWrapper &&
                        ((ConditionBeanWrapper) mData).getEntityType() == 16) {

                    operateBean.setSubTitle(SceneConditionManager.getInstance().getSunsetriseDetail(mContext, (String) mData.getChooseKey(), ((ConditionBeanWrapper) mData).getMinutes()));
                }
            } else {
                operateBean.setChoose(false);
                operateBean1.setChoose(false);
            }
            resultListAll.add(operateBean);
            if (durationList != null) {
                durationList.add(operateBean1);
            }
        }

        if (durationList != null) {
            resultListAll.addAll(durationList);
        }

        mView.showChooseList(resultListAll);
    }

    public void valueSchema() {

        mIsValueType = true;
        ValueSchemaBean valueSceheamData = mData.getValueSceheamData();
        // With no prior choice the picker starts at the schema minimum, e.g. min 0 makes the key
        // 0.
        if (mData.getChooseKey() == null) {
            mData.setChooseKey(valueSceheamData.getMin());
        }
        // The key is parsed through its string form, so it must be integer text; a decimal string
        // would throw here.
        int currentChooseValue = Integer.parseInt(String.valueOf(mData.getChooseKey()));
        // Arguments go in the order max, min, step, scale.
        mView.showNumPicker(valueSceheamData.getMax(), valueSceheamData.getMin(), valueSceheamData.getStep(),
                valueSceheamData.getScale());
        mView.setNumPikerDefaultValue(currentChooseValue);
        mValueUnit = valueSceheamData.getUnit();
    }

    public String getValueUnit() {
        return mValueUnit;
    }

    /**
     * isSendModify is never reset here, so only the first click or save per presenter takes
     * effect.
     */
    public void onValueItemClick(OperateBean item) {
        if (!isSendModify) {
            isSendModify = true;
        } else {
            return;
        }
        Object chooseValue = mView.getChoose(mIsValueType);
        // Picking the value already chosen clears it: with key "1" and choice "1" the key becomes
        // null, and editTask then builds an empty executeProperty and returns without saving.
        if (chooseValue != null && mData.getChooseKey() != null && TextUtils.equals(String.valueOf(chooseValue), String.valueOf(mData.getChooseKey()))) {
            mData.setChooseKey(null);
        } else {
            mData.setChooseKey(chooseValue);
        }

        if (isEdit) {
            editTask();
        } else {
            // Outside edit mode mData must be a FunctionListBeanWrapper for this cast to succeed.
            SceneEventSender.modifySceneTaskFunction((FunctionListBeanWrapper) mData);
        }
        // The screen closes whether or not anything was saved.
        mView.finishActivity();
    }

    public void saveOperationData() {
        if (!isSendModify) {
            isSendModify = true;
        } else {
            return;
        }
        // Unlike onValueItemClick, the choice is set directly with no toggle-off, and the activity
        // is not finished here.
        Object chooseValue = mView.getChoose(mIsValueType);
        mData.setChooseKey(chooseValue);
        if (isEdit) {
            if (isConditionPresenter()) {
                ConditionBeanWrapper condition = (ConditionBeanWrapper) mData;
                // Entity types 3 and 16 go through editCondition; all other condition types go
                // through editDevCondtion.
                if (condition.getEntityType() == 3
                        || condition.getEntityType() == 16) {
                    editCondition();
                } else {
                    editDevCondtion();
                }
            } else {
                editTask();
            }
        } else {
            if (isConditionPresenter()) {
                GroupAnalyticsTracker.modifySceneTaskAction(mData);
            } else {
                SceneEventSender.modifySceneTaskFunction((FunctionListBeanWrapper) mData);
            }
        }
    }

    /**
     * Returns false here, so the condition branches of saveOperationData run only in a subclass
     * that overrides it.
     */
    public boolean isConditionPresenter() {
        return false;
    }

    // 编辑电器设备dp
    public void editTask() {
        // Both maps stay empty when no key is chosen, which triggers the early return below.
        Map<String, Object> executeProperty = new HashMap<>();
        Map<String, Object> actionDisplay = new HashMap<>();

        // Existing extra properties are kept as the base that generateDeviceInputTypeExtraProperty
        // receives.
        Map<String, Object> extraProperty = mSceneTask.getExtraProperty();
        if (extraProperty == null) {
            extraProperty = new HashMap<>();
        }

        ActionBeanWrapper data = mData;
        String sceneTaskShowValue = "";
        Object chooseKey = data.getChooseKey();
        if (chooseKey != null) {
            executeProperty = OperatorGenerateDataManager.deviceMap(data, chooseKey);
            sceneTaskShowValue = OperatorGenerateDataManager.deviceShowValue(mContext, data, isPercent, isPercent1, isSecondToHour);
            actionDisplay = OperatorGenerateDataManager.deviceActionMap(mContext, data, isPercent, isPercent1, isSecondToHour, isSecondToHour1);
            // 处理扩展属性
            extraProperty = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(data, isPercent, isPercent1, isSecondToHour, isSecondToHour1, extraProperty);
        }

        // An empty executeProperty means nothing to execute, so the task is left untouched and no
        // update event is sent.
        if (executeProperty.isEmpty()) {
            return;
        }
        SceneDeviceTaskWapperBean sceneDeviceTaskWapperBean = new SceneDeviceTaskWapperBean();
        sceneDeviceTaskWapperBean.setDeviceTaskBean(getSceneDeviceTaskBean(sceneTaskShowValue));
        // For group tasks the title and icon from the device lookup are replaced by the group's,
        // when non-empty; entityId must parse as a long.
        if (TextUtils.equals(mSceneTask.getActionExecutor(), "deviceGroupDpIssue")) {
            String entityId = mSceneTask.getEntityId();
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(entityId));
            if (!TextUtils.isEmpty(groupBean.getName())) {
                sceneDeviceTaskWapperBean.getDeviceTaskBean().setTitle(groupBean.getName());
            }
            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                sceneDeviceTaskWapperBean.getDeviceTaskBean().setIconUrl(groupBean.getIconUrl());
            }
        }
        sceneDeviceTaskWapperBean.setTempId(mTempId);
        // The task is mutated in place before being stored, so the same instance reaches
        // covertTuyaSceneTask and sceneTaskUpdate.
        mSceneTask.setExtraProperty(extraProperty);
        mSceneTask.setExecutorProperty(executeProperty);
        mSceneTask.setActionDisplayNew(actionDisplay);

        sceneDeviceTaskWapperBean.setTask(FusionWrapManager.getInstance().covertTuyaSceneTask(mSceneTask));
        // The store is updated first, then the event tells listeners which temp id changed.
        SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, mSceneTask, mTempId);
        SceneEventSender.updateSceneTask(mTempId, false);
    }

    public boolean isEditType() {
        return isEdit;
    }

    public boolean isValueType() {
        return mIsValueType;
    }

    public boolean isPercent() {
        return isPercent;
    }

    public boolean isPercent1() {
        return isPercent1;
    }

    public boolean isSecondToHour() {
        return isSecondToHour;
    }

    // 编辑电器设备dp条件
    public void editDevCondtion() {
        ConditionBeanWrapper cb = (ConditionBeanWrapper) mData;

        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        List<Object> expr = new ArrayList<>();
        String iconUrl = "";
        // An entity type of 0 is stored as 1.
        int entityType = cb.getEntityType() == 0 ? 1 : cb.getEntityType();
        String entitySubIds = null;
        String exprDisplay = "";
        // isOffline stays true only when no key is chosen, which makes the method return without
        // touching the condition.
        boolean isOffline = true;
        Object chooseKey = cb.getChooseKey();
        if (chooseKey != null) {
            isOffline = false;
            entitySubIds = cb.getDpCode();
            extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(cb, isPercent, isPercent1, chooseKey, entitySubIds);
            // raw and string types display just the name; other types display "name:value".
            if (TextUtils.equals(cb.getType(), "raw") || TextUtils.equals(cb.getType(), "string")) {
                exprDisplay = cb.getName();
            } else {
                exprDisplay = cb.getName() + ":" + OperatorGenerateDataManager.getChooseValue(cb, isPercent, isPercent1);
            }
            // Device conditions build their expression with the "$dp" prefix and the dp code,
            // unlike the "$" prefix used in editCondition.
            expr = OperatorGenerateDataManager.generateDeviceConditionExpr(cb, chooseKey, "$dp", cb.getDpCode());
            iconUrl = cb.getIconUrl();
        }

        if (isOffline) {
            return;
        }
        // Fields are copied only onto an existing condition, but the store update and event still
        // run when it is null.
        if (mSceneCondition != null) {
            mSceneCondition.setIconUrl(iconUrl);
            // The entity id is the fusion id that FusionSdk maps from mDevId, not mDevId itself.
            mSceneCondition.setEntityId(FusionSdk.getHomeManagerInstance().getFusionDevId(mDevId));
            mSceneCondition.setExpr(expr);
            mSceneCondition.setEntitySubIds(entitySubIds);
            mSceneCondition.setEntityType(entityType);
            if (null != extraInfoBean) {
                mSceneCondition.setExtraInfo(extraInfoBean);
            }
            mSceneCondition.setExprDisplay(exprDisplay);
        }
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mSceneCondition, mTempId);
        SceneEventSender.updateSceneCondition(mTempId);
    }

    // 编辑日出日落或其他条件
    public void editCondition() {
        boolean isOffline = true;
        ConditionBeanWrapper cb = (ConditionBeanWrapper) mData;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();

        List<Object> expr = new ArrayList<>();
        String iconUrl = "";
        String entityId = "";
        String entityName = null;
        String entitySubIds = null;
        String exprDisplay = "";
        // Entity type defaults to 3 and is replaced only when a key is chosen.
        int entityType = 3;
        Object chooseKey = cb.getChooseKey();
        if (chooseKey != null) {
            entityType = cb.getEntityType();
            isOffline = false;
            //sun
            if (16 == entityType) {
                entitySubIds = "sunsetriseTimer";
                entityId = cb.getEntityId();

                // The expression map holds the city id, the chosen key mapped to the minutes, and
                // "type" mapped to the key; e.g. key K with 30 minutes gives cityId, K→30 and
                // type→K.
                Map subMap = new HashMap();
                subMap.put("cityId", cb.getEntityId());
                subMap.put("" + chooseKey, cb.getMinutes());
                subMap.put("type", chooseKey);

                expr.add(subMap);
                exprDisplay = mContext.getString(R.string.scene_sunsetrise) + ":" + cb.getShowValue();
            } else {
                isOffline = false;
                // Any type other than 16 is stored as 3.
                entityType = 3;
                entitySubIds = cb.getEntitySubId();
                entityId = cb.getEntityId();
                extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(cb, isPercent, isPercent1, chooseKey, entitySubIds);
                exprDisplay = cb.getName() + ":" + OperatorGenerateDataManager.getChooseValue(cb, isPercent, isPercent1);
                expr = OperatorGenerateDataManager.generateDeviceConditionExpr(cb, chooseKey, "$", entitySubIds);
            }

            entityName = cb.getEntityName();
            iconUrl = cb.getIconUrl();
        }

        if (isOffline) {
            return;
        }
        if (mSceneCondition != null) {
            mSceneCondition.setEntityId(entityId);
            mSceneCondition.setExpr(expr);
            mSceneCondition.setEntityName(entityName);
            mSceneCondition.setEntitySubIds(entitySubIds);
            mSceneCondition.setEntityType(entityType);
            // Always set, even to the fresh empty bean, unlike editDevCondtion, which skips a null
            // extra info.
            mSceneCondition.setExtraInfo(extraInfoBean);
            mSceneCondition.setExprDisplay(exprDisplay);
            mSceneCondition.setIconUrl(iconUrl);
        }
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mSceneCondition, mTempId);
        SceneEventSender.updateSceneCondition(mTempId);
    }

    public SceneDeviceTaskBean getSceneDeviceTaskBean(String title) {
        SceneDeviceTaskBean data = new SceneDeviceTaskBean();
        // An unknown device yields a bare bean with no id, title or status.
        FusionDeviceBean dev = FusionSdk.getDataInstance().getDeviceBean(mDevId);
        if (dev == null) {
            return data;
        }

        data.setDevId(mDevId);
        data.setTitle(dev.getName());
        data.setSubTitle(title);
        data.setIconUrl(dev.getIconUrl());
        // BLE mesh devices are judged by their gateway Wi-Fi state, others by their own online
        // flag; status text is set only when offline.
        if (dev.isBleMesh()) {
            boolean isMeshDevWifiOnline = MeshDeviceStatusUtil.isMeshDevWifiOnline(dev);
            if (!isMeshDevWifiOnline) {
                data.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
            }
        } else {
            boolean isOnline = dev.getIsOnline();
            if (!isOnline) {
                data.setStatus(mContext.getString(ToastMessages.ty_smart_scene_device_offline));
            }
        }
        return data;
    }

    public boolean requestPositionPermission() {
        // Requests coarse location with request code 1, showing the location permission text.
        return CheckPermissionUtils.requestPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION", 1, mContext.getString(R.string.location_permission));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
