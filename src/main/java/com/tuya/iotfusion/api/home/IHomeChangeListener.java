/*
 * Receives home added, removed and changed events, each carrying a long result, a success flag and
 * an error message.
 */
package com.tuya.iotfusion.api.home;

public interface IHomeChangeListener {
    void onHomeInfoChanged(long result, boolean success, String errorMsg);

    void onHomeRemoved(long result, boolean success, String errorMsg);

    void onHomeAdded(long result, boolean success, String errorMsg);
}
