/*
 * Singleton ITyDiscover that forwards scan requests to a TyDeviceDiscoverService. The service is
 * looked up once, when the instance is first created. If that lookup returns null, every method
 * does nothing and no response is delivered.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;

/**
 * 设备探测
 */

public class TyDeviceDiscoverImpl implements ITyDiscover {

    private TyDeviceDiscoverImpl() {
        // The lookup runs only during the first getInstance call, so a service registered after
        // that is never seen.
        mTyDeviceDiscoverService = MicroServiceManager.getInstance().findServiceByInterface(TyDeviceDiscoverService.class.getName());
    }

    public static class SingletonClassInstance {
        public static final TyDeviceDiscoverImpl instance = new TyDeviceDiscoverImpl();
    }

    public static ITyDiscover getInstance() {
        return SingletonClassInstance.instance;
    }


    /**
     * Null when the lookup failed; each method checks it before forwarding.
     */
    public TyDeviceDiscoverService mTyDeviceDiscoverService;

    /**
     * 开启探索
     */
    @Override
    public void startScan(IResponse response) {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.startScan(response);
        }
    }

    @Override
    public void popResponseView(Activity activity) {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.popResponseView(activity);
        }
    }

    /**
     * 只操作蓝牙扫描
     */
    @Override
    public void startOnlyBlueScan(IResponse response) {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.startOnlyBlueScan(response);
        }
    }

    /**
     * 结束扫描
     */
    @Override
    public void stopScan() {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.stopScan();
        }
    }
}
