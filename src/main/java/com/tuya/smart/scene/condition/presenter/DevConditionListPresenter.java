/*
 * Presents one device's scene conditions as a menu list, opens the matching editor screen when an
 * entry is tapped, and turns the chosen values into a condition record for the scene. The model is
 * built with the presenter's handler, and its messages arrive in handleMessage, which rebuilds the
 * list through updateView. getChooseValue formats each entry's subtitle and also records
 * per-condition percent and seconds-to-hour flags in maps that chooseAct and getConditionData read
 * later, so those flags exist only for beans already formatted. The presenter registers on the SDK
 * event bus when constructed and must be unregistered through onDestroy.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.view.IFuncDevListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SceneMenuItemBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.condition.model.DevConditionListModel;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.scene.util.ConditionUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SchemaExt;
import com.syteno.stencil.event.SceneModifyActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ConditionUpdateEvent;
import unnamed.TempUnitHelper;

/**
 * 设备条件列表
 *
 */
public abstract class DevConditionListPresenter extends BasePresenter implements
        ScenePageCloseEvent, SceneModifyActionEvent {
    /**
     * The hosting screen; its intent supplies the device and scene ids, and it is finished on a
     * manual condition save or a page-close event.
     */
    public final Activity mContext;
    public IFuncDevListView mView;
    public IConditionListModel mModel;
    public String mDevId;
    public String mSceneId;

    public static final String TAG = "DevConditionListPresenter ggg";
    /**
     * Schema extensions of the device named by mDevId, built once in the constructor and used by
     * getChooseValue to pick a value format per dp id.
     */
    public final Map<String, SchemaExt> mSchemaMap;
    /**
     * Keyed by String.valueOf(bean id) and only ever set to true by getChooseValue, so a missing
     * key means the bean is not in this format or was never formatted.
     */
    public Map<String, Boolean> mIsPercentMap;
    public Map<String, Boolean> mIsPercent1Map;
    public Map<String, Boolean> mSecondToHourMap;
    public Map<String, Boolean> mSecondToHour1Map;

    public static final String EXTRA_DEV_ID = "devId";

    /**
     * Fixed entry codes that chooseAct compares against a menu tag when the model has no condition
     * bean for that tag.
     */
    public static final int TIMER_TAG = 12345;
    public static final int DEV_TAG = 12346;
    public static final int GEOFENCE_TAG = 12347;
    public static final int MANUAL_TAG = 12348;
    public StatService statService;

    /**
     * Order matters: mContext must be assigned before getModel(), which passes it to the model,
     * and mDevId must be read before the schema map is built from that device.
     */
    public DevConditionListPresenter(Activity context, IFuncDevListView view) {
        super(context);
        this.mContext = context;
        this.mView = view;
        this.mDevId = context.getIntent().getStringExtra(EXTRA_DEV_ID);
        this.mSceneId = context.getIntent().getStringExtra("extra_scene_id");
        // Registration here is paired with the unregister in onDestroy; without onDestroy the
        // presenter stays subscribed after its screen is gone.
        TuyaSdk.getEventBus().register(this);
        mModel = getModel();
        mSchemaMap = SceneUtil.getSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
        mIsPercentMap = new HashMap<>();
        mIsPercent1Map = new HashMap<>();
        mSecondToHourMap = new HashMap<>();
        mSecondToHour1Map = new HashMap<>();
        statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

    }

    public abstract void initList();

    /**
     * Passing mHandler lets the model report back through handleMessage; subclasses may override
     * this to supply another model.
     */
    public IConditionListModel getModel() {
        return new DevConditionListModel(mContext, mHandler);
    }

    public String getSceneId() {
        return mSceneId;
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isEdit(){
        return false;
    }

    /**
     * Subclass hook run after every ConditionUpdateEvent, whether or not the list was refreshed.
     */
    public abstract void onTaskClick();

    @Override
    public boolean handleMessage(Message msg) {
        // Message 2 rebuilds the list from the model; message 1 must carry a Result, whose error
        // text is shown as a toast. Other codes fall through to the base class.
        switch (msg.what) {
            case 2:
                updateView();
                return true;
            case 1:
                Result result = (Result) msg.obj;
                mView.showAttentionToast(result.getError());
                return true;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 更新UI
     */
    private void updateView() {
        // A null or empty list leaves the current menu untouched rather than clearing it.
        List<ConditionBeanWrapper> conditionBeanList = mModel.getConditionBeanList();
        if (null == conditionBeanList || conditionBeanList.isEmpty()) {
            return;
        }

        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        List<MenuBean> disableList = new ArrayList<>();
        for (int i = 0; i < conditionBeanList.size(); i++) {
            ConditionBeanWrapper actionBean = conditionBeanList.get(i);
            SceneMenuItemBean bean = new SceneMenuItemBean();
            bean.setMultiCtrlUsed(actionBean.isMultiCtrlUsed());
            bean.setIcon(actionBean.getIconUrl());
            bean.setTitle(actionBean.getName());
            bean.setUri("mock");
            // The tag is the bean's index in the model list, which is what chooseAct later passes
            // to getConditionActionBean to map a tapped row back to its bean.
            bean.setTag(String.valueOf(i));
            bean.setData(new IMenuBean());
            // Called for every row, even disabled ones, because it also records the percent and
            // seconds-to-hour flags for the bean.
            String value = getChooseValue(actionBean);
            List<String> mcGroupNames = actionBean.getMcGroupNames();
            // A condition already in a multi-control group shows the first group name and is
            // always disabled.
            if (mcGroupNames != null && !mcGroupNames.isEmpty()) {
                bean.setSubTitle(new SpannableString(mcGroupNames.get(0)));
                bean.setDisable(true);
                disableList.add(bean);
            } else {
                List<SceneCondition> syncConditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
                boolean isAllowedConditionAnd = true;
                // With match type 2 on the scene being edited, ConditionUtil decides from the
                // existing conditions whether this entity type and sub id may be added; otherwise
                // the row stays enabled.
                if (SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getMatchType() == 2) {
                    isAllowedConditionAnd = ConditionUtil.canAddConditionToListWhenAndMode(syncConditions,
                            actionBean.getEntityType(), actionBean.getEntitySubId());
                }
                bean.setSubTitle(new SpannableString(value));
                bean.setDisable(!isAllowedConditionAnd);
            }
            // Applied last, so this hint replaces either subtitle set above.
            if (actionBean.isMultiCtrlUsed()) { // 已经使用过，显示提示文案
                bean.setSubTitle(new SpannableString(mContext.getString(R.string.xhzj_scene_has_control_device_tips)));
            }

            menuBeans.add(bean);
        }
        //把不可用的条件放到最后
        menuBeans.removeAll(disableList);
        menuBeans.addAll(disableList);
        mView.updateList(menuBeans);
    }


    /**
     * 点击某个条件项
     */
    public void chooseAct(final Activity activity, final MenuBean data) {
        // A null bean means the tag is not a list index, so it is parsed as one of the fixed entry
        // codes; a non-numeric tag would throw NumberFormatException here.
        ConditionBeanWrapper bean = mModel.getConditionActionBean(data.getTag());
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", mSceneId);
        if (null == bean) {
            if (Integer.parseInt(data.getTag()) == TIMER_TAG) {
                intent.setClass(activity, ConditionTimerActivity.class);
            } else if (Integer.parseInt(data.getTag()) == DEV_TAG) {
                intent.putExtra("type", 2);
                intent.setClass(activity, DeviceChooseActivity.class);
            } else if (Integer.parseInt(data.getTag()) == GEOFENCE_TAG) {
                intent.setClass(activity, GeofenceSelectActivity.class);
            } else if (Integer.parseInt(data.getTag()) == MANUAL_TAG) {
                // The manual entry never opens a screen: when disabled it shows one of two hints
                // depending on whether the scene's actions contain a manual or message action,
                // otherwise it saves immediately.
                if(data.isDisable()){
                    //手动条件不可用时的提示
                    if(SceneUtil.isContainManualOrMessage(SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions())){
                        TYToast.showIcon(mContext, mContext.getString(R.string.scene_action_not_support_this_condition) , ToastIcon.ATTENTION);
                    }else {
                        TYToast.showIcon(mContext, mContext.getString(R.string.scene_maunal_execute_not_exsit_with_other), ToastIcon.ATTENTION);
                    }
                }else {
                    saveManualCondition();
                }
            }
            if (Integer.parseInt(data.getTag()) != MANUAL_TAG) {
                ActivityLauncher.start(
                        activity,
                        intent,
                        0,
                        false);
            }
        } else {
            // Value-type conditions go to the operator screen with the whole bean serialized as
            // JSON.
            if (TextUtils.equals(bean.getType(), "value")) {
                // 统计温度的点击次数
                if(TextUtils.equals("temp",bean.getEntitySubId()) && statService != null){
                    statService.event("4iwhgfLMZoYnjqczbMoCZ");
                }
                intent.setClass(activity, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_scene_id", mSceneId);
                intent.putExtra("extra_operate_data", JSON.toJSONString(bean));
                ActivityLauncher.start(
                        activity,
                        intent,
                        0,
                        false);
            } else {
                //日落日出条件不可用时不支持添加
                if(TextUtils.equals("sunsetrise",bean.getEntitySubId()) && data.isDisable()){
                    mView.showAttentionToast(mContext.getString(R.string.ty_scene_not_support_add_the_condition));
                    return;
                }
                // 统计各类条件的点击次数
                if (!TextUtils.isEmpty(bean.getEntitySubId())) {
                    if (TextUtils.equals("temp", bean.getEntitySubId()) && statService != null) {
                        statService.event("4iwhgfLMZoYnjqczbMoCZ");
                    } else if (TextUtils.equals("humidity", bean.getEntitySubId()) && statService != null){
                        statService.event("4wWsQvb9r9pUBE9E8JqIG");
                    } else if (TextUtils.equals("condition", bean.getEntitySubId()) && statService != null){
                        statService.event("4Kutb5ugXFIoXe4USYgZO");
                    } else if (TextUtils.equals("pm25", bean.getEntitySubId()) && statService != null){
                        statService.event("4eKNM64Ea9vOlT2D6GagL");
                    } else if (TextUtils.equals("aqi", bean.getEntitySubId()) && statService != null){
                        statService.event("4xwKXh00EpR2YJTBpPyRR");
                    } else if (TextUtils.equals("sunsetrise", bean.getEntitySubId()) && statService != null){
                        statService.event("4zfFVQu24K1CxKOJLTDBl");
                    }
                }
                boolean isFunctional = false;
                intent.setClass(activity, ConditionOperateListActivity.class);
                // Entity types 11 and 9 are sent with only their type and sub id through the scene
                // action service's device chooser; every other type goes to the operate list with
                // the serialized bean and its percent flags.
                if (bean.getEntityType() == 11 || bean.getEntityType() == 9) {
                    try {
                        intent.putExtra("type", bean.getEntityType());
                        intent.putExtra("entitySubId", bean.getEntitySubId());
                        isFunctional = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        intent.putExtra("extra_operate_data", JSON.toJSONString(bean));
                        // These flags are null when getChooseValue never marked the bean; if
                        // serializing the bean throws, the catch sends "{}" as the operate data
                        // instead.
                        intent.putExtra("extra_operate_percent", mIsPercentMap.get(String.valueOf(bean.getId())));
                        intent.putExtra("extra_operate_percent_1", mIsPercent1Map.get(String.valueOf(bean.getId())));
                    } catch (Exception e) {
                        intent.putExtra("extra_operate_data", "{}");
                        e.printStackTrace();
                    }
                }

                if (isFunctional) {
                    AbsSceneActionService sceneActionService = MicroServiceManager.getInstance().findServiceByInterface(AbsSceneActionService.class.getName());
                    sceneActionService.gotoDeviceChooseActivity(activity, intent);
                } else {

                    ActivityLauncher.start(
                            activity,
                            intent,
                            0,
                            false);
                }


            }

        }
    }

    /**
     * Builds the subtitle: for value types the operator symbol first, then the chosen value in the
     * format the schema calls for. The percent and seconds-to-hour branches return early without a
     * unit; if their value is empty they fall through to the general path.
     */
    public String getChooseValue(ConditionBeanWrapper actionBean) {
        StringBuilder valueBuilder = new StringBuilder();
        if (actionBean.getType().equals("value")) {
            String type = actionBean.getChoosedOperator();
            if (!TextUtils.isEmpty(type)) {
                valueBuilder.append(SceneUtil.getChoosedOperator(type));
            }
        }

        String value = actionBean.getChooseRangeValue();
        // Checks run in this order, so a dp matching several formats is treated by the first one
        // that matches, and only that flag map is updated.
        if (PercentUtils.isPercent(mSchemaMap, String.valueOf(actionBean.getDpId()))) {
            mIsPercentMap.put(String.valueOf(actionBean.getId()), true);

            if (!TextUtils.isEmpty(value)) {
                int maxValue = actionBean.getValueSceheamData().getMax();
                int minValue = actionBean.getValueSceheamData().getMin();
                // The raw value must parse as an integer and is scaled within the schema's min and
                // max.
                String percent = PercentUtils.getPercent(Integer.parseInt(value), minValue, maxValue);
                valueBuilder.append(percent);
                return valueBuilder.toString();
            }
        } else if (PercentUtils.isPercent1(mSchemaMap, String.valueOf(actionBean.getDpId()))) {
            mIsPercent1Map.put(String.valueOf(actionBean.getId()), true);

            if (!TextUtils.isEmpty(value)) {
                int maxValue = actionBean.getValueSceheamData().getMax();
                int minValue = actionBean.getValueSceheamData().getMin();
                String percent = PercentUtils.getPercentFromOne(Integer.parseInt(value), minValue, maxValue);
                valueBuilder.append(percent);
                return valueBuilder.toString();
            }
        } else if (SceneUtil.isSecndsToHour(mSchemaMap, String.valueOf(actionBean.getDpId()))) {
            mSecondToHourMap.put(String.valueOf(actionBean.getId()), true);

            if (!TextUtils.isEmpty(value)) {
                valueBuilder.append(value);
                return valueBuilder.toString();
            }
        } else if (SceneUtil.isSecndsToHour1(mSchemaMap, String.valueOf(actionBean.getDpId()))) {
            mSecondToHour1Map.put(String.valueOf(actionBean.getId()), true);

            if (!TextUtils.isEmpty(value)) {
                valueBuilder.append(value);
                return valueBuilder.toString();
            }
        }
        // Example for a value type with scale 2 and raw value "2550": v is 100, the format is
        // "%.2f", and the text is "25.50"; with scale 0, v is 1 and "2550" is appended unchanged.
        if (!TextUtils.isEmpty(value)) {
            if (actionBean.getType().equals("value")) {
                int scale = actionBean.getValueSceheamData().getScale();
                double v = Math.pow(10.d, scale);
                if (v == 1) {
                    valueBuilder.append(value);
                } else {
                    String format = "%." + scale + "f";
                    valueBuilder.append(String.format(format, Integer.parseInt(value) / v));
                }
            } else {
                valueBuilder.append(value);
            }
        }

        // The unit is added only when something was written, so a bean with no operator and no
        // value yields "" rather than a bare unit; an operator alone still gets the unit.
        if (!TextUtils.isEmpty(valueBuilder)) {
            valueBuilder.append(actionBean.getValueUnit());
        }
        return valueBuilder.toString();
    }

    /**
     * Creates a condition of entity type 99 in the scene, sends an update with -1 and closes the
     * screen, so nothing else on this page runs after it.
     */
    private void saveManualCondition() {
        SceneCondition sceneCondition = new SceneCondition();
        sceneCondition.setEntityType(99);
        SceneConditionManager.getInstance().sceneConditionCreate(mSceneId, sceneCondition);
        SceneEventSender.updateSceneCondition(-1);
        mContext.finish();
    }

    /**
     * Merges every bean with a chosen key into one record; the model list must be non-null. With
     * no chosen beans, expr is empty, entityType stays 1 and entitySubIds stays null.
     */
    public SceneConditionTemp getConditionData() {
        SceneConditionTemp sceneCondition = null;
        String entitySubIds = null;
        List<ConditionBeanWrapper> list = mModel.getConditionBeanList();
        String chooseValue = "";
        Integer condType = null;
        int entityType = 1;
        String iconUrl = "";
        // 查询温度单位
        ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
        // Defaults to the helper's unit; a bean carrying its own extra info overrides this below.
        extraInfo.setTempUnit(TempUnitHelper.getTempUnit());
        List<Object> expr = new ArrayList<>();

        for (ConditionBeanWrapper bean : list) {
            Object object = bean.getChooseKey();
            if (object != null) {
                // The last chosen bean with a non-zero entity type decides the record's type.
                if (bean.getEntityType() != 0) {
                    entityType = bean.getEntityType();
                }

                String dpCode = bean.getDpCode();
                // Example: dp codes "a" then "b" give "a", then "a,b".
                entitySubIds = addEntitySubIds(entitySubIds, dpCode);

                List<Object> item = new ArrayList<>();
                String curMenuType = bean.getType();
                // Each expression item starts with "$dp" plus the dp code, then the operator and
                // value. For a value bean with code "temp", operator "<" and key 20, the item is
                // ["$dptemp", "<", 20].
                item.add("$dp" + bean.getDpCode()); //这里的dpId是dpCode

                //string和raw类型不用operator拼接字符串
                if (TextUtils.equals(curMenuType, "string") || TextUtils.equals(curMenuType, "raw")) {
                    chooseValue = bean.getName();
                    condType = 2;
                } else {
                    item.add(bean.getChoosedOperator());
                    // Each chosen bean overwrites chooseValue, so the subtitle reflects the last
                    // one; getChooseValue must not re-mark flags differently from the earlier list
                    // pass for the percent checks below to agree.
                    chooseValue = bean.getName() + ":" + getChooseValue(bean);
                }

                ConditionExtraInfoBean conExtraInfo = bean.getExtraInfo();
                if (null != conExtraInfo) {
                    if (!TextUtils.isEmpty(conExtraInfo.getTempUnit())) {
                        extraInfo.setTempUnit(conExtraInfo.getTempUnit());
                    }
                    if (!TextUtils.isEmpty(conExtraInfo.getCityName())) {
                        extraInfo.setCityName(conExtraInfo.getCityName());
                    }
                }

                // value 类型的都是Integer对象，可直接强转
                Boolean isPercent = mIsPercentMap.get(String.valueOf(bean.getId()));
                if (null != isPercent && isPercent) {
                    int minValue = bean.getValueSceheamData().getMin();
                    int maxValue = bean.getValueSceheamData().getMax();
                    int value = (int) object;
                    String percent = PercentUtils.getPercent(value, minValue, maxValue);
                    Map<String, String> map = new HashMap<>();
                    // The key is the comma-joined entitySubIds accumulated so far, not just this
                    // bean's dp code, and each percent bean replaces the map set by the previous
                    // one.
                    map.put(entitySubIds, percent);
                    extraInfo.setPercent(map);
                }

                // value 类型的都是Integer对象，可直接强转
                Boolean isPercent1 = mIsPercent1Map.get(String.valueOf(bean.getId()));
                if (null != isPercent1 && isPercent1) {
                    int minValue = bean.getValueSceheamData().getMin();
                    int maxValue = bean.getValueSceheamData().getMax();
                    int value = (int) object;
                    String percent = PercentUtils.getPercentFromOne(value, minValue, maxValue);
                    Map<String, String> map = new HashMap<>();
                    map.put(entitySubIds, percent);
                    extraInfo.setPercent1(map);
                }


                // For entity type 7 the chosen key itself is stored as the delay time.
                if (bean.getEntityType() == 7) {
                    extraInfo.setDelayTime(String.valueOf(object));
                }

                // A missing type appends the key as text; value types parse it as an int, bools
                // convert the text with Boolean.valueOf, so anything other than "true" (ignoring
                // case) becomes false.
                if (TextUtils.isEmpty(curMenuType)) {
                    item.add(String.valueOf(object));

                } else {
                    switch (curMenuType) {
                        case "value":
                            item.add(Integer.parseInt(String.valueOf(object)));
                            break;
                        case "bool":
                            item.add(Boolean.valueOf(String.valueOf(object)));
                            break;
                        case "raw":
                        case "string":
                            break;
                        default:
                            item.add(String.valueOf(object));
                    }
                }
                expr.add(item);
                // Like chooseValue, the icon comes from the last chosen bean.
                iconUrl = bean.getIconUrl();
            }

        }
        sceneCondition = new SceneConditionTemp();
        sceneCondition.setExtraInfo(extraInfo);
        sceneCondition.setEntityType(entityType);

        //多个dpCode用逗号连接
        sceneCondition.setEntitySubIds(entitySubIds);

        sceneCondition.setSubTitleForTaskList(chooseValue);
        sceneCondition.setExpr(expr);
        //string和raw类型的条件需要设置condType属性
        if(null != condType){
            sceneCondition.setCondType(condType);
        }

        sceneCondition.setIconUrl(iconUrl);
        return sceneCondition;
    }

    /**
     * Joins sub ids with commas; a null or empty first argument returns the second unchanged, and
     * a null second argument is appended as the text "null" when the first is non-empty.
     */
    public  static  String addEntitySubIds(String last , String current){
        if(TextUtils.isEmpty(last)){
            return current;
        }
        return  last+","+current;
    }

    /**
     * If the device is not found, an empty bean with no device id is returned.
     */
    public SceneDeviceConditionBean getSceneDeviceConditionBean(String title) {
        SceneDeviceConditionBean bean = new SceneDeviceConditionBean();

        FusionDeviceBean deviceBean = FusionSdk.getDataInstance()
                .getDeviceBean(mDevId);
        if (deviceBean != null) {
            bean.setDevId(mDevId);
            bean.setTitle(deviceBean.getName());
            bean.setSubTitle(title);
            bean.setIconUrl(deviceBean.getIconUrl());
            // Mesh devices get a status only when they are not online through Wi-Fi; other devices
            // get the offline status when not online. An online device gets no status.
            if(deviceBean.isBleMesh()){
                if(!MeshDeviceStatusUtil.isMeshDevWifiOnline(deviceBean)){
                    bean.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            }else if (!deviceBean.getIsOnline()) {
                bean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
            }
        }
        return bean;
    }

    /**
     * Rebuilds the list only when the model reports that the wrapper changed, but always runs
     * onTaskClick afterwards.
     */
    public void onEvent(ConditionUpdateEvent event) {
        boolean isNeedRefresh = mModel.updateConditionActionWrapper((ConditionBeanWrapper) event.getWrapper());
        if (isNeedRefresh) {
            updateView();
        }
        onTaskClick();
    }

    @Override
    public void onEvent(ScenePageCloseModel event) {
        mContext.finish();
    }

    /**
     * Holder filled by getConditionData; id, entityId and entityName are never set there and stay
     * null unless a caller sets them.
     */
    public static class SceneConditionTemp {

        public String id;
        public String entityId;
        public String entityName;
        public int entityType;
        public String entitySubIds;
        public List<Object> expr;
        /**
         * Boxed so it can stay null for conditions that are not string or raw.
         */
        public Integer condType;
        public ConditionExtraInfoBean extraInfo;
        /**
         * Display text built from the last chosen bean's name and its formatted value.
         */
        public String subTitleForTaskList;
        public String iconUrl;

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public String getEntitySubIds() {
            return entitySubIds;
        }

        public void setEntitySubIds(String entitySubIds) {
            this.entitySubIds = entitySubIds;
        }

        public List<Object> getExpr() {
            return expr;
        }

        public void setExpr(List<Object> expr) {
            this.expr = expr;
        }

        public Integer getCondType() {
            return condType;
        }

        public void setCondType(Integer condType) {
            this.condType = condType;
        }

        public ConditionExtraInfoBean getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getSubTitleForTaskList() {
            return subTitleForTaskList;
        }

        public void setSubTitleForTaskList(String subTitleForTaskList) {
            this.subTitleForTaskList = subTitleForTaskList;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
