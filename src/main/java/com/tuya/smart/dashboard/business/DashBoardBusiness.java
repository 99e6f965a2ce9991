/*
 * Wraps the server calls behind the dashboard: listing device details, saving a new dashboard
 * order, fetching the unit options for a field, and fetching aggregated weather for a pair of
 * coordinates. Each method builds a ZhApiParams with an API name and version, adds its post data,
 * and passes it to an asynchronous request on the Business base class. That request reports back
 * through the caller's ResultListener, parsed into the class given.
 */
package com.tuya.smart.dashboard.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class DashBoardBusiness extends Business {

    /**
     * These API names are sent with the version set at each call: 3.0 for the list, 1.0 for sort
     * and units, and 2.0 for weather.
     */
    public final static String API_GET_DEVICE_INFO = "tuya.m.location.dashboard.list";
    public final static String API_DASHBOARD_SORT = "tuya.m.location.dashboard.sort";
    public final static String API_GET_UNIT_LIST = "tuya.m.location.dashboard.unit.list.get";
    public final static String TUYA_P_WEATHER_CITY_INFO_AGGREGATE = "tuya.p.weather.city.aggregate";

    /**
     * The response is parsed as a list of DashBoardBean. The options object is posted as given.
     */
    public void getDeviceDetails(long gid, int limit, JSONObject options, ResultListener<ArrayList<DashBoardBean>> listener) {
        TuyaApiParams params = new ZhApiParams(API_GET_DEVICE_INFO, "3.0");
        params.putPostData("gid", gid);
        params.putPostData("limit", limit);
        params.putPostData("options", options);
        asyncArrayList(params, DashBoardBean.class, listener);
    }


    /**
     * ids is the full ordered list of dashboard item ids. The reply is parsed as a String, and the
     * listener is raw-typed.
     */
    public void sortDeviceInfo(JSONArray ids, Business.ResultListener resultListener) {
        TuyaApiParams params = new ZhApiParams(API_DASHBOARD_SORT, "1.0");
        params.putPostData("ids", ids);
        asyncRequest(params, String.class, resultListener);
    }

    public void getUnitList(String fieldName, Business.ResultListener<UnitBean> resultListener) {
        TuyaApiParams params = new ZhApiParams(API_GET_UNIT_LIST, "1.0");
        // Only the unit request and the weather request call setSessionRequire(true).
        params.setSessionRequire(true);
        params.putPostData("fieldName", fieldName);
        asyncRequest(params, UnitBean.class, resultListener);
    }

    public void getWeatherData2(double lng, double lat, Business.ResultListener<WeatherBean> listener) {
        TuyaApiParams params = new ZhApiParams(TUYA_P_WEATHER_CITY_INFO_AGGREGATE, "2.0");
        params.setSessionRequire(true);
        // Coordinates are posted as strings built by concatenation, so 120.5 is sent as "120.5".
        // Longitude goes under the key lon.
        params.putPostData("lon", "" + lng);
        params.putPostData("lat", "" + lat);
        asyncRequest(params, WeatherBean.class, listener);
    }

    /**
     * The models in this package call this from their own onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
