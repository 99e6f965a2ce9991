package com.tuya.smart.bleota.presenter;

/**
 * Told whether the device came into bluetooth range before the check's time ran out.
 */
public interface OnlineCheckCallback {
    void onResult(boolean isOnline);
}
