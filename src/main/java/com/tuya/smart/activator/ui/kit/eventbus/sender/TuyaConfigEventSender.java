/*
 * Static helpers that each wrap a setup UI event in its model and pass it to the send method
 * inherited from GroupAnalyticsTracker. Callers pick a helper by the event they need, and the
 * model type tells receivers what happened.
 */
package com.tuya.smart.activator.ui.kit.eventbus.sender;

import android.os.Bundle;

import com.tuya.smart.activator.ui.kit.eventbus.model.ActivityCloseEventModel;
import com.tuya.smart.activator.ui.kit.eventbus.model.BindSuccessActivityCloseEventModel;
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.activator.ui.kit.eventbus.model.JsBridgeEventModel;
import com.tuya.smart.activator.ui.kit.eventbus.model.QRCodeScanConfigEventModel;

import java.util.List;

import unnamed.GroupAnalyticsTracker;

/**
 * 事件发送管理类
 */
public class TuyaConfigEventSender extends GroupAnalyticsTracker {
    /**
     * 关闭制定的页面
     *
     * @param action activity的acton
     */
    public static void sentCloseAllPageEvent(String action) {
        // Closes pages by a single action string. The list overload below does the same for
        // several actions.
        send(new ActivityCloseEventModel(action));
    }


    /**
     * 关闭制定的页面
     *
     * @param actions activity的actons
     */
    public static void sentCloseOtherPageEvent(List<String> actions) {
        send(new ActivityCloseEventModel(actions));
    }

    /**
     * Sends a switch event with no bundle, so receivers see a null bundle.
     */
    public static void sendDevConfigChangePage(int current) {
        send(new DevConfigSwitchFragmentEventModel(current));
    }

    public static void sendQRCodeScanConfigEvent(String result) {
        send(new QRCodeScanConfigEventModel(result));
    }

    /**
     * Use this form when the next page needs extras, keyed by the EXTRA_KEY constants of the
     * model.
     */
    public static void sendDevConfigChangePage(int current, Bundle bundle) {
        send(new DevConfigSwitchFragmentEventModel(current, bundle));
    }

    public static void sendJsBridgeEvent(String data) {
        send(new JsBridgeEventModel(data));
    }

    public static void sendDevConfigSuccessUpdate() {
        send(new DevConfigSuccessUpdateEventModel());
    }

    /**
     * The model carries no data; its type alone is the signal to close the bind-success page.
     */
    public static void sentCloseBindSuccessPageEvent() {
        send(new BindSuccessActivityCloseEventModel());
    }

}
