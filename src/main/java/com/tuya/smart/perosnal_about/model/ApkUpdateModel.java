/*
 * Checks whether a newer app version exists by sending the installed version name to a cloud API
 * and comparing the reply with it. checkUpdate sends the request asynchronously through one
 * Business instance. On success it stores the result under KEY_HAS_NEW_VERSION in KeyValueCache
 * and passes an UpdateDOWrapper to the callback. On failure the callback still runs, and the
 * stored flag is left as it was. The constructor makes sure the flag exists, and onDestroy cancels
 * any requests still pending.
 */
package com.tuya.smart.perosnal_about.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;

import unnamed.KeyValueCache;

/**
 * Asks the cloud for the newest app version and compares it with the installed one.
 */
public class ApkUpdateModel {

    /**
     * The API name is sent with API version "1.0" in checkUpdate.
     */
    public static final String API_APP_VERSION = "tuya.m.app.version.upgrade";

    public interface UpdateCallback {
        void onResult(UpdateDOWrapper updateDOWrapper);
    }

    private final Context mContext;
    private final Business mBusiness = new Business();

    /** Whether the last check found a newer version (the About menu shows it). */
    public static final String KEY_HAS_NEW_VERSION = "update_has_new_version";

    public ApkUpdateModel(Context context) {
        mContext = context;
        // The key is seeded with false only when it is absent, so it holds a value before the
        // first check and a result from an earlier check is not wiped.
        if (KeyValueCache.get(KEY_HAS_NEW_VERSION) == null) {
            KeyValueCache.putBoolean(KEY_HAS_NEW_VERSION, false);
        }
    }

    public void checkUpdate(final UpdateCallback callback) {
        TuyaApiParams params = new ZhApiParams(API_APP_VERSION, "1.0");
        params.setSessionRequire(false);
        params.putPostData("version", getVersionName(mContext));
        mBusiness.asyncRequest(params, UpdateBean.class, new Business.ResultListener<UpdateBean>() {
            @Override
            public void onFailure(BusinessResponse response, UpdateBean bean, String apiName) {
                // A failed request is reported as NONEWVERSION with no bean, so the wrapper's
                // updateDO is left unset.
                callback.onResult(wrap(UpdateDOWrapper.Status.NONEWVERSION, null));
            }

            @Override
            public void onSuccess(BusinessResponse response, UpdateBean bean, String apiName) {
                // The result is true only for a non-null bean whose version is strictly greater.
                // For example, server "2.1" against installed "2.0.5" gives 1 at the second part,
                // so it counts as newer; equal versions give 0 and do not.
                boolean newer = bean != null && compareVersion(bean.getVersion(), getVersionName(mContext)) > 0;
                // Every successful reply overwrites the flag, including with false.
                KeyValueCache.putBoolean(KEY_HAS_NEW_VERSION, newer);
                if (newer) {
                    callback.onResult(wrap(UpdateDOWrapper.Status.UNDOWNLOADING, bean));
                } else {
                    callback.onResult(wrap(UpdateDOWrapper.Status.NONEWVERSION, bean));
                }
            }
        });
    }

    /**
     * updateDO is created and given the version and url only when a bean is present; otherwise
     * only the status and the null bean are set.
     */
    private static UpdateDOWrapper wrap(UpdateDOWrapper.Status status, UpdateBean bean) {
        UpdateDOWrapper wrapper = new UpdateDOWrapper();
        wrapper.status = status;
        wrapper.setUpdateBean(bean);
        if (bean != null) {
            wrapper.updateDO = new UpdateDO();
            wrapper.updateDO.version = bean.getVersion();
            wrapper.updateDO.url = bean.getUrl();
        }
        return wrapper;
    }

    /**
     * Call this when the owner goes away, so that requests still pending on mBusiness are
     * cancelled.
     */
    public void onDestroy() {
        mBusiness.cancelAll();
    }

    /**
     * Returns "0" when the version name is null or the lookup throws. "0" compares below any
     * version with a positive part; for example, against "1.0" the first parts 1 and 0 differ, so
     * the server version wins.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "0" : info.versionName;
        } catch (Exception e) {
            return "0";
        }
    }

    /** Compares dotted version names part by part ("1.10.0" > "1.9.2"). */
    public static int compareVersion(String a, String b) {
        // A null string counts as no parts, and missing parts count as 0, so "1.2" equals "1.2.0".
        // The result is only ever -1, 0 or 1.
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parse(pa[i]) : 0;
            int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Everything from the first non-digit on is dropped, so "3-beta" gives 3. A part that
            // starts with a non-digit, an empty part (as in "1..2") or a number too large for int
            // throws and is read as 0.
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
