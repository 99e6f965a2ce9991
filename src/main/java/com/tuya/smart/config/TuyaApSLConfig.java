/*
 * Finds a device on the local Wi‑Fi by UDP broadcast and sends it encrypted security
 * configuration, as a process-wide singleton. startConfigSecurityLevel stores the context,
 * listener and uuid. It then broadcasts the phone's IP as JSON on port 7000, listens on that port
 * and registers with HardwareManager. onFind maps the uuid to a gateway id, and onDevUpdate stops
 * discovery once that device is online and tells the listener. sendApSecurityConfig encrypts the
 * payload and sends it to the uuid, and stopConfig or onDestroy undoes the broadcast, the listen
 * and both registrations.
 */
package com.tuya.smart.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.HardwareResponseListener;
import com.tuya.sdk.hardware.HardwareManager;
import com.tuya.sdk.hardware.SendCallback;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.sdk.hardware.HardwareUpdateListener;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.TuyaNetworkInterface;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.hardware.IDeviceHardwareFindListener;
import com.tuya.smart.interior.hardware.ITuyaAPSLConfigListener;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TuyaApSLConfig implements IDeviceHardwareFindListener, HardwareUpdateListener, HardwareResponseListener {

    public static final String TAG = "TuyaApSLConfig";
    /**
     * Handle of the running broadcast; -1 means none, and only positive values are treated as
     * live, so zero is ignored by the stop checks too.
     */
    public int broadcastToken = -1;
    public int securityLevel;
    /**
     * Gateway id taken in onFind from the device whose uuid equals mUUId; null until then.
     */
    public String mDeviceId;
    public String mUUId;
    public AtomicBoolean hasConnectSuccess = new AtomicBoolean(false);
    /**
     * Set by startConfigSecurityLevel; registerAndListenerDiscoverBroadcast dereferences this
     * field, so calling it before that setup would throw NullPointerException.
     */
    public WeakReference<Context> mContext;
    public ITuyaAPSLConfigListener mListener;

    public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return InetAddress.getByName("255.255.255.255");
        }
        DhcpInfo dhcp = wifi.getDhcpInfo();

        if (dhcp == null) {
            return InetAddress.getByName("255.255.255.255");
        }
        if (dhcp.netmask == 0) {
            return InetAddress.getByName("255.255.255.255");
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);

    }

    public static String getIPAddress(Context context) {
        int ipAddress = getIntIpAddress(context);//获得本机IP
        //格式化IP地址
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    public static TuyaApSLConfig getInstance() {
        return SingleHolder.S_INSTANCE;
    }

    public static int getIntIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifi == null) {
            return 0;
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            return 0;
        }
        return info.getIpAddress();
    }

    /**
     * 停止查找设备
     */
    private void onStopFind() {
        // Unlike onDestroy, this leaves the response listener registered.
        if (broadcastToken > 0)
            TuyaNetworkInterface.stopBroadcast(broadcastToken);
        TuyaNetworkInterface.shutDownUDPListen(7000);
        HardwareManager.getInstance().removeUpdateListener(this);
    }

    /**
     * 注册监听广播、发送UDP广播
     */
    private void registerAndListenerDiscoverBroadcast() {
        // The discovery payload is JSON holding the phone's IP and a "from" marker, and it is
        // broadcast before the UDP listen on port 7000 opens.
        JSONObject result = new JSONObject();
        result.put("ip", getIPAddress(TuyaBaseSdk.getApplication()));
        result.put("from", "app");
        startSendData(result.toJSONString().getBytes());
        Context context = mContext.get();
        if (context != null) {
            HardwareManager.getInstance().startService(context);
        }
        TuyaNetworkInterface.listenUDP(7000);
        HardwareManager.getInstance().addUpdateListener(this);
        HardwareManager.getInstance().addResponseListener(this);
    }

    /**
     * 发送UDP广播
     *
     * @param sendData 要发送的数据（可含数据在内）
     */
    @SuppressLint("TuyaThreadUsage")
    private void startSendData(byte[] sendData) {
        String broadcast = "255.255.255.255";
        try {
            if (getBroadcastAddress(TuyaSmartSdk.getApplication()) != null) {
                broadcast = getBroadcastAddress(TuyaSmartSdk.getApplication()).getHostAddress();
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // Stops any earlier broadcast first so broadcastToken refers to a single active sender.
        if (broadcastToken > 0) {
            TuyaNetworkInterface.stopBroadcast(broadcastToken);
        }
        // Sends to port 7000, the port listenUDP opens, as an app-broadcast frame under LAN
        // protocol 3.5.
        broadcastToken = TuyaNetworkInterface.sendBroadcast(broadcast, 7000, 500, sendData,
                FrameTypeEnum.APP_SEND_BROADCAST.getType(), TuyaNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5.getVersion());
    }

    public void onDestroy() {
        if (broadcastToken > 0)
            TuyaNetworkInterface.stopBroadcast(broadcastToken);
        TuyaNetworkInterface.shutDownUDPListen(7000);
        HardwareManager.getInstance().removeUpdateListener(this);
        HardwareManager.getInstance().removeResponseListener(this);
    }

    @Override
    public void onDevUpdate(HgwBean hgwBean, boolean isOnline) {
        if (TextUtils.equals(hgwBean.getGwId(), mDeviceId)
                || TextUtils.equals(hgwBean.getUuid(), mUUId)) {
            if (isOnline) {
                onStopFind();
            }
            if (mListener != null) {
                mListener.onDevOnline(isOnline);
            }
        }

    }

    @Override
    public void onFind(List<HgwBean> hgwBeans) {
        if (hgwBeans == null || hgwBeans.isEmpty()) {
            return;
        }
        // Only the first bean whose uuid equals mUUId is used; the break skips later duplicates.
        for (HgwBean hgwBean : hgwBeans) {
            if (TextUtils.equals(mUUId, hgwBean.getUuid())) {
                mDeviceId = hgwBean.getGwId();
                HardwareManager.getInstance().addHgw(hgwBean);
                break;
            }
        }
    }

    @Override
    public void onDevResponse(HResponse hResponse) {

    }

    public void sendApSecurityConfig(String token, String json, String mToken) {
        JSONObject secInfo = JSON.parseObject(json);
        secInfo.put("token", mToken);
        // WriteMapNullValue keeps keys whose value is null in the serialized JSON.
        String securityJson = JSON.toJSONString(secInfo, SerializerFeature.WriteMapNullValue);
        //处理token
        String initKey = token.substring(0, 32);
        byte[] bytes = TuyaNetworkInterface.encryptGcmData(TuyaNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5,
                FrameTypeEnum.AP_CONFIG_SEND_SECURITY_INFO.getType(), securityJson.getBytes(), initKey);
        // Addressed by mUUId, so startConfigSecurityLevel must have set the uuid first.
        HardwareManager.getInstance().send(mUUId, FrameTypeEnum.AP_CONFIG_SEND_SECURITY_INFO.getType(), bytes, new SendCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 组网配置
     */
    public void startConfigSecurityLevel(Context context, int securityLevel, String uuid, ITuyaAPSLConfigListener apSLConfigListener) {
        // Keeps the application context, not the caller's, in a weak reference so the singleton
        // does not hold an Activity.
        this.mContext = new WeakReference<>(context.getApplicationContext());
        this.mListener = apSLConfigListener;
        this.securityLevel = securityLevel;
        this.mUUId = uuid;
        hasConnectSuccess.set(false);
        // Runs last because it reads mContext, and the callbacks it enables read mUUId and
        // mListener.
        registerAndListenerDiscoverBroadcast();
    }

    public void stopConfig() {
        onDestroy();
    }

    /**
     * S_INSTANCE is created when SingleHolder is first loaded, which getInstance triggers.
     */
    public static class SingleHolder {
        public static TuyaApSLConfig S_INSTANCE = new TuyaApSLConfig();
    }

}
