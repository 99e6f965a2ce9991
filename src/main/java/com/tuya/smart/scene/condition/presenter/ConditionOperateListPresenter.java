/*
 * Drives the screen where a scene condition's value is chosen: it takes a condition wrapper from
 * the intent or, in edit mode, asks the model for the condition list, and a wrapper delivered in a
 * success message to handleMessage replaces it and sets up the view. For location conditions
 * (entity types 3 and 16), it resolves a city by passing home, current or map-picked coordinates
 * to PlaceChooseModel. handleMessage hands the resulting place to setLocation, which writes it
 * into the wrapper. Sunrise/sunset offsets use a 0–32 number picker centred on 16, which three
 * helpers turn into signed minutes and display text. Picker activities answer through
 * onActivityResult, and event-bus callbacks (registered in the constructor, removed in onDestroy)
 * deliver location updates and page-close requests.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.action.presenter.OperateListPresenter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.LocationUpdateEvent;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.CurrentPlaceEvent;
import unnamed.LocationBeanEvent;
import unnamed.LocationRequester;
import unnamed.TempUnitHelper;

/**
 * 条件模块 操作界面
 */

public class ConditionOperateListPresenter extends OperateListPresenter implements PlaceChooseEvent, LocationUpdateEvent, ScenePageCloseEvent {
    public static final String TAG = "ConditionOperateListPresenter ggg";
    /**
     * The condition being edited; most methods dereference it without a null check, so it must be
     * set before they run.
     */
    public ConditionBeanWrapper mConditionBeanWrapper;
    /**
     * Geocodes longitude/latitude strings into a place; its results come back as messages on
     * mHandler.
     */
    public final PlaceChooseModel mPlaceModel;

    /**
     * City, province and address taken from the map picker; the next setLocation uses its city
     * name in place of the geocoded one and then clears it.
     */
    public PlaceFacadeBean mGoogleBean;
    public static final int WHAT_GET_CONDITION_ACTION_LIST_SUCCESS = 40001;
    public static final int WHAT_GET_CONDITION_ACTION_LIST_FAILURE = 40002;
    public static final String PROVINCE = "province";
    public static final String COUNTRY = "country";
    public static final String CITY = "city";
    public static final String ADDRESS = "address";
    public final static String LAT = "lat";
    public final static String LNG = "lng";
    /**
     * Request codes matched in onActivityResult: map picker, map picker that also saves the home
     * position, and city list.
     */
    public static final int MAP_RESULT_OK = 10001;
    public static final int MAP_RESULT_OK_SET_FAMILY = 10002;
    public static final int CITY_RESULT = 10003;
    /**
     * Intent extra keys shared with initData and the duration-timer screen.
     */
    public static final String EXTRA_TASK_DATA = "extra_task_data";
    public static final String EXTRA_SCENE_ID = "extra_scene_id";
    public static final String EXTRA_CONDITION_TEMP_ID = "extra_condition_temp_id";
    public static final String EXTRA_DEV_ID = "devId";

    @Override
    public boolean isConditionPresenter() {
        return true;
    }

    /**
     * The super constructor runs first, so the place model and event-bus registration exist only
     * after it returns; onDestroy undoes both.
     */
    public ConditionOperateListPresenter(Activity activity, IOperateListView iOperateListView) {
        super(activity, iOperateListView);
        mPlaceModel = new PlaceChooseModel(mContext, mHandler);
        TuyaSdk.getEventBus().register(this);
        // Edit mode skips this because the wrapper is not loaded yet; the success message runs
        // locationShow later.
        if (!isEdit) {
            locationShow();
        }
    }

    /**
     * Only for entity types 3 and 16. With no city chosen yet, it geocodes the current home's
     * coordinates, or asks the user to set a home position when both are exactly 0. With a city
     * already stored, it just shows its name.
     */
    private void locationShow() {
        int entityType = mConditionBeanWrapper.getEntityType();
        if (entityType == 3 || entityType == 16) {
            mView.showLocation();
            if (TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) {
                // A home id of 0 means no current home, so nothing is looked up.
                if (SceneUtil.getHomeId() == 0)
                    return;
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                if (null != homeBean) {
                    double lat = homeBean.getLat();
                    double lon = homeBean.getLon();
                    if (lat == 0 && lon == 0) {
                        //家庭未设置位置，提示去设置
                        mView.showGotoSetFamilyPosition();
                    } else {
                        // getCityInfo takes longitude first, then latitude, as strings.
                        mPlaceModel.getCityInfo(lon + "", lat + "");
                    }
                }
            } else {
                mView.setLocationCityName(mConditionBeanWrapper.getEntityName());
            }
        }
    }

    /**
     * Turns a map-picker result into a geocoding request. With a Google geo key and a foreign
     * account, it also remembers a display city in mGoogleBean, falling back from city to province
     * to country to an empty string; for example, city empty and province set gives the province.
     * A null intent does nothing.
     */
    private void mapResultDeal(Intent data, boolean isSetFamilyLocation) {
        if (null != data) {
            double lat = data.getDoubleExtra(LAT, 0);
            double lng = data.getDoubleExtra(LNG, 0);
            String country = data.getStringExtra(COUNTRY);
            String province = data.getStringExtra(PROVINCE);
            String city = data.getStringExtra(CITY);
            String address = data.getStringExtra(ADDRESS);
            if (TextUtils.isEmpty(address))
                address = "";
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
                mGoogleBean.setAddress(address);
                mGoogleBean.setProvince(province);
            }
            // The geocoded place arrives later in handleMessage, where setLocation applies the
            // name remembered above.
            mPlaceModel.getCityInfo(lng + "", lat + "");
            if (isSetFamilyLocation) {//家庭设置地点
                saveFamilyPosition(lng, lat, country, province, city, address);
            }
        }
    }

    private void showDurationView() {
        mView.showDurationView();
    }

    /**
     * Same offset picker as in onValueItemClick, but it starts from the minutes already stored in
     * mData and uses mData's current choose key for the labels.
     */
    private void showSunsetriseDialog() {
        ContentTypeNumberPickerBean numberPickerBean = new ContentTypeNumberPickerBean();
        numberPickerBean.setCurrent(minuteTovalue(((ConditionBeanWrapper) mData).getMinutes()));
        numberPickerBean.setMax(32);
        numberPickerBean.setMin(0);
        numberPickerBean.setStep(1);
        ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
        viewPagerBean.setContentType(ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER);
        viewPagerBean.setTitle(mContext.getString(R.string.scene_offset));
        viewPagerBean.setContentTypeViewBean(numberPickerBean);
        viewPagerBean.setShowFooter(true);
        final List<ContentViewPagerBean> list = new ArrayList<>();
        list.add(viewPagerBean);
        ShortcutDialogUtil.showBottomTabDialog(mContext, true, list, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object value) {
                Integer value1 = (Integer) value;
                if (null == value1) {
                    value1 = 0;
                }
                mView.clearChoose();
                OperateBean operaBean = new OperateBean();
                operaBean.setChoose(true);
                // 16 is the picker centre, meaning no offset, so the condition drops back to type
                // 3 and keeps no subtitle or key.
                if (value1 != 16) {
                    operaBean.setSubTitle(sunLogic(value1, (String) mData.getChooseKey()));
                    ((ConditionBeanWrapper) mData).setMinutes(numberValueToMinitues(value1));
                    ((ConditionBeanWrapper) mData).setEntityType(16);
                    ((ConditionBeanWrapper) mData).setShowValue(operaBean.getSubTitle());
                    operaBean.setKey(mData.getChooseKey());
                } else {
                    ((ConditionBeanWrapper) mData).setEntityType(3);
                }
                mView.setOperaBean(operaBean);
                mView.adapterNotify();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        }, new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return sunLogic(value, (String) mData.getChooseKey());
            }
        });
    }

    @Override
    public void enumSchema() {
        // Enum conditions are always compared for equality.
        super.enumSchema();
        mConditionBeanWrapper.setChoosedOperator("==");
    }

    @Override
    public void showEnumSchemaView() {
        // Location conditions use their own list and picker, so the generic enum view is skipped
        // for types 3 and 16.
        if (mConditionBeanWrapper.getEntityType() != 3
                && mConditionBeanWrapper.getEntityType() != 16) {
            super.showEnumSchemaView();
        }
    }

    @Override
    public void onValueItemClick(final OperateBean operateBean) {
        final Object choose = operateBean.getKey();
        if (operateBean.isVirtualOperate()) {
            gotoDurationTimer(operateBean);
        } else if (mConditionBeanWrapper.getEntityType() == 3
                || mConditionBeanWrapper.getEntityType() == 16) {
            if (null != mConditionBeanWrapper.getEntitySubId() && mConditionBeanWrapper.getEntitySubId().equals("sunsetrise")) {
                ContentTypeNumberPickerBean numberPickerBean = new ContentTypeNumberPickerBean();
                // The picker starts at the stored offset only when one exists and the tapped key
                // is the key already chosen; otherwise it starts at 16, no offset.
                if (mConditionBeanWrapper.getMinutes() == 0 || !(operateBean.getKey() instanceof String) || !TextUtils.equals(String.valueOf(operateBean.getKey()), String.valueOf(mConditionBeanWrapper.getChooseKey()))) {
                    numberPickerBean.setCurrent(16);
                } else {
                    numberPickerBean.setCurrent(minuteTovalue(mConditionBeanWrapper.getMinutes()));
                }
                numberPickerBean.setMax(32);
                numberPickerBean.setMin(0);
                numberPickerBean.setStep(1);
                // Wrapping is off so the wheel stops at the 0 and 32 ends instead of jumping from
                // −5 h to +5 h.
                numberPickerBean.setWrapSelectorWheel(false);
                ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
                viewPagerBean.setContentType(ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER);
                viewPagerBean.setTitle(mContext.getString(R.string.scene_offset));
                viewPagerBean.setContentTypeViewBean(numberPickerBean);
                viewPagerBean.setShowFooter(true);
                final List<ContentViewPagerBean> list = new ArrayList<>();
                list.add(viewPagerBean);
                ShortcutDialogUtil.showBottomTabDialog(mContext, true, list, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object value) {
                        Integer value1 = (Integer) value;
                        if (null == value1) {
                            value1 = 0;
                        }
                        //选择偏移量 确定
                        mView.clearChoose();
                        operateBean.setChoose(true);
                        // The tapped key becomes the choice even when the offset is zero.
                        mConditionBeanWrapper.setChooseKey(operateBean.getKey());
                        if (value1 != 16) {
                            operateBean.setSubTitle(sunLogic(value1, (String) choose));
                            mConditionBeanWrapper.setMinutes(numberValueToMinitues(value1));
                            mConditionBeanWrapper.setEntityType(16);
                            mConditionBeanWrapper.setShowValue(operateBean.getSubTitle());
                        } else {
                            // No offset: back to type 3 with minutes cleared, so a later save
                            // carries no leftover offset.
                            mConditionBeanWrapper.setEntityType(3);
                            mConditionBeanWrapper.setMinutes(0);
                        }
                        mView.adapterNotify();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                }, new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return sunLogic(value, (String)choose);
                    }
                });
            }
        } else {
            saveOperationData();
            // Earlier pages are closed along with this one once the condition is saved.
            SceneEventSender.closeBeforeActivity();
            mView.finishActivity();
        }
    }

    /**
     * Maps a picker position (0–32, centre 16) to signed minutes. Within ±11 steps of the centre,
     * each step is 5 minutes; beyond that, each step is one hour. Examples: 20 → 4 → 20 min; 27 →
     * 11 → 55 min; 30 → 14 → 3 h → 180 min; 5 → −11 → −55 min; 0 → −16 → −5 h → −300 min.
     */
    private int numberValueToMinitues(int value) {
        int realValue = value - 16;
        if (realValue == 0) {
            return realValue;
        } else {
            if (realValue > 0 && realValue <= 11) {
                return realValue * 5;
            } else if (realValue > 11) {
                realValue = realValue - 11;
                return realValue * 60;
            } else {
                if (realValue >= -11) {
                    return realValue * 5;
                } else {
                    realValue += 11;
                    return realValue * 60;
                }
            }
        }
    }

    /**
     * Inverse of numberValueToMinitues. Values strictly between −60 and 60 use 5-minute steps, and
     * anything else uses hour steps past the 11 minute steps. Examples: 20 → 4 + 16 = 20; 180 → 3
     * + 11 + 16 = 30; −300 → −5 − 11 + 16 = 0. Integer division truncates toward zero, so 22
     * minutes gives position 20.
     */
    private int minuteTovalue(int value) {
        int realValue;
        if (value > -60 && value < 60) {
            realValue = value / 5;
        } else {
            if (value >= 60) {
                realValue = value / 60 + 11;
            } else {
                realValue = value / 60 - 11;
            }
        }
        return realValue + 16;
    }

    /**
     * Builds the label for a picker position with the same step rules as numberValueToMinitues.
     * For example, position 29 with "sunset" is 13 above the centre, so it shows the after-hours
     * text with 2. Any sunType other than "sunrise" or "sunset" gives an empty string.
     */
    private String sunLogic(int value, String sunType) {
        value = value - 16;
        if (TextUtils.equals(sunType, "sunrise")) {
            if (value == 0) {
                return mContext.getString(R.string.scene_sunrise_time);
            } else if (value > 0 && value <= 11) {
                return replaceTime(mContext.getString(R.string.scene_sunrise_after_minutes), String.valueOf(value * 5));
            } else if (value > 11) {
                value = value - 11;
                return replaceTime(mContext.getString(R.string.scene_sunrise_after_hours), String.valueOf(value));
            } else {
                if (value >= -11) {
                    return replaceTime(mContext.getString(R.string.scene_sunrise_before_minutes), String.valueOf(value * (-1) * 5));
                } else {
                    // Negates before taking off the minute steps; for example, position 1 → −15 →
                    // 15 − 11 = 4 hours before.
                    value = value * (-1) - 11;
                    return replaceTime(mContext.getString(R.string.scene_sunrise_before_hours), String.valueOf(value));
                }
            }
        } else if (TextUtils.equals(sunType, "sunset")) {
            if (value == 0) {
                return mContext.getString(R.string.scene_sunset_time);
            } else if (value > 0 && value <= 11) {
                return replaceTime(mContext.getString(R.string.scene_sunset_after_minutes), String.valueOf(value * 5));
            } else if (value > 11) {
                value = value - 11;
                return replaceTime(mContext.getString(R.string.scene_sunset_after_hours), String.valueOf(value));
            } else {
                if (value >= -11) {
                    return replaceTime(mContext.getString(R.string.scene_sunset_before_minutes), String.valueOf(value * (-1) * 5));
                } else {
                    value = value * (-1) - 11;
                    return replaceTime(mContext.getString(R.string.scene_sunset_before_hours), String.valueOf(value));
                }
            }
        }
        return "";
    }

    /**
     * Fills the first-found placeholder style: every "%ld" if the text has one, otherwise every
     * "%d".
     */
    private String replaceTime(String textContent, String recplaceValue) {
        if (textContent.contains("%ld")) {
            return textContent.replace("%ld", recplaceValue);
        }
        return textContent.replace("%d", recplaceValue);
    }

    //定位相关
    public void getLocation() {
        // Asks for a fresh fix, but geocodes the coordinates the SDK already holds right away; a
        // new fix arrives later through the LocationBeanEvent handler.
        LocationRequester.get(mContext).request();
        mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    /**
     * 有定位权限且未选择城市时，按当前定位获取城市
     */
    private void requestLocal() {
        // The request result is used as a yes/no gate. Falling back to the current position
        // happens only with the permission and while no city name is shown, so a chosen city is
        // never overwritten.
        boolean checkSuccess = CheckPermissionUtils.requestPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION", 1, "");
        if (checkSuccess) {
            if (TextUtils.isEmpty(mView.getLocationCityName())) {
                mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            // These cases carry a Result whose object is a PlaceFacadeBean.
            case 2:
            case 5:
                result = (Result) msg.obj;
                PlaceFacadeBean placeFacadeBean = (PlaceFacadeBean) result.getObj();
                setLocation(placeFacadeBean);
                break;
            // Failures from the same place lookups show the server error.
            case 1:
            case 6:
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                break;
            case WHAT_GET_CONDITION_ACTION_LIST_FAILURE:
                result = (Result) msg.obj;
                // A failure with no message text is silently ignored.
                if (result != null && !TextUtils.isEmpty(result.getError())) {
                    NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                }
                break;
            case WHAT_GET_CONDITION_ACTION_LIST_SUCCESS:
                result = (Result) msg.obj;
                // Replaces the wrapper and mirrors it into mData and mInitChooseKey. Then it runs
                // the view setup and location display that the constructor skips in edit mode. A
                // null wrapper leaves the screen as it was.
                mConditionBeanWrapper = (ConditionBeanWrapper) result.getObj();
                mData = mConditionBeanWrapper;
                if (mConditionBeanWrapper != null) {
                    mInitChooseKey = mConditionBeanWrapper.getChooseKey();
                    initView();
                    locationShow();
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The name from the map picker wins over the geocoded city, and it is used only once. The city
     * id and name go into the wrapper, and extra info is created on demand with the current
     * temperature unit so that the city name always has somewhere to live.
     */
    private void setLocation(PlaceFacadeBean bean) {
        if (null != mGoogleBean && !TextUtils.isEmpty(mGoogleBean.getCity())) {
            bean.setCity(mGoogleBean.getCity());
        }
        mGoogleBean = null;
        mConditionBeanWrapper.setEntityId(String.valueOf(bean.getCityId()));
        mConditionBeanWrapper.setEntityName(bean.getCity());
        if (mConditionBeanWrapper.getExtraInfo() == null) {
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setTempUnit(TempUnitHelper.getTempUnit());
            mConditionBeanWrapper.setExtraInfo(extraInfoBean);
        }
        mConditionBeanWrapper.getExtraInfo().setCityName(bean.getCity());
        mView.setLocationCityName(bean);
    }


    /**
     * 家庭设置位置返回
     */
    private void saveFamilyPosition(double lng, double lat, final String country, final String province, final String city, final String address) {
        // Needs a current home; with none, the map choice still geocodes but the home is left
        // alone.
        if (SceneUtil.getHomeId() == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (null != homeBean) {
            String familyName = homeBean.getName();
            final double finalLat = lat;
            final double finalLng = lng;
            // Keeps the home's existing name and only changes its coordinates and address. On
            // success, any registered dashboard service is told about the new position.
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).updateHome(familyName, lng, lat, address, new IResultCallback() {

                @Override
                public void onError(String code, String error) {
                    NetworkErrorHandler.showErrorTip(mContext, code, error);
                }

                @Override
                public void onSuccess() {
                    AbsDashboardService dashboardService = (AbsDashboardService) MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
                    if (dashboardService != null) {
                        dashboardService.onFamilyLocationChanged(finalLat, finalLng, country, province, city, address);
                    }
                }
            });
        }

    }

    /**
     * 定位刷新
     */
    @SuppressWarnings("unused")
    public void onEvent(LocationBeanEvent locationBeanEvent) {
        // A new device location is geocoded; the result reaches handleMessage like any other
        // lookup.
        LocationBean locationBean = locationBeanEvent.getLocation();
        if (null != locationBean) {
            mPlaceModel.getCityInfo(String.valueOf(locationBean.getLon()), String.valueOf(locationBean.getLat()));
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(CurrentPlaceEvent currentPlaceEvent) {
        // The place here is already resolved, so it is applied directly without a geocoding round
        // trip.
        mView.showCurrentLocation();
        setLocation(currentPlaceEvent.getPlace());
    }


    /**
     * 跳转到定位页面
     */
    @Override
    public void gotoSelectLocation() {
        Intent intent = new Intent();
        // 工具类检测权限
        CheckPermissionUtils.requestPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION", 1, mContext.getString(R.string.location_permission));
        String key = SceneUtil.getMetaString("com.google.android.geo.API_KEY", mContext);
        // Google geo key plus a foreign account: the map route answers with MAP_RESULT_OK.
        // Otherwise, the built-in city list answers with CITY_RESULT.
        if (!TextUtils.isEmpty(key) && TuyaSdk.isForeginAccount()) {
            Bundle bundle = new Bundle();
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "map_location_setting", bundle, MAP_RESULT_OK));
        } else {
            intent.setClass(mContext, PlaceChooseActivity.class);
            // The stored city id is passed only when a city name exists, so the list can mark the
            // current selection.
            if (!TextUtils.isEmpty(mConditionBeanWrapper.getEntityName())) {
                intent.putExtra("intent_select_city_index", mConditionBeanWrapper.getEntityId());
            }
            ActivityLauncher.launchForResult(mContext, intent, CITY_RESULT, 0, false);
        }


    }

    @Override
    public void initData() {
        // A wrapper in "extra_operate_data" means a new condition. Without one, the screen is in
        // edit mode and the condition is rebuilt from the scene condition in EXTRA_TASK_DATA,
        // scoped to a device when a device id is given.
        mConditionBeanWrapper = JSON.parseObject(mContext.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);
        isPercent = mContext.getIntent().getBooleanExtra("extra_operate_percent", false);
        isPercent1 = mContext.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        // −1 marks the absence of a temp id.
        mTempId = mContext.getIntent().getIntExtra(EXTRA_CONDITION_TEMP_ID, -1);
        mSceneId = mContext.getIntent().getStringExtra(EXTRA_SCENE_ID);

        if (null == mConditionBeanWrapper) {
            isEdit = true;
            String str = mContext.getIntent().getStringExtra(EXTRA_TASK_DATA);
            mSceneCondition = JSON.parseObject(str, SceneCondition.class);
            mDevId = mContext.getIntent().getStringExtra(EXTRA_DEV_ID);
            if (TextUtils.isEmpty(mDevId)) {
                mModel.getConditionList(mSceneCondition);
            } else {
                mModel.getConditionList(mSceneCondition, mDevId);
            }
        } else {
            isEdit = false;
            mData = mConditionBeanWrapper;
            mInitChooseKey = mConditionBeanWrapper.getChooseKey();
        }
    }

    @Override
    public void onEvent(ScenePageCloseModel scenePageCloseModel) {
        // Page-close events end this screen no matter which condition is open.
        mContext.finish();
    }


    @Override
    public void valueSchema() {
        // Marks the screen as numeric, so saveOperationData maps the operator picker position back
        // to an operator.
        mIsValueType = true;
        ValueSchemaBean mValueSchemaBean = mConditionBeanWrapper.getValueSceheamData();
        if (mValueSchemaBean != null) {
            mValueUnit = mValueSchemaBean.getUnit();
            //设置默认值
            mView.showNumPicker(mValueSchemaBean.getMax(), mValueSchemaBean.getMin(), mValueSchemaBean.getStep(),
                    mValueSchemaBean.getScale());
            if (mConditionBeanWrapper.getChooseKey() == null) {
                // Without a prior choice, the schema minimum becomes the default value.
                mConditionBeanWrapper.setChooseKey(mValueSchemaBean.getMin());
            }

        }
        if (mConditionBeanWrapper.getOperators() != null) {
            mView.showOperateList(mConditionBeanWrapper.getOperators());
        }
        // The choose key is read back as text and parsed, so it must hold an integer by this
        // point.
        int keyValue = Integer.parseInt(String.valueOf(mConditionBeanWrapper.getChooseKey()));
        mView.setNumPikerDefaultValue(keyValue);

        String operator = mConditionBeanWrapper.getChoosedOperator();
        List<String> operators = mConditionBeanWrapper.getOperators();
        if (operator != null && operators != null) {
            int length = operators.size();
            // The loop does not stop at a match, so if an operator appears twice, the last index
            // is selected.
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(operators.get(i), operator)) {
                    mView.setOperatePickerDefaultValue(i);
                }
            }
        }
    }

    @Override
    public void saveOperationData() {
        // Nothing is saved while the condition has no entity id.
        if (TextUtils.isEmpty(mConditionBeanWrapper.getEntityId()))
            return;
        if (mConditionBeanWrapper.getEntityType() == 3) {
            // A type 3 condition is not saved while the activity reports no city.
            if (this.mContext instanceof ConditionOperateListActivity && ((ConditionOperateListActivity) this.mContext).isCityEmpty()) {
                return;
            }
        }
        if (mIsValueType) {
            int operaterPosition = mView.getOperater();

            if (mConditionBeanWrapper.getOperators() != null && mConditionBeanWrapper.getOperators().size() > 0) {
                // The view's operator position indexes the wrapper's operator list.
                mConditionBeanWrapper.setChoosedOperator(mConditionBeanWrapper.getOperators().get(operaterPosition));
            }
        }
        super.saveOperationData();
    }


    /**
     * Opens the duration screen with the condition serialised. It passes the calculation type and
     * maximum seconds from extra info, along with the temp id, scene id and, in edit mode, the
     * scene condition.
     */
    public void gotoDurationTimer(OperateBean operaBean) {
        Intent intent = new Intent(mContext, ChooseTimeActivity.class);
        intent.putExtra("title", mContext.getString(R.string.ty_scene_dp_duration));
        ConditionExtraInfoBean conditionExtraInfoBean = ((ConditionBeanWrapper) mData).getExtraInfo();
        if (conditionExtraInfoBean != null) {
            intent.putExtra("condType", conditionExtraInfoBean.getCalType());
            intent.putExtra("maxSeconds", conditionExtraInfoBean.getMaxSeconds());
            // Compares before the key is changed below: the previous time window is reused only
            // when the tapped item is the one already chosen.
            if (operaBean.getKey().equals(mData.getChooseKey())) {
                intent.putExtra("timeWindow", conditionExtraInfoBean.getTimeWindow());
            }
        }
        Object obj = operaBean.getKey();
        mData.setChooseKey(obj);
        intent.putExtra("conditionWraper", JSON.toJSONString(mData));
        intent.putExtra(EXTRA_CONDITION_TEMP_ID, mTempId);
        intent.putExtra(EXTRA_SCENE_ID, mSceneId);

        if (mSceneCondition != null) {
            intent.putExtra(EXTRA_TASK_DATA, JSON.toJSONString(mSceneCondition));
        }
        ActivityLauncher.launch(mContext, intent, 0, false);
    }

    /**
     * Routes picker results by request code. A cancelled map pick falls back to the current
     * position; any other map result is geocoded, and saved to the home for the family variant.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case MAP_RESULT_OK_SET_FAMILY:
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestLocal();
                } else {
                    mapResultDeal(data, true);
                }
                break;
            case MAP_RESULT_OK:
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestLocal();
                } else {
                    mapResultDeal(data, false);
                }
            case CITY_RESULT:
                // Only a successful CITY_RESULT result is applied, and only while no city name is
                // shown yet.
                if (requestCode == CITY_RESULT && resultCode == Activity.RESULT_OK) {
                    if (TextUtils.isEmpty(mView.getLocationCityName())) {
                        String city = data.getStringExtra("city");
                        // A missing city id becomes 0, stored as the string "0".
                        long cityId = data.getLongExtra("cityId", 0);
                        if (mConditionBeanWrapper != null) {
                            mConditionBeanWrapper.setEntityId(String.valueOf(cityId));
                            mConditionBeanWrapper.setEntityName(city);
                            if (mConditionBeanWrapper.getExtraInfo() == null) {
                                ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
                                extraInfoBean.setTempUnit(TempUnitHelper.getTempUnit());
                                mConditionBeanWrapper.setExtraInfo(extraInfoBean);
                            }
                            mConditionBeanWrapper.getExtraInfo().setCityName(city);

                        }

                        mView.setLocationCityName(city);
                    }
                }

        }
    }

    public boolean isWeatherType() {
        // True only for entity type 3, and false while no wrapper is loaded.
        return mConditionBeanWrapper != null && mConditionBeanWrapper.getEntityType() == 3;
    }

    @Override
    public void onDestroy() {
        // Releases the place model and leaves the event bus, matching the setup in the
        // constructor.
        super.onDestroy();
        mPlaceModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

}
