/*
 * Sends each SDK event to every listener in a list, on the thread of the handler held by the
 * ViotSDK singleton. Each public method packs its arguments into one task, and runOnUI posts that
 * task. Inside the task, safe calls each listener in list order, so a listener that throws does
 * not stop the rest. If the SDK has no handler, the event is dropped and no listener sees it. The
 * list is read when the task runs, not when the method is called.
 */
package com.mimemex.iot.inter.helper;

import android.os.Handler;

import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.mimemex.iot.inter.ViotSDKListener;

import io.reactivex.functions.Action;

import iot.espressif.esp32.model.device.ble.MeshBleDevice;

import java.util.List;

/**
 * 调用开发者的方法
 */
public class ViotSdkListenerHelper {
    //===========Dev=============================================================================================================
    public static void didSDKInit(List<ViotSDKListener> listeners, ViotSDKErrorCode code) {
        // The loop sits inside the posted task, so it runs on the handler thread after this method
        // has already returned.
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didSDKInit(code));
            }

        });
    }

    //Wifi连接部分=================================================================================================================
    public static void didScanWifiDevices(List<ViotSDKListener> listeners, ViotSDKErrorCode code, List<ViotWifiDevice> wifiResult) {
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didScanWifiDevices(code, wifiResult));
            }

        });
    }

    /**
     * status, statusCode and msg reach each listener unchanged, and the helper gives them no
     * meaning of its own.
     */
    public static void didConfigWifiDevices(List<ViotSDKListener> listeners, ViotSDKErrorCode code, int status, int statusCode, String msg) {
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didConfigWifiDevices(code, status, statusCode, msg));
            }

        });
    }

    //Ble连接部分=================================================================================================================
    public static void didScanDevices(List<ViotSDKListener> listeners, ViotSDKErrorCode code, List<MeshBleDevice> bleResult) {
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didScanDevices(code, bleResult));
            }
        });
    }

    /**
     * No code is passed here, so listeners learn only that the scan has ended.
     */
    public static void didScanFinish(List<ViotSDKListener> listeners) {
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didScanFinish());
            }
        });
    }

    public static void didConfigDevices(List<ViotSDKListener> listeners, ViotSDKErrorCode code, int addrId, List<MeshBleDevice> bleResult, int count) {
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didConfigDevices(code, addrId, bleResult, count));
            }
        });
    }

    public static void didDeviceProperties(List<ViotSDKListener> listeners, String bleAddr, int siId, int piId, Object value) {
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didDeviceProperties(bleAddr, siId, piId, value));
            }
        });
    }

    public static void didUnbindDevice(List<ViotSDKListener> listeners, ViotSDKErrorCode code) {
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didUnbindDevice(code));
            }
        });
    }

    public static void didRemoteDevices(List<ViotSDKListener> listeners, ViotSDKErrorCode code, List<VDevice> devices) {
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didRemoteDevices(code, devices));
            }
        });
    }

    /**
     * info comes before code in this method, the reverse of the listener's order, and the two are
     * swapped back when each listener is called.
     */
    public static void didRenameDevice(List<ViotSDKListener> listeners, String info, ViotSDKErrorCode code) {
        runOnUI(() -> {
            for (ViotSDKListener listener : listeners) {
                safe(() -> listener.didRenameDevice(code, info));
            }
        });
    }

    /**
     * Posting returns at once and the action runs later on the handler's thread. With a null
     * handler, events sent before the SDK has one are lost, not queued.
     */
    public static void runOnUI(Action action) {
        Handler handler = ViotSDK.getInstance().getHandler();
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            // Each listener call is wrapped on its own, so a listener that throws does not stop the
            // remaining listeners for that event. Exceptions are printed and swallowed and never
            // reach the handler thread.
            try {
                action.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs one listener call and prints any Exception it throws, so the caller's loop moves on to
     * the next listener. Throwables that are not Exceptions are not caught here, and they also get
     * past runOnUI's wrapper, which catches only Exception.
     */
    private static void safe(Action action) {
        try {
            action.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
