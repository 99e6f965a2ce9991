package com.tuya.smart.panel.base.presenter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

/**
 * Sends a React Native panel's app-side events (timers changed, going to the background or the
 * foreground, bluetooth switched, general events) to the panel's JS while it runs.
 */
public class RNPanelEventManager {
    public ReactContext mReactContext;

    public void setReactContext(ReactContext context) {
        mReactContext = context;
    }

    public void alarmTimerUpdate() {
        TYRCTCommonUtil.sendEvent(mReactContext, "alarmTimerUpdate", Arguments.createMap());
    }

    public void sendEnterBackgroundEvent() {
        TYRCTCommonUtil.sendEvent(mReactContext, "enterBackground", Arguments.createMap());
    }

    public void sendEnterForegroundEvent() {
        TYRCTCommonUtil.sendEvent(mReactContext, "enterForeground", Arguments.createMap());
    }

    public void notifyBluetoothChanged(boolean open) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("state", open);
        TYRCTCommonUtil.sendEvent(mReactContext, "bluetoothChange", map);
    }

    public void generalEvent(GeneralEventModel event) {
        WritableMap map = Arguments.createMap();
        map.putString("name", event.getName());
        map.putMap("data", TYRCTCommonUtil.parseToWritableMap(event.getData()));
        TYRCTCommonUtil.sendEvent(mReactContext, "receiveBroadcast", map);
    }

    public void onDestroy() {
        mReactContext = null;
    }
}
