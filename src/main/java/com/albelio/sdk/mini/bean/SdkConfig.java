/*
 * Chained configuration object: each setter stores one value and returns this, e.g. new
 * SdkConfig().setAppKey(k).setAppSecret(s).setListener(l). It holds an app key and secret, user
 * and app ids, the Android Application, and a FiksCommonListener callback.
 */
package com.albelio.sdk.mini.bean;

import android.app.Application;

import com.albelio.sdk.mini.api.FiksCommonListener;

public class SdkConfig {

    public String appKey;
    public String appSecret;
    public String userId;
    public String appId;
    /**
     * Nothing here checks values, so any field never set stays null.
     */
    public Application application;
    public FiksCommonListener listener;


    public SdkConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    public SdkConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SdkConfig setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public SdkConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SdkConfig setListener(FiksCommonListener lis) {
        this.listener = lis;
        return this;
    }

    public SdkConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
