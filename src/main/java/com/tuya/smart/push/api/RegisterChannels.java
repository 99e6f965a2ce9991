/*
 * Turns each push vendor's register or unregister call into a router request. Each method passes a
 * fixed action name to gotoAction, which builds a UrlBuilder targeting that name with an "action"
 * parameter of "register" or "unregister" and hands it to UrlRouter.execute; what happens next
 * depends on the handler that the router resolves for that name.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;

public class RegisterChannels {
    public static void registUmeng() {
        registePush("umengAction");
    }

    public static void unRegistUmeng() {
        unRegistePush("umengAction");
    }

    public static void registMiPush() {
        registePush("miPushAction");
    }

    public static void unRegistMiPush() {
        unRegistePush("miPushAction");
    }

    public static void registHuaweiPush() {
        registePush("huaweiPushAction");
    }

    public static void unRegistHuaweiPush() {
        unRegistePush("huaweiPushAction");
    }

    public static void registOppo() {
        registePush("oppoAction");
    }

    public static void unRegistOppo() {
        unRegistePush("oppoAction");
    }

    public static void registVivo() {
        registePush("vivoAction");
    }

    public static void unRegistVivo() {
        unRegistePush("vivoAction");
    }

    public static void registXG() {
        registePush("XGAction");
    }

    public static void unRegistXG() {
        unRegistePush("XGAction");
    }

    public static void registerTuyaPush() {
        registePush("tuyaPushAction");
    }

    public static void unRegistTuyaPush() {
        unRegistePush("tuyaPushAction");
    }

    public static void registMqttCompensation() {
        registePush("mqttCompensationAction");
    }

    public static void unRegistMqttCompensation() {
        unRegistePush("mqttCompensationAction");
    }

    public static void registFCM() {
        registePush("fcmAction");
    }

    public static void unRegistFCM() {
        unRegistePush("fcmAction");
    }

    public static void registTuyaPushAggregation() {
        registePush("tuyaPushAggregationAction");
    }

    public static void unRegistTuyaPushAggregation() {
        unRegistePush("tuyaPushAggregationAction");
    }

    /**
     * Register and unregister differ only in the parameter value, so each vendor's pair must use
     * the same action name.
     */
    public static void registePush(String action) {
        gotoAction(action, "register");
    }

    public static void unRegistePush(String action) {
        gotoAction(action, "unregister");
    }

    /**
     * The application context is used, so this works without an Activity. For example, registFCM
     * routes to "fcmAction" with action=register, and unRegistFCM routes to the same target with
     * action=unregister.
     */
    public static void gotoAction(String action, String paramname) {
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), action);
        urlBuilder.putString("action", paramname);
        UrlRouter.execute(urlBuilder);
    }
}
