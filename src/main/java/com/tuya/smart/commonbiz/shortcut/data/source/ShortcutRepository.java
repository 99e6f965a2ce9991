/*
 * Repository singleton that forwards shortcut data requests to one injected data source.
 * getFamilyByDevice passes the call straight through.
 */
package com.tuya.smart.commonbiz.shortcut.data.source;

import android.annotation.SuppressLint;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.GroupBean;

import unnamed.Checks;

public class ShortcutRepository implements ShortcutDataSource{

    public final ShortcutDataSource mRemoteDataSource;

    public static volatile ShortcutRepository INSTANCE;

    @SuppressLint("RestrictedApi")
    public ShortcutRepository(ShortcutDataSource shortcutRemoteDataSource ) {
        Checks.checkNotNull(shortcutRemoteDataSource);
        mRemoteDataSource = shortcutRemoteDataSource;
    }

    /**
     * Double-checked locking on the class with a volatile INSTANCE. Only the first call's data
     * source is used, and later arguments are ignored until destroyInstance clears the field.
     */
    public static ShortcutRepository getInstance(ShortcutDataSource shortcutRemoteDataSource) {
        if (INSTANCE == null) {
            synchronized (ShortcutRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShortcutRepository(shortcutRemoteDataSource);
                }
            }
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        // After this, the next getInstance call builds a new repository with whatever source it is
        // given.
        INSTANCE = null;
    }

    @Override
    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> callBack) {
        mRemoteDataSource.getFamilyByDevice(devId,callBack);
    }
}
