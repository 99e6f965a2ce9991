/*
 * Abstract MicroService for WeChat sharing; wxShareInit takes the app id and a signature-check
 * flag, and shareTextByWx sends plain text.
 */
package com.tuya.smart.share.api;

import android.app.Application;

import com.tuya.smart.api.service.MicroService;

/**
 * Sharing through WeChat, when a module provides it.
 */
public abstract class AbsChinaShareService extends MicroService {
    public abstract boolean isWxInstalled();

    public abstract void wxShareInit(Application application, String appId, boolean checkSignature);

    public abstract void shareTextByWx(String text);
}
