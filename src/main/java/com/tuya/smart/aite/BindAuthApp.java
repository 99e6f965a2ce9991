/*
 * Routes three string keys to the bind-auth and intercom-call activities. The home-call key first
 * checks that the current home holds a device whose product id equals a string resource. If none
 * is found it shows a toast and starts nothing. Otherwise the activity is started for a result
 * when possible, or as a plain start.
 */
package com.tuya.smart.aite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.aite.activity.BindAuthActivity;
import com.tuya.smart.aite.activity.CallAiteActivity;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class BindAuthApp extends ModuleApp {

    /**
     * Filled once when the class loads, with the same three keys that route handles.
     */
    public static final Map<String, Class<? extends Activity>> activityMap;

    static {
        activityMap = new HashMap<>();
        activityMap.put("activity_bind_auth_zk", BindAuthActivity.class);
        activityMap.put("ty_xhzj_zk_atsdk_call", CallAiteActivity.class);
        activityMap.put("ty_xhzj_home_atsdk_call", CallAiteActivity.class);
    }

    @Override
    public void route(Context context, String s, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        if (s.equals("activity_bind_auth_zk")) {
            intent.setClass(context, BindAuthActivity.class);
        } else if (s.equals("ty_xhzj_zk_atsdk_call")) {
            intent.setClass(context, CallAiteActivity.class);
        } else if (s.equals("ty_xhzj_home_atsdk_call")) {
            // When the current home has no matching device, only the toast is shown and the method
            // returns before any activity is started.
            if (!checkAiteIsExist(context)) {
                ToastUtil.shortToast(context, context.getResources().getString(R.string.xhzj_zk_device_not_exist));
                return;
            } else {
                intent.setClass(context, CallAiteActivity.class);
            }
        }

        boolean isActivity = context instanceof Activity;
        // A start from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no caller task to join.
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A result is delivered only when requestCode is positive and the context is an Activity.
        // For example, requestCode 0, or 5 with a service context, falls through to startActivity.
        if (requestCode > 0 && isActivity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private boolean checkAiteIsExist(Context context) {
        // A home id of 0 is treated as no current home, so the check returns false.
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        if (homeId != 0) {
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
            if (homeBean != null && homeBean.getDeviceList() != null) {
                if (homeBean.getDeviceList().size() == 0) return false;
                for (DeviceBean bean : homeBean.getDeviceList()) {
                    // Each device's product id is compared with one string resource, and the first
                    // match returns true. An empty or missing device list gives false.
                    if (bean.getProductId().equals(context.getResources().getString(R.string.xhzj_zhongkong_device_pids))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
