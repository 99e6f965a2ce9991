/*
 * Asks one LAN device which broadband connection type it uses, as a process-wide singleton, and
 * relays the answer. startConfig records the device and listener, registers for responses and
 * sends a "broadbandConnType" request at once. Each online event for that device during the run
 * sends the request again. A failed send installs security content and re-adds the device once,
 * and the reply arrives through onDevResponse, not through the send callback. stopConfig ends the
 * run, resets the retry count, unregisters and deletes the device by id from HardwareManager.
 */
package com.tuya.smart.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.HardwareResponseListener;
import com.tuya.sdk.hardware.HardwareManager;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaNetworkApi;
import com.tuya.smart.android.device.TuyaNetworkInterface;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.hardware.ITuyaHardware;
import com.tuya.smart.interior.hardware.ITuyaRouterConfigListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TuyaBroadConnectConfig implements HardwareResponseListener {
    public static TuyaBroadConnectConfig INSTANCE;
    public WeakReference<Context> mContext;
    /**
     * 设备Id
     */
    public String mDeviceId;
    /**
     * 配网成功后的回调
     */
    public ITuyaRouterConfigListener mConfigListener;
    /**
     * 是否正在配网
     */
    public AtomicBoolean mStartConfig = new AtomicBoolean(false);
    public HgwBean mHgwBean;
    public static final int TRY_COUNT = 1;

    /**
     * With TRY_COUNT 1, only the first failed send re-adds the device; later failures do nothing
     * until stopConfig refills the counter.
     */
    public AtomicInteger mTryConnectCount = new AtomicInteger(TRY_COUNT);

    public ITuyaHardwarePlugin hardwarePlugin;
    public static final String TAG = "TuyaApRouterConfig";

    public static TuyaBroadConnectConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (TuyaBroadConnectConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TuyaBroadConnectConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 发送宽带连接类型查询
     */
    private void normalControl() {
        if (hardwarePlugin == null) {
            hardwarePlugin = PluginManager.service(ITuyaHardwarePlugin.class);
        }
        ITuyaHardware hardwareInstance = hardwarePlugin.getHardwareInstance();
        if (hardwareInstance != null) {
            JSONObject data = new JSONObject();
            data.put("reqType", "broadbandConnType");
            String json = data.toJSONString();
            byte[] bytes;
            // Plain JSON bytes for a device passing the 3.5 check, AES data from encryptAesData
            // for one passing 3.3, plain bytes otherwise.
            if (TuyaUtil.checkPvVersion(mHgwBean.getVersion(), 3.5f)) {
                bytes = json.getBytes();
            } else if (TuyaUtil.checkPvVersion(mHgwBean.getVersion(), 3.3F)) {
                bytes = TuyaNetworkApi.encryptAesData(json, null);
            } else {
                bytes = json.getBytes();
            }
            hardwareInstance.control(mDeviceId, FrameTypeEnum.LAN_AP_ROUTER_TYPE.getType(), bytes, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (mTryConnectCount.get() > 0) {
                        mTryConnectCount.getAndDecrement();
                        startConnect();
                    }
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    private void startConnect() {
        if (mContext.get() == null) {
            return;
        }
        // Security content is installed before the device is re-added.
        TuyaNetworkInterface.setSecurityContent(TuyaUtil.getAssetsData(
                mContext.get(), "fixed_key.bmp", "woeijrweir".getBytes()));
        HardwareManager.getInstance().addHgw(mHgwBean);
    }

    @Override
    public void onDevResponse(HResponse hResponse) {
        if (hResponse.getType() == FrameTypeEnum.LAN_AP_ROUTER_TYPE.getType()) {
            if (TextUtils.equals(hResponse.getDevId(), mDeviceId)) {
                if (mConfigListener != null && mStartConfig.get()) {
                    byte[] result = null;
                    if (TuyaUtil.checkPvVersion(mHgwBean.getVersion(), 3.5F)) {
                        result = hResponse.getDataBinary();
                    } else if (TuyaUtil.checkPvVersion(mHgwBean.getVersion(), 3.3F)) {
                        result = TuyaNetworkApi.parseAesData(hResponse.getDataBinary(), null);

                    } else {
                        result = hResponse.getDataBinary();
                    }
                    // A success code with an empty or undecodable payload is dropped; an error
                    // code is always reported, with "" when there is no data.
                    if (hResponse.getCode() == 0) {
                        if (result == null || result.length == 0) {
                            return;
                        }
                    }
                    mConfigListener.onDevResponse(hResponse.getCode() == 0, result == null ? "" : new String(result));
                }
            }
        }
    }

    @Override
    public void onDevUpdate(HgwBean hgwBean, boolean isOnline) {
        if (!mStartConfig.get()) {
            return;
        }
        if (isOnline) {
            // Every online event for the matching id during a run sends one more query, including
            // the one that follows a startConnect re-add.
            if (mConfigListener != null && hgwBean != null && TextUtils.equals(hgwBean.getGwId(), mDeviceId)) {
                mConfigListener.onDevOnline(isOnline);
                normalControl();
            }
        }
    }

    public void startConfig(Context context, HgwBean hgwBean, ITuyaRouterConfigListener listener) {
        if (context == null) {
            return;
        }
        if (hgwBean == null) {
            return;
        }
        // These fields must be set before normalControl, which reads mHgwBean's version and
        // mDeviceId.
        mStartConfig.set(true);
        mDeviceId = hgwBean.getGwId();
        mHgwBean = hgwBean;
        mConfigListener = listener;
        mContext = new WeakReference<>(context.getApplicationContext());
        HardwareManager.getInstance().addResponseListener(this);
        normalControl();
    }

    public void stopConfig() {
        mStartConfig.set(false);
        mTryConnectCount.set(TRY_COUNT);
        HardwareManager.getInstance().removeResponseListener(this);
        // Runs after unregistering, so no response for this device reaches this object once it is
        // deleted.
        HardwareManager.getInstance().deleteDev(mDeviceId);
    }
}
