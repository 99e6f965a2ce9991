package com.tuya.smart.panelsplitcaller.api;

/** Told when split bundles can run. */
public interface EnableSplitCallback {
    void onSuccess();
}
