package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * An object a web page reaches from JavaScript under getName(); its @JavascriptInterface methods
 * are the calls the page may make.
 */
public abstract class JSComponent {

    public HybridContext mContext;

    public JSComponent(HybridContext context) {
        mContext = context;
    }

    public abstract String getName();

    /** Fossil components are called through prompt() ("hybrid://name:id/method?params"). */
    public boolean isFossil() {
        return false;
    }
}
