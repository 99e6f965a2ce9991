/*
 * Request parameters that add an app type and an equipment id to the base class's GET parameters
 * before the base class builds its own. The equipment id joins the maker, the model and a Base64
 * MD5 digest of the Android id. That digest is computed only once the stored privacy marker equals
 * the current app version; until then an empty string is used.
 */
package com.ralranor.zhcommon.bean;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.KeyValueCache;

public class ZhApiParams extends ApiParams {

    /**
     * Static, so it is shared by every instance; it stays empty until the privacy condition first
     * holds, and it is never recomputed afterwards.
     */
    public static String md5AndroidId = "";

    public ZhApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }

    public ZhApiParams(String apiName, String apiVersion, String postDataString) {
        super(apiName, apiVersion, postDataString);
    }

    private String getMd5AndroidId() {
        // The digest is only computed when the cache is empty and the value saved under
        // "key_splash_privacy_showed" equals the app version. Otherwise "" comes back, so the id
        // ends in a bare "-", for example "maker-model-".
        if (TextUtils.isEmpty(md5AndroidId) && TextUtils.equals(KeyValueCache.getString("key_splash_privacy_showed"),
                MicroContext.getLauncherApplicationAgent().getAppVersion())) {
            String id = Settings.System.getString(TuyaSdk.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            md5AndroidId = MD5Util.md5AsBase64(id);
        }
        return md5AndroidId;
    }

    @Override
    public void initUrlParams(String apiName) {
        urlGETParams.put("appType", "xhzj");
        //设备Id=厂商-型号-MD5(android_id)
        urlGETParams.put("equipmentId", Build.MANUFACTURER + "-" + Build.MODEL + "-" + getMd5AndroidId());
        // The two entries are put in before the base method runs.
        super.initUrlParams(apiName);
    }
}
