package com.tuya.smart.jsbridge.runtime;

/** Where a hybrid page is in its life: loading, shown, hidden. */
public enum PageStatus {
    ON_LOAD, ON_SHOW, ON_HIDE
}
