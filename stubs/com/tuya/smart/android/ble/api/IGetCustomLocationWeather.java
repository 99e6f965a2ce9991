// Stand-in for the BLE SDK's com.tuya.smart.android.ble.api.IGetCustomLocationWeather (not in the first commit): an
// app's own source of a location's weather, used instead of the SDK's request when set.
package com.tuya.smart.android.ble.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface IGetCustomLocationWeather {
    void getLocationWeather(String location, String language, ITuyaResultCallback<String> callback);
}
