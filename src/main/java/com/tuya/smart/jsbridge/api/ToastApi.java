/*
 * Lets page JavaScript show or hide a loading indicator by posting messages through
 * BaseApi.result, then completes the call at once.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

public class ToastApi extends BaseApi {

    /**
     * Message codes the SafeHandler must dispatch to show or hide loading.
     */
    public final static int WHAT_MSG_SHOW_LOAD = 21;
    public final static int WHAT_MSG_HIDE_LOAD = 22;

    public ToastApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void showLoading(Object msg, CompletionHandler<String> handler) {
        result(WHAT_MSG_SHOW_LOAD, msg);
        handler.complete();
    }

    @JavascriptInterface
    public void hideLoading(Object msg, CompletionHandler<String> handler) {
        result(WHAT_MSG_HIDE_LOAD, msg);
        handler.complete();
    }

}
