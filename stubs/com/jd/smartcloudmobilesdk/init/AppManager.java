// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.init.AppManager (not served by any registry):
// the app's version as the SDK reports it (from the context the SDK was started with; "" / 0 before).
package com.jd.smartcloudmobilesdk.init;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    private PackageInfo info() {
        Context context = JDSmartSDK.getInstance().getContext();
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = info();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = info();
        return info == null ? 0 : info.versionCode;
    }
}
