// Stand-in for the BLE SDK's com.tuya.sdk.bluetooth.BaseInstruction (not in the first commit): one request to a
// BLE device over its protocol channel, with its state (0 new, 1 running, 2 finished) and a timeout that
// ends it with an error. The stand-in phone has no BLE protocol link to a device: a frame sent reaches no
// device, so an instruction ends on its timeout.
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseInstruction implements ProtocolReceiver {
    public static final int ERROR_TIMEOUT = 1;

    public int state;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> handleError(ERROR_TIMEOUT, "timeout");

    public abstract int getRequestId();

    public abstract void handleError(int errorCode, String errorMsg);

    public abstract void sendRequest();

    public boolean isRunning() {
        return state == 1;
    }

    public void finish() {
        state = 2;
        handler.removeCallbacks(timeout);
    }

    public void startTimeout(long timeoutMs) {
        state = 1;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMs);
    }

    public void sendData(int requestId, byte[] payload, int type, RequestCallback callback) {
        // no BLE protocol link in the stand-in: the frame is not delivered
    }

    @Override
    public boolean onTextReceived(int cmd, String data) {
        return false;
    }
}
