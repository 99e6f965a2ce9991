/*
 * Exposes one accessor each for the Twitter, Facebook, QQ and Amazon login objects. When this
 * class initializes, each static field looks up its plugin interface in SocialLoginPluginManager's
 * registry; touching that class first runs its static block, which loads every provider by
 * reflection. The lookups happen once, so a plugin registered after this class has initialized is
 * never seen here. Each getter returns null when its plugin was not registered; otherwise it asks
 * the plugin for its login instance.
 */
package com.tuya.smart.socialloginmanager;

import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.sociallogin_api.ITuyaQQLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

public class SocialLoginManager {

    public static final String TAG = "SocialLoginManager";

    /**
     * Null when no provider registered ITuyaTwitterLoginPlugin during SocialLoginPluginManager's
     * loading; it is fixed for the life of the class.
     */
    public static final ITuyaTwitterLoginPlugin mTwitterLognPlugin = SocialLoginPluginManager.service(ITuyaTwitterLoginPlugin.class);

    public static final ITuyaFacebookLoginPlugin mFacebookLoginPlugin = SocialLoginPluginManager.service(ITuyaFacebookLoginPlugin.class);

    public static final ITuyaQQLoginPlugin mTuyaQQLoginPlugin = SocialLoginPluginManager.service(ITuyaQQLoginPlugin.class);

    public static final ITuyaAmazonLoginPlugin mAmazonLoginPlugin = SocialLoginPluginManager.service(ITuyaAmazonLoginPlugin.class);

    /**
     * Callers must handle null, which means the Twitter plugin is not available in this build.
     */
    public static ITuyaTwitterLogin getTwitterLoginInstance() {
        if (mTwitterLognPlugin == null) {
            return null;
        }
        return mTwitterLognPlugin.getTwitterLoginInstance();
    }

    /**
     * Returns null when the Facebook plugin was not registered.
     */
    public static ITuyaFacebookLogin getFacebookLoginInstance() {
        if (mFacebookLoginPlugin == null) {
            return null;
        }
        return mFacebookLoginPlugin.getFacebookLoginInstance();
    }

    /**
     * Returns null when the QQ plugin was not registered.
     */
    public static ITuyaQQLogin getQQLoginInstance() {
        if (mTuyaQQLoginPlugin == null) {
            return null;
        }
        return mTuyaQQLoginPlugin.getQQLoginInstance();
    }

    /**
     * Returns null when the Amazon plugin was not registered.
     */
    public static ITuyaAmazonLogin getAmazonLoginInstance() {
        if (mAmazonLoginPlugin == null) {
            return null;
        }
        return mAmazonLoginPlugin.getAmazonLoginInstance();
    }

}
