/*
 * Persists the current FusionUser as a JSON string under one key in a secured preference store.
 * load reads the secured store first and, when that is empty, moves any value found in a plain
 * private SharedPreferences file into the secured store before parsing it. store and remove return
 * the outcome of the secured editor's commit, and all three methods turn exceptions into null or
 * false instead of throwing.
 */
package com.tuya.iotfusion.sdk.user.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.sdk.security.SecuredPreferenceStore;
import com.tuya.sdk.security.SecuredStore;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.UserPreferenceUtil;

/**
 * <p>
 * 描述：FusionUserStorage
 * </p>
 */
public class FusionUserStorage {
    public static final String TAG = "FusionUserStorageProxy";
    public static final String USER_STORAGE_KEY = "fusion_USER";
    public static final String FUSION_USER_INFO_KEY = "fusion_user_info";
    public final SharedPreferences mSharedPreferences;
    public final SecuredPreferenceStore mSecurity;

    public FusionUserStorage() {
        // The plain preferences file is used only as the source of the one-time migration in load.
        mSharedPreferences = TuyaSmartSdk.getApplication().getSharedPreferences(USER_STORAGE_KEY, Context.MODE_PRIVATE);
        // The secured store is initialised with the application before its shared instance is
        // fetched.
        SecuredStore.init(TuyaSmartSdk.getApplication());
        mSecurity = SecuredPreferenceStore.getSharedInstance();
    }

    public FusionUser load() {
        String jsonUser;
        try {

            jsonUser = mSecurity.getString(FUSION_USER_INFO_KEY, null);
            /**
             * 当第一次从普通存储拿到数据之后，单独存储在加密里面，然后移除未加密存储
             * 现在的逻辑：先从加密存储拿数据，如果没拿到数据，再从普通存储拿到数据之后，进行加密存储，之后删除未加密存储数据
             */
            if (TextUtils.isEmpty(jsonUser)) {
                // Fallback for a value saved in the plain file; after it is copied into the
                // secured store the plain entry is removed, so later loads read only the secured
                // copy.
                jsonUser = mSharedPreferences.getString(FUSION_USER_INFO_KEY, null);
                if (!TextUtils.isEmpty(jsonUser)) {
                    //保存加密存储
                    SecuredPreferenceStore.Editor editor = mSecurity.edit();
                    editor.putString(FUSION_USER_INFO_KEY, jsonUser);
                    editor.apply();
                    //删除未加密存储
                    SharedPreferences.Editor oldEditor = mSharedPreferences.edit();
                    oldEditor.remove(FUSION_USER_INFO_KEY);
                    oldEditor.putString(FUSION_USER_INFO_KEY, null);
                    oldEditor.apply();
                }
            }
        } catch (Exception e) {
            // A read failure yields null, the same result as when no user is stored.
            e.printStackTrace();
            return null;
        }
        if (!TextUtils.isEmpty(jsonUser)) {
            try {
                // Malformed JSON also yields null rather than an exception.
                return JSON.parseObject(jsonUser, FusionUser.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public boolean remove() {
        try {
            // The key is also removed through UserPreferenceUtil before the secured entry is
            // cleared; the return value reflects only the secured commit.
            UserPreferenceUtil.remove(FUSION_USER_INFO_KEY);
            SecuredPreferenceStore.Editor editor = mSecurity.edit();
            editor.putString(FUSION_USER_INFO_KEY, null);
            editor.remove(FUSION_USER_INFO_KEY);
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean store(FusionUser FusionUser) {
        try {
            SecuredPreferenceStore.Editor editor = mSecurity.edit();
            // The whole user is serialised on each call, replacing any earlier value under the
            // same key.
            editor.putString(FUSION_USER_INFO_KEY, JSON.toJSONString(FusionUser));
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
