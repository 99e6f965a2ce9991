package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import java.io.File;

/** Where the web container keeps files it may delete again. */
public class StorageUtil {

    public static String getTuyaDeletableCacheDirectory(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }
}
