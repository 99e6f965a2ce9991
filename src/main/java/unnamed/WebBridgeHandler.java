/*
 * Handles callbacks from a web view's JavaScript bridge for one device page: page events, alerts
 * and loading changes go to an optional listener, and each JSON message from the page is routed by
 * its "type" field. Types registered in actionMap become requests sent through the controller's
 * shared ResponseDispatcher. Other types are handled case by case, by answering the page's
 * callback directly, making a network call or calling the listener. The controller and its store
 * hold the shared state (feed id, device result, online status, pending commands) that these paths
 * read and update.
 */
package unnamed;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultProduct;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeHandler implements WebViewJavascriptBridge.f {
    /**
     * Optional receiver of page-level events; every use below checks it for null, so actions that
     * need it are silently dropped while it is unset.
     */
    public DeviceControlManager.OnDeviceControlListener listener;
    /**
     * Must be set before messages arrive: a(String, ...) dereferences it and its store without a
     * null check, and the resulting exception is swallowed, so the page gets no reply.
     */
    public DeviceDataController deviceController;

    /**
     * Maps a page message type to the endpoint it is forwarded to; a(String, ...) checks this map
     * before the switch, so a type added here takes over any switch case of the same name.
     */
    public Map<String, String> actionMap = new HashMap<>();

    public WebBridgeHandler() {
        //普通处理的方法接口
        actionMap.put("getDeviceHistoryData", ApiUrls.GET_DEVICE_HISTORY_DATA);
        actionMap.put("getIftttInfoByDeviceInfo", ApiUrls.GET_IFTTT_INFO_BY_DEVICE_INFO);
        actionMap.put("cleanDeviceHistoryData", ApiUrls.CLEAN_DEVICE_HISTORY_DATA);
        ////// 智能锁相关api
        actionMap.put("getKeyUsers", ApiUrls.GET_KEY_USERS);
        actionMap.put("writeAliasOfKey", ApiUrls.WRITE_ALIAS_OF_KEY);
        actionMap.put("unbindKeys", ApiUrls.UNBIND_KEYS);
        actionMap.put("getSmartLockRecords", ApiUrls.GET_SMART_LOCK_RECORDS);
        actionMap.put("deleteSmartLockRecords", ApiUrls.DELETE_SMART_LOCK_RECORDS);
        actionMap.put("clearKeysHistory", ApiUrls.CLEAR_KEYS_HISTORY);
        actionMap.put("getUserId", ApiUrls.GET_USER_ID);
        // 获取wifi设备历史绑定记录
        actionMap.put("getWifiHistory", ApiUrls.GET_WIFI_HISTORY);
    }

    /**
     * Resets the action bar by passing null to configActionBar.
     */
    @Override
    public void a() {
        if (listener != null) {
            listener.configActionBar(null);
        }
    }

    /**
     * Reports a failed page load to the listener; the error code, description and URL are not
     * passed on.
     */
    @Override
    public void a(int errorCode, String description, String failingUrl) {
        if (listener != null) {
            listener.onPageError();
        }
    }

    /**
     * Forwards loading visibility. When loading is shown and the store has queued commands, the
     * queue is replaced by BleUtils.refreshCommands run with the store's command context; a null
     * or empty queue is left untouched.
     */
    @Override
    public void a(boolean show) {
        if (listener != null) {
            listener.showLoading(show);
            // 显示加载时，重新整理尚未处理的命令
            if (show) {
                ResponseDispatcher store = deviceController.store;
                JSONArray pendingCommands = store.pendingCommands;
                if (pendingCommands != null && pendingCommands.length() > 0) {
                    store.pendingCommands = BleUtils.refreshCommands(store.pendingCommands, null, true, store.commandContext);
                }
            }
        }
    }

    /**
     * Dispatches one bridge message. The whole body sits in a try block that catches any
     * exception, so malformed JSON, a missing required field or a non-numeric feed id ends
     * handling without calling callback; unknown types fall out of the switch the same way.
     */
    @Override
    public void a(String data, WVJBResponseCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.optString("type");
            if (actionMap.containsKey(type)) {
                // Requests for mapped types always carry the feed id and, when a product is known,
                // its product id, added to the page's data object or to a new empty one.
                JSONObject causeDataJson = jsonObject.optJSONObject("data");
                if (causeDataJson == null) {
                    causeDataJson = new JSONObject();
                }
                if (deviceController.result.getProduct() != null) {
                    causeDataJson.put("product_id", deviceController.result.getProduct().getProduct_id());
                }
                // Long.parseLong throws for a non-numeric or null feed id; the catch below then
                // ends handling before any request is sent.
                causeDataJson.put("feed_id", Long.parseLong(deviceController.feedId));
                deviceController.store.sendRequest(callback, type, actionMap.get(type), causeDataJson.toString());
                return;
            }
            switch (type) {
                case "controlDevice":
                    String dataCommand = jsonObject.optString("data");
                    // The data field must hold a JSON array in string form; anything else throws
                    // and the message is dropped.
                    JSONArray dataJson = new JSONArray(dataCommand);
                    deviceController.sendControlCommand(type, callback, dataJson);
                    return;
                case "getSnapshot":
                    JSONObject data2Json = jsonObject.optJSONObject("data");
                    // -100 is passed when the page gives no pullMode; for example data
                    // {"pullMode":1} yields method 1. The raw data string is passed alongside in
                    // both cases.
                    int method = -100;
                    if (data2Json != null && data2Json.has("pullMode")) {
                        method = data2Json.optInt("pullMode");
                    }
                    String dataDeviceJson = jsonObject.optString("data");
                    deviceController.requestDeviceData(method, type, callback, dataDeviceJson);
                    return;
                case "getNetworkType":
                    String networkInfo = deviceController.getNetworkInfoJson();
                    if (callback != null) {
                        callback.callback(networkInfo);
                    }
                    return;
                case "get":
                case "GET":
                    ResponseDispatcher responseDispatcher = deviceController.store;
                    // The page's URL is fetched as given, and the reply is handled by
                    // GetResponseCallback with the store and the page callback.
                    NetManager.get(jsonObject.optString("url"), new GetResponseCallback(responseDispatcher, callback));
                    return;
                case "post":
                case "POST":
                    // Unlike the mapped types, getJSONObject requires a data object here and
                    // throws if it is missing; the page's url is relative and is appended to
                    // ApiUrls.BASE_URL.
                    JSONObject dataPostJson = jsonObject.getJSONObject("data");
                    dataPostJson.put("feed_id", Long.parseLong(deviceController.feedId));
                    String paramUrl = ApiUrls.BASE_URL + jsonObject.optString("url");
                    deviceController.store.sendRequest(callback, type, paramUrl, dataPostJson.toString());
                    return;
                case "initDeviceData":
                    String bleData = BleUtils.buildInitDeviceData(deviceController.cacheKey);
                    if (callback != null) {
                        callback.callback(bleData);
                    }
                    return;
                case "openUrl":
                    if (listener != null) {
                        listener.openUrl(jsonObject.optString("url"));
                    }
                    return;
                case "open":
                    String strHttp = jsonObject.optString("url");
                    // 做一个过滤处理，只打开 http:// , https:// 协议
                    if (TextUtils.isEmpty(strHttp)) {
                        return;
                    }
                    String protocolAll = strHttp.substring(0, strHttp.indexOf("//"));
                    if ("http:".equalsIgnoreCase(protocolAll) || "https:".equalsIgnoreCase(protocolAll)) {
                        if (listener != null) {
                            listener.openUrl(strHttp);
                        }
                    }
                    return;
                case "config":
                    //当前设备不为空，同时展示上下线的样式，需要处理
                    if (deviceController.getDevice() != null) {
                        JSONObject configJson = jsonObject.optJSONObject("data");
                        if (configJson != null && configJson.has("showOnline")) {
                            // showOnline maps inversely to the status string: true gives "0",
                            // false gives "1". The store's status is then copied from the device
                            // so isOnline reports the same value. The listener still gets the raw
                            // data even when no device is set.
                            String onLine = !configJson.getBoolean("showOnline") ? "1" : "0";
                            deviceController.getDevice().setStatus(onLine);
                            deviceController.store.status = deviceController.getDevice().getStatus();
                        }
                    }
                    if (listener != null) {
                        listener.config(jsonObject.optString("data"));
                    }
                    return;
                case "loading":
                    if (listener != null) {
                        listener.showLoading(jsonObject.optBoolean("show"));
                    }
                    return;
                case "addSubDevice":
                    if (listener != null) {
                        listener.addSubDevice();
                    }
                    return;
                case "jumpSubDevice":
                    if (listener != null) {
                        listener.onRefresh(deviceController.feedId, jsonObject.getString("data"));
                    }
                    return;
                case "configActionBar":
                    if (listener != null) {
                        listener.configActionBar(jsonObject.optString("data"));
                    }
                    return;
                case "closeWindow":
                case "close":
                    if (listener != null) {
                        listener.finish();
                    }
                    return;
                case "toggle_title": {
                    JSONObject toggleJson = jsonObject.optJSONObject("data");
                    // A missing data object or toggle_value gives -1, which shows the title; only
                    // an explicit 0 hides it.
                    int value = toggleJson != null ? toggleJson.optInt("toggle_value", -1) : -1;
                    if (listener != null) {
                        listener.showTitle(value == 0 ? false : true);
                    }
                    return;
                }
                case "setNavigationBarTitle" :
                    if (listener != null) {
                        listener.setNavigationBarTitle(jsonObject.optString("data"));
                    }
                    return;
                case "setNavigationBarRightItem" :
                    if (listener != null) {
                        listener.setNavigationBarRightItem(jsonObject.optString("data"));
                    }
                    return;
                case "isOnline": {
                    // An empty data value defaults to the current feed id.
                    String findFeedId = jsonObject.optString("data");
                    if (TextUtils.isEmpty(findFeedId)) {
                        findFeedId = deviceController.feedId;
                    }
                    if (callback != null) {
                        // Store status "1" becomes {"status":1} inside result; null or any other
                        // value becomes 0.
                        String onlineJson = String.format("{\"status\": 0,\"error\": null,\"result\": {\"status\":%s}}",
                                "1".equals(deviceController.store.status) ? "1" : "0");
                        String onlineResult = null;
                        try {
                            if (findFeedId.equals(deviceController.feedId)) {
                                onlineResult = new JSONObject(onlineJson).toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 只有当前设备的在线状态可知，其余返回网络异常
                        if (onlineResult == null) {
                            onlineResult = "{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\"}}";
                        }
                        callback.callback(onlineResult);
                    }
                    return;
                }
                case "getDeviceProperty":
                    JSONObject dataJsonProperty = jsonObject.optJSONObject("data");
                    String propertyFeedId = "";
                    if (dataJsonProperty != null) {
                        propertyFeedId = dataJsonProperty.optString("feed_id");
                    }
                    // A feed id other than the current one is looked up over the network with
                    // FeedNetCallback (flag false); an empty or matching one is answered at once
                    // from the controller's cached result via buildDeviceJson.
                    if (!TextUtils.isEmpty(propertyFeedId) && !propertyFeedId.equals(deviceController.feedId)) {
                        JSONObject obj = new JSONObject();
                        obj.put("feed_id", propertyFeedId);
                        NetManager.post(ApiUrls.DEVICE_INFO_URL, obj.toString(), new FeedNetCallback(this, false, callback));
                    } else {
                        if (callback != null) {
                            callback.callback(buildDeviceJson(deviceController.result));
                        }
                    }
                    return;
                case "jumpNativePage":
                    if (listener != null) {
                        listener.jumpNativePage(jsonObject.optString("data"));
                    }
                    return;
                case "shareSTH":
                    if (listener != null) {
                        JSONObject toJson = jsonObject.optJSONObject("data");
                        listener.shareSTH(toJson);
                    }
                    return;
                case "getSubDevicesProperty": {
                    String dataProperty = jsonObject.optString("data");
                    // Here data is the feed id string itself rather than an object. A different
                    // feed id goes to the network with FeedNetCallback (flag true); otherwise the
                    // reply lists the current device's sub-devices from the cached result.
                    if (!TextUtils.isEmpty(dataProperty) && !dataProperty.equals(deviceController.feedId)) {
                        JSONObject obj = new JSONObject();
                        obj.put("feed_id", dataProperty);
                        NetManager.post(ApiUrls.DEVICE_INFO_URL, obj.toString(), new FeedNetCallback(this, true, callback));
                    } else {
                        String devicesResult = buildResultJson(buildSubDeviceList(deviceController.result));
                        if (callback != null) {
                            callback.callback(devicesResult);
                        }
                    }
                    return;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // 无法处理的消息直接忽略
        }
    }

    /**
     * alert, notice and toast pass straight to the listener and do nothing while it is unset;
     * alert hands over the callback so the listener can answer the page.
     */
    @Override
    public void alert(String message, WVJBResponseCallback callback) {
        if (listener != null) {
            listener.alert(message, callback);
        }
    }

    @Override
    public void notice(String message) {
        if (listener != null) {
            listener.notice(message);
        }
    }

    @Override
    public void toast(String message) {
        if (listener != null) {
            listener.toast(message);
        }
    }

    /**
     * get_device返回给h5页面的json
     */
    public final String buildDeviceJson(Result result) {
        JSONObject json = new JSONObject();
        JSONObject error = new JSONObject();
        JSONObject devices = new JSONObject();
        JSONObject resultObject = new JSONObject();
        try {
            // Builds a success envelope: status 0, error {errorCode 0, errorInfo ""}, and result
            // holding the device fields. feed_id and id both take the controller's feed id, and
            // protocal_type is always 2.
            error.put("errorCode", 0);
            error.put("errorInfo", "");
            resultObject.put("status", 0);
            resultObject.put("error", error);

            devices.put("feed_id", deviceController.feedId);
            devices.put("id", deviceController.feedId);
            devices.put("device_name", result.getDevice().getDevice_name());
            devices.put("protocal_type", 2);
            // Main_sub_type 2 gives is_master 0; every other value gives 1. uuid and product_id
            // appear only when a product is present. A JSONException is only printed, so the reply
            // may be partly filled.
            if (result.getDevice().getMain_sub_type() == 2) {
                devices.put("is_master", 0);
            } else {
                devices.put("is_master", 1);
            }
            if (result.getProduct() != null) {
                devices.put("uuid", result.getProduct().getProduct_uuid());
                devices.put("product_id", result.getProduct().getProduct_id());
            }
            resultObject.put("result", devices);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json = resultObject;
        json.toString();
        return json.toString();
    }

    /**
     * 构建查询结果
     */
    public final String buildResultJson(List subDeviceList) {
        // Returns the empty string if building fails.
        String json = "";
        JSONObject error = new JSONObject();
        JSONObject resultObject = new JSONObject();
        try {
            error.put("errorCode", 0);
            error.put("errorInfo", "");
            resultObject.put("status", 0);
            resultObject.put("error", error);
            // A null list sets result to an empty string rather than an empty array, giving
            // {"status":0,"error":{...},"result":""}.
            if (subDeviceList != null) {
                // Each list element, a JSONObject from buildSubDeviceList, becomes one array
                // entry.
                JSONArray resultArray = new JSONArray(subDeviceList);
                resultObject.put("result", resultArray);
            } else {
                resultObject.put("result", "");
            }
            json = resultObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 构建子设备信息列表，包含子设备与其产品信息
     */
    public final List buildSubDeviceList(Result result) {
        // A null result, or a device with no sub-devices, gives an empty list. Each sub-device
        // contributes one object with its device fields if a device is present and its product
        // fields if a product is present, so an entry with neither is an empty object. An entry
        // whose put throws is left out and the loop continues.
        if (result != null) {
            List resultArray = new ArrayList();
            if (result.getDevice().getSub_devices() != null) {
                for (Result subResult : result.getDevice().getSub_devices()) {
                    try {
                        JSONObject devices = new JSONObject();
                        ResultDevice rd = subResult.getDevice();
                        ResultProduct rp = subResult.getProduct();
                        if (rd != null) {
                            // Unlike buildDeviceJson, feed_id and id come from the sub-device's
                            // own record; the is_master rule is the same.
                            devices.put("feed_id", rd.getFeed_id());
                            devices.put("id", rd.getFeed_id());
                            devices.put("device_name", rd.getDevice_name());
                            devices.put("protocal_type", 2);
                            if (rd.getMain_sub_type() == 2) {
                                devices.put("is_master", 0);
                            } else {
                                devices.put("is_master", 1);
                            }
                        }
                        if (rp != null) {
                            devices.put("uuid", rp.getProduct_uuid());
                            devices.put("product_id", rp.getProduct_id());
                        }
                        resultArray.add(devices);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return resultArray;
        }
        return new ArrayList();
    }
}
