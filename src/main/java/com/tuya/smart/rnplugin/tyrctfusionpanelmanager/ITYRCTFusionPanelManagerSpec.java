/*
 * Declares the three calls the fusion panel module exposes to React Native (device info,
 * data-point writes and a generic request), each answering through callbacks.
 */
package com.tuya.smart.rnplugin.tyrctfusionpanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTFusionPanelManagerSpec {
    void getDevInfo(ReadableMap param, Callback callback);

    void putDpData(ReadableMap param, Callback success, Callback fail);

    void apiRNRequest(ReadableMap param, Callback success, Callback fail);
}
