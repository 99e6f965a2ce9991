package com.syteno.stencil.global.model;

/** Told what was saved (the partner success page's new device name). */
public interface ISuccessCallback {
    void onSuccess(Object result);
}
