/*
 * Fetches weather for a longitude and latitude and reports it through the BaseModel result
 * methods. A successful response is accepted only if its condition is non-empty. In that case the
 * condition, temperature and icon URL are copied into a HealthManagerWeatherBean and serialized to
 * JSON. That JSON is written to the third_platform SharedPreferences under the key weather, and
 * then the full WeatherBean is reported as success.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.HealthManagerWeatherBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;

public class WeatherMicrophoneModel extends BaseModel {

    public WeatherMicrophoneModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public static final int WHAT_GET_WEATHER_DATA_SUCCESS = 1;
    public static final int WHAT_GET_WEATHER_DATA_FAILURE = 2;

    public DashBoardBusiness dashBoardBusiness = new DashBoardBusiness();

    public void getWeatherData2(double lng, double lat) {
        dashBoardBusiness.getWeatherData2(lng, lat, new Business.ResultListener<WeatherBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, WeatherBean weatherBean, String s) {
                resultError(WHAT_GET_WEATHER_DATA_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, WeatherBean weatherBean, String s) {
                // A null or empty condition is reported as failure, using the response's error
                // code and message. Nothing is saved in that case, so any weather stored earlier
                // stays.
                if(TextUtils.isEmpty(weatherBean.getCondition())){
                    resultError(WHAT_GET_WEATHER_DATA_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    HealthManagerWeatherBean healthManagerWeatherBean = new HealthManagerWeatherBean();
                    healthManagerWeatherBean.setCondition(weatherBean.getCondition());
                    healthManagerWeatherBean.setTemperatureValue(weatherBean.getTemp());
                    healthManagerWeatherBean.setIconUrl(weatherBean.getIconUrl());
                    String jsonString = JSON.toJSONString(healthManagerWeatherBean);

                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background. Each accepted response replaces the previous weather entry.
                    SharedPreferences preferences = mContext.getSharedPreferences("third_platform", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("weather", jsonString);
                    editor.apply();

                    resultSuccess(WHAT_GET_WEATHER_DATA_SUCCESS, weatherBean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null check guards teardown even though the field is set when the object is created,
        // because the field is public and can be reassigned.
        if (dashBoardBusiness != null) {
            dashBoardBusiness.onDestroy();
        }
    }
}
