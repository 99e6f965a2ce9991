// Stand-in for the BLE SDK's com.tuya.smart.android.ble.api.IGetCustomHomeWeather (not in the first commit): an app's
// own source of a home's weather, used instead of the SDK's request when set.
package com.tuya.smart.android.ble.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface IGetCustomHomeWeather {
    void getHomeWeather(String homeId, String language, ITuyaResultCallback<String> callback);
}
