/*
 * Exposes a JavaScript bridge named platform to web pages. It stores, reads and clears string
 * tokens in the private third_platform preferences file, closes the current activity, and returns
 * a JSON string of request parameters with user, home and stored home list data. The preferences
 * are opened through the application context, so values persist across pages and activities.
 */
package com.tuya.com.personal_setting.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ThirdPlatformJSJSComponent extends JSComponent {

    public static final String FILE_NAME = "third_platform";


    public ThirdPlatformJSJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "platform";
    }


    /**
     * The preferences are fetched on each call rather than cached. The application context keeps
     * the file independent of the page's activity.
     */
    private SharedPreferences getSP() {
        return TuyaSdk
                .getApplication()
                .getApplicationContext()
                .getSharedPreferences(
                        FILE_NAME,
                        Context.MODE_PRIVATE);
    }

    private void setKeyValue(String key, String value) {
        SharedPreferences sp = getSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but a getToken right after still sees the new value
        // from memory.
        editor.apply();
    }


    @JavascriptInterface //设置token
    public void setToken(String key, String token) {
        setKeyValue(key, token);
    }

    @JavascriptInterface //获取token
    public String getToken(String key) {
        return getSP().getString(key, "");
    }

    @JavascriptInterface //删除 token
    public void removeToken(String key) {
        // Removal stores an empty string instead of deleting the key. getToken therefore returns
        // "" both for removed keys and for keys never set.
        setKeyValue(key, "");
    }

    @JavascriptInterface // 关闭当前页面
    public void goBack() {
        mContext.getCurrentActivity().finish();
    }

    @JavascriptInterface
    public String getApiParams() {
        // Starts from the default GET parameters of a fresh TuyaApiParams. uid, curHomeId and sid
        // are added only when a user is logged in, with the home id sent as a string.
        ConcurrentHashMap postKVs = new TuyaApiParams().urlGETParams;
        FusionUser user = FusionSdk.getUserInstance().getUser();
        if (user != null) {
            postKVs.put("uid", user.getCopUid());
            long homeID = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
            postKVs.put("curHomeId", "" + homeID);
            postKVs.put("sid", user.getSid());
        }
        JSONObject jsonObject = new JSONObject(postKVs);
        try {
            // If home_list is unset or is not a JSON array, the parse throws and the exception is
            // caught. The result then simply lacks homeList.
            String homeList = getSP().getString("home_list", "");
            JSONArray jsonArray = new JSONArray(homeList);
            jsonObject.put("homeList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postKVs.toString();
        return jsonObject.toString();
    }

}
