package com.tuya.smart.camera.base.intercept;

/**
 * Decides whether a panel action (named by the caller) may go on.
 */
public interface IPanelActionIntercept {
    void isInterceptClick(String action, InterceptCallback callback);
}
