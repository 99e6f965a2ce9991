/*
 * The contract callers use to feed and open the success page. They hand over the paired and failed
 * devices, register a listener for its close, and open it from a Context or an Activity.
 * getBindSuccessFragment gives the page as a fragment to embed instead.
 */
package com.tuya.smart.activator.bind.success.api.interfaces;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The pairing success page: the devices it shows and who hears when it closes.
 */
public interface IBindSuccessService {
    void actionStartPage(Context context);

    /**
     * In TyBindSuccessServiceImpl, direction is ignored and finishLastActivity finishes the
     * calling Activity after the page starts.
     */
    void actionStartPage(Activity context, int direction, boolean finishLastActivity);

    Fragment getBindSuccessFragment();

    void registerResultListener(IResultListener listener);

    void unregisterResultListener();

    void setCloseDeviceListPage(boolean isFinish);

    void setDeviceList(List<DeviceBean> deviceList, List<TyDeviceActiveLimitBean> failureList);
}
