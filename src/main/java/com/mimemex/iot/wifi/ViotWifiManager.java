/*
 * Finds nearby Wi-Fi access points whose SSID marks them as devices, and provisions such a device
 * with the user's home network credentials. Scanning runs on its own, between scanWifiDevices and
 * stopScan, through a registered broadcast receiver. Provisioning first joins the device's AP
 * (device overload only) and opens a TCP socket to a fixed address. It then sends RSA-encrypted
 * JSON with ssid, password, uid and time, reads back a device id, and polls the server every 5
 * seconds until the current user owns the device. Progress goes to ConfigListener.config(code,
 * progress, error, deviceId) at steps 10, 20, 30, 40 and 100, and the session state lives in
 * fields that resetConfigData clears.
 */
package com.mimemex.iot.wifi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.http.ViotApi2;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.mimemex.iot.retrofit.MParams;
import com.mimemex.iot.retrofit.response.ResponseTransformer;
import com.mimemex.iot.retrofit.schedules.SchedulerProvider;
import com.mimemex.iot.utils.DeviceConnectError;
import com.mimemex.iot.utils.RSAUtils;
import com.mimemex.iot.utils.VLog;
import com.mimemex.iot.wifi.inter.IVIotWifiManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContextColorResolver;
import unnamed.ReceiverHelper;

/**
 * @Description:Mimemex WIFI配网和扫描
 */
public class ViotWifiManager implements IVIotWifiManager {

    public final String TAG = ViotWifiManager.class.getSimpleName();
    /**
     * IP and PORT are the socket endpoint used by both config paths and by every reconnect
     * attempt.
     */
    public final String IP = "192.168.9.1";
    public final int PORT = 8686;
    /**
     * Public key handed to RSAUtils.RSAEncode to encrypt the credential JSON before it goes over
     * the socket.
     */
    public final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVT0GCgOxrM/SjTkH5LmFsioFsM/vP3vyo/ktFfO9t885k3GzsWsExZfVkXYPsNIrL1f74TJQT0ZO16nkfADw6gY2LdQXFQS6RDtoGAAlgcBCHyponLFqItFo0vry5HxCY8WjST+iRG0nmo8WxUrmPTQ4hOSB94fLd3w6YQt3bIwIDAQAB";

    public Context mContext;
    public WifiManager mWifiManager;
    public PowerManager mPowerManager;
    public ConnectivityManager mConnectivityManager;

    /**
     * Set only after the receiver is registered and cleared by stopScan, so repeat scan calls
     * don't register twice and stopScan only unregisters when registered.
     */
    public boolean mIsStart = false;

    public IVIotWifiManager.ConfigListener mConfigListener;
    public IVIotWifiManager.ScanListener mScanListener;
    public VioLocalAPI mVioLocalAPI;

    /**
     * Config session state: startConfig fills these fields and resetConfigData nulls them.
     */
    public ViotWifiDevice mViotWifiDevice;

    public String model;
    public String ssid;
    public String pwd;
    public String uid;

    /**
     * Incremented on every entry to startConnectToDeviceAp; entries 1 to 3 try to join the AP, and
     * a 4th entry that is still not connected reports failure.
     */
    public int connectApCount;
    /**
     * Counts TCP failures: after failures 1 and 2 the socket reconnects, and the 3rd reports an
     * error, so at most three connect attempts are made per AP join.
     */
    public int connectSocketCount = 0;
    public String deviceId;

    /**
     * Poll limit: calls 1 to 17 of queryDeviceConfigStatus each schedule a 5-second check (about
     * 85 s), and call 18 reports a timeout.
     */
    public final int intervalNum = 17;
    public int currInterval = 0;

    /**
     * Set when the device accepts the credentials; afterwards onConnectFail and onReadTimeOut
     * return early. Volatile makes a write from one thread visible to callbacks running on
     * another.
     */
    public volatile boolean isFinish = false;


    public ViotWifiManager(Context context) {
        // The application context is kept, not the caller's, and the three system services are
        // looked up once here.
        mContext = context.getApplicationContext();

        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    /**
     * Every failure in this class goes through here with its own detail number (4, 5, 101 to 108)
     * under category 1.
     */
    private int getError(int errCode) {
        return DeviceConnectError.genErrorCode(1, errCode);
    }


    private boolean hasPermission() {
        // Below API 23 permissions are granted at install time; from 23 on, both fine and coarse
        // location must be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        int resultFineLocation = ContextColorResolver.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        int resultCoarseLocation = ContextColorResolver.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);

        return resultFineLocation == PackageManager.PERMISSION_GRANTED &&
                resultCoarseLocation == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isNeedScan() {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network means no scan is started, though the receiver is still registered and
        // handles any later scan-results broadcast.
        if (null == networkInfo) return false;

        boolean isScreenOn = mPowerManager.isScreenOn();

        return ConnectivityManager.TYPE_WIFI == networkInfo.getType() && networkInfo.isConnected() && isScreenOn;
    }

    private boolean isMimemexDevice(ScanResult result) {
        // Substring match anywhere in the SSID, so "abc_mimemex_01" matches.
        return result.SSID.contains("_mimemex") || result.SSID.contains("_miap");
    }

    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also holds Wi-Fi and network state actions, but only scan results lead to
            // any work below.
            ReceiverHelper.onReceive(this, context, intent);
            String action = intent.getAction();


            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                updateDeviceList();
            }
        }
    };

    private void updateDeviceList() {

        // An empty list is still passed on, so the listener also hears when no device is in range.
        List<ScanResult> deviceList = new ArrayList<>();

        List<ScanResult> scanResults = mWifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                VLog.d(TAG, "scanResult-->" + result.SSID);
                if (isMimemexDevice(result)) {
                    deviceList.add(result);
                }
            }
        }

        notifyDeviceState(deviceList);
    }

    private void notifyDeviceState(List<ScanResult> scanResults) {
        // Copies BSSID, SSID, capabilities and level (as rssi) into a ViotWifiDevice; model is not
        // set here.
        if (scanResults != null) {

            List<ViotWifiDevice> deviceList = new ArrayList<>();

            for (ScanResult result : scanResults) {
                ViotWifiDevice device = new ViotWifiDevice();
                device.setBssid(result.BSSID);
                device.setSsid(result.SSID);
                device.setCapabilities(result.capabilities);
                device.setRssi(result.level);
                deviceList.add(device);
                VLog.d(TAG, "device ssid:" + device.getSsid() + " mac:" + device.getBssid() + " model:" + device.getModel());
            }

            if (null != mScanListener) {
                mScanListener.scan(deviceList);
            }
        }
    }

    @Override
    public synchronized void scanWifiDevices(IVIotWifiManager.ScanListener listener) {
        VLog.d(TAG, "scanWifiDevices start");
        mScanListener = listener;
        try {
            if (mIsStart) {
                VLog.d(TAG, "already start");
                return;
            }

            if (!hasPermission()) {
                VLog.d(TAG, "no ACCESS_FINE_PERMISSION permission");
                mScanListener.onFail(ViotSDKErrorCode.VIOT_NO_ACCESS_FINE_PERMISSION);
                return;
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mContext.registerReceiver(mReceiver, filter);

            // The scan is requested only under isNeedScan's conditions. If registration throws,
            // the catch leaves mIsStart false.
            if (isNeedScan()) {
                VLog.d(TAG, "start scan BEGIN.");
                mWifiManager.startScan();
            }
            mIsStart = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startConfig(ViotWifiDevice device, String uid, String ssid, String pwd, IVIotWifiManager.ConfigListener listener) {
        // Clearing first drops the previous session's socket listener and timers, so its callbacks
        // cannot reach the new listener.
        resetConfigData();
        this.mConfigListener = listener;
        this.mViotWifiDevice = device;
        this.uid = uid;
        this.ssid = ssid;
        this.pwd = pwd;
        this.mVioLocalAPI = new VioLocalAPI();
        // One shared listener object handles socket events for both overloads.
        mVioLocalAPI.setOnDataReceiveListener(this.listener);
        startConnectToDeviceAp();
    }

    @Override
    public void startConfig(String model, String uid, String ssid, String pwd, ConfigListener listener) {
        resetConfigData();
        this.mConfigListener = listener;
        this.model = model;
        this.uid = uid;
        this.ssid = ssid;
        this.pwd = pwd;
        this.mVioLocalAPI = new VioLocalAPI();
        mVioLocalAPI.setOnDataReceiveListener(this.listener);
        startConnectToDeviceSocket();
    }

    @Override
    public void stopConfig() {
        resetConfigData();
    }

    @Override
    public synchronized void stopScan() {
        VLog.d(TAG, "stop scan");
        if (mIsStart) {
            // unregisterReceiver throws if the receiver is not registered, hence the try.
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mScanListener = null;
            mIsStart = false;
        }
    }

    private void resetConfigData() {
        // Disconnects before detaching the listener and dropping the reference, so the old socket
        // stops feeding this session.
        if (mVioLocalAPI != null) {
            mVioLocalAPI.disconnect();
            mVioLocalAPI.setOnDataReceiveListener(null);
            mVioLocalAPI = null;
        }

        mConfigListener = null;
        mViotWifiDevice = null;
        model = null;
        ssid = null;
        pwd = null;
        uid = null;
        deviceId = null;
        connectApCount = 0;
        connectSocketCount = 0;
        currInterval = 0;
        // isFinish back to false turns failure reporting on again for the next session.
        isFinish = false;

        // Disposing these cancels a pending AP retry and a pending bind poll.
        if (toApDisposable != null) {
            toApDisposable.dispose();
            toApDisposable = null;
        }

        if (resultDisposable != null) {
            resultDisposable.dispose();
            resultDisposable = null;
        }
    }

    private void startConnectToDeviceAp() {
        connectApCount++;

        WifiInfo info = mWifiManager.getConnectionInfo();
        VLog.d(TAG, "startConnectToDeviceAp---> connectApCount=" + connectApCount);
        if (info != null) {
            VLog.d(TAG, "startConnectToDeviceAp---> current info=" + info);
        }
        VLog.d(TAG, "startConnectToDeviceAp---> device info=" + mViotWifiDevice.toString());

        // Joined means: the current SSID contains the device SSID (contains, since Android returns
        // it wrapped in quotes), the supplicant state is COMPLETED, and a non-zero IP is assigned.
        if (!TextUtils.isEmpty(info.getSSID()) && info.getSSID().contains(mViotWifiDevice.getSsid())
                && info.getSupplicantState() == SupplicantState.COMPLETED
                && info.getIpAddress() != 0) {

            if (toApDisposable != null) {
                toApDisposable.dispose();
            }

            if (mConfigListener != null) {
                mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 10, -1, null);
            }

            // The socket retry count starts fresh for each successful AP join.
            connectSocketCount = 0;

            mVioLocalAPI.connect(IP, PORT);
        } else {

            // For example, after three joins with 10-second waits, the 4th entry lands here and
            // reports error detail 4.
            if (connectApCount > 3) {
                if (toApDisposable != null) toApDisposable.dispose();
                int errorCode = getError(4);
                if (mConfigListener != null) {
                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_UNCONNECT_AP_WIFI, 0, errorCode, null);
                }
                return;
            }

            // Asks to join using the device's SSID, BSSID and capabilities, with an empty string
            // as the password.
            ConnectionUtils.connectToAP(mContext,
                    mWifiManager,
                    mViotWifiDevice.getSsid(),
                    "",
                    mViotWifiDevice.getBssid(), mViotWifiDevice.getCapabilities());

            // retry the AP check after 10 seconds
            toApDisposable = Observable.timer(10, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Re-enters the check; that entry increments connectApCount. The
                            // disposable is stored so resetConfigData can cancel the wait.
                            startConnectToDeviceAp();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A timer error is reported as the same AP failure (detail 4) as
                            // running out of attempts.
                            VLog.d(TAG, throwable.getMessage());

                            int errorCode = getError(4);

                            if (mConfigListener != null) {
                                mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_UNCONNECT_AP_WIFI, 0, errorCode, null);
                            }
                        }
                    });
        }
    }

    public Disposable toApDisposable;


    private void startConnectToDeviceSocket() {
        // Reports progress 10 here too, so listeners see the same sequence of steps in both
        // overloads.
        if (mConfigListener != null) {
            mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 10, -1, null);
        }

        mVioLocalAPI.connect(IP, PORT);
    }

    public final VioLocalAPI.OnDataReceiveListener listener = new VioLocalAPI.OnDataReceiveListener() {
        @Override
        public void onConnectFail() {
            // Ignored once the device has accepted, so a socket failure after that point is not
            // reported as an error.
            if (isFinish) return;
            connectSocketCount++;
            VLog.d(TAG, "tcp连接失败-->" + connectSocketCount);
            if (connectSocketCount < 3) {
                VLog.d(TAG, "开始重新连接tcp-->" + connectSocketCount);
                mVioLocalAPI.connect(IP, PORT);
            } else {
                int errorCode = getError(101);
                if (mConfigListener != null) {
                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_UNCONNECT_AP_SERVER, 10, errorCode, null);
                }
            }
        }

        @Override
        public void onConnectSuccess() {

            // Progress 20 means the TCP connection is open, even if validation below then fails.
            if (mConfigListener != null) {
                mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 20, -1, null);
            }

            // All three values must be non-empty. In the log, the password prints only when empty;
            // otherwise it shows as "***".
            if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(uid)) {

                VLog.d(TAG, "connect pre send data empty-->" + " ssid=" + ssid + " pwd=" + (TextUtils.isEmpty(pwd) ? pwd : "***") + " uid=" + uid);
                int errorCode = getError(5);
                if (mConfigListener != null) {
                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_DATA_ERR, 20, errorCode, null);
                }
            } else {
                // The time value is the current epoch milliseconds as a string. The params become
                // JSON, are encrypted, and are sent as one string.
                MParams params = new MParams().add("ssid", ssid).add("password", pwd).add("uid", uid).add("time", +System.currentTimeMillis() + "");

                try {

                    VLog.d(TAG, "connect send data--> ssid=" + ssid + " uid=" + uid);

                    String dataString = RSAUtils.RSAEncode(params.getJson(), RSA_PUBLIC_KEY);

                    mVioLocalAPI.sendStrCmds(dataString);

                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 30, -1, null);
                    }

                } catch (Exception e) {
                    VLog.e(TAG, "send data err-->" + e.getMessage());

                    int errorCode = getError(102);
                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_SEND_DATA_ERR, 30, errorCode, null);
                    }
                }
            }
        }

        @Override
        public void onDataReceive(String recData, int len) {
            VLog.d(TAG, "onDataReceive-->" + recData + " size-->" + len);

            try {
                JSONObject jsonObject = new JSONObject(recData);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    // Set before sending "ok", so socket events from here on are ignored by the
                    // failure handlers.
                    isFinish = true;
                    mVioLocalAPI.sendStrCmds("ok");

                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 40, -1, null);
                    }

                    // The poll counter restarts, giving the full 17 attempts.
                    currInterval = 0;
                    deviceId = jsonObject.getString("did");
                    queryDeviceConfigStatus(deviceId);
                } else if (code == -1) {
                    mVioLocalAPI.disconnect();
                    int errorCode = getError(103);
                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_DEVICE_ALBIND, 40, errorCode, null);
                    }
                } else {
                    mVioLocalAPI.disconnect();
                    int errorCode = getError(105);
                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_CODE, 40, errorCode, null);
                    }
                }
            } catch (JSONException e) {
                VLog.e(TAG, "parse data err-->data=" + recData);
                int errorCode = getError(104);
                if (mConfigListener != null) {
                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_DATA_PARSE_ERR, 40, errorCode, null);
                }
            }
        }

        @Override
        public void disConnect() {

        }

        @Override
        public void onReadTimeOut() {
            // Skipped once finished; otherwise a read timeout is reported at progress 30 with
            // detail 106.
            if (isFinish) return;

            VLog.e(TAG, "send data after 10s not read data");

            int errorCode = getError(106);
            if (mConfigListener != null) {
                mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_SEND_DATA_ERR, 30, errorCode, null);
            }
        }
    };


    public Disposable resultDisposable;

    private void queryDeviceConfigStatus(final String deviceId) {

        currInterval++;

        if (currInterval > intervalNum) {
            // stopConfig() clears the listener and device id, so keep them for the timeout callback
            IVIotWifiManager.ConfigListener configListener = mConfigListener;
            String configDeviceId = this.deviceId;
            stopConfig();
            int errorCode = getError(108);
            if (configListener != null) {
                configListener.config(ViotSDKErrorCode.VIOT_CODE_CONFIG_TIME_OUT, 100, errorCode, configDeviceId);
            }
            return;
        }

        // poll the bind state every 5 seconds until the current user owns the device
        resultDisposable = Observable.timer(5, TimeUnit.SECONDS)
                .flatMap(aLong -> ViotApi2.getService()
                        .getDeviceBindUser(deviceId)
                        .compose(SchedulerProvider.applySchedulers2())
                        .compose(ResponseTransformer.handleResult())
                )

                .subscribe(bindInfo -> {
                    // Success needs bind info whose user id equals the current SDK user's id and
                    // whose status is 1; anything else polls again.
                    if (bindInfo != null && ViotSDK.getInstance().getMimemexUser().getUserId().equals(bindInfo.getUserId()) && bindInfo.getStatus() == 1) {
                        VLog.e(TAG, "query config success-->" + "count=" + currInterval + " data=" + bindInfo);
                        if (mConfigListener != null) {
                            // Progress 100 with the device id ends the flow; a timeout also
                            // reports 100, but with an error code.
                            mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 100, -1, this.deviceId);
                        }
                    } else {
                        queryDeviceConfigStatus(deviceId);
                    }
                }, throwable -> {
                    // Logs the attempt count and error, then uses one more attempt toward the
                    // limit.
                    VLog.e(TAG, "query config err-->" + "count=" + currInterval + " err=" + throwable.getMessage());
                    queryDeviceConfigStatus(deviceId);
                });


    }
}
