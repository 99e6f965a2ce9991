package com.tuya.smart.camera.base.intercept;

/**
 * Told when an intercepted panel action may go on.
 */
public interface InterceptCallback {
    void onContinue();
}
