package com.tuya.smart.api.tab;

/**
 * A page that handles the back key itself; true when it did.
 */
public interface BackPressObserver {

    boolean onBackPressed();
}
