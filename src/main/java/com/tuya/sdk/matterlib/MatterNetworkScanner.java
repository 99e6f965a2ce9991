/*
 * Wraps Matter cluster calls on a commissioned device and turns each reply into the SDK's callback
 * interfaces. The Thread scan races a main-looper timeout against the device's scan response, and
 * a shared one-count CountDownLatch, locked on itself, lets only the first of timeout, success or
 * error reach the caller. Scan results pass through convertThreadNetworks into
 * ThreadNetworkInfoBean entries. The read methods each build a cluster for the given device and
 * endpoint, request one attribute and forward the value; the mesh-local prefix and serial number
 * reads map failures to READ_FAILED.
 */
package com.tuya.sdk.matterlib;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import chip.devicecontroller.ChipClusters.BasicCluster;
import chip.devicecontroller.ChipClusters.CharStringAttributeCallback;
import chip.devicecontroller.ChipClusters.LongAttributeCallback;
import chip.devicecontroller.ChipClusters.NetworkCommissioningCluster;
import chip.devicecontroller.ChipClusters.OperationalCredentialsCluster;
import chip.devicecontroller.ChipClusters.ThreadNetworkDiagnosticsCluster;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IMatterAttributeCallback;
import com.tuya.smart.sdk.api.IMatterDeviceNetworkCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ThreadNetworkInfoBean;
import com.tuya.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import unnamed.ThreadScanResult;

public class MatterNetworkScanner {
    public static MatterNetworkScanner instance;
    public static final String TAG = "tuya_matter MatterNetworkScanner";

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MatterNetworkScanner getInstance() {
        if (instance == null) {
            instance = new MatterNetworkScanner();
        }
        return instance;
    }

    public void scanThreadNetworks(long timeOutMillis, long deviceId,
                                   IMatterDeviceNetworkCallback callback) {

        // The latch is a one-shot flag: each of the three paths takes its lock, returns if the
        // count is already 0, else counts it down and reports. With a 5000 ms timeout and a reply
        // at 3000 ms, onSuccess drops the count to 0 and the timeout runnable later returns
        // without calling onError.
        final CountDownLatch latch = new CountDownLatch(1);
        // The timeout is posted to the main looper, so its error callback runs on the main thread
        // whatever thread started the scan.
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Reports a timeout unless the scan result arrived first
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (latch) {
                    if (latch.getCount() < 1) {
                        return;
                    }
                    latch.countDown();
                }
                // Called outside the lock; the countdown above has already claimed the single
                // report, so no other path can also reach the callback.
                callback.onError(MatterErrorCode.SCAN_NETWORK_FAILED, "Scan network timeout");
            }
        }, timeOutMillis);

        // Endpoint 0 is fixed for the scan, unlike the read methods, which take endpointId from
        // the caller.
        NetworkCommissioningCluster cluster = new NetworkCommissioningCluster(deviceId, 0);
        cluster.c(new NetworkCommissioningCluster.ScanNetworksResponseCallback() {
            @Override
            public void onSuccess(Integer value, Optional<String> debugText, Optional<ArrayList<Object>> wiFiScanResults, Optional<ArrayList<ThreadScanResult>> threadScanResults) {
                synchronized (latch) {
                    if (latch.getCount() < 1) {
                        return;
                    }
                    latch.countDown();
                }

                if (null != latch) {
                    // java.util.Optional is only available from API level 24 (N), hence the guard
                    // around every use of the Optional arguments.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (wiFiScanResults.isPresent()) {
                            ArrayList<Object> scanResults = wiFiScanResults.get();
                        }

                        if (threadScanResults.isPresent()) {
                            ArrayList<ThreadScanResult> scanResults =
                                    threadScanResults.get();

                            ArrayList<ThreadNetworkInfoBean> ttt = new ArrayList<>();
                            // A present but empty Thread list skips conversion, so the caller
                            // receives an empty list through onSuccess rather than an error.
                            if (scanResults.size() > 0) {
                                convertThreadNetworks(ttt, scanResults);
                            }
                            callback.onSuccess(ttt);
                        } else {
                            // Only an absent Thread result counts as failure here, still reported
                            // with code 3008.
                            callback.onError(MatterErrorCode.SCAN_NETWORK_FAILED, "The no thread network found");
                        }
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                synchronized (latch) {
                    if (latch.getCount() < 1) {
                        return;
                    }
                    latch.countDown();
                }
                callback.onError(MatterErrorCode.SCAN_NETWORK_FAILED, error.getMessage());
            }
        }, null, null);
    }

    /**
     * Appends one ThreadNetworkInfoBean per scan result to targetList, but only when the cached
     * device list from the device plugin is empty; the other branch adds no entries.
     */
    private void convertThreadNetworks(List<ThreadNetworkInfoBean> targetList,
                                       ArrayList<ThreadScanResult> scanResults) {
        List<DeviceBean> dev = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDevList();
        if (dev.size() == 0) {
            for (ThreadScanResult bean : scanResults) {
                ThreadNetworkInfoBean bean2 = new ThreadNetworkInfoBean();
                // Base 16 with no prefix or padding, so 0x1A2B becomes "1a2b". Leading zeros are
                // dropped, and the long is read as unsigned, as in -1 becoming "ffffffffffffffff".
                bean2.setExtendedPanId(Long.toHexString(bean.extendedPanId));
                bean2.setPanId(bean.panId.intValue());
                bean2.setChannel(bean.channel);

                targetList.add(bean2);
            }
        } else {
            for (DeviceBean device : dev) {
                if (TextUtils.equals(device.getDevId(), device.getCommunicationId())) {
                    for (ThreadScanResult bean : scanResults) {
                    }
                }
            }
        }
    }

    /**
     * Reads a long attribute and narrows it with an int cast before mapping through
     * MatterDeviceTypeEnum.to; the cast keeps the low 32 bits, so 0x100000003 becomes 3. Failures
     * report an empty error code with the exception message.
     */
    public void readDeviceType(long deviceId, int endpointId, IMatterAttributeCallback<MatterDeviceTypeEnum> callback) {
        NetworkCommissioningCluster cluster = new NetworkCommissioningCluster(deviceId, endpointId);
        cluster.a(new LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                callback.onSuccess(MatterDeviceTypeEnum.to((int) value));
            }

            @Override
            public void onError(Exception ex) {
                callback.onError("", ex.getMessage());

            }
        });
    }

    public void readMeshLocalPrefix(long deviceId, int endpointId, IMatterAttributeCallback<String> callback) {
        ThreadNetworkDiagnosticsCluster cluster = new ThreadNetworkDiagnosticsCluster(deviceId, endpointId);
        cluster.a(new ThreadNetworkDiagnosticsCluster.MeshLocalPrefixAttributeCallback() {
            @Override
            public void onSuccess(byte[] meshLocalPrefix) {
                // The raw prefix bytes reach the caller as one hex string built by HexUtil.
                String value = HexUtil.bytesToHexString(meshLocalPrefix);
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(MatterErrorCode.READ_FAILED, "mesh local read fail： " + ex.getMessage());
            }
        });
    }


    public void readSerialNumber(long devId, int endpointId, IMatterAttributeCallback<String> callback) {
        BasicCluster cluster = new BasicCluster(devId, endpointId);
        cluster.b(new CharStringAttributeCallback() {
            @Override
            public void onSuccess(String value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(MatterErrorCode.READ_FAILED, "SerialNumber read fail： " + ex.getMessage());
            }
        });
    }

    public void queryNoc(long devId, int endpointId, Integer fabricIndex, IMatterAttributeCallback<String> callback) {
        OperationalCredentialsCluster operationalCredentialsCluster = new OperationalCredentialsCluster(devId, endpointId);
        // Inside onSuccess the response's own fabricIndex parameter shadows this method's
        // fabricIndex; the method argument is the one passed to d.
        operationalCredentialsCluster.d(new OperationalCredentialsCluster.NOCResponseCallback() {
            @Override
            public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {

            }

            @Override
            public void onError(Exception error) {

            }
        }, fabricIndex);
    }

}
