package com.tuya.smart.dynamic.string;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.dynamic.string.api.AbsLanguageDebugStatusService;

import java.util.Locale;

/**
 * The language debug switches as the debug screen keeps them: debug mode once a test package was
 * fetched or a language chosen, string names shown, and the chosen language ("name&&code&&region").
 */
public class LanguageDebugStatusServiceImpl extends AbsLanguageDebugStatusService {

    @Override
    public boolean isDebugMode() {
        return StorageHelper.getBooleanValue("debug_mode_is_open", false)
                || StorageHelper.getBooleanValue("debug_resource_is_download", false);
    }

    @Override
    public boolean showStringEntryName() {
        return StorageHelper.getBooleanValue("debug_key_is_open", false);
    }

    @Override
    public Locale getAppLocale(Context context) {
        String saved = StorageHelper.getStringValue("saved_language_locale", "");
        String[] parts = TextUtils.isEmpty(saved) ? new String[0] : saved.split("&&", -1);
        if (parts.length > 2 && !"auto".equals(parts[1])) {
            return "auto".equals(parts[2]) || TextUtils.isEmpty(parts[2]) ? new Locale(parts[1]) : new Locale(parts[1], parts[2]);
        }
        return Locale.getDefault();
    }
}
