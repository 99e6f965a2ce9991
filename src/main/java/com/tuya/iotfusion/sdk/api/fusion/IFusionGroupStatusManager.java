/*
 * Keeps IFusionGroupListener registrations, added and removed one listener at a time, with
 * onDestroy for teardown.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.iotfusion.api.device.IFusionGroupListener;

public interface IFusionGroupStatusManager {

    void registerGroupListener(IFusionGroupListener iGroupListener);

    void unregisterGroupListener(IFusionGroupListener iFusionGroupListener);

    void onDestroy();

}
