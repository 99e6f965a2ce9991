/*
 * Reads a JSON asset into a ViewConfigBean once, when the singleton is first built, and then
 * answers which view class name is configured for an interface name. Because the file is read only
 * in the constructor, the file name must be chosen before the first getInstance call.
 */
package com.tuya.smart.uikit.internal;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class UiKitConfig {
    public static final String TAG = "UiKitConfig";

    public static volatile UiKitConfig sUiKitConfig;
    public static String configFile = "view_suite_config.json";

    public static UiKitConfig getInstance() {
        if (sUiKitConfig == null) {
            synchronized (UiKitConfig.class) {
                if (sUiKitConfig == null) {
                    sUiKitConfig = new UiKitConfig();
                }
            }
        }
        return sUiKitConfig;
    }

    /**
     * 运行时更改配置文件
     */
    public static void updateConfig(String configFile) {
        // Only changes the asset read by a constructor that runs afterwards; an already created
        // singleton keeps the map it loaded.
        UiKitConfig.configFile = configFile;
    }

    public ViewConfigBean viewConfigBean;

    public UiKitConfig() {
        InputStream inputStream = null;
        JSONReader jsonReader = null;
        try {
            // A missing asset or bad JSON is logged and leaves viewConfigBean null, so every later
            // lookup returns null.
            inputStream = MicroContext.getApplication().getAssets().open(configFile);
            jsonReader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            viewConfigBean = jsonReader.readObject(ViewConfigBean.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "Parser error", e);
        } finally {
            // Errors on close are ignored so that they cannot hide the outcome of the parse.
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public String getViewClassByName(String interfaceName) {
        // Returns null when nothing loaded or the interface name has no entry.
        if (viewConfigBean != null && viewConfigBean.configMap != null) {
            Map<String, String> configMap = viewConfigBean.configMap;
            return configMap.get(interfaceName);
        }
        return null;
    }
}
