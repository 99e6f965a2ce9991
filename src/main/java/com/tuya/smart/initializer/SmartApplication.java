package com.tuya.smart.initializer;

import android.app.Application;

import androidx.core.content.ContextCompat;

import com.syteno.stencil.app.ApiConfig;
import com.tuya.app.AppGuarder;
import com.tuya.app.AppGuarderConfig;

/**
 * The app: starts the guard, the framework, the cloud SDK and the YM partner SDK (its key and secret
 * are the manifest's YM_APP_KEY / YM_APP_SECRET), then hands the resources for the notification and
 * the tab bar to the initializers. appKey and appSecret are string settings.
 */
public class SmartApplication extends Application {

    public static final String SCHEME = "syteNo";
    public static final String TTID = "syteno_android";
    public static final boolean IS_DEBUG = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppGuarder.getInstance().startMonitor(this, AppGuarderConfig.getDefault(null));
        ApiConfig apiConfig = AppInitializer.getEnv(IS_DEBUG, this);
        AppInitializer.init(this, AppInitializer.getString(this, "appKey"), AppInitializer.getString(this, "appSecret"),
                apiConfig, SCHEME, TTID, IS_DEBUG);
        com.tuya.smart.apm.sdk.ApmClient.startMonitor(this);
        com.tuya.activator.fusion.sdk.ym.YMSdk.init(this);
        ResourceInitializer.initResource(this, R.drawable.splash_app_icon, R.drawable.splash_notification_icon,
                R.drawable.splash_app_icon, R.string.splash_service_notification_title,
                R.string.splash_service_notification_content);
        ResourceInitializer.initTabConfig(this, R.string.splash_tab_home, R.string.splash_tab_scene,
                R.string.splash_tab_mall, R.string.splash_tab_profile,
                ContextCompat.getColor(this, R.color.splash_tab_title_normal),
                ContextCompat.getColor(this, R.color.splash_tab_title_selected));
    }
}
