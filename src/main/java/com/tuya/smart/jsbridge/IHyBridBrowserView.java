package com.tuya.smart.jsbridge;

import wendu.dsbridge.CompletionHandler;

/** The browser screen as the page's navigator calls see it. */
public interface IHyBridBrowserView {
    void apiRequest(Object msg, CompletionHandler<String> handler);

    void setTopTitle(Object title);

    void showTopBar();

    void hideTopBar();

    void topBarBgColor(Object color);

    void startFinish();
}
