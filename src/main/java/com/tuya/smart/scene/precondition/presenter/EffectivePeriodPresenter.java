/*
 * Drives a screen that edits a scene's time-check precondition: start and end time, repeat option,
 * time interval, time zone, and the city whose location it uses. The constructor picks the
 * precondition to edit and initView pushes its values to the view. Location reaches the presenter
 * by several routes (map or place activity results, event bus events, the home's coordinates, the
 * device location); most of them end in PlaceChooseModel.getCityInfo, whose reply comes back
 * through handleMessage to setLocation, which stores the city id and name. saveCondition builds a
 * new precondition from the view and these fields, and onDestroy must run to undo the event bus
 * registration made in the constructor.
 */
package com.tuya.smart.scene.precondition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.ScenePreConditionManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.precondition.view.IEffectivePeriodView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.LocationUpdateEvent;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.List;

import unnamed.CurrentPlaceEvent;
import unnamed.LocationRequester;
import unnamed.LocationBeanEvent;

public class EffectivePeriodPresenter extends BasePresenter implements PlaceChooseEvent, LocationUpdateEvent {
    public IEffectivePeriodView mView;
    public Activity mActivity;
    public PlaceChooseModel mPlaceModel;
    public AbsSceneConditionService mSceneConditionService;
    public String mSceneId = "";
    public PreCondition mPreCondition;
    public String mOption = "";
    public String mCityId = "";
    public String mCityName = "";

    public static final String EFFECTIVE_PERIOD_START_12 = "12:00";
    public static final String EFFECTIVE_PERIOD_END_12 = "11:59";
    public PlaceFacadeBean mGoogleBean;

    /**
     * Order matters: mPreCondition must be set before initView, which reads its expr, and
     * mPlaceModel gets mHandler so its replies arrive in handleMessage.
     */
    public EffectivePeriodPresenter(Activity activity, IEffectivePeriodView view) {
        mActivity = activity;
        mView = view;
        TuyaSdk.getEventBus().register(this);
        mSceneId = mActivity.getIntent().getStringExtra("extra_scene_id");
        String stringExtra = mActivity.getIntent().getStringExtra("precondition");
        // With a scene id, the first precondition of the scene being edited is used, or one
        // created for that scene when it has none; without one, the "precondition" extra is parsed
        // as JSON, or a default is used when that extra is empty.
        if (!TextUtils.isEmpty(mSceneId)) {
            List<PreCondition> list = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getPreConditions();
            if (list != null && list.size() > 0) {
                mPreCondition = list.get(0);
            } else {
                mPreCondition = SceneDataModelManager.getInstance().scenePreCondtionCreate(mSceneId).get(0);
            }
        } else {
            if(TextUtils.isEmpty(stringExtra)){
                mPreCondition = ScenePreConditionManager.getInstance().getDefaultPreCondition();
            }else{
                mPreCondition = JSON.parseObject(stringExtra,PreCondition.class);
            }
        }
        mSceneConditionService = (AbsSceneConditionService) MicroContext.getServiceManager().findServiceByInterface(AbsSceneConditionService.class.getName());
        mPlaceModel = new PlaceChooseModel(mActivity, mHandler);
        initView();
    }

    /**
     * A stored city name is shown directly; with only a city id the city is looked up by id,
     * falling back to the home's location on error; with neither, the home's location is used.
     */
    private void initView() {
        mCityId = mPreCondition.getExpr().getCityId();
        mCityName = mPreCondition.getExpr().getCityName();
        if (!TextUtils.isEmpty(mCityName)) {
            mView.setLocationCityName(mCityName);
        } else {
            if (!TextUtils.isEmpty(mCityId)) {
                FusionWrapManager.getInstance().getCityByCityId(Long.parseLong(mCityId),
                        new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                locationShow();
                            }

                            @Override
                            public void onSuccess(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean result) {
                                // The looked-up name goes to the view only; mCityName keeps the
                                // value read from the expr.
                                mView.setLocationCityName(result.getCity());
                            }
                        });
            } else {
                locationShow();
            }
        }
        mView.setStartTime(mPreCondition.getExpr().getStart());
        mView.setEndTime(mPreCondition.getExpr().getEnd());
        mView.setTimeZoneId(mPreCondition.getExpr().getTimeZoneId());
        mView.initChooseState(mPreCondition.getExpr().getTimeInterval());
        // mOption is the loop value that gotoOptionActivity passes on and saveCondition stores.
        mOption = mPreCondition.getExpr().getLoops();
        mView.setRepeateTime(mOption);
    }

    /**
     * Uses the current home's coordinates and does nothing when there is no home bean. A home at
     * exactly 0,0 counts as having no position, so the user is sent to set one; otherwise, for
     * example lon 120.5 and lat 30.2, the model is asked for getCityInfo("120.5", "30.2"),
     * longitude first.
     */
    private void locationShow() {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (homeBean != null) {
            double lat = homeBean.getLat();
            double lon = homeBean.getLon();
            if (lat == 0 && lon == 0) {
                mView.showGotoSetFamilyPosition();
            } else {
                mPlaceModel.getCityInfo(lon + "", lat + "");
            }
        }
    }

    /**
     * Reads the map picker's result; missing lat or lng default to 0, and a null intent is
     * ignored. When the manifest has a Google Maps key and the account is foreign, a display name
     * is kept from the picker: city, else province, else country, else "". For example, empty city
     * and province "X" gives "X". setLocation then puts that name into the next lookup result. The
     * lookup always runs, and the place is saved as the home position only when isFamilyPosition
     * is true.
     */
    private void mapResultDeal(Intent data, boolean isFamilyPosition) {
        if (data != null) {
            double latitude = data.getDoubleExtra("lat", 0f);
            double longitude = data.getDoubleExtra("lng", 0f);
            String country = data.getStringExtra("country");
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            if (TextUtils.isEmpty(address)) {
                address = "";
            }
            if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mActivity))
                    && TuyaSdk.isForeginAccount()) {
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
            mPlaceModel.getCityInfo(longitude + "", latitude + "");
            if (isFamilyPosition) {
                saveFamilyPosition(longitude, latitude, country, province, city, address);
            }
        }
    }

    /**
     * Looks up the device location only when the permission check returns true and the view has no
     * city name yet, so backing out of the picker keeps a city that is already shown.
     */
    private void requestLocal() {
        if (CheckPermissionUtils.requestPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                1, "") && TextUtils.isEmpty(mView.getLocationCityName())) {
            mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
        }
    }

    /**
     * A home id of 0 means there is no current home, so nothing is saved.
     */
    private void saveFamilyPosition(final double lng, final double lat, final String country, final String province, final String city, final String address) {
        if (SceneUtil.getHomeId() == 0L) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (homeBean != null) {
            // The home keeps its current name; only its position and address change. On error
            // an error tip is shown to the user.
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).updateHome(homeBean.getName(), lng, lat, address,
                    new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String message) {
                            NetworkErrorHandler.showErrorTip(mActivity, errorCode, message);
                        }

                        @Override
                        public void onSuccess() {
                            // The dashboard service receives lat before lng, the reverse of the
                            // updateHome argument order above; it is skipped when the service is
                            // not found.
                            AbsDashboardService service = (AbsDashboardService) MicroContext.findServiceByInterface(AbsDashboardService.class
                                    .getName());
                            if (null != service) {
                                service.onFamilyLocationChanged(lat, lng, country, province, city, address);
                            }
                        }
                    });
        }
    }

    private void setLocation(PlaceFacadeBean bean) {
        // The id is stored as text via String.valueOf, the form saveCondition writes into the
        // expr.
        mCityId = String.valueOf(bean.getCityId());
        // mGoogleBean is cleared here, so its city replaces the name only in the next lookup
        // result.
        if (mGoogleBean != null && !TextUtils.isEmpty(mGoogleBean.getCity())) {
            bean.setCity(mGoogleBean.getCity());
        }
        mGoogleBean = null;
        // The name is stored after the override so that saveCondition keeps the same name the view
        // shows.
        mCityName = bean.getCity();
        mView.setLocationCityName(bean);
    }

    public String getCityId() {
        return mCityId;
    }

    /**
     * The lookup right away uses the SDK's currently stored coordinates rather than waiting for
     * the requested location.
     */
    public void getLocation() {
        LocationRequester.with(mActivity).requestLocation();
        mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    /**
     * Opens the repeat-option screen with the current loop value.
     */
    public void gotoOptionActivity() {
        mSceneConditionService.openConditionTimerOptionActivity(mActivity, mOption, 1);
    }

    /**
     * The permission result is not checked here. The map picker (request code 10001) is chosen
     * under the same key and account test as in mapResultDeal; otherwise the place-choose screen
     * is opened.
     */
    public void gotoSelectLocation() {
        CheckPermissionUtils.requestPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                1, mActivity.getString(R.string.location_permission));
        if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mActivity))
                && TuyaSdk.isForeginAccount()) {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", new Bundle(), 10001));
        } else {
            mSceneConditionService.openPlaceChooseActivity(mActivity);
        }
    }

    /**
     * For what 2 and 5, obj must be a Result wrapping a PlaceFacadeBean, which is cast and
     * applied; for what 1 the error code and text are shown as a tip. Every message is also passed
     * to the base handler.
     */
    @Override
    public boolean handleMessage(Message mmsg) {
        switch (mmsg.what) {
            case 2:
            case 5:
                Result res = (Result) mmsg.obj;
                this.setLocation((PlaceFacadeBean) res.getObj());
                break;
            case 1:
                Result result = (Result) mmsg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result.getErrorCode(), result.getError());
                break;
            default:
                break;
        }
        return super.handleMessage(mmsg);
    }

    /**
     * Code 1001 returns the repeat option, and the intent is read only on RESULT_OK. Code 10001
     * comes from gotoSelectLocation and 10002 from setFamilyPosition. Other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    String day = data.getStringExtra("extra_choose_day");
                    mOption = day;
                    mView.setRepeateTime(day);
                }
                break;
            case 10001:
                // On cancel, fall back to the device location.
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestLocal();
                } else {
                    mapResultDeal(data, false);
                }
                break;
            case 10002:
                // the chosen place is also saved as the home's position
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestLocal();
                } else {
                    mapResultDeal(data, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releases the place model and undoes the event bus registration made in the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlaceModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Starts a city lookup for a delivered location, longitude first; a null bean is ignored.
     */
    public void onEvent(LocationBeanEvent event) {
        LocationBean bean = event.getBean();
        if (bean != null) {
            mPlaceModel.getCityInfo(String.valueOf(bean.getLon()), String.valueOf(bean.getLat()));
        }
    }

    /**
     * Returns what the permission utility returns, showing the location permission text as its
     * message.
     */
    public boolean requestPositionPermission() {
        return CheckPermissionUtils.requestPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                1, mActivity.getString(R.string.location_permission));
    }

    /**
     * Builds a fresh expr from the view and the presenter's state; only the original
     * precondition's id is carried over, and only when it is not empty. The type is always
     * "timeCheck".
     */
    public void saveCondition() {
        PreConditionExpr expr = new PreConditionExpr();
        expr.setLoops(mOption);
        expr.setStart(mView.getStartTime());
        expr.setEnd(mView.getEndTime());
        expr.setTimeInterval(mView.getTimeInterval());
        expr.setCityId(mCityId);
        expr.setCityName(mCityName);
        expr.setTimeZoneId(mView.getTimeZone());
        PreCondition preConditionClone = new PreCondition();
        if (!TextUtils.isEmpty(mPreCondition.getId())) {
            preConditionClone.setId(mPreCondition.getId());
        }
        preConditionClone.setCondType("timeCheck");
        preConditionClone.setExpr(expr);
        // Without a "keyCallback" extra, the result is written into the scene data model under
        // mSceneId and an update event is sent; with it, the precondition goes back as JSON
        // through the route service, skipped when that service is missing. Either way
        // closeBeforeActivity is then sent.
        if (TextUtils.isEmpty(mActivity.getIntent().getStringExtra("keyCallback"))) {
            SceneDataModelManager.getInstance().scenePreConditionUpdate(mSceneId, preConditionClone);
            SceneEventSender.updateSceneEffectivePeriod();
        } else {
            AbsSceneRouteService service = (AbsSceneRouteService) MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
            if (service != null) {
                service.callbackSuccess(mActivity.getIntent(), JSON.toJSONString(preConditionClone));
            }
        }
        SceneEventSender.closeBeforeActivity();

    }

    /**
     * Opens the map picker flagged as a family location under request code 10002, so
     * onActivityResult also saves the chosen place as the home position.
     */
    public void setFamilyPosition() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", bundle, 10002));
    }

    /**
     * Applies the place directly without a lookup; it still consumes any pending mGoogleBean name.
     */
    public void onEvent(CurrentPlaceEvent place) {
        PlaceFacadeBean bean = place.getBean();
        this.setLocation(bean);
    }
}
