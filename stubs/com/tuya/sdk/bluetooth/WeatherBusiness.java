// Stand-in for the BLE SDK's com.tuya.sdk.bluetooth.WeatherBusiness (not in the first commit): the weather a BLE
// device asks the phone for, requested from the cloud for a location or a home. The API names are not known
// from the callers (written as below); the cloud stand-in answers neither, so the request fails.
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

public class WeatherBusiness extends Business {
    public void getLocationWeather(String location, String language, ResultListener<String> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.ble.weather.location.get", "1.0");
        params.putPostData("location", location);
        params.putPostData("language", language);
        params.setSessionRequire(true);
        asyncRequest(params, String.class, listener);
    }

    public void getHomeWeather(String homeId, String language, ResultListener<String> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.ble.weather.home.get", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("language", language);
        params.setSessionRequire(true);
        asyncRequest(params, String.class, listener);
    }
}
