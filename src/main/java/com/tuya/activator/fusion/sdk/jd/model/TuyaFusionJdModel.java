/*
 * Wraps a partner cloud's device endpoints on top of Business. Each method builds ZhApiParams that
 * require a session, adds its post data and sends it asynchronously through this same instance.
 * Answers for the device list and the product description go straight to the caller's
 * ResultListener. The two pairing calls and removal adapt Business answers to SDK callbacks and
 * pass the cloud's error code and message through unchanged.
 */
package com.tuya.activator.fusion.sdk.jd.model;

import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.activator.fusion.sdk.api.callback.ITuyaActivatorResultCallback;
import com.tuya.activator.fusion.sdk.bean.DeviceListBean;
import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The JD partner cloud's device calls (list, pairing, product description, removal).
 */
public class TuyaFusionJdModel extends Business {

    /**
     * Requires a logged-in session, and the answer is parsed into a single DeviceListBean.
     */
    public void getDeviceList(ResultListener<DeviceListBean> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.jd.device.list", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, DeviceListBean.class, listener);
    }

    /**
     * uuid and activeKey are posted as given. The answer is an array, parsed element by element
     * into FusionDevRespBean and delivered through the shared adapter.
     */
    public void activatorStartWiFiScan(String uuid, String activeKey, ITuyaActivatorResultCallback<List<FusionDevRespBean>> callback) {
        ZhApiParams params = new ZhApiParams("zh.m.jd.activator.scan", "1.0");
        params.putPostData("uuid", uuid);
        params.putPostData("activeKey", activeKey);
        params.setSessionRequire(true);
        asyncArrayList(params, FusionDevRespBean.class, listener(callback));
    }

    /**
     * The activatorKey argument is posted under the name activeKey, the same name the scan call
     * uses. The answer has the same shape as the scan's.
     */
    public void activatorSoftApConfig(String uuid, String ssid, String password, String activatorKey,
                                      ITuyaActivatorResultCallback<List<FusionDevRespBean>> callback) {
        ZhApiParams params = new ZhApiParams("zh.m.jd.activator.ap", "1.0");
        params.putPostData("uuid", uuid);
        params.putPostData("ssid", ssid);
        params.putPostData("password", password);
        params.putPostData("activeKey", activatorKey);
        params.setSessionRequire(true);
        asyncArrayList(params, FusionDevRespBean.class, listener(callback));
    }

    /**
     * This does not pick out pairing requests: it calls cancelAll() on the instance that every
     * method here also uses.
     */
    public void activatorStopConfig() {
        cancelAll();
    }

    public void getProductDesc(String productKey, ResultListener<FusionDeviceInfoBean> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.jd.product.desc", "1.0");
        params.putPostData("productKey", productKey);
        params.setSessionRequire(true);
        asyncRequest(params, FusionDeviceInfoBean.class, listener);
    }

    /**
     * The answer is parsed as a plain String for onSuccess. A failure hands the cloud's code and
     * message to onError.
     */
    public void removeDevice(String devId, final ITuyaResultCallback<String> callback) {
        ZhApiParams params = new ZhApiParams("zh.m.jd.device.remove", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequest(params, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Static, so it captures only the callback. The ArrayList from asyncArrayList can be passed
     * where the callback expects a List because ArrayList implements List.
     */
    private static ResultListener<ArrayList<FusionDevRespBean>> listener(final ITuyaActivatorResultCallback<List<FusionDevRespBean>> callback) {
        return new ResultListener<ArrayList<FusionDevRespBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FusionDevRespBean> result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FusionDevRespBean> result, String apiName) {
                callback.onSuccess(result);
            }
        };
    }
}
