/*
 * Caches one MimemexUser in memory and uses SharedPreferences as its backing store, so a user
 * saved in an earlier process can be reloaded. Reads go to memory first and to storage only on a
 * miss, while saving and deleting change memory and storage together so the two stay in step.
 */
package com.mimemex.iot.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.utils.Keys;
import com.mimemex.iot.utils.SharedPreferencesHelper;

/**
 * Keeps the current user in memory and mirrors it to SharedPreferences as Gson JSON under
 * Keys.KEY_MIMEMEX_USER.
 */
public class MimemexUserManagerImpl implements IMimemexUserManager {
    public Context mContext;
    public MimemexUser mMimemexUser;

    public MimemexUserManagerImpl(Context context) {
        this.mContext = context;
    }

    /**
     * 获取用户实体，内存中没有时从本地存储读取
     *
     * @return MimemexUser实体
     */
    @Override
    public MimemexUser getMimemexUser() {
        // A null cache triggers a storage read, so the first call after construction or after
        // deleteMimemexUser reloads from SharedPreferences.
        if (mMimemexUser == null) {
            String mimemexUser = SharedPreferencesHelper.getInstance(mContext).getStringValue(Keys.KEY_MIMEMEX_USER);
            // A missing or empty stored value leaves the cache null, and null is returned.
            if (!TextUtils.isEmpty(mimemexUser)) {
                mMimemexUser = new Gson().fromJson(mimemexUser, MimemexUser.class);
            }
        }
        return mMimemexUser;
    }

    /**
     * 保存用户实体
     */
    @Override
    public void saveMimemexUser(MimemexUser userInfo) {
        this.mMimemexUser = userInfo;
        // The JSON is written through immediately, so a later manager built with a new context can
        // restore this user.
        SharedPreferencesHelper.getInstance(mContext).putStringValue(Keys.KEY_MIMEMEX_USER, new Gson().toJson(userInfo));
    }

    /**
     * 删除用户实体
     */
    @Override
    public void deleteMimemexUser() {
        mMimemexUser = null;
        // Both copies are cleared, so the next getMimemexUser finds nothing in storage and returns
        // null.
        SharedPreferencesHelper.getInstance(mContext).remove(Keys.KEY_MIMEMEX_USER);
    }

}
