package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import wendu.dsbridge.DWebView;

/** The app's web view: a bridge web view with script, DOM storage and local files allowed. */
public class TuyaWebview extends DWebView {

    public TuyaWebview(Context context) {
        super(context);
        initSettings();
    }

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
