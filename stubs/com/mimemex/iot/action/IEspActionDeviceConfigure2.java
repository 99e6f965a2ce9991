// Stand-in for the mimemex SDK's com.mimemex.iot.action.IEspActionDeviceConfigure2 (not in the first
// commit): the BLE provisioning action's progress callback (progress 0-100; a state under 300 is a
// failure with its error code).
package com.mimemex.iot.action;

public interface IEspActionDeviceConfigure2 {
    int STATE_FAILED = 200;
    int STATE_RUNNING = 300;

    interface ProgressCallback {
        void onUpdate(int progress, int state, int errCode, String message);
    }
}
