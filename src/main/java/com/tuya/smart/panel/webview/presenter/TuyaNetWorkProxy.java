/*
 * Network plugin for the web view. It keeps the parent's network-type lookup, and initialize only
 * stores the context, ignoring the view and data.
 */
package com.tuya.smart.panel.webview.presenter;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

import unnamed.CallbackContext;
import unnamed.NetworkPlugin;

public class TuyaNetWorkProxy extends NetworkPlugin {

    @Override
    public void getNetworkType(String args, CallbackContext callBackContext) {
        super.getNetworkType(args, callBackContext);
    }

    @Override
    public void initialize(Context mContext1, TuyaWebView view, Object[] data) {
        this.mContext = mContext1;
    }
}
