/*
 * Drives a screen that edits a scene condition compared against a value, either a device data
 * point (entity type 1) or a city-based weather property (entity type 3). The constructor reads
 * the launching intent: in edit mode it parses a saved condition and asks the operate-list model
 * for the condition wrapper, which returns through handleMessage; otherwise it parses the wrapper
 * from the intent and shows it at once. A chosen city arrives by several routes (activity results
 * from the map and place screens, event-bus events, the place model's reply), all ending in
 * setLocation or mPlaceFacadeBean. saveCondition builds and stores the condition, then finishes
 * the activity; onDestroy must run to unregister from the event bus.
 */
package com.tuya.smart.scene.condition.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TempUnitTransferUtils;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.SchemaExt;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.LocationUpdateEvent;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.List;
import java.util.Map;

import unnamed.CurrentPlaceEvent;
import unnamed.TempUnitHelper;
import unnamed.LocationRequester;
import unnamed.LocationBeanEvent;
import unnamed.ActivityLauncher;

/**
 * The two onEvent methods are reached through the event bus this presenter registers with in its
 * constructor.
 */
public class ConditionValueOperatorPresenter extends BasePresenter implements PlaceChooseEvent, LocationUpdateEvent {

    /**
     * Created only in edit mode, so it stays null for new conditions.
     */
    public IOperateListModel mModel;
    /**
     * Set from the intent for new conditions or from message 40001 in edit mode; most methods
     * dereference it without a check, so they assume it has already arrived.
     */
    public ConditionBeanWrapper mConditionBeanWrapper;
    /**
     * In edit mode, parsed from the intent and modified in place by saveCondition; for new
     * conditions it is only built inside saveCondition.
     */
    public SceneCondition mCondition;
    public boolean isEdit;
    public String mDevId;
    /**
     * Created only when the wrapper's type is "value", yet saveCondition reads it without a null
     * check.
     */
    public ShowValueBean mShowValueBean;
    /**
     * The chosen city in the form the SDK condition factory takes; written by setLocation and by
     * the place-chooser result.
     */
    public com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean mPlaceFacadeBean;
    /**
     * Holds a city name taken from a map result until the place model replies; setLocation uses it
     * once and clears it.
     */
    public PlaceFacadeBean mGoogleBean;

    /**
     * Created only in locationShow, so every method that uses it assumes a weather-type condition.
     */
    public PlaceChooseModel mPlaceModel;

    public IConditionValueOperatorView mView;
    public Activity mContext;
    public String mSceneId;
    /**
     * Stays -1 unless the edit intent supplies an id; passed through to sceneConditionUpdate.
     */
    public int mTempId = -1;

    /**
     * The context is cast to Activity, so any other Context throws here; initData may already
     * start model requests before registration.
     */
    public ConditionValueOperatorPresenter(Context context, IConditionValueOperatorView view) {
        mContext = (Activity) context;
        mView = view;
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Edit mode fetches the wrapper asynchronously for entity types 1 and 3 only; for any other
     * type no request is made, so the wrapper stays null and showContentView never runs.
     */
    private void initData() {

        isEdit = mContext.getIntent().getBooleanExtra("extra_is_edit", false);
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        if (isEdit) {
            mModel = new OperateListModel(mContext, mHandler);
            mTempId = mContext.getIntent().getIntExtra("extra_condition_temp_id", -1);
            String conditionStr = mContext.getIntent().getStringExtra("extra_operate_data");
            mCondition = JSON.parseObject(conditionStr, SceneCondition.class);
            if (mCondition.getEntityType() == 1) {
                // Device conditions also need the device id from the intent to look up the data
                // point schema.
                mDevId = mContext.getIntent().getStringExtra("devId");
                mModel.getConditionList(mCondition, mDevId);
            } else if (mCondition.getEntityType() == 3) {
                mModel.getConditionList(mCondition);
            }
        } else {
            // New conditions carry the whole wrapper in the intent, so the content can be shown
            // synchronously.
            String value = mContext.getIntent().getStringExtra("extra_operate_data");
            mConditionBeanWrapper = JSON.parseObject(value, ConditionBeanWrapper.class);
            mView.setToolBarTitle(mConditionBeanWrapper.getName());
            if (mConditionBeanWrapper.getEntityType() == 3) {
                // Location handling runs before showContentView so the place model exists before
                // any city reply arrives.
                locationShow();
            } else if (mConditionBeanWrapper.getEntityType() == 1) {
                mDevId = mConditionBeanWrapper.getEntityId();
            }
            showContentView();
        }

    }

    /**
     * With no city id in the wrapper, falls back to the home's coordinates; e.g. lon 120.1 and lat
     * 30.2 become getCityInfo("120.1", "30.2"), longitude first. The reply arrives as message 2.
     */
    private void locationShow() {
        mPlaceModel = new PlaceChooseModel(mContext, mHandler);
        mView.showLocationView();
        if (TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) {
            // No current home id means no coordinates to use, so the location view stays empty.
            if (SceneUtil.getHomeId() == 0)
                return;
            HomeBean bean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (bean != null) {
                double lat = bean.getLat();
                double lon = bean.getLon();

                //默认位置都是 0.0,0.0
                if (lat == 0 && lon == 0F) {
                    // 提示去设置
                    mView.showGotoSetFamilyPosition();
                } else {
                    // 按照经纬度查找位置
                    mPlaceModel.getCityInfo(lon + ""
                            , lat + "");
                }
            }
        } else {
            // An existing city id means a city was already chosen, so only its name is shown.
            mView.setLocationCityName(mConditionBeanWrapper.getEntityName());
        }
    }

    /**
     * Turns a map screen result into a city lookup; missing coordinates default to 0 and a missing
     * address to "".
     */
    private void mapResultDeal(Intent data, boolean isFamily) {
        if (data != null) {
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String country = data.getStringExtra("country");
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String detail = data.getStringExtra("address");
            if (TextUtils.isEmpty(detail)) {
                detail = "";
            }

            // Only with the map API key meta-data and a foreign account, keep a display name: the
            // first non-empty of city, province, country, else "". E.g. city "" and province "P"
            // gives "P".
            String key = SceneUtil.getMetaString("com.google.android.geo.API_KEY", mContext);
            if (!TextUtils.isEmpty(key) && TuyaSdk.isForeginAccount()) {
                mGoogleBean = new PlaceFacadeBean();
                if (!TextUtils.isEmpty(city)) {
                    mGoogleBean.setCity(city);
                } else if (!TextUtils.isEmpty(province)) {
                    mGoogleBean.setCity(province);
                } else if (!TextUtils.isEmpty(country)) {
                    mGoogleBean.setCity(country);
                } else {
                    mGoogleBean.setCity("");
                }
                mGoogleBean.setAddress(detail);
                mGoogleBean.setProvince(province);
            }

            // The city id always comes from the place model; its reply (message 2) goes to
            // setLocation, which prefers the name kept above.
            mPlaceModel.getCityInfo(lng + ""
                    , lat + "");

            // isFamily is true only for request 10002, started by setFamilyPosition.
            if (isFamily) {
                saveFamilyPosition(lng, lat, country, province, city, detail);
            }

        }
    }

    /**
     * Fallback when the map screen is cancelled: queries the city from the SDK's stored
     * coordinates, only if the permission check returns true and no city name is shown yet.
     */
    private void requestLocal() {
        if (CheckPermissionUtils.requestPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1, "")) {
            if (TextUtils.isEmpty(mView.getLocalTextName())) {
                mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
            }
        }
    }

    /**
     * Keeps the home's name and replaces its coordinates and address; does nothing without a home
     * id or home bean.
     */
    private void saveFamilyPosition(final double lng, final double lat, final String country, final String province, final String city, final String detail) {
        if (SceneUtil.getHomeId() == 0)
            return;
        HomeBean bean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (bean != null)
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).updateHome(bean.getName(), lng, lat, detail, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    // The dashboard service is optional and is notified only if one is registered.
                    AbsDashboardService dashboardService = MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                    if (dashboardService != null) {
                        dashboardService.onFamilyLocationChanged(lat, lng, country, province, city, detail);
                    }
                }
            });
    }

    /**
     * Applies a resolved place: the city id always comes from the bean, while the name is replaced
     * by a map-result name when one is pending.
     */
    private void setLocation(PlaceFacadeBean bean) {
        if (mGoogleBean != null && !TextUtils.isEmpty(mGoogleBean.getCity())) {
            bean.setCity(mGoogleBean.getCity());
        }
        // Clearing it means the map name overrides only the first reply after that map result.
        mGoogleBean = null;
        mConditionBeanWrapper.setEntityId(String.valueOf(bean.getCityId()));
        mConditionBeanWrapper.setEntityName(bean.getCity());
        // Extra info is created with the default temperature unit when missing, so the city name
        // below always has a holder.
        if (mConditionBeanWrapper.getExtraInfo() == null) {
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setTempUnit(TempUnitHelper.getDefaultTempUnit());
            mConditionBeanWrapper.setExtraInfo(extraInfoBean);
        }
        mConditionBeanWrapper.getExtraInfo().setCityName(bean.getCity());
        mView.setLocationCityName(bean.getCity());
        // Mirrors the city into the SDK bean that saveCondition uses to build or edit the weather
        // condition.
        mPlaceFacadeBean = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
        mPlaceFacadeBean.setCity(bean.getCity());
        mPlaceFacadeBean.setCityId(bean.getCityId());
    }

    /**
     * Builds the value picker from the wrapper; does nothing before the wrapper is known.
     */
    private void showContentView() {
        if (mConditionBeanWrapper == null)
            return;
        List<String> operatorList = mConditionBeanWrapper.getOperators();
        // The operator list is offered only with two or more operators; with one there is nothing
        // to pick.
        if (operatorList != null && operatorList.size() > 1) {
            mView.showOperatorsView(operatorList, mConditionBeanWrapper.getChoosedOperator());
        }

        if (TextUtils.equals(mConditionBeanWrapper.getType(), "value")) {
            mShowValueBean = new ShowValueBean();
            mShowValueBean.setUnit(mConditionBeanWrapper.getValueSceheamData().getUnit() == null ? "" : mConditionBeanWrapper.getValueSceheamData().getUnit());
            mShowValueBean.setMaxValue(mConditionBeanWrapper.getValueSceheamData().getMax());
            mShowValueBean.setMinValue(mConditionBeanWrapper.getValueSceheamData().getMin());
            mShowValueBean.setScale(mConditionBeanWrapper.getValueSceheamData().getScale());
            mShowValueBean.setStep(mConditionBeanWrapper.getValueSceheamData().getStep());
            if (mConditionBeanWrapper != null && TextUtils.equals(mConditionBeanWrapper.getEntitySubId(), "temp")) {
                mShowValueBean.setWeather(true);
            }
            if (mConditionBeanWrapper.getChooseKey() != null) {
                // A stored choice is cast to Integer; without one the picker starts at the schema
                // minimum.
                mShowValueBean.setCurrentValue((Integer) mConditionBeanWrapper.getChooseKey());
            } else {
                mShowValueBean.setCurrentValue(mConditionBeanWrapper.getValueSceheamData().getMin());
            }

            // Only device conditions whose device is in the cached data can refine the input from
            // the schema.
            if (!TextUtils.isEmpty(mDevId)) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean != null) {
                    Map<String, SchemaExt> map = SceneUtil.getSchemaMap(deviceBean);
                    // The input type takes the first matching check of four (1, 2, 4 or 8); the
                    // style (16 or 32) is decided separately, so one data point can have both.
                    if (SceneUtil.isSecndsToHour(map, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(1);
                    } else if (SceneUtil.isSecndsToHour1(map, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(2);
                    } else if (PercentUtils.isPercent(map, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(4);
                    } else if (PercentUtils.isPercent1(map, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(8);
                    }

                    if (SceneUtil.isBright(map, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setInputStyle(16);
                    } else if (SceneUtil.isTemp(map, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setInputStyle(32);
                    }
                }
            }

            mView.showValueTypeView(mShowValueBean);
            if (mShowValueBean.isShowDisplay())
                mView.showDisplayDataView();
        }
    }

    /**
     * Starts a location request and queries the city right away with the SDK's currently stored
     * coordinates.
     */
    public void getLocation() {
        LocationRequester.getInstance(mContext).requestLocation();
        mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    /**
     * Asks for location permission, then opens the map screen (request 10001) when the map key and
     * a foreign account are present, otherwise the place chooser (request 10003).
     */
    public void gotoLocation() {
        Intent intent = new Intent();
        requestPositionPermission();
        String key = SceneUtil.getMetaString("com.google.android.geo.API_KEY", mContext);
        if (!TextUtils.isEmpty(key) && TuyaSdk.isForeginAccount()) {
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "map_location_setting", new Bundle(), 10001));
        } else {
            intent.setClass(mContext, PlaceChooseActivity.class);
            // The current city id is passed only when a city name exists, to preselect it.
            if (!TextUtils.isEmpty(mConditionBeanWrapper.getEntityName())) {
                intent.putExtra("intent_select_city_index", mConditionBeanWrapper.getEntityId());
            }
            ActivityLauncher.startActivityForResult(mContext, intent, 10003, 0, false);
        }
    }


    /**
     * Replies from the models: 40001 carries the edit-mode wrapper, 2 a resolved place and 40002
     * an error; every message is still passed to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40001:
                mConditionBeanWrapper = (ConditionBeanWrapper) ((Result) msg.obj).getObj();
                if (mConditionBeanWrapper != null) {
                    mView.setToolBarTitle(mConditionBeanWrapper.getName());
                    // Runs the same display steps initData runs for a new condition.
                    if (mConditionBeanWrapper.getEntityType() == 3)
                        locationShow();
                    showContentView();
                }
                break;
            case 2:
                PlaceFacadeBean placeFacadeBean = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                setLocation(placeFacadeBean);
                break;
            case 40002:
                Result result = (Result) msg.obj;
                // An error tip is shown only when the result has a message.
                if (result != null && !TextUtils.isEmpty(result.getError())) {
                    NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                }
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * Request codes match the launches in gotoLocation (10001), setFamilyPosition (10002) and the
     * place chooser (10003).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001:
                // A cancelled map screen falls back to the stored device coordinates.
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestLocal();
                    return;
                }
                mapResultDeal(data, false);
                break;
            case 10002:
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestLocal();
                    return;
                }
                mapResultDeal(data, true);
                break;
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    // The chooser result is ignored when a non-zero city id is already held or a
                    // city name is already shown.
                    if (mPlaceFacadeBean != null && mPlaceFacadeBean.getCityId() != 0L || !TextUtils.isEmpty(mView.getLocalTextName())) {
                        return;
                    }

                    String city = data.getStringExtra("city");
                    // A missing city id becomes 0.
                    long cityId = data.getLongExtra("cityId", 0);
                    mPlaceFacadeBean = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
                    mPlaceFacadeBean.setCity(city);
                    mPlaceFacadeBean.setCityId(cityId);
                    mView.setLocationCityName(city);
                }
                break;
        }
    }


    /**
     * Unregisters from the event bus; the place model exists only for weather conditions, hence
     * the null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (mPlaceModel != null)
            mPlaceModel.onDestroy();
    }

    /**
     * A current-place event is treated like a place model reply, after switching the view to the
     * current-location display.
     */
    public void onEvent(CurrentPlaceEvent locationBean) {
        mView.showCurrentLocation();
        setLocation(locationBean.getPlaceFacadeBean());
    }

    public boolean requestPositionPermission() {
        return CheckPermissionUtils.requestPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1, mContext.getString(R.string.location_permission));
    }

    /**
     * Precondition: mShowValueBean exists, i.e. the wrapper's type is "value". originValue is the
     * picker's raw value; the chosen operator is read from the wrapper's operator list by index.
     */
    public void saveCondition(int choosedOperatorIndex, int originValue) {

        boolean isCelsius = TextUtils.equals(mShowValueBean.getUnit(), TempUnitHelper.UNIT_CELSIUS);
        boolean isFahrenheit = TextUtils.equals(mShowValueBean.getUnit(), TempUnitHelper.UNIT_FAHRENHEIT);
        boolean isTempUnit = false;
        String tempValue = "";
        // The temperature text converts the raw value from the schema unit to the current display
        // unit using the schema scale, before any percent mapping changes originValue.
        if (isCelsius || isFahrenheit) {
            isTempUnit = true;
            tempValue = TempUnitTransferUtils.showOriginToTransfer(mConditionBeanWrapper.getValueSceheamData().getUnit(), TempUnitHelper.getCurrentTempUnit(), originValue + "", mShowValueBean.getScale());
        }
        // Percent pickers are mapped back to the schema's min-max range, so everything below uses
        // the device value.
        if (mShowValueBean.isPersent()) {
            originValue = PercentUtils.percentToValue(originValue, mShowValueBean.getMinValue(), mShowValueBean.getMaxValue());
        } else if (mShowValueBean.isPersent1()) {
            originValue = PercentUtils.percentToValueFromOne(originValue, mShowValueBean.getMinValue(), mShowValueBean.getMaxValue());
        }

        mConditionBeanWrapper.setChooseKey(originValue);
        mConditionBeanWrapper.setChoosedOperator(mConditionBeanWrapper.getOperators().get(choosedOperatorIndex));
        // A weather condition needs a city, from this session or the wrapper, and a visible city
        // name; otherwise a toast is shown and nothing is saved.
        if (mConditionBeanWrapper.getEntityType() == 3) {
            if ((mPlaceFacadeBean == null && TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) || TextUtils.isEmpty(mView.getLocalTextName())) {
                ToastUtil.showToast(mContext, R.string.ty_smart_scene_nocity);
                return;
            }
        }
        if (mConditionBeanWrapper.getChooseKey() == null) {
            ToastUtil.shortToast(mContext, R.string.scene_please_choose_condition);
            return;
        }

        ValueRule valueRule = null;
        if (TextUtils.equals(mConditionBeanWrapper.getType(), "value")) {
            // The rule property is the sub id for weather conditions and "dp" plus the code for
            // devices, e.g. code 5 gives "dp5".
            String property = mConditionBeanWrapper.getEntityType() == 3 ? mConditionBeanWrapper.getEntitySubId() : "dp" + mConditionBeanWrapper.getDpCode();
            valueRule = ValueRule.newInstance(property, mConditionBeanWrapper.getOperators().get(choosedOperatorIndex), originValue);
        }

        ConditionExtraInfoBean extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(mConditionBeanWrapper, mShowValueBean.isPersent(), mShowValueBean.isPersent1(), originValue, mConditionBeanWrapper.getEntitySubId());
        if (TextUtils.equals(mConditionBeanWrapper.getEntitySubId(), "windSpeed")) {
            extraInfoBean.setWindSpeedUnit(mShowValueBean.getUnit());
        }
        // Default description is "<name>:<chosen value text>".
        String valueDesc = mConditionBeanWrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(mConditionBeanWrapper, mShowValueBean.isPersent(), mShowValueBean.isPersent1(), mShowValueBean.isCountDown() || mShowValueBean.isCountDown1());
        if (isTempUnit) {
            // Records the schema's unit and scale so the stored value can later be converted for
            // display.
            extraInfoBean.setOriginTempUnit(TextUtils.equals(mConditionBeanWrapper.getValueSceheamData().getUnit(), TempUnitHelper.UNIT_FAHRENHEIT) ?
                    TempUnitHelper.TEMP_UNIT_FAHRENHEIT : TempUnitHelper.TEMP_UNIT_CELSIUS);
            extraInfoBean.setDpScale(mConditionBeanWrapper.getValueSceheamData().getScale());
            String conditionName = mConditionBeanWrapper.getName();

            // Temperature display: "<name>:<operator><converted value><current unit>"
            valueDesc = conditionName + ":";
            String operator = mConditionBeanWrapper.getChoosedOperator();
            if (!TextUtils.isEmpty(operator)) {
                String operatorDesc = SceneUtil.getChoosedOperator(operator);
                valueDesc = conditionName + ":" + operatorDesc;
            }
            valueDesc = valueDesc + tempValue + TempUnitHelper.getCurrentTempUnit();
        }

        if (isEdit) {
            // In edit mode the city is replaced only if one was chosen this session; the match
            // expression is always rebuilt from the new value.
            if (mConditionBeanWrapper.getEntityType() == 3) {
                if (mPlaceFacadeBean != null) {
                    mCondition.setEntityId(String.valueOf(mPlaceFacadeBean.getCityId()));
                    mCondition.setEntityName(mPlaceFacadeBean.getCity());
                }
            }

            List<Object> matchExpr = OperatorGenerateDataManager.generateDeviceConditionExpr(mConditionBeanWrapper, originValue, "$", "dp" + mConditionBeanWrapper.getDpCode());
            mCondition.setExpr(matchExpr);
        } else {
            if (mConditionBeanWrapper.getEntityType() == 1) {
                // The device is converted to a plain device bean; if that fails the method returns
                // without saving or closing.
                FusionDeviceBean fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(mDevId);
                DeviceBean bean = FusionDeviceUtils.getInstance().transferFusionDeviceBeanToTuya(fusionDeviceBean);
                if (bean == null) {
                    return;
                }
                IFusionHomePlugin fusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
                // When the fusion home plugin exists, the device id is remapped to its fusion id
                // before building the condition.
                if (fusionHomePlugin != null) {
                    bean.setDevId(fusionHomePlugin.getHomeManagerInstance().getFusionDevId(bean.getDevId()));
                }
                mCondition = SceneCondition.createDevCondition(bean, String.valueOf(mConditionBeanWrapper.getDpCode()), valueRule);
            } else if (mConditionBeanWrapper.getEntityType() == 3) {

                mCondition = SceneCondition.createWeatherCondition(mPlaceFacadeBean, mConditionBeanWrapper.getEntitySubId(), valueRule);
            }
        }

        // Icon, description and extra info are applied in both modes, after the condition exists.
        mCondition.setIconUrl(mConditionBeanWrapper.getIconUrl());
        mCondition.setExprDisplay(valueDesc);
        mCondition.setExtraInfo(extraInfoBean);
        // The condition is stored under the scene id and temp id, then listeners are notified, the
        // previous screen closed and this activity finished.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mCondition, mTempId);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
        mContext.finish();
    }

    /**
     * Opens the map screen flagged as family location; its result (10002) also saves the home
     * position.
     */
    public void setFamilyPosition() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "map_location_setting", bundle, 10002));
    }

    /**
     * Resolves the city from an event's coordinates, longitude first; events without a bean are
     * ignored.
     */
    public void onEvent(LocationBeanEvent locationBean) {
        LocationBean bean = locationBean.getLocationBean();
        if (null != bean) {
            mPlaceModel.getCityInfo(String.valueOf(bean.getLon()), String.valueOf(bean.getLat()));
        }
    }
}
