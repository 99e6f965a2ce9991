/*
 * Callbacks for gateway reports: a countdown int, a raw fastjson array of ignored devices, and a
 * list of unusual device ids.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * Told what the home's security gateway reports.
 */
public interface ITuyaGatewayListener {

    void onSecurityModeWillSwitchAfterDelay(int countDownTime);

    void onIgnoreDeviceFromGateway(JSONArray devices);

    void didReceiveUnusualDevice(ArrayList<String> deviceIds);
}
