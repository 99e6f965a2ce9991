package com.tuya.smart.crashcaught.report.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

import java.util.HashMap;

/**
 * The crash reporter's service: the parameters every later report carries, and a crash of a React
 * Native panel with what the panel knew.
 */
public abstract class TuyaCrashService extends MicroService {
    public abstract void reportGlobalParams(String params);

    public abstract void reportJavaCrashForRn(Context context, String crash, HashMap<String, Object> extraInfo);
}
