package com.tuya.smart.panelsplitcaller.api;

/** The result of linking a split bundle's path as the current one. */
public interface SymlinkCallback {
    void onSuccess();

    void onFailed(int errorCode);
}
