/*
 * Keeps one shared helper that stores app-level values in a private SharedPreferences file, which
 * it opens lazily from the application context. It records the installed version code so callers
 * can detect a version change once. It also caches a language bucket string, falling back to one
 * of the app's string resources when nothing has been cached.
 */
package com.tuya.smart.dynamic.string;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

/**
 * @Description: app info
 */
public class AppInfoHelper {

    public static final String DYNAMIC_SP = "dynamic_sharepreference";

    public static final String VERSION_CODE = "app-version-code";

    public static final String LANGUAGE_BUCKET="language_bucket";

    /**
     * Null until initSpf runs; every reader and writer opens it on demand, so the methods may be
     * called in any order.
     */
    public SharedPreferences spf;

    private AppInfoHelper() {
    }

    public static final class InstanceHolder {
        public static final AppInfoHelper INSTANCE = new AppInfoHelper();
    }

    public static AppInfoHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private long getVersionCode(Context context) {
        if (spf == null) {
            initSpf(context);
        }
        return spf.getLong(VERSION_CODE, 0);
    }

    private void initSpf(Context context) {
        if (spf == null) {
            spf = context.getSharedPreferences(DYNAMIC_SP,
                    Context.MODE_PRIVATE);
        }
    }

    private void saveLastVersionCode(Context context, long versionCode) {
        if (spf == null) {
            initSpf(context);
        }
        spf.edit().putLong(VERSION_CODE, versionCode).apply();
    }

    /**
     * Does nothing when MicroContext has no Application yet; apply writes the value
     * asynchronously.
     */
    public void cacheLanguageBucket(String languageBucket){
        Application application = MicroContext.getApplication();
        if (application == null) {
            return;
        }
        if (spf == null) {
            initSpf(application);
        }
        spf.edit().putString(LANGUAGE_BUCKET, languageBucket).apply();
    }

    /**
     * Compares the installed versionCode with the stored one and, when they differ, stores the new
     * code and returns true. For example, stored 0 and installed 42 gives true and saves 42, and
     * the next call gives false. A package lookup failure leaves the result false.
     */
    public boolean checkVersionChange() {
        Context context = MicroContext.getApplication();
        boolean needClear = false;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            long versionCode = packageInfo.versionCode;
            long lastCode = getVersionCode(context);
            // An installed version code of 0 never counts as a change.
            if (versionCode != 0 && versionCode != lastCode) {
                needClear = true;
            }
            if (needClear) {
                saveLastVersionCode(context, versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return needClear;
    }

    /**
     * Returns the cached bucket, else the app's string resource named languageBucket, else an
     * empty string; the result is also empty when no Application is available.
     */
    public String getLanguageBucket(){
        Application application = MicroContext.getApplication();
        if (application == null) {
            return "";
        }
        if (spf == null) {
            initSpf(application);
        }
        String languageBucket = spf.getString(LANGUAGE_BUCKET,"");
        if (TextUtils.isEmpty(languageBucket)){
            int stringIdentifier = application.getResources().getIdentifier("languageBucket", "string", application.getPackageName());
            if(stringIdentifier > 0){
                languageBucket = application.getResources().getString(stringIdentifier);
            }
        }
        return languageBucket;
    }




}
