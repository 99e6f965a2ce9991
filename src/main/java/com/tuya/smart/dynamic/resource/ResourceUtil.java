/*
 * Works out the language, locale and country used for string lookup, and the override string that
 * a debug mode may supply. Each getter reads the base context from DynamicResource. Without that
 * context, it falls back to the JVM default locale or the system configuration. Otherwise it takes
 * the first configured locale, through getLocales() on API 24+ and the older locale field below
 * that. When DynamicResource.mDebugModeManager is set and in debug mode, its app locale or strings
 * can replace the normal values.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dynamic.resource.configuration.ConfigCenterHelper;

import java.util.Locale;

public class ResourceUtil {

    /**
     * Language code that TyResources passes to the repository and to getDebugString when it looks
     * up the English entry for a string.
     */
    public static final String DEFAULT_EN = "en";

    /**
     * get current language
     */
    public static String getCurrentLanguage() {
        Context baseOriginContext = DynamicResource.getBaseOriginContext();
        if (baseOriginContext == null) {
            return Locale.getDefault().getLanguage();
        }
        String language = Locale.getDefault().getLanguage();
        // The debug locale is used only in debug mode with entry names hidden, and if it is null
        // the JVM default language from the line above stays. In every other case, including debug
        // mode with entry names shown, the context's configuration decides.
        if (DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode() && !DynamicResource.mDebugModeManager.showStringEntryName()) {
            Locale appLocale = DynamicResource.mDebugModeManager.getAppLocale(baseOriginContext);
            if (appLocale != null) {
                language = appLocale.getLanguage();
            }
        } else {
            language = Build.VERSION.SDK_INT >=
                    24 ? baseOriginContext.getResources().getConfiguration().getLocales().get(0).getLanguage() : baseOriginContext.getResources().getConfiguration().locale.getLanguage();
        }
        return language;
    }

    /**
     * get current locale
     */
    public static Locale getCurrentLocale() {
        Context baseOriginContext = DynamicResource.getBaseOriginContext();
        // Unlike the other getters, the non-debug locale here comes from the system-wide
        // configuration, not from the base context's resources.
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (baseOriginContext == null) {
            return configuration.locale;
        }
        // Debug mode alone is enough here, because the entry-name setting is not checked, and the
        // manager's locale is returned as it comes.
        if (DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode()) {
            return DynamicResource.mDebugModeManager.getAppLocale(baseOriginContext);
        } else {
            return Build.VERSION.SDK_INT >=
                    24 ? configuration.getLocales().get(0) : configuration.locale;
        }
    }

    /**
     * get current country
     */
    public static String getCurrentZone() {
        Context baseOriginContext = DynamicResource.getBaseOriginContext();
        if (baseOriginContext == null) {
            return Locale.getDefault().getCountry();
        }
        Locale locale = Build.VERSION.SDK_INT >=
                24 ? baseOriginContext.getResources().getConfiguration().getLocales().get(0) : baseOriginContext.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode() && !DynamicResource.mDebugModeManager.showStringEntryName()) {
            // The debug locale here comes from MicroContext's application rather than the base
            // context. Example: a plain "zh" locale has an empty country, which becomes "CN",
            // while "zh-TW" keeps "TW". A null locale keeps the configured country.
            locale = DynamicResource.mDebugModeManager.getAppLocale(MicroContext.getApplication());
            if (locale != null) {
                country = locale.getCountry();
                if (TextUtils.isEmpty(country) && "zh".equals(locale.getLanguage())) {
                    country = "CN";
                }
            }
        }
        return country;
    }

    /**
     * get debug mode string or key
     */
    public static String getDebugString(String language, String key) {
        if (DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode()) {
            // In entry-name mode the raw key itself is returned. The exceptions are keys starting
            // with ty_debug_language and keys ConfigCenterHelper.ignoreKeyEntryName accepts, which
            // go to the debug manager's translated string.
            if (DynamicResource.mDebugModeManager.showStringEntryName() && !key.startsWith("ty_debug_language") && !ConfigCenterHelper.ignoreKeyEntryName(key)) {
                return key;
            } else {
                String string = DynamicResource.mDebugModeManager.getString(language, key);
                if (!TextUtils.isEmpty(string)) {
                    return string;
                }
            }
        }
        // Null means no debug override, so callers go on to their normal lookup, and an empty
        // debug string also ends here as null.
        return null;
    }
}
