/*
 * Drives the home dashboard screen: it fetches device summaries and weather for the current home
 * and pushes the results, cached data or a local greeting into IDashBoardView. Both models are
 * built with the presenter's mHandler, so their outcomes come back as messages to handleMessage,
 * which routes each message code to a view update. The family service observer calls
 * checkoutHomeInfo whenever current home details arrive. The event bus delivers re-sorted lists
 * tagged UPDATE_TYPE from DeviceInfoSortPresenter. onDestroy must undo both the event bus
 * registration made in the constructor and the observer added by registerFamilyDetailObserver.
 */
package com.tuya.smart.dashboard.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.dashboard.R;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.event.UpdateEvent;
import com.tuya.smart.dashboard.model.GetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.UpdateModel;
import com.tuya.smart.dashboard.model.WeatherMicrophoneModel;
import com.tuya.smart.dashboard.utils.StatUtil;
import com.tuya.smart.dashboard.utils.TimeUtils;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ActivityLauncher;
import unnamed.GreetingFormatter;
import unnamed.HomeCacheManager;
import unnamed.KeyValueCache;

public class DashBoardPresenter extends BasePresenter implements UpdateEvent {
    public static final String TAG = "DashBoardPresenter";
    /**
     * Must match DeviceInfoSortPresenter.UPDATE_TYPE, because onEventMainThread only accepts
     * UpdateModel events carrying this value.
     */
    public static final int UPDATE_TYPE = 1003;
    public final Activity mContext;
    public final IDashBoardView mView;
    public GetDeviceDetailsModel mModel;
    public WeatherMicrophoneModel weatherMicrophoneModel;
    /**
     * Stays null until registerFamilyDetailObserver runs, and also stays null when the service
     * manager has no family service; checkIsAdmin and onDestroy then do nothing with it.
     */
    public AbsFamilyService absFamilyService;

    public DashBoardPresenter(Activity context, IDashBoardView mView) {
        this.mContext = context;
        this.mView = mView;
        mModel = new GetDeviceDetailsModel(mContext, mHandler);
        weatherMicrophoneModel = new WeatherMicrophoneModel(mContext, mHandler);
        // Registering lets onEventMainThread receive UpdateModel posts; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);
    }

    public void goToDetailsActivity() {
        ActivityLauncher.start(mContext, DeviceDetailsActivity.class, 0, false);
        StatUtil.setStatEvent(StatUtil.EVENT_ID_DASHBOARD);
    }


    /**
     * Shows the last cached dashboard list without a network call; the parsed list is passed
     * straight to the view.
     */
    public void getCacheData() {
        String cachedata = KeyValueCache.get("dashboardcache");
        ArrayList<DashBoardBean> dataList = (ArrayList<DashBoardBean>) JSON.parseArray(cachedata, DashBoardBean.class);
        mView.updateDashboardView(dataList);
    }

    /**
     * Must be called before checkIsAdmin can have any effect, since that method relies on the
     * service stored here.
     */
    public void registerFamilyDetailObserver() {

        absFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            absFamilyService.registerFamilyDetailObserver(onFamilyDetailObserver);
        }
    }

    public OnFamilyDetailObserver onFamilyDetailObserver = new OnFamilyDetailObserver() {
        @Override
        public void onGetCurrentFamilyDetail(HomeBean homeBean) {
            // Each current-home update refetches weather and dashboard data for that home, using
            // request type 10.
            checkoutHomeInfo(homeBean.getHomeId(), 10, null);
        }
    };

    /**
     * Opens the family location settings page only for home admins; members get a confirmation
     * dialog instead. Admin status comes from the home cache, while the name put in the bundle
     * comes from a fresh SDK home instance for the same id.
     */
    public void checkIsAdmin(Activity context) {
        if (absFamilyService != null) {
            long gid = absFamilyService.getCurrentHomeId();
            // A current home id of 0 means no home is selected, so nothing is shown.
            if (gid == 0L) {
                return;
            }
            HomeBean homeBean = HomeCacheManager.getInstance().getHomeCache().getHomeBean();
            boolean isAdmin = homeBean.isAdmin();
            if (!isAdmin) {
                FamilyDialogUtils.showDefaultConfirmDialog(context, context.getResources().getString(R.string.ty_member_not_operate), context.getResources().getString(R.string.ty_contact_manager), null);
                return;
            }
            HomeBean currentHomeBean = TuyaHomeSdk.newHomeInstance(gid).getHomeBean();
            UrlBuilder bld = new UrlBuilder(context, "family_location_setting");
            Bundle bundle = new Bundle();
            bundle.putString("familyName", currentHomeBean.getName());
            bundle.putLong("homeId", gid);
            bundle.putBoolean("is_family_location", true);
            bld.putExtras(bundle);
            UrlRouter.execute(bld);
        }
    }

    public void getDashBoard(long homeId, int type, JSONObject jsonObject) {
        mModel.getDeviceDetails(homeId, type, jsonObject);
    }

    /**
     * The dashboard and the weather are requested only when the home has both coordinates set. If
     * either lon or lat is exactly 0.0, the view gets a local time greeting, the weather area is
     * hidden, and no dashboard request is made. A null home bean or a homeId of 0 skips
     * everything.
     */
    public void checkoutHomeInfo(long homeId, int type, JSONObject jsonObject) {
        if (homeId == 0L) {
            return;
        }

        HomeBean currentHomeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (currentHomeBean != null) {
            double lon = currentHomeBean.getLon();
            double lat = currentHomeBean.getLat();
            if (lon == 0.0 || lat == 0.0) {
                updateWeatherData();
                updateWeatherGoneView();
            } else {
                getDashBoard(homeId, type, jsonObject);
                getWeather(currentHomeBean.getLon(), currentHomeBean.getLat());
            }
        }
    }

    public void getWeather(double lon, double lat) {
        weatherMicrophoneModel.getWeatherData2(lon, lat);
    }


    /**
     * Runs for the messages the models post to mHandler; every code, matched or not, is then also
     * passed to the base handler, and its return value is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_SUCCESS:
                mView.updateWeatherView((WeatherBean) ((Result) msg.obj).getObj());
                break;
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_SUC:
                try {
                    // The result object is turned back into text and parsed as a DashBoardBean
                    // list; a parse failure is only logged and leaves the view unchanged.
                    ArrayList<DashBoardBean> dataList = (ArrayList<DashBoardBean>) JSON.parseArray(((Result) msg.obj).getObj().toString(), DashBoardBean.class);
                    mView.updateDashboardView(dataList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_FAILURE:
                mView.getWeatherError();
                break;

            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_FAIL:
                mView.getDashboardError();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
        weatherMicrophoneModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (absFamilyService != null) {
            absFamilyService.unregisterFamilyDetailObserver(onFamilyDetailObserver);
        }
    }

    /**
     * Receives lists that were re-sorted elsewhere, such as those posted by
     * DeviceInfoSortPresenter, and shows them in place of the current dashboard.
     */
    @Override
    public void onEventMainThread(UpdateModel model) {
        if (model.getmType() == UPDATE_TYPE) {
            mView.updateDashboardView(model.getBeans());
        }
    }

    public void updateWeatherGoneView() {
        mView.updateWeatherGoneView();
    }

    /**
     * Builds the greeting card shown when no weather can be fetched: the current date text, a
     * time-of-day greeting, and a daytime or night image chosen by TimeUtils.isDaytime.
     */
    public void updateWeatherData() {
        HomeTipBean homeTipBean = new HomeTipBean();
        Calendar calendar = Calendar.getInstance();
        homeTipBean.setTimeText(GreetingFormatter.currentDateString());
        homeTipBean.setGreetText(GreetingFormatter.timeOfDayGreeting(mContext, calendar));
        if (TimeUtils.isDaytime(mContext)) {
            homeTipBean.setImageId(R.drawable.homepage_dashboard_sunlight);
        } else {
            homeTipBean.setImageId(R.drawable.homepage_dashboard_night);
        }
        mView.updateWelcomView(homeTipBean);
    }
}
