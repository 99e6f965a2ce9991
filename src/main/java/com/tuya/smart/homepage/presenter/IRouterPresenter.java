package com.tuya.smart.homepage.presenter;

import android.app.Activity;

/**
 * The jumps the device list offers: rooms, sharing, personal info, network check, speech, empty
 * home, add device, pull refresh and the card order screen.
 */
public interface IRouterPresenter {
    void gotoRoomManager();

    void goShareReceiveActivity(long homeId);

    void gotoPersonalInfo();

    void gotoNetCheck();

    void gotoSpeech();

    void gotoEmptyFamily(boolean whenFamilyRemove);

    void gotoDeviceConfig(Activity activity, long homeId);

    void onNotifyPullRefresh();

    void gotoClientOrderActivity(long homeId, String uiBeanId, Long roomId);
}
