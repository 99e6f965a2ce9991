/*
 * Wraps the remote device API in one call per operation, each building ApiParams from an API-name
 * constant and version "1.0", requiring a session, adding the operation's post fields and handing
 * off to an inherited async helper. Single-object results go through asyncRequest with a target
 * class, lists through asyncArrayList, and yes/no outcomes through asyncRequestBoolean. The
 * listener passed in receives the parsed result; the class keeps no state between calls, and
 * FusionDeviceModel is its caller.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FusionDeviceBusiness extends Business {

    public static final String API_QUERY_PRODUCT = "device.m.ref.info.list";

    public static final String API_QUERY_ONLINE = "device.m.query.online";

    public static final String API_QUERY_DEVICE = "device.m.query.detail";

    public static final String API_UNBIND_DEVICE = "device.m.unbind";

    public static final String API_RENAME_DEVICE = "device.m.rename";

    public final static String API_CONTROL_DEVICE = "device.m.control";

    public final static String API_QUERY_SUB_DEVICES = "device.m.list.query.sub";

    public void getDevice(String fusionDevId, ResultListener<FusionDevRespBean> listener) {
        TuyaApiParams apiParams = new ApiParams(API_QUERY_DEVICE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", fusionDevId);
        asyncRequest(apiParams, FusionDevRespBean.class, listener);
    }

    /**
     * The whole productIds list goes out as a single post field, and the response is parsed as a
     * list of FusionProductResBean.
     */
    public void getProducts(List<String> productIds, ResultListener<ArrayList<FusionProductResBean>> ls){
        TuyaApiParams apiParams = new ApiParams(API_QUERY_PRODUCT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productIds", productIds);
        asyncArrayList(apiParams, FusionProductResBean.class, ls);
    }

    /**
     * The gateway's id is sent under the same "devId" key as single-device calls; the sub-devices
     * come back as FusionDevRespBean entries.
     */
    public void getSubDevList(String gatewayDevId, ResultListener<ArrayList<FusionDevRespBean>> ls){
        TuyaApiParams apiParams = new ApiParams(API_QUERY_SUB_DEVICES, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", gatewayDevId);
        asyncArrayList(apiParams, FusionDevRespBean.class, ls);
    }

    public void queryOnlineStatus(String fusionDevId, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams(API_QUERY_ONLINE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", fusionDevId);
        // Unlike getDevice, this also passes the key "online" to asyncRequest alongside
        // Boolean.class.
        asyncRequest(apiParams, Boolean.class, "online", listener);
    }

    public void removeDevice(String fusionDevId, boolean isFactoryReset, ResultListener<Boolean> ls) {
        TuyaApiParams apiParams = new ApiParams(API_UNBIND_DEVICE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", fusionDevId);
        // resetFactory travels as a boolean; FusionDeviceModel passes false from both its remove
        // and reset paths.
        apiParams.putPostData("resetFactory", isFactoryReset);
        asyncRequestBoolean(apiParams, ls);
    }

    public void renameDevice(String fusionDevId, String name, ResultListener<Boolean> ls) {
        TuyaApiParams apiParams = new ApiParams(API_RENAME_DEVICE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", fusionDevId);
        apiParams.putPostData("name", name);
        asyncRequestBoolean(apiParams, ls);
    }

    public void send(String fusionDevId, Map<String, Object> dps, ResultListener<Boolean> ls) {
        TuyaApiParams apiParams = new ApiParams(API_CONTROL_DEVICE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", fusionDevId);
        // The dps map is sent as-is under "commands", with no checks on its keys or values here.
        apiParams.putPostData("commands", dps);
        asyncRequestBoolean(apiParams, ls);
    }

}
