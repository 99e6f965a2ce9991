package com.tuya.smart.jsbridge.base;

/** Lets the page's host take an app-scheme address itself; true when it did. */
public interface URLInterceptor {
    boolean intercept(String url);
}
