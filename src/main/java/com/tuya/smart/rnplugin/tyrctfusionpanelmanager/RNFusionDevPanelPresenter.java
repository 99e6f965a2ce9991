/*
 * Bridges one fusion device to a React Native panel. It is built with the plain device id and its
 * fusion id. It registers a listener for that fusion id with the fusion status manager when
 * constructed, and removes it in onDestroy. Status callbacks go to JS as "deviceChanged",
 * "dpDataChange" and "deviceStateChange" events, but only once a ReactContext with an active
 * catalyst instance has been set. getDevInfo merges the regular and fusion device beans into one
 * map, and send writes data points through a fusion model keyed by the fusion id.
 */
package com.tuya.smart.rnplugin.tyrctfusionpanelmanager;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionOneDevListener;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevListener;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevModel;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.Map;

public class RNFusionDevPanelPresenter implements IFusionDevListener {

    public static final String TAG = "RNFuDevPanPre";

    public final Activity mContext;

    public final String mDevId; // devId
    public final String mFusionDevId; // 融合设备

    /**
     * Created in the constructor; send does nothing while it is null.
     */
    public IFusionDevModel mFusionModel;
    /**
     * Set to null in onDestroy, so a second onDestroy call does not unregister the listener again.
     */
    public FusionOneDevListener mListener;

    /**
     * Stays null until setReactContext is called, and all device events are dropped until then.
     */
    public ReactContext mReactContext;

    public void setReactContext(ReactContext context) {
        mReactContext = context;
    }

    public RNFusionDevPanelPresenter(Activity context, String devId, String fusionId) {
        mContext = context;
        mDevId = devId;
        mFusionDevId = fusionId;
        mFusionModel = FusionSdk.newFusionModel();

        mListener = new FusionOneDevListener(mFusionDevId, this);
        // The listener is registered as soon as the presenter exists and stays registered until
        // onDestroy is called.
        FusionSdk.getFusionDevStatusManager().registerDeviceListener(mListener);
    }

    /**
     * Resume and pause do no work, so events keep flowing while the host is paused.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {
        if (mListener != null) {
            FusionSdk.getFusionDevStatusManager().unregisterDeviceListener(mListener);
        }
        mListener = null;
    }

    /**
     * Returns null only when both beans are missing. Otherwise each field comes from one bean. For
     * example, a DeviceBean plus a fusion bean on channel "zigbee" takes schema and UI from the
     * fusion bean, and ids and dps from the fusion bean as well.
     */
    private WritableMap deviceBeanToMap(DeviceBean deviceBean, FusionDeviceBean fusionDeviceBean) {

        if (deviceBean == null && fusionDeviceBean == null) {
            return null;
        }
        WritableMap writableMap = Arguments.createMap();
        // Taken from the current family and not from either bean; it is 0 when there is no family
        // service.
        long homeId = FusionPanelUtil.getHomeId();
        long roomId = 0L;
        // On the "tuya" channel, or with no FusionDeviceBean, schema and UI fields come from the
        // DeviceBean when there is one; otherwise they come from the FusionDeviceBean.
        if (deviceBean != null && (fusionDeviceBean == null || "tuya".equals(fusionDeviceBean.getChannel()))) {

            roomId = FusionPanelUtil.getRoomId(deviceBean.getDevId());
            writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
            if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
                writableMap.putMap("dpName", TypesUtil.mapToNativeMap(deviceBean.getDpName()));
            }
            writableMap.putString("uuid", deviceBean.getUuid());
            writableMap.putString("ui", deviceBean.getUi());
            writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
            // The part of ui before the first underscore, so "abc_1.0" gives "abc"; a ui with no
            // underscore is used whole.
            writableMap.putString("uiId", deviceBean.getUi().split("_")[0]);
            writableMap.putString("uiPhase", deviceBean.getUiPhase());
            writableMap.putString("productId", deviceBean.getProductId());
            writableMap.putDouble("activeTime", deviceBean.getTime());

        } else {
            // Here fusionDeviceBean is non-null: either deviceBean was null, and the first guard
            // then requires a fusion bean, or a fusion bean exists on a channel other than "tuya".
            roomId = FusionPanelUtil.getRoomId(fusionDeviceBean.getDevId());
            writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(fusionDeviceBean.getSchemaMap()));
            if (fusionDeviceBean.getDpName() != null && fusionDeviceBean.getDpName().size() > 0) {
                writableMap.putMap("dpName", TypesUtil.mapToNativeMap(fusionDeviceBean.getDpName()));
            }
            writableMap.putString("uuid", fusionDeviceBean.getUuid());
            writableMap.putString("ui", fusionDeviceBean.getUi());
            writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(fusionDeviceBean.getUiConfig()));
            writableMap.putString("uiId", fusionDeviceBean.getUi().split("_")[0]);
            writableMap.putString("uiPhase", fusionDeviceBean.getUiPhase());
            writableMap.putString("productId", fusionDeviceBean.getProductId());
            writableMap.putDouble("activeTime", fusionDeviceBean.getTime());
        }
        // Channel, ids, dps, icon and name come from the fusion bean when there is one, whatever the
        // channel; without it, ids, dps, icon and name come from the DeviceBean.
        if (fusionDeviceBean != null) {
            writableMap.putString("channel", fusionDeviceBean.getChannel());
            writableMap.putString("fusionDevId", fusionDeviceBean.getFusionDevId());
            if (fusionDeviceBean.getFusionDps() != null && fusionDeviceBean.getFusionDps().size() > 0) {
                writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(fusionDeviceBean.getFusionDps()));
            }
            writableMap.putString("icon", fusionDeviceBean.getIconUrl());
            writableMap.putString("devId", fusionDeviceBean.getDevId());
            writableMap.putString("name", fusionDeviceBean.getName());
        } else {
            // Reached only when fusionDeviceBean is null, and the first guard then ensures
            // deviceBean is non-null.
            if (deviceBean.getDps() != null && deviceBean.getDps().size() > 0) {
                writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
            }
            writableMap.putString("icon", deviceBean.getIconUrl());
            writableMap.putString("devId", deviceBean.getDevId());
            writableMap.putString("name", deviceBean.getName());
        }
        // The ids are stored as doubles because WritableMap has no long setter, and JS numbers are
        // doubles anyway.
        writableMap.putDouble("homeId", homeId);
        writableMap.putDouble("roomId", roomId);
        return writableMap;
    }

    public WritableMap getDevInfo() {
        // Both beans are looked up by the plain device id, not by mFusionDevId.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        FusionDeviceBean fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBeanToMap(deviceBean, fusionDeviceBean);
    }

    @Override
    public void onDevInfoUpdate(String fusionDevId, String devId, String fusionUiPhaseId) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            TYRCTCommonUtil.sendEvent(mReactContext, "deviceChanged", Arguments.createMap());
        }
    }

    @Override
    public void onDevRemoved(String fusionDevId, String devId, String fusionUiPhaseId) {
        // No dialog is routed when the panel is closing or no activity is in the foreground.
        if (mContext.isFinishing() || ActivityStackUtil.getForeActivity() == null) {
            return;
        }
        // Asks the "home" route to show the device-removed dialog, using a localized text from
        // resources.
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
        urlBuilder.putString("event_type", "show_dialog");
        urlBuilder.putString("dialog_id", "devRemove");
        urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void onDevAdded(String fusionDevId, String fusionUiPhaseId) {
    }

    @Override
    public void onDpUpdate(String fusionDevId, String devId, String fusionUiPhaseId, String dps) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            // The dps arrive as a string and are parsed into a map before being sent to JS.
            TYRCTCommonUtil.sendEvent(mReactContext, "dpDataChange", TYRCTCommonUtil.parseToWritableMap(dps));
        }
    }

    @Override
    public void onOnlineChanged(String fusionDevId, String devId, String fusionUiPhaseId, boolean online) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            WritableMap map = Arguments.createMap();
            map.putBoolean("state", online);
            TYRCTCommonUtil.sendEvent(mReactContext, "deviceStateChange", map);
        }
    }

    /**
     * When the model is null the callback is never invoked, so the caller gets no result.
     */
    public void send(Map<String, Object> params, IResultCallback callback) {
        if (mFusionModel != null) {
            mFusionModel.send(mFusionDevId, params, callback);
        }
    }
}
