package com.tuya.smart.uispecs.component.mask.listener;

/** Told which guide mask layout went away. */
public interface MaskDismissCallback {
    void onMaskDismiss(int layoutId);
}
