package com.tuya.smart.camera.base.intercept;

/**
 * This app blocks no panel action: every action goes on.
 */
public class PanelActionIntercept implements IPanelActionIntercept {
    @Override
    public void isInterceptClick(String action, InterceptCallback callback) {
        callback.onContinue();
    }
}
