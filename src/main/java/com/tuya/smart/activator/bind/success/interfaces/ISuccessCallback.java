package com.tuya.smart.activator.bind.success.interfaces;

/** Told the value that was saved (the new device name). */
public interface ISuccessCallback {
    void onSuccess(String result);
}
