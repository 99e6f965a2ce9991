/*
 * Decides, from the remote config path stencil:dynamic, whether dynamic resources are intercepted:
 * true when the switch is off, or when the current device model and Android release match a
 * blacklist entry.
 */
package com.tuya.smart.dynamic.string;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.dynamic.resource.DynamicResource;

import java.util.Map;

public class DynamicInterceptor implements DynamicResource.IDynamicInterceptor {
    public static final String TAG = "DynamicInterceptor";

    @Override
    public boolean intercept() {
        TuyaConfig config = TuyaConfig.path("stencil:dynamic");
        boolean dynamicSwitch = config.valueBoolean("switch", true);
        String blackList = config.valueString("blacklist", "");
        if (dynamicSwitch) {
            if (!TextUtils.isEmpty(blackList)) {
                try {
                // The blacklist is a JSON object mapping model to release, e.g. {"M1":"10"}
                // intercepts only on model M1 running release 10; malformed JSON is swallowed and
                // leads to false.
                Map<String, String> blackIntercepts = JSON.parseObject(blackList,Map.class);
                for(Map.Entry<String,String> entry : blackIntercepts.entrySet()){
                        if(Build.MODEL != null  && Build.MODEL.equals(entry.getKey()) && Build.VERSION.RELEASE.equals(entry.getValue())){
                            return true;
                        }
                }

                } catch (Exception e){
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
