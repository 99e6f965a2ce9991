package com.tuya.smart.dynamic.string.api;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

/** The dynamic-string kit's language debugging: test string packages, key names, app language. */
public abstract class AbsLanguageDebugService extends MicroService {
    public abstract void loadStringResource(String zipFileUrl, LanguageDownloadCallback callback);

    public abstract void quitDebugMode();

    public abstract void switchAppLanguage();

    public abstract void toggleShowStringEntryName(boolean isShow);

    public abstract void restartApp();

    /** Downloaded strings by language code, then by key. */
    public abstract Map<String, Map<String, String>> getStringResources();

    public abstract String getLanguageBucket();
}
