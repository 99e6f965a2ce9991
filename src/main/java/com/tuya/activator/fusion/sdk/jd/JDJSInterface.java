/*
 * Singleton BridgePlugin for the "jd" biz type. After handing each postData call to the base
 * class, it turns the "gotoLogin" and "loggedIn" messages into BridgeEvents posted on TuyaSdk's
 * event bus, carrying the original data.
 */
package com.tuya.activator.fusion.sdk.jd;

import android.text.TextUtils;

import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BridgePlugin;
import unnamed.BridgeEvent;

/**
 * FileName: JDJSInterface
 */
public class JDJSInterface extends BridgePlugin {

    private JDJSInterface() {
    }

    public static final class JDJSInterfaceHolder {
        /**
         * The holder class is initialised on the first getInstance call, so the instance is
         * created lazily and only once.
         */
        public static final JDJSInterface INSTANCE = new JDJSInterface();
    }

    public static JDJSInterface getInstance() {
        return JDJSInterfaceHolder.INSTANCE;
    }

    @Override
    public String myBizType() {
        return "jd";
    }

    @Override
    public void postData(String url, String data) {
        super.postData(url,data);
        // Any url other than these two posts no event beyond what the base class does.
        if (TextUtils.equals("gotoLogin", url)) { //没有授权返回授权界面
            TuyaSdk.getEventBus().post(new BridgeEvent(myBizType(), "go_to_auth_page", data));
        } else if (TextUtils.equals("loggedIn", url)) { //已经授权的账号
            TuyaSdk.getEventBus().post(new BridgeEvent(myBizType(), "go_to_authorized_page", data));
        }
    }

}
