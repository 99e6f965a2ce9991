/*
 * Handles adding a device by QR code or by Wi-Fi pairing. The QR path passes the scan result to
 * FiksApi together with the stored familyId. The Wi-Fi paths build a SubscribeBuilder, attach it
 * to one lazily created DeviceSubscriber, and start it once location permission is granted and a
 * random value has been fetched. The five-argument path first asks the server whether the product
 * is open, then fetches the device's access-point name and network scheme. Errors found by these
 * checks go to the caller's listener.
 */
package com.albelio.sdk.mini.subscribe;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.albelio.sdk.FIKSIoTSdk;
import com.albelio.sdk.net.FiksApi;
import com.albelio.sdk.util.PrefsUtils;
import com.albelio.sdk.util.WifiConnector;
import com.albelio.sdk.mini.api.FiksCommonListener;
import com.albelio.sdk.mini.api.ISubscribeProxy;
import com.albelio.sdk.mini.bean.AddDeviceBean;
import com.albelio.sdk.mini.bean.CheckOpenDeviceRes;
import com.albelio.sdk.mini.bean.ErrorCode;
import com.albelio.sdk.mini.bean.ErrorMsg;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import unnamed.ContextColorResolver;

public class SubscribeProxyImpl implements ISubscribeProxy {
    public SubscribeBuilder pendingBuilder;
    public DeviceSubscriber subscriber;

    @Override
    public void addDeviceByQrcode(String result, FiksCommonListener listener) {
        String familyId = PrefsUtils.getDefault().getString("familyId");
        FiksApi.getInstance().addDeviceByScan(familyId, result, listener);
    }

    @Override
    public void addDeviceByWifi(String familyId, String deviceType, String ssid, FiksCommonListener listener) {
        SubscribeBuilder builder = new SubscribeBuilder();
        // The familyId and deviceType arguments become the builder's wifiSsid and wifiPwd, which
        // DeviceSubscriber reconnects to after pairing. isOpen keeps its default of true, and
        // productId and productType stay empty.
        builder.setWifiSsid(familyId);
        builder.setWifiPwd(deviceType);
        builder.setDevSsid(ssid);
        builder.setDevPwd(WifiConnector.getInstance().encodeSsidSuffix(builder.getDevSsid()));
        builder.setConnListener(listener);

        applyBuilder(builder);
        checkLocationAndSubscribe();
    }

    @Override
    public void addDeviceByWifi(String wifiSsid,
                                String wifiPwd,
                                String productId,
                                String productType,
                                FiksCommonListener listener) {
        // The open check runs before the net-config fetch. A malformed reply is reported to the
        // listener as a failure.
        FiksApi.getInstance().checkDeviceOpen(productId, new FiksCommonListener() {
            @Override
            public void onSuccess(String response) {

                try {

                    // Only JsonSyntaxException is caught; a null parse result gets the same retry
                    // message.
                    CheckOpenDeviceRes response1 = new Gson().fromJson(response, CheckOpenDeviceRes.class);

                    if (response1 == null) {
                        listener.onFailure(ErrorCode.getErrorCode(-1), "请求失败，请重试");
                    } else if (response1.isOpen) {
                        fetchDevWifiInfo(wifiSsid, wifiPwd, productId, productType, listener);
                    } else {
                        listener.onFailure(4001013,
                                ErrorMsg.ERROR_DEVICE_NOT_OPEN);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    listener.onFailure(ErrorCode.getErrorCode(-1), "请求失败，请重试");
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });


    }

    @Override
    public void stop() {
        // There is nothing to stop until a Wi-Fi add has created the subscriber.
        if (subscriber == null) {
            return;
        }
        subscriber.stop();
    }

    /**
     * familyId and deviceType receive the caller's Wi-Fi SSID and password and end up as the
     * builder's wifiSsid and wifiPwd.
     */
    public void fetchDevWifiInfo(String familyId,
                                 String deviceType,
                                 String productId,
                                 String productType,
                                 FiksCommonListener listener) {
        FiksApi.getInstance().getDeviceNetConfig(productId, productType, new FiksCommonListener() {

            @Override
            public void onSuccess(String response) {
                try {
                    AddDeviceBean bean = new Gson().fromJson(response, AddDeviceBean.class);
                    if (bean == null) {
                        listener.onFailure(ErrorCode.getErrorCode(-1), "请求失败，请重试");
                        return;
                    }
                    if (!bean.success) {
                        // The server code is mapped through ErrorCode, and the message is looked
                        // up from the mapped code.
                        listener.onFailure(ErrorCode.getErrorCode(bean.code), ErrorMsg.getErrorMsg(ErrorCode.getErrorCode(bean.code)));
                        return;
                    }
                    AddDeviceBean.DevWifiInfoBean devWifiInfo = bean.data;
                    SubscribeBuilder builder = new SubscribeBuilder();
                    builder.setWifiSsid(familyId);
                    builder.setWifiPwd(deviceType);
                    builder.setDevSsid(devWifiInfo.deviceSoftAP);
                    // The device access-point password is derived from its SSID by WifiConnector
                    // rather than passed in.
                    builder.setDevPwd(WifiConnector.getInstance().encodeSsidSuffix(builder.getDevSsid()));
                    int scheme = devWifiInfo.deviceNetworkScheme;
                    // Schemes 1 and 3 mark the device open; scheme 2, for example, gives false and
                    // takes the MAC acknowledgement path.
                    builder.setOpen(scheme == 1 || scheme == 3);
                    builder.setConnListener(listener);
                    // productId and productType are set only on this path, and DeviceSubscriber's
                    // verifyMac sends them.
                    builder.setProductId(productId);
                    builder.setProductType(productType);
                    // 绑定到subscriber
                    applyBuilder(builder);
                    checkLocationAndSubscribe();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    listener.onFailure(ErrorCode.getErrorCode(-1), "请求失败，请重试");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }

        });
    }

    private void checkLocationAndSubscribe() {
        if (subscriber == null) {
            return;
        }

        Application context = FIKSIoTSdk.application;
        if (context == null) {
            // With no application context, pairing cannot start, and code 4001001 goes to the
            // pending builder's listener.
            pendingBuilder.getConnListener()
                    .onFailure(4001001, "params error");
            return;
        }

        // Fine-location permission must be granted before pairing; otherwise 4001008 is reported
        // if a listener exists.
        if (ContextColorResolver.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (pendingBuilder != null && pendingBuilder.getConnListener() != null) {
                pendingBuilder.getConnListener().
                        onFailure(4001008, "location permissions not set");
            }
            return;
        }

        FiksApi.getInstance().getRandomNumber(new FiksCommonListener() {
            @Override
            public void onSuccess(String response) {
                // The random value is stored on the current builder first. start() then begins a
                // run only if the shared countdown is idle (0 or full); otherwise the run in
                // progress continues with the replaced builder.
                subscriber.setRandom(response);
                subscriber.start();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (pendingBuilder == null) {
                    return;
                }
                if (pendingBuilder.getConnListener() == null) {
                    return;
                }
                pendingBuilder.getConnListener().onFailure(errorCode, errorMessage);
            }
        });

    }

    private void applyBuilder(SubscribeBuilder builder) {
        // One DeviceSubscriber is reused across adds, and each call sets both its builder and
        // pendingBuilder to the same new instance.
        if (subscriber == null) {
            subscriber = new DeviceSubscriber();
        }
        subscriber.setBuilder(builder);
        pendingBuilder = builder;
    }

}
