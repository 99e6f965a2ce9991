/*
 * Bridge object that a web page calls from JavaScript to reach native storage, session parameters
 * and registered modules. Key/value pairs live in the private "third_platform" SharedPreferences
 * file. getApiParams returns base request parameters, session ids and the stored home list as one
 * JSON string. postData, deleteData and getData send each call to the JSInterface set registered
 * under the given model name.
 */
package com.ralranor.zhcommon.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.sdk.TuyaSdk;
import com.ralranor.zhcommon.interfaces.JSInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JSInterfaceRegistry;
import unnamed.ThirdDeviceBridge;

/**
 * js调用android接口
 */
@SuppressLint("JavascriptInterface")
@Keep
public class JSModel {
    public static final String TAG = "JSModel";
    /**
     * Name of the preferences file behind every token read and write.
     */
    public static final String FILE_NAME = "third_platform";

    public Activity activity;

    /**
     * Registers ThirdDeviceBridge on each construction, so it is available to the dispatch methods
     * below.
     */
    public JSModel(Activity activity) {
        this.activity = activity;
        JSInterfaceRegistry.register(ThirdDeviceBridge.INSTANCE);
    }

    private SharedPreferences getSP() {
        return TuyaSdk.getApplication().getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background, but later reads through getSP already see the new
     * value.
     */
    private void saveValue(String key, String value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取界面层类型
     */
    @JavascriptInterface
    public int getFaceLayerType() {
        return 1;
    }

    /**
     * 获取targetKey的值
     */
    @JavascriptInterface
    public String getToken(String targetKey) {
        // A missing key gives "", the same as a removed one.
        return getSP().getString(targetKey, "");
    }

    /**
     * 保存参数
     */
    @JavascriptInterface
    public void setToken(String key, String value) {
        saveValue(key, value);
    }

    /**
     * 删除参数
     */
    @JavascriptInterface
    public void removeToken(String targetKey) {
        // Stores "" instead of deleting the key, so getToken cannot tell a removed key from one
        // never set.
        saveValue(targetKey, "");
    }

    @JavascriptInterface
    public void goBack() {
        // Closes the host activity.
        activity.finish();
    }

    @JavascriptInterface
    public String getApiParams() {
        TuyaApiParams tuyaApiParams = new TuyaApiParams();
        ConcurrentHashMap<String, String> apiParams = tuyaApiParams.urlGETParams;
        FusionUser user = FusionSdk.getUserInstance().getUser();
        // Without a logged-in user, the uid, curHomeId and sid entries are left out.
        if (user != null) {
            apiParams.put("uid", user.getCopUid());
            apiParams.put("curHomeId", FusionSdk.getHomeManagerInstance().getIotCurrentHomeId() + "");
            apiParams.put("sid", user.getSid());
        }

        JSONObject jsonObject = new JSONObject(apiParams);

        try {
            SharedPreferences sp = getSP();
            String homeList = sp.getString("home_list", "");
            // If "home_list" was never saved, parsing "" throws JSONException, which is caught, so
            // the reply simply has no homeList.
            jsonObject.put("homeList", new JSONArray(homeList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiParams.toString();
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void postData(String modelName, String action, String data) {
        // With an empty model name nothing is dispatched and nothing is returned to JavaScript.
        if (TextUtils.isEmpty(modelName)) {
            Map map = new HashMap();
            map.put("errorCode", -1);
            map.put("errorMsg", "bizType can not be empty");

            JSONObject jsonObject = new JSONObject(map);
            String s = jsonObject.toString();
            return;
        }

        // Calls postData on every JSInterface in the set whose key equals modelName; if no key
        // matches, nothing happens.
        for (Map.Entry<String, Set<JSInterface>> stringSetEntry : JSInterfaceRegistry.getInterfaceMap().entrySet()) {
            if (TextUtils.equals(modelName, stringSetEntry.getKey()) && stringSetEntry.getValue() != null) {
                Iterator<JSInterface> iterator = stringSetEntry.getValue().iterator();
                while (iterator.hasNext()) {
                    iterator.next().postData(action, data);
                }
            }
        }
    }

    @JavascriptInterface
    public void deleteData(String modelName, String action, String data) {
        if (TextUtils.isEmpty(modelName)) {
            Map map = new HashMap();
            map.put("errorCode", -1);
            map.put("errorMsg", "bizType can not be empty");

            JSONObject jsonObject = new JSONObject(map);
            String s = jsonObject.toString();
            return;
        }
        // Same dispatch as postData, calling deleteData on each matching interface.
        for (Map.Entry<String, Set<JSInterface>> stringSetEntry : JSInterfaceRegistry.getInterfaceMap().entrySet()) {
            if (TextUtils.equals(modelName, stringSetEntry.getKey()) && stringSetEntry.getValue() != null) {
                Iterator<JSInterface> iterator = stringSetEntry.getValue().iterator();
                while (iterator.hasNext()) {
                    iterator.next().deleteData(action, data);
                }
            }
        }
    }

    @JavascriptInterface
    public String getData(String modelName, String action, String data) {
        String response = "";
        // An empty model name returns {"errorCode":-1,...} to the page.
        if (TextUtils.isEmpty(modelName)) {
            Map map = new HashMap();
            map.put("errorCode", -1);
            map.put("errorMsg", "bizType can not be empty");

            JSONObject jsonObject = new JSONObject(map);
            response = jsonObject.toString();
            return response;
        }

        // Interfaces are asked in iteration order, and the first non-empty answer wins. For
        // example, if the first returns "" and the second "{}", "{}" is returned. With no match,
        // the result is "".
        for (Map.Entry<String, Set<JSInterface>> stringSetEntry : JSInterfaceRegistry.getInterfaceMap().entrySet()) {
            if (TextUtils.equals(modelName, stringSetEntry.getKey()) && stringSetEntry.getValue() != null) {
                Iterator<JSInterface> iterator = stringSetEntry.getValue().iterator();
                while (iterator.hasNext()) {
                    response = iterator.next().getData(action, data);
                    if (!TextUtils.isEmpty(response)) {
                        return response;
                    }
                }
            }
        }
        return "";
    }
}
