/*
 * Connects a hybrid web view panel to one device and its gateway. execute maps each action name to
 * a handler. Most handlers parse the args string as JSON, then do one of three things: send
 * data-point commands or property changes through mDevice, change the title bar and buttons
 * through mSmartDevicePresenter, or call a cloud API. Each reply goes back through the
 * CallbackContext. initialize has to run first, because it fills the ids, device, presenter and
 * web view from its data array, and it sends the device properties to the page straight away.
 * mIsTasteDevice decides whether device info comes from the virtual-device manager or the home
 * data cache.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.ShakeAndVoiceHolder;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.bean.AlertPickBean;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.syteno.stencil.location.LocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppEnvironment;
import unnamed.ApiRequest;
import unnamed.BasePlugin;
import unnamed.CallbackContext;
import unnamed.PluginResult;
import unnamed.VirtualDeviceManager;

public class TuyaGWDetailProxy extends BasePlugin {
    public static final String TAG = "TuyaGWDetailProxy";
    public BrowserHybridWebView mWebView;
    public SmartDevicePresenter mSmartDevicePresenter;
    public String mGwId;
    public String mDevId;
    public ITuyaDevice mDevice;
    public ShakeAndVoiceHolder mShakeAndVoiceHolder;

    /**
     * Bit flags for the feedback option that the page sends with a command; 3 is OPTION_SHAKE |
     * OPTION_VOICE (1 | 2).
     */
    public static final int OPTION_SHAKE = 0x00000001;
    public static final int OPTION_VOICE = 0x00000002;
    public static final int OPTION_VOICE_SHAKE = 0x00000003;

    /**
     * Set from data[5] in initialize. getDevInfo reads it to choose between the virtual device
     * builder and the real device builder.
     */
    public boolean mIsTasteDevice = false;

    @Override
    public boolean execute(String action, String args, final CallbackContext callBack) {
        if ("putDpData".equals(action)) {
            putDpData(args, callBack);
            return true;
        } else if ("setWebViewTitle".equals(action)) {
            setWebViewTitle(args);
            return true;
        } else if ("getDevInfo".equals(action)) {
            getDevInfo(callBack);
            return true;
        } else if ("queryDpData".equals(action)) {
            queryDpData(args, callBack);
            return true;
        } else if ("alertPickerView".equals(action)) {
            alertPickerView(args, callBack);
            return true;
        } else if ("setFullScreen".equals(action)) {
            setFullScreen(args);
            return true;
        } else if ("setRightButton".equals(action)) {
            setRightButton(args);
            return true;
        } else if ("goToAlarmListActivity".equals(action)) {
            goToAlarmListActivity(args);
            return true;
        } else if ("setLeftButton".equals(action)) {
            setLeftButton(args);
            return true;
        } else if ("setDevProperty".equals(action)) {
            setDevProperty(args, callBack);
            return true;
        } else if ("getDevProperty".equals(action)) {
            getDevProperty(callBack);
            return true;
        } else if ("setTopBar".equals(action)) {
            setTopBar(args);
            return true;
        } else if ("apiRequest".equals(action)) {
            apiRequest(args, callBack);
            return true;
        } else if ("toBase64".equals(action)) {
            toBase64(args, callBack);
            return true;
        } else if ("handlerUrl".equals(action)) {
            handlerUrl(args);
            return true;
        } else if ("getMobileInfo".equals(action)) {
            getMobileInfo(callBack);
            return true;
        } else if ("putLocalDpData".equals(action)) {
            putLocalDpData(args, callBack);
            return true;
        }
        return false;
    }

    private void getDevProperty(final CallbackContext callBack) {
        // Reads the stored device properties. The map is turned into a fastjson string and then
        // into an org.json JSONObject, because PluginResult.setJson takes the org.json type. Error
        // codes are mapped through PanelUtils.checkCommandErrorCode before they reach the page.
        mDevice.getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                PluginResult result = new PluginResult();
                String jsonMap = JSON.toJSONString((HashMap) map);
                try {
                    result.setJson(new JSONObject(jsonMap));
                    callBack.success(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callBack.error(new PluginResult(PanelUtils.checkCommandErrorCode(errorCode)));
            }
        });
    }

    /**
     * Collects device and app facts for the page. lat and lon are added only when a
     * LocationService is registered. "ele" is always sent as an empty string.
     */
    private void getMobileInfo(final CallbackContext callBack) {
        PluginResult result = new PluginResult();
        JSONObject obj = new JSONObject();
        try {
            obj.put("os", "Android");
            obj.put("appVersion", AppEnvironment.appVersion);
            obj.put("osSystem", Build.VERSION.RELEASE);
            LocationService locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
            if (locationService != null) {
                LocationBean locationBean = locationService.getLocation();
                obj.put("lat", locationBean.getLat());
                obj.put("lon", locationBean.getLon());
            }
            obj.put("lang", TuyaUtil.getLang(TuyaSdk.getApplication()));
            obj.put("ele", "");
            obj.put("platform", Build.MODEL);
            obj.put("ttid", AppEnvironment.ttid);
            obj.put("service", TuyaSmartNetWork.getRegion());
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.error("JSONException" + e.toString());
        }
        result.setJson(obj);
        callBack.success(result);
    }

    private void setTopBar(String args) {
        // Expects args such as {"backgroundColor":[c1,c2]}; the JSON numbers become an Integer[]
        // for the presenter's colorChange.
        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(args);
        JSONArray colorArr = obj.getJSONArray("backgroundColor");
        Integer[] colors = colorArr.toArray(new Integer[colorArr.size()]);
        mSmartDevicePresenter.colorChange(colors);
    }

    public void getDpHisTimeIndex(String args, String key) {
    }

    public void setLeftButton(String args) {
        // Empty args are ignored. Otherwise text, isShow and action are read from the JSON and
        // handed to the presenter.
        if (!TextUtils.isEmpty(args)) {
            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(args);
            mSmartDevicePresenter.setLeftButton(jsonObj.getString("text"), jsonObj.getBoolean("isShow"), jsonObj.getString("action"));
        }
    }

    public void goToAlarmListActivity(String args) {
        // Routes to the "alarm" target. The bundle carries the gateway id and device id from
        // initialize, and the raw args string as extra_dp.
        if (!TextUtils.isEmpty(args)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_gwid", mGwId);
            bundle.putString("extra_devid", mDevId);
            bundle.putString("extra_dp", args);

            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "alarm", bundle));
        }
    }

    public void putDpData(String args, final CallbackContext callBack) {
        // Args look like {"command":"...","option":n}. fastjson getIntValue gives 0 when option is
        // absent. The shake or voice feedback plays before the command is published, so it happens
        // whether or not the publish succeeds.
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(args);
        String command = jsonObj.getString("command");
        int option = jsonObj.getIntValue("option");
        playShakeAndVoice(option);
        mDevice.publishDps(command, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callBack.error(new PluginResult(PanelUtils.checkCommandErrorCode(errorCode)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }

    public void putLocalDpData(String args, final CallbackContext callBack) {
        // Same as putDpData, but the command is published in local mode (TYDevicePublishModeLocal)
        // instead of the default mode.
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(args);
        String command = jsonObj.getString("command");
        int option = jsonObj.getIntValue("option");
        playShakeAndVoice(option);
        mDevice.publishDps(command, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callBack.error(new PluginResult(PanelUtils.checkCommandErrorCode(errorCode)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }

    public void getDpHisTimeData(String args, String key, String curDateTime, String historyDateTime) {
    }

    public void setWebViewTitle(String args) {
        // Reads titleName from the JSON args and passes it to the presenter; empty args leave the
        // title unchanged.
        if (!TextUtils.isEmpty(args)) {
            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(args);
            mSmartDevicePresenter.setTitle(jsonObj.getString("titleName"));
        }
    }

    public void getDevInfo(CallbackContext callBack) {
        // Either builder returns an empty string when the device is not found. In that case the
        // page gets the literal "{}" instead of a parse attempt.
        String devInfoJson = "";
        if (mIsTasteDevice) {
            devInfoJson = getTasteDeviceJsonInfo();
        } else {
            devInfoJson = getRealDeviceJsonInfo();
        }

        if (TextUtils.isEmpty(devInfoJson)) {
            callBack.success(new PluginResult("{}"));
            return;
        }
        PluginResult result = new PluginResult();
        try {
            result.setJson(new JSONObject(devInfoJson));
            callBack.success(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void apiRequest(String args, final CallbackContext callBack) {
        // Args use "a" for the API name, "v" for the version and "postData" for the body. A
        // missing name is rejected with "api error" before any request is made. The gateway and
        // device ids from initialize are always passed along.
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(args);
        String apiName = jsonObj.getString("a");
        String postData = jsonObj.getString("postData");
        String apiVersion = jsonObj.getString("v");
        if (TextUtils.isEmpty(apiName)) {
            callBack.error(new PluginResult("api error"));
            return;
        }
        new ApiRequest().requestApi(mGwId, mDevId, apiName, apiVersion, postData, new Business.ResultListener<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onFailure(BusinessResponse rsp, com.alibaba.fastjson.JSONObject api, String errorMsg) {
                callBack.error(new PluginResult(PanelUtils.checkCommandErrorCode(rsp.getErrorCode())));
            }

            @Override
            public void onSuccess(BusinessResponse rsp, com.alibaba.fastjson.JSONObject api, String errorMsg) {
                PluginResult result = new PluginResult();
                // The fastjson JSONObject is a Map, so the org.json Map constructor copies its
                // entries into the result.
                result.setJson(new JSONObject(api));
                callBack.success(result);
            }
        });
    }


    public void setFullScreen(String args) {
        // Passes the isFullScreen boolean from the args to the presenter.
        if (!TextUtils.isEmpty(args)) {
            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(args);
            mSmartDevicePresenter.setFullScreen(jsonObj.getBoolean("isFullScreen"));
        }
    }

    public void setRightButton(String args) {
        if (!TextUtils.isEmpty(args)) {
            // rightMenuList is itself a JSON string. It is parsed into GWDetailMenuBean items, and
            // the presenter uses them to build the right-side menu.
            com.alibaba.fastjson.JSONObject r = JSON.parseObject(args);
            ArrayList<GWDetailMenuBean> items = (ArrayList<GWDetailMenuBean>) JSON.parseArray(r.getString("rightMenuList"), GWDetailMenuBean.class);
            mSmartDevicePresenter.setRightButton(items);
        }
    }

    private String getRealDeviceJsonInfo() {
        // Reads the device from the home data cache. The bean is serialised and parsed back into a
        // mutable JSON object, so that "schema" can be added explicitly before the final string is
        // produced.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return "";
        }
        com.alibaba.fastjson.JSONObject devInfo = JSON.parseObject(JSON.toJSONString(deviceBean));
        devInfo.put("schema", deviceBean.getSchema());
        return JSON.toJSONString(devInfo);
    }

    /**
     * Builds the device info JSON for a virtual (demo) device, always marked online.
     */
    private String getTasteDeviceJsonInfo() {
        // The online flag is set on the bean returned by the manager itself, before serialisation.
        // An "isVDevice": true marker lets the page tell virtual devices apart.
        DeviceBean virtualDeviceBean = VirtualDeviceManager.getInstance().getDeviceBean(mDevId);
        if (virtualDeviceBean == null) {
            return "";
        }
        virtualDeviceBean.setIsOnline(true);
        com.alibaba.fastjson.JSONObject devInfo = JSON.parseObject(JSON.toJSONString(virtualDeviceBean));
        devInfo.put("isVDevice", true);
        return devInfo.toJSONString();
    }


    public void queryDpData(String args, final CallbackContext callBack) {
        // Asks the device to report the given dpId. Success carries no data and only confirms that
        // the query was sent; the value itself arrives by another path.
        if (!TextUtils.isEmpty(args)) {
            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(args);
            String dpId = jsonObj.getString("dpId");
            mDevice.getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    callBack.error(new PluginResult(PanelUtils.checkCommandErrorCode(errorCode)));
                }

                @Override
                public void onSuccess() {
                    callBack.success();
                }
            });
        }
    }

    private void toBase64(String args, final CallbackContext callBack) {
        // Turns a hex string into bytes and then into Base64. For example, "0a0b" becomes bytes
        // 0x0A 0x0B and the reply is {"value":"Cgs="}. Any exception, including one from malformed
        // hex, is returned as an error with its message.
        try {
            if (!TextUtils.isEmpty(args)) {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(args);
                String value = jsonObj.getString("value");
                byte[] base64String = Base64.encodeBase64(HexUtil.hexStringToBytes(value));
                PluginResult result = new PluginResult();
                result.put("value", new String(base64String, "utf-8"));
                callBack.success(result);
            }
        } catch (Exception e) {
            callBack.error(new PluginResult(e.getMessage()));
        }
    }

    private void handlerUrl(String args) {
        if (!TextUtils.isEmpty(args)) {
            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(args);
            String url = jsonObj.getString("url");
            if (url.startsWith("syteNo://")) {
                UrlRouter.execute(MicroContext.getApplication(), url);
            }
        }
    }

    private void playShakeAndVoice(int option) {
        // The holder is created on first use and shared by putDpData and putLocalDpData. onDestroy
        // releases it.
        if (mShakeAndVoiceHolder == null) {
            mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
        }
        mShakeAndVoiceHolder.action(option);
    }

    @Override
    public void initialize(Context mContext1, TuyaWebView view, Object[] data) {
        this.mContext = mContext1;
        if (data != null) {
            mWebView = (BrowserHybridWebView) data[0];
            mSmartDevicePresenter = (SmartDevicePresenter) data[1];
            mGwId = (String) data[2];
            mDevId = (String) data[3];
            mDevice = (ITuyaDevice) data[4];
            mIsTasteDevice = (Boolean) data[5];
        }
        getDevProperty(new CallbackContext(mWebView));
    }

    @Override
    public void onDestroy() {
        // The holder is destroyed only if a command actually created it.
        super.onDestroy();
        if (mShakeAndVoiceHolder != null) {
            mShakeAndVoiceHolder.destroy();
        }
    }

    public void alertPickerView(String args, final CallbackContext callBackContext) {
        // alertPickBean arrives as a nested JSON string and is parsed a second time into
        // AlertPickBean. The dialog needs an Activity, so the web view's context is cast to one.
        // Cancel and confirm both report success; cancel sends an empty selectedKey, and that is
        // how the page tells the two apart.
        if (!TextUtils.isEmpty(args)) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(args);
            String alertPickBean = jsonObject.getString("alertPickBean");
            AlertPickBean bean = JSON.parseObject(alertPickBean, AlertPickBean.class);
            AlertPickDialog.showAlertPickDialog((Activity) mWebView.getContext(), bean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void cancel() {
                    PluginResult result = new PluginResult();
                    result.put("selectedKey", "");
                    callBackContext.success(result);
                }

                @Override
                public void confirm(String selectdKey) {
                    PluginResult result = new PluginResult();
                    result.put("selectedKey", selectdKey);
                    callBackContext.success(result);
                }
            });
        }
    }

    private void setDevProperty(final String value, final CallbackContext callBack) {
        // Empty args return without calling the callback. Otherwise the "code" and "value" fields
        // are saved as a device property, and errors are mapped the same way as for commands.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(value);
        String code = jsonObj.getString("code");
        String propertyValue = jsonObj.getString("value");
        mDevice.saveDeviceProperty(code, propertyValue, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callBack.error(new PluginResult(PanelUtils.checkCommandErrorCode(errorCode)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }
}
