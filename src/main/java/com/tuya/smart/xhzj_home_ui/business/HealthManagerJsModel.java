/*
 * Serves values to JavaScript in a WebView. Each @JavascriptInterface method returns a string read
 * from the signed-in FusionUser, the family service's current home, or the "third_platform"
 * preferences, and goBack closes the host activity. getUserList is the only method that goes to
 * the network: it blocks until HealthManagerBusiness answers and caches the reply as JSON in
 * homeMemberJson. @Keep stops shrinking from removing or renaming the methods the page calls by
 * name.
 */
package com.tuya.smart.xhzj_home_ui.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.xhzj_home_ui.bean.HealthUser;

import java.util.ArrayList;

@Keep
@SuppressLint("JavascriptInterface")
public class HealthManagerJsModel {
    public static final String TAG = "HealthManagerJsModel";

    public static final  String FILE_NAME = "third_platform";

    /**
     * Holds the JSON list of the home's health users. It stays empty until a getUserList fetch
     * succeeds, and after that every call returns it without sending a new request.
     */
    public String homeMemberJson = "";

    public Activity activity;

    public HealthManagerJsModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * The preferences are opened from the application context, so reading them does not depend on
     * the stored activity.
     */
    private SharedPreferences getSP() {
        return TuyaSdk.getApplication().getApplicationContext().
                getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private void setKeyValue(String key, String value) {
        SharedPreferences.Editor et = getSP().edit();
        et.putString(key, value);
        et.apply(); // 异步执行
    }

    private FusionUser getUser() {
        return FusionSdk.getUserInstance().getUser();
    }



    /**
     * 获取父设备ID
     */
    @JavascriptInterface
    public String getCentralId() {
        String deviceId = "";
        return deviceId;
    }

    @JavascriptInterface
    public String getCurrentUser() {
        // Returns the user's copUid, or an empty string when no user is signed in.
        FusionUser currentUser = FusionSdk.getUserInstance().getUser();
        String uid = "";
        if (currentUser != null) {
            uid = currentUser.getCopUid();
        }
        return uid;
    }

    @JavascriptInterface
    public String getHomeID() {
        String homeId = "";
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            // Appending "" turns the numeric id into text, so a present service always yields a
            // non-empty string. The empty check below only fires when the service is missing,
            // which gives "0".
            homeId = service.getIotCurrentHomeId() + "";
        }

        if (TextUtils.isEmpty(homeId)) {
            homeId = "0";
        }
        return homeId;
    }

    @JavascriptInterface
    public String getSid() {
        FusionUser user = getUser();
        if (user != null) {
            return user.getSid();
        }
        return "";
    }

    @JavascriptInterface
    public String getUserList() {
        if (!TextUtils.isEmpty(homeMemberJson)) {
            return homeMemberJson;
        }
        // The lock is held from before the request until wait(). A callback that arrives early
        // therefore blocks on synchronized(lock) until this thread waits, and its notify is not
        // lost. wait() releases the monitor so that the callback can enter.
        final Object lock = new Object();
        synchronized (lock) {
            Business.ResultListener<ArrayList<HealthUser>> resultListener = new Business.ResultListener<ArrayList<HealthUser>>() {

                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<HealthUser> healthUsers, String apiName) {
                    // homeMemberJson is left empty here, so the waiting call returns "".
                    synchronized (lock) {
                        lock.notify();
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<HealthUser> healthUsers, String apiName) {
                    FusionUser user = getUser();
                    String uidLog = "uid is " + user.getUid();
                    // Marks as current only the entry whose uid equals the signed-in user's
                    // copUid. Every other entry is set to false.
                    for (HealthUser healthUser : healthUsers) {
                        healthUser.setCurrentUser(user.getCopUid().equals(healthUser.getUid()));
                    }
                    homeMemberJson = JSON.toJSONString(healthUsers);
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            };

            AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            long currentHomeId = 0;
            if (service != null) {
                currentHomeId = service.getIotCurrentHomeId();
            }

            // 仅在发出请求后等待回调唤醒
            if (currentHomeId > 0) {
                HealthManagerBusiness business = new HealthManagerBusiness();
                business.getUserList("" + currentHomeId, resultListener);

                try {
                    // An interrupt ends the wait early. The stack trace is printed and whatever
                    // homeMemberJson holds at that moment is returned.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        return homeMemberJson;
    }

    /**
     * 获取当前天气情况
     */
    @JavascriptInterface
    public String getWeather() {
        String weather =  getSP().getString("weather", "");
        return weather;
    }

    @JavascriptInterface
    public void goBack() {
        activity.finish();
    }

    @JavascriptInterface
    public String getAppType() {
        return "android-xhzj";
    }


}
