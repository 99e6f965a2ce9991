/*
 * Routes weather requests for a location or a home either to a caller-installed provider or, when
 * none is set, to a fresh WeatherBusiness network call. Both getters share the same flow: drop the
 * request silently on an empty key or null callback, then forward the result or error to the
 * ITuyaResultCallback. The enum's single INSTANCE holds the two optional provider fields, so a
 * setter call affects every later request. Installing a provider with a setter before calling a
 * getter is what switches the route, and passing null restores the network path.
 */
package com.tuya.sdk.ble.core.manager;

import android.text.TextUtils;

import com.tuya.sdk.bluetooth.WeatherBusiness;
import com.tuya.smart.android.ble.api.IGetCustomHomeWeather;
import com.tuya.smart.android.ble.api.IGetCustomLocationWeather;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/**
 * 封装获取天气能力
 */
public enum WeatherAbility {
    /**
     * Single shared instance, so the provider fields below are effectively process-wide state.
     */
    INSTANCE;

    public final static String TAG = "WeatherAbility";

    /**
     * 定位天气数据接口
     */
    public IGetCustomLocationWeather iGetLocationWeather;

    /**
     * 家庭天气数据接口
     */
    public IGetCustomHomeWeather iGetHomeWeather;


    /**
     * 获取当前定位天气数据
     *
     * @param locstr   定位信息
     * @param language 语言
     */
    public void getCurrentLocationWeathers(String locstr, String language, final ITuyaResultCallback<String> callback) {
        // An empty location makes the call return without ever invoking the callback, so callers
        // get no error for it.
        if (TextUtils.isEmpty(locstr)) {
            return;
        }

        // A null callback is also dropped silently, before any network or provider work starts.
        if (callback == null) {
            return;
        }

        //设置了外部接口时，优先使用外部接口
        if (iGetLocationWeather != null) {
            // The custom provider receives the caller's callback directly and is responsible for
            // completing it.
            iGetLocationWeather.getLocationWeather(locstr, language, callback);
        } else {
            // A new WeatherBusiness is created per request; nothing is cached between calls.
            WeatherBusiness weatherBusiness = new WeatherBusiness();
            weatherBusiness.getLocationWeather(locstr, language,
                    new Business.ResultListener<String>() {

                        @Override
                        public void onFailure(BusinessResponse bizResponse, String o, String api) {
                            // Network failures are reported as the response's error code and
                            // message rather than thrown.
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, String bizResult, String api) {
                            // The raw result string is passed through unparsed.
                            callback.onSuccess(bizResult);
                        }
                    });
        }
    }

    /**
     * 根据家庭获取当前家庭天气数据
     *
     * @param homeId   家庭Id
     * @param language 语言
     */
    public void getWeatherByHome(String homeId, String language, final ITuyaResultCallback<String> callback) {
        // Same silent-return rule as the location request: an empty home id never reaches the
        // callback.
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        if (callback == null) {
            return;
        }

        // Provider lookup happens on every call, so a provider set after an earlier request still
        // takes effect.
        if (iGetHomeWeather != null) {
            //设置了外部接口时，优先使用外部接口
            iGetHomeWeather.getHomeWeather(homeId, language, callback);
        } else {
            // Fallback network path, mirroring the location request's error and success mapping.
            WeatherBusiness weatherBusiness = new WeatherBusiness();
            weatherBusiness.getHomeWeather(homeId, language,
                    new Business.ResultListener<String>() {

                        @Override
                        public void onFailure(BusinessResponse bizResponse, String o, String api) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, String bizResult, String api) {
                            callback.onSuccess(bizResult);
                        }
                    });
        }
    }

    /**
     * 设置家庭天气数据接口
     */
    public void setHomeWeather(IGetCustomHomeWeather getHomeWeather) {
        // Passing null here reverts home weather to the WeatherBusiness network request.
        this.iGetHomeWeather = getHomeWeather;
    }

    /**
     * 设置定位天气数据接口
     */
    public void setLocationWeather(IGetCustomLocationWeather getLocationWeather) {
        // Passing null here reverts location weather to the WeatherBusiness network request.
        this.iGetLocationWeather = getLocationWeather;
    }
}
