/*
 * Singleton remote data source that answers the family lookup for a device by passing the device
 * id and listener to one shared DeviceBusiness, which issues the network request; the result
 * arrives through the listener.
 */
package com.tuya.smart.commonbiz.shortcut.data.source.remote;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.shortcut.data.source.ShortcutDataSource;
import com.tuya.smart.commonbiz.shortcut.device.domain.business.DeviceBusiness;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.GroupBean;

public class ShortcutRemoteDataSource implements ShortcutDataSource {

    public static volatile ShortcutRemoteDataSource INSTANCE;

    public DeviceBusiness mDeviceBusiness = new DeviceBusiness();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see only a fully
     * built instance, and the second check inside the lock stops two racing threads from each
     * creating one.
     */
    public static ShortcutRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            synchronized (ShortcutRemoteDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShortcutRemoteDataSource();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> listener) {
        mDeviceBusiness.getFamilyByDevice(devId, listener);
    }
}
