/*
 * Applies the debug manager's chosen app locale to Android resources, but only when a debug mode
 * manager is set and reports debug mode; otherwise contexts pass through untouched.
 * changeAppLocale picks a path by API level: createConfigurationResources on API 24 and up,
 * updateConfiguration below that. Both paths change the context's own Resources configuration in
 * place and return the same context. updateLocale also sets the JVM default Locale, so the change
 * is process-wide. switchLanguage reapplies the locale to the base origin context held by
 * DynamicResource.
 */
package com.tuya.smart.dynamic.resource;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.tuya.smart.api.MicroContext;

import java.util.Locale;

/**
 * desc   : APP语言切换工具类
 */
public class AppLanguageSwitchUtil {

    public static Context changeAppLocale(Context context) {
        // The null check must come first because the manager is a static field that may be unset;
        // without it isDebugMode would throw.
        if (DynamicResource.mDebugModeManager == null || !DynamicResource.mDebugModeManager.isDebugMode()) {
            return context;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 使用新的 API 设置语言
            return createConfigurationResources(context);
        } else {
            // 低版本直接更新 Configuration
            return updateConfiguration(context);
        }
    }

    // 适用版本24 ~
    @TargetApi(Build.VERSION_CODES.N)
    public static Context createConfigurationResources(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // A null locale from the manager falls back to the current JVM default, so the
        // configuration is never given null.
        Locale locale = DynamicResource.mDebugModeManager.getAppLocale(context);
        updateLocale(configuration, locale == null ? Locale.getDefault() : locale);
        // This mutates the shared Resources object itself, so the returned context is the input
        // one with its resources relocalized.
        resources.updateConfiguration(configuration, null);
        return context;
    }

    /**
     * 调试模式下，按 App 设置的语言更新 Application 的语言资源
     *
     * @param reset 为 false 时不做任何更新
     */
    public static void updateAppResources(Resources appResources, boolean reset) {
        if (DynamicResource.mDebugModeManager == null || !DynamicResource.mDebugModeManager.isDebugMode()) {
            return;
        }

        // Even in debug mode, reset false leaves the application resources as they are.
        if (!reset) {
            return;
        }

        Configuration appConfiguration = appResources.getConfiguration();
        // The locale is looked up with the application context from MicroContext, not with a
        // context tied to appResources.
        Locale locale = DynamicResource.mDebugModeManager.getAppLocale(MicroContext.getApplication());
        updateLocale(appConfiguration, locale == null ? Locale.getDefault() : locale);

        appResources.updateConfiguration(appConfiguration, appResources.getDisplayMetrics());
    }

    public static void switchLanguage() {
        Context originalContext = DynamicResource.getBaseOriginContext();
        changeAppLocale(originalContext);
    }

    /**
     * 24 ~ LocaleList.setDefault
     */
    public static void updateLocale(Configuration configuration, Locale locale) {
        // The process default is set first, so later calls to Locale.getDefault() agree with the
        // resources.
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocale(locale);
            configuration.setLocales(localeList);
        } else {
            configuration.locale = locale;
        }
    }

    // 低版本Configuration设置语言
    public static Context updateConfiguration(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // This assumes mDebugModeManager is non-null, which changeAppLocale checks before it
        // routes here.
        Locale locale = DynamicResource.mDebugModeManager.getAppLocale(context);
        if (locale == null) {
            // 从系统拿当前语言配置
            locale = Locale.getDefault();
        }
        Locale.setDefault(locale);
        configuration.locale = locale;
        // 更新资源
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }


}
