/*
 * Declares an interface whose only method, onDestroy, takes no arguments and returns nothing.
 */
package com.tuya.iotfusion.sdk.device.presenter;

public interface IMonitorManager {

    void onDestroy();

}
