/*
 * Exposes navigation and top-bar calls to page JavaScript and forwards each one to an
 * IHyBridBrowserView.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class NavigatorApi {

    public static final String TAG = "NavigatorApi";

    public IHyBridBrowserView mView;

    public NavigatorApi(IHyBridBrowserView view) {
        mView = view;
    }

    /**
     * The handler goes to the view, which is then in charge of completing it.
     */
    @JavascriptInterface
    public void apiRequest(Object msg, CompletionHandler<String> handler) {
        mView.apiRequest(msg, handler);
    }

    @JavascriptInterface
    public void title(Object msg, CompletionHandler<String> handler) {
        // The view is updated first and the call then completes with no value.
        mView.setTopTitle(msg);
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object msg, CompletionHandler<String> handler) {
        mView.showTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void hideTopBar(Object msg, CompletionHandler<String> handler) {
        mView.hideTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object msg, CompletionHandler<String> handler) {
        mView.topBarBgColor(msg);
        handler.complete();
    }

    /**
     * startFinish is called, and unlike the other methods this one does not complete the handler.
     */
    @JavascriptInterface
    public void cancelButtonTap(Object msg, CompletionHandler<String> handler) {
        mView.startFinish();
    }


}
