package com.tuya.smart.dynamic.string.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

import java.util.Locale;

/** Whether language debugging is on, whether string names show instead of texts, and the chosen locale. */
public abstract class AbsLanguageDebugStatusService extends MicroService {
    public abstract boolean isDebugMode();

    public abstract boolean showStringEntryName();

    public abstract Locale getAppLocale(Context context);
}
