/*
 * Holds the state the success page reads. setDeviceList copies in the paired and failed devices,
 * the page reads them back through getDeviceList and getFailureList, and finish tells the one
 * registered listener that the page closed. Callers set the lists and register the listener before
 * opening the page, as RoutePresenter.openCompletePage does. Only one listener is held, and
 * registering again replaces it.
 */
package com.tuya.smart.activator.bind.success;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.bind.success.api.TyBindSuccessService;
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the devices of the last pairing for the success page (BindSuccessActivity) and tells the
 * registered listener when that page closes.
 */
public class TyBindSuccessServiceImpl extends TyBindSuccessService {
    /**
     * These lists are refilled in place and never reassigned. The getters hand out the live lists,
     * not copies.
     */
    private final List<DeviceBean> deviceList = new ArrayList<>();
    private final List<TyDeviceActiveLimitBean> failureList = new ArrayList<>();
    private IResultListener listener;
    private boolean closeDeviceListPage;

    @Override
    public void actionStartPage(Context context) {
        Intent intent = new Intent(context, BindSuccessActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void actionStartPage(Activity context, int direction, boolean finishLastActivity) {
        actionStartPage(context);
        if (finishLastActivity) {
            context.finish();
        }
    }

    @Override
    public Fragment getBindSuccessFragment() {
        // Each call returns a new fragment instance.
        return new com.tuya.smart.activator.bind.success.fragment.TyBindSuccessFragment();
    }

    @Override
    public void registerResultListener(IResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void unregisterResultListener() {
        listener = null;
    }

    @Override
    public void setCloseDeviceListPage(boolean isFinish) {
        closeDeviceListPage = isFinish;
    }

    @Override
    public void setDeviceList(List<DeviceBean> deviceList, List<TyDeviceActiveLimitBean> failureList) {
        // Neither argument may be null, because addAll would throw. Clearing first drops the
        // previous pairing's devices.
        this.deviceList.clear();
        this.deviceList.addAll(deviceList);
        this.failureList.clear();
        this.failureList.addAll(failureList);
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public List<TyDeviceActiveLimitBean> getFailureList() {
        return failureList;
    }

    /**
     * The flag is only stored and returned here. Nothing in this class acts on it.
     */
    public boolean isCloseDeviceListPage() {
        return closeDeviceListPage;
    }

    /** The success page closed; the listener hears it once. */
    public void finish(boolean isQuickBack, List<String> successIds) {
        // The listener is taken and cleared before it is called. When done and then onDestroy both
        // call finish, only the first call reaches the listener.
        IResultListener l = listener;
        listener = null;
        if (l != null) {
            l.finishAndBackActivity(isQuickBack, successIds);
        }
    }
}
