package com.tuya.smart.dynamic.string;

import com.tuya.smart.dynamic.string.api.AbsLanguageDebugService;
import com.tuya.smart.dynamic.string.api.LanguageDownloadCallback;
import com.tuya.smart.dynamic.string.debug.DebugTool;

import java.util.Map;

/** The language debugging of the dynamic-string kit, done by its DebugTool. */
public class LanguageDebugServiceImpl extends AbsLanguageDebugService {

    @Override
    public void loadStringResource(String zipFileUrl, LanguageDownloadCallback callback) {
        DebugTool.getInstance().loadStringResources(zipFileUrl, callback);
    }

    @Override
    public void quitDebugMode() {
        DebugTool.getInstance().quitDebugMode();
    }

    @Override
    public void switchAppLanguage() {
        DebugTool.getInstance().switchAppLanguage();
    }

    /** The switch is kept by the debug screen ("debug_key_is_open"); lookups read it through the status service. */
    @Override
    public void toggleShowStringEntryName(boolean isShow) {
    }

    @Override
    public void restartApp() {
        DebugTool.getInstance().restartApp();
    }

    @Override
    public Map<String, Map<String, String>> getStringResources() {
        return DebugTool.getInstance().getStringResources();
    }

    /** No bucket of its own: the screen falls back to the app's "languageBucket" string. */
    @Override
    public String getLanguageBucket() {
        return "";
    }
}
