package com.syteno.stencil.component.webview.webview;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The web view of a web panel: its native plugins' answers go to the page's
 * window.onPluginResult(success, message).
 */
public class TuyaWebView extends WebView {

    public TuyaWebView(Context context) {
        super(context);
    }

    public void sendPluginResult(boolean success, String message) {
        evaluateJavascript("window.onPluginResult && window.onPluginResult(" + success + ", "
                + JSONObject.quote(message) + ")", null);
    }
}
