/*
 * Exposes the React Native module "TYRCTFusionPanelManager". It lazily builds one
 * RNFusionDevPanelPresenter for the panel's current device and hands JS calls and host lifecycle
 * events to it. The presenter is created only when the current activity gives a device id, that id
 * maps to a fusion id, and the catalyst instance is active. Until then, calls return without
 * invoking any callback. initialize registers the module for lifecycle events, so onHost callbacks
 * can also trigger creation of the presenter.
 */
package com.tuya.smart.rnplugin.tyrctfusionpanelmanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;

/**
 * 融合设备面板能力
 */
@ReactModule(name = TYRCTFusionPanelManager.NAME)
public class TYRCTFusionPanelManager
        extends ReactContextBaseJavaModule implements ITYRCTFusionPanelManagerSpec, LifecycleEventListener
 {
    public static final String NAME = "TYRCTFusionPanelManager";
    public static final String TAG = "FuPanelManager";
    /**
     * Volatile so that the unlocked first check in getPresenter sees a presenter fully published
     * by another thread.
     */
    public volatile RNFusionDevPanelPresenter mPresenter;

     public TYRCTFusionPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return NAME;
    }

    private String getDeviceId(){
        return PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
    }

    /**
     * Double-checked creation: the null check is repeated under the lock, so two threads cannot
     * both build a presenter and register two listeners. A failed attempt returns null and is
     * retried on the next call.
     */
    private RNFusionDevPanelPresenter getPresenter() {
        if(mPresenter == null){
            synchronized (this){
                String devId = getDeviceId();
                String fusionDevId = FusionPanelUtil.getFusionDevId(devId);
                if ( mPresenter == null  && !TextUtils.isEmpty(devId) && !TextUtils.isEmpty(fusionDevId) && getReactApplicationContext().hasActiveCatalystInstance()){
                    mPresenter =new RNFusionDevPanelPresenter(getCurrentActivity(),devId,fusionDevId);
                    mPresenter.setReactContext(getReactApplicationContext());
                }
            }
        }
        return mPresenter;

    }

    @Override
    public void onHostResume() {
        if (getPresenter() != null) {
            getPresenter().onResume();
        }
    }

    @Override
    public void onHostPause() {
        if (getPresenter() != null) {
            getPresenter().onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        // onDestroy unregisters the listener but leaves mPresenter set, so later calls reuse a
        // presenter that no longer receives device events.
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    @ReactMethod
    @Override
    public void getDevInfo(ReadableMap param, Callback success) {
        try {
            // Without a presenter, JS receives neither a result nor an error.
            if (getPresenter() == null) {
                return;
            }
            // When neither device bean exists, getDevInfo returns null and success is invoked with
            // null.
            success.invoke((WritableNativeMap) getPresenter().getDevInfo());
        } catch (IllegalViewOperationException e) {
            success.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            success.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void putDpData(ReadableMap param, Callback success, Callback fail) {
        try {
            if (getPresenter() == null) {
                return;
            }
            ReadableMap map = param.getMap("command");
            // A missing "command" entry passes null params to send.
            HashMap<String, Object> params = map != null ? map.toHashMap() : null;
            // only the first result is reported back to JS
            final int[] count = {0};
            // The counter is a one-element array because the anonymous callback can only capture
            // effectively final locals; the first onSuccess or onError sets it to 1, and later
            // calls invoke nothing.
            getPresenter().send(params, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        fail.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (IllegalViewOperationException e) {
            fail.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            fail.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void apiRNRequest(ReadableMap param, Callback success, Callback fail) {}

}
