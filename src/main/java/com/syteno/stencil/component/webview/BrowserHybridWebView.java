package com.syteno.stencil.component.webview;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * The web view a device's web (H5) panel runs in.
 */
public class BrowserHybridWebView extends TuyaWebView {

    public BrowserHybridWebView(Context context) {
        super(context);
    }
}
