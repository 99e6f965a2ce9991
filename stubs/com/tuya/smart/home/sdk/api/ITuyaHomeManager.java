// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomeManager (not in the first commit): the user's homes (TuyaHomeSdk.getHomeManagerInstance()).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

public interface ITuyaHomeManager {
    void queryHomeList(ITuyaGetHomeListCallback callback);

    void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener);

    void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener);

    void createHome(String name, double lon, double lat, String geoName, java.util.List<String> rooms,
                    com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback callback);

    void joinHomeByInviteCode(String inviteCode, com.tuya.smart.sdk.api.IResultCallback callback);
}
