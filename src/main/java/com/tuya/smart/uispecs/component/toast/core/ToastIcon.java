/*
 * Ties each toast icon choice to its drawable resource, which getResId hands to the toast that
 * shows it.
 */
package com.tuya.smart.uispecs.component.toast.core;

import com.tuya.smart.uispecs.R;

/**
 * The icons an icon toast can show.
 */
public enum ToastIcon {
    RIGHT(R.drawable.uispecs_toast_icon_right),
    ATTENTION(R.drawable.uispecs_toast_icon_attention);

    private final int resId;

    ToastIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
