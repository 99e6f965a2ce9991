package com.tuya.smart.activator.device.list.api.interfaces;

import com.tuya.smart.activator.device.list.api.TyBaseDeviceListFragment;

/**
 * The device-type list as a page other modules embed, with listeners for its toolbar.
 */
public interface IDeviceListService {
    TyBaseDeviceListFragment getDeviceListFragment();

    void registerToolbarLineStateListener(IToolbarLineStateListener listener);

    void registerToolbarStateListener(IToolbarStateListener listener);

    void unRegisterToolbarLineStateListener();

    void unRegisterToolbarStateListener();
}
