package com.tuya.smart.personal.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ResUtils {

    public static String getMetaData(Context context, String key) {
        // Returns "" when the package is not found, the manifest has no meta-data or the key is
        // missing.
        String returnValue = "";

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                returnValue = returnValue + bundle.getString(key, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return returnValue;
    }
}
