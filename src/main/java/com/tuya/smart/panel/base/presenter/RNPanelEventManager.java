/*
 * Turns native panel state changes into named events on React Native's device event emitter.
 * setReactContext must be called before any event can reach JS. Until then, and after onDestroy
 * clears the context, sendEvent drops each event because the context is null. State events carry
 * one boolean under "state"; the others send an empty map or a few string fields.
 */
package com.tuya.smart.panel.base.presenter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

import unnamed.PanelScanResult;

/**
 * Sends a React Native panel's device, network and app events to its JS side, once the panel's
 * React context is known.
 */
public class RNPanelEventManager implements IRNPanelEvent {

    /**
     * Null before setReactContext and after onDestroy.
     */
    public ReactContext mReactContext;

    public void setReactContext(ReactContext context) {
        mReactContext = context;
    }

    private void send(String eventName, WritableMap data) {
        // Every event goes through here, so the null and inactive-context checks live in one
        // place.
        TYRCTCommonUtil.sendEvent(mReactContext, eventName, data);
    }

    /**
     * Builds {key: value}; for example networkChanged(false) sends networkStateChange with {state:
     * false}.
     */
    private static WritableMap state(String key, boolean value) {
        WritableMap map = Arguments.createMap();
        map.putBoolean(key, value);
        return map;
    }

    public void sendEnterBackgroundEvent() {
        // An empty map, because the event name alone carries the meaning.
        send("enterBackground", Arguments.createMap());
    }

    public void sendEnterForegroundEvent() {
        send("enterForeground", Arguments.createMap());
    }

    @Override
    public void deviceChanged() {
        send("deviceChanged", Arguments.createMap());
    }

    @Override
    public void networkChanged(boolean connected) {
        // The JS event name differs from the method name.
        send("networkStateChange", state("state", connected));
    }

    @Override
    public void notifyDevOnline(boolean online) {
        send("deviceStateChange", state("state", online));
    }

    @Override
    public void notifyBluetoothChanged(boolean devOnline) {
        send("bluetoothChange", state("state", devOnline));
    }

    @Override
    public void notifyDevLocalOnline(boolean devLocalOnline) {
        send("deviceLocalStateChange", state("state", devLocalOnline));
    }

    @Override
    public void scanResult(PanelScanResult scanResult) {
        send("scanResult", Arguments.createMap());
    }

    @Override
    public void alarmTimerUpdate() {
        send("alarmTimerUpdate", Arguments.createMap());
    }

    @Override
    public void generalEvent(GeneralEventModel event) {
        WritableMap map = Arguments.createMap();
        map.putString("name", event.getName());
        // data is sent as its String.valueOf text, and null stays null. A map in data therefore
        // reaches JS as text, not as an object.
        map.putString("data", event.getData() == null ? null : String.valueOf(event.getData()));
        send("generalEvent", map);
    }

    @Override
    public void publishDps(String requestDataId) {
        WritableMap map = Arguments.createMap();
        // Passes the id through unchanged.
        map.putString("requestDataId", requestDataId);
        send("publishDps", map);
    }

    @Override
    public void onDestroy() {
        // Clearing the context turns every later send into a no-op.
        mReactContext = null;
    }
}
