/*
 * Activates a device on the local network by two routes that share one state in mAPConfigStep.
 * startConfig reads localKey from the schema JSON. buildUdpReceive then listens for UDP reports on
 * port 6667, while connectToQueryDeviceInfo registers this object with bqbdpqd.bdpdqbp(). The
 * first UDP report, if its type has the capability bit, drives buildConnectToActive, a TLS request
 * sequence to port 6668. The other route runs onFind, onDevUpdate and onDevResponse, which turns a
 * device-type response into success or error. Every result reported to the listener is followed by
 * stopConfig, which sets the cancel step and tears down callbacks, the multicast lock and sockets.
 */
package com.tuya.smart.config;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.bpbqpqd;
import com.tuya.sdk.hardware.bqbdpqd;
import com.tuya.sdk.hardware.ddbdpqb;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.sdk.hardware.qdbpqqq;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.TuyaNetworkApi;
import com.tuya.smart.android.device.TuyaNetworkInterface;
import com.tuya.smart.android.device.callback.ApConfigUDPDataCallback;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.hardware.bean.TlsChannelResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.hardware.IDeviceHardwareResultListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TuyaApDirectlyConfig implements ITuyaAPDirectlyConfig, bpbqpqd, qdbpqqq {

    public static final String TAG = "TuyaApIpcConfig";

    /**
     * Values of mAPConfigStep. The UDP callback moves 1 to 2 once per listening phase, and
     * stopConfig sets 3, which the TLS steps check so they can abort.
     */
    public static final int AP_CONFIG_STEP_LISTENING_DEVICE = 1;

    public static final int AP_CONFIG_STEP_ACTIVATOR_DEVICE = 2;

    public static final int AP_CONFIG_STEP_CANCEL_DEVICE = 3;

    /**
     * Set in startConfig to the application context. connectToQueryDeviceInfo skips starting the
     * service if it has been cleared.
     */
    public WeakReference<Context> mContext;

    /**
     * Cleared by stopConfig. Because the first reported result calls stopConfig, later results in
     * the same run are dropped.
     */
    public IDeviceHardwareResultListener mResultListener;

    public AtomicInteger mAPConfigStep = new AtomicInteger();

    /**
     * volatile lets the unlocked check in getInstance see a fully built instance.
     */
    public static volatile TuyaApDirectlyConfig INSTANCE;

    /**
     * Acquired in buildUdpReceive and released in stopConfig.
     */
    public WifiManager.MulticastLock wifiLock;

    /**
     * Gateway id taken in onFind; onDevUpdate reacts only to updates for this id.
     */
    public String mDeviceId;

    public String mSchema;

    /**
     * Read from the schema JSON. startConfig stops when it is missing, onFind passes it to addHgw,
     * and onDevResponse decrypts 3.3 payloads with it.
     */
    public String mLocalKey;

    public ApConfigUDPDataCallback mApConfigResultCallback;

    public static TuyaApDirectlyConfig getInstance() {
        // Double-checked locking: the second null check inside the lock stops two threads that
        // both saw null from creating two instances.
        if (INSTANCE == null) {
            synchronized (TuyaApDirectlyConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TuyaApDirectlyConfig();
                }
            }
        }
        return INSTANCE;
    }

    private void buildUdpReceive(Context context) {
        // Removes a callback left from an earlier run, so only one is registered at a time.
        if (null != mApConfigResultCallback) {
            TuyaNetworkInterface.getInstance().removeApConfigResultCallback(mApConfigResultCallback);
        }
        // Resetting to listening re-arms the one-shot transition below, even after an earlier
        // cancel.
        mAPConfigStep.set(AP_CONFIG_STEP_LISTENING_DEVICE);
        mApConfigResultCallback = new ApConfigUDPDataCallback() {
            @Override
            public void OnApConfigDeviceInfoReportCallback(TuyaNetworkInterface.ProtocolVersion protocolVersion, String s) {
                // Only a report arriving while the step is 1 is handled. The swap to 2 makes every
                // later report skip.
                if (AP_CONFIG_STEP_LISTENING_DEVICE == mAPConfigStep.getAndSet(AP_CONFIG_STEP_ACTIVATOR_DEVICE)) {
                    HgwBean hgwBean = JSON.parseObject(s, HgwBean.class);
                    // Without the capability bit no connection is made, and the step stays at 2,
                    // so no further report is handled.
                    if (hasAPIpcActiveCap(hgwBean.getApConfigType())) {
                        buildConnectToActive(hgwBean.getIp());
                    }
                }
            }

            @Override
            public void OnApConfigResultCallback(TuyaNetworkInterface.ProtocolVersion protocolVersion, int i, String s) {
            }
        };

        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            // A lock still held from an earlier run is released before a new one is acquired, so
            // acquisitions do not pile up.
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
            wifiLock = manager.createMulticastLock("localWifi");
            wifiLock.acquire();
        }
        TuyaNetworkInterface.enableDebug(L.getLogStatus());
        TuyaNetworkInterface.getInstance().addApConfigResultCallback(mApConfigResultCallback);
        TuyaNetworkInterface.setSecurityContent(TuyaUtil.getAssetsData(context.getApplicationContext(), "fixed_key.bmp", "soisiwoejre".getBytes()));
        // Listening starts last, after the callback is registered, so a report on port 6667 always
        // has a handler.
        TuyaNetworkInterface.listenUDP(6667);
    }

    /**
     * Sends the device-type request, then the time request, then the schema. Each step goes on
     * only when the previous response is non-null with retCode 0. Otherwise onActivatorError
     * reports that retCode, or -1 when there was no response.
     */
    private void buildConnectToActive(String ip) {
        // Skips opening a channel when stopConfig has already run.
        if (mAPConfigStep.get() == AP_CONFIG_STEP_CANCEL_DEVICE) return;
        // A nonzero result from createTlsChannel is reported as the error code.
        int ret = TuyaNetworkInterface.createTlsChannel(ip, 6668);
        if (ret != 0) {
            onActivatorError(ret, "connect device error");
            return;
        }
        if (checkActivatorStatus()) return;
        // The device-type request carries an empty payload and is identified only by its frame
        // type.
        byte[] data = new byte[0];
        data = TuyaNetworkInterface.encryptGcmDataForApConfigWithType(TuyaNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5, data, FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType());
        TlsChannelResponse deviceInfoResponse = TuyaNetworkInterface.sendReqOverTlsChannel(data, data.length);

        if (null != deviceInfoResponse && 0 == deviceInfoResponse.retCode) {
            if (checkActivatorStatus()) return;
            byte[] timeData = buildTimeData();
            timeData = TuyaNetworkInterface.encryptGcmDataForApConfigWithType(TuyaNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5, timeData, FrameTypeEnum.LAN_REQUEST_SCHOOL_TIME_TYPE.getType());
            TlsChannelResponse timeResponse = TuyaNetworkInterface.sendReqOverTlsChannel(timeData, timeData.length);

            if (null != timeResponse && 0 == timeResponse.retCode) {
                if (checkActivatorStatus()) return;
                byte[] scheme = mSchema.getBytes();
                scheme = TuyaNetworkInterface.encryptGcmDataForApConfigWithType(TuyaNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5, scheme, FrameTypeEnum.LAN_REQUEST_SCHEMA_TYPE.getType());
                TlsChannelResponse schemaResponse = TuyaNetworkInterface.sendReqOverTlsChannel(scheme, scheme.length);
                if (null != schemaResponse && 0 == schemaResponse.retCode) {
                    // Nothing is reported to the listener here; onActivatorSuccess is called only
                    // from onDevResponse.
                    TuyaNetworkInterface.closeTlsChannel();
                } else {
                    onActivatorError(null == schemaResponse ? -1 : schemaResponse.retCode, "connect device error");
                }
            } else {
                onActivatorError(null == timeResponse ? -1 : timeResponse.retCode, "connect device error");
            }

        } else {
            onActivatorError(null == deviceInfoResponse ? -1 : deviceInfoResponse.retCode, "connect device error");
        }
    }


    /**
     * Returns true, closing the channel, once stopConfig has set step 3. Callers return at once,
     * so a cancel takes effect between TLS requests.
     */
    private boolean checkActivatorStatus() {
        if (mAPConfigStep.get() == AP_CONFIG_STEP_CANCEL_DEVICE) {
            TuyaNetworkInterface.closeTlsChannel();
            return true;
        }
        return false;
    }

    private byte[] buildTimeData() {
        JSONObject timeMap = new JSONObject();
        // The timestamp is narrowed to int before it goes into the JSON sent to the device.
        timeMap.put("timeStamp", (int) TimeStampManager.instance().getCurrentTimeStamp());
        timeMap.put("timeZone", TyCommonUtil.getTimeZoneValue());
        String timeZoneMessage = "buildTimeData timeZone = " + TyCommonUtil.getTimeZoneValue();
        String json = timeMap.toJSONString();
        return json.getBytes();
    }


    /**
     * Returns without notifying the listener when context or schema is null, or when the schema
     * lacks localKey. The listener is stored only after these checks.
     */
    @Override
    public void startConfig(Context context, String schema, IDeviceHardwareResultListener listener) {
        if (context == null) {
            return;
        }
        if (schema == null) {
            return;
        }
        this.mSchema = schema;
        JSONObject jsonObject = JSON.parseObject(schema);
        mLocalKey = jsonObject.getString("localKey");
        if (mLocalKey == null) {
            return;
        }
        mResultListener = listener;
        // Re-reads through the weak reference, so every later step uses the application context.
        mContext = new WeakReference<>(context.getApplicationContext());
        context = mContext.get();
        if (context == null) {
            return;
        }

        // UDP listening is set up before registering with bqbdpqd, so both routes are live from
        // the start.
        buildUdpReceive(context);
        connectToQueryDeviceInfo();
    }

    private void connectToQueryDeviceInfo() {
        Context mContext = this.mContext.get();
        if (mContext != null)
            bqbdpqd.bdpdqbp().startService(mContext);
        bqbdpqd.bdpdqbp().bdpdqbp((bpbqpqd) this);
        bqbdpqd.bdpdqbp().pdqppqb((qdbpqqq) this);
    }


    /**
     * Sets step 3 first, so a TLS exchange in progress stops at its next checkActivatorStatus. It
     * then drops the listener, removes the UDP callback, releases the lock, closes the channel and
     * stops UDP listening.
     */
    @Override
    public void stopConfig() {
        mAPConfigStep.set(AP_CONFIG_STEP_CANCEL_DEVICE);
        mResultListener = null;
        if (null != mApConfigResultCallback) {
            TuyaNetworkInterface.getInstance().removeApConfigResultCallback(mApConfigResultCallback);
            mApConfigResultCallback = null;
        }
        // Any exception from release is swallowed, so the rest of the teardown still runs.
        try {
            if (wifiLock != null)
                wifiLock.release();
        } catch (Exception e) {
        }
        TuyaNetworkInterface.closeTlsChannel();
        TuyaNetworkInterface.shutDownUDPListen(6667);

        bqbdpqd.bdpdqbp().pdqppqb((bpbqpqd) this);
        bqbdpqd.bdpdqbp().bdpdqbp((qdbpqqq) this);
    }

    /**
     * Acts only when the flag is true and the bean's gwId equals mDeviceId, so a null mDeviceId
     * never matches. It caches the bean in the hardware plugin when that plugin is present, then
     * sends an empty device-type request to the gateway.
     */
    @Override
    public void onDevUpdate(HgwBean hgwBean, boolean b) {
        if (hgwBean.getGwId().equals(mDeviceId) && b) {
            ITuyaHardwarePlugin hardwarePlugin = PluginManager.service(ITuyaHardwarePlugin.class);
            if (hardwarePlugin != null) {
                hardwarePlugin.getHardwareInstance().putHgwBean(hgwBean.getGwId(), hgwBean);
            }

            bqbdpqd.bdpdqbp().bdpdqbp(mDeviceId, FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType(), new byte[]{}, new ddbdpqb() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    // With no listener it returns before stopConfig. When a listener is present,
                    // the error is reported and the run ends.
                    if (null != mResultListener) {
                        mResultListener.onError(errorCode, errorMsg);
                    } else {
                        return;
                    }
                    stopConfig();
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    /**
     * Reports and stops only while a listener is set.
     */
    private void onActivatorError(int code, String msg){
        if (null != mResultListener) {
            mResultListener.onError(String.valueOf(code), msg);
            stopConfig();
        }
    }

    private void onActivatorSuccess(String data){
        if (null != mResultListener) {
            mResultListener.onSuccess(data);
            stopConfig();
        }
    }

    /**
     * Only device-type responses are handled. A nonzero code is reported as an error.
     */
    @Override
    public void onDevResponse(HResponse response) {
        String responseMessage = "response: " + JSON.toJSONString(response);

        if (response.getType() == FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType()) {
            if (response.getCode() != 0) {
                onActivatorError(response.getCode(), "");
            }else{
                byte[] data = null;
                // The payload is used as is when checkHgwVersion passes for 3.4, and decrypted
                // with mLocalKey when it passes for 3.3. The success string is empty when neither
                // holds or decryption gives null.
                if (TuyaUtil.checkHgwVersion(response.getVersion(), 3.4F)) {
                    data = response.getDataBinary();
                } else if (TuyaUtil.checkHgwVersion(response.getVersion(), 3.3F)) {
                    data = TuyaNetworkApi.parseAesData(response.getDataBinary(), mLocalKey);
                }
                onActivatorSuccess(data != null ? new String(data) : "");
            }
        }
    }

    @Override
    public void onFind(List<HgwBean> list) {
        if (list == null || list.isEmpty()) return;
        // Only the first discovered gateway is considered
        Iterator<HgwBean> iterator = list.iterator();
        if (iterator.hasNext()) {
            HgwBean hgwBean = iterator.next();
            String findMessage = "onFind: " + hgwBean.toString();
            // Only an active value of 4 records the id for onDevUpdate and hands the bean, with
            // mLocalKey, to addHgw. Other values leave state unchanged.
            if (hgwBean.getActive() == 4) {
                mDeviceId = hgwBean.gwId;
                bqbdpqd.bdpdqbp().addHgw(hgwBean, mLocalKey);
            }
        }
    }

    // Bit 2 of the AP config type marks direct (IPC) activation support
    private boolean hasAPIpcActiveCap(int type) {
        // For example, type 3 gives 2 & 3 = 2, so true; type 1 gives 0, so false.
        return (2 & type) > 0;
    }
}
