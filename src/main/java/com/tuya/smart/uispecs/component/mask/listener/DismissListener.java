package com.tuya.smart.uispecs.component.mask.listener;

/** Told when the guide mask it was added with goes away. */
public interface DismissListener {
    void onDismiss();
}
