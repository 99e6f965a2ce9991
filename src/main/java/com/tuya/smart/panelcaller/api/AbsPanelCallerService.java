package com.tuya.smart.panelcaller.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Opens the control panel of a device or group (the panel area provides the implementation).
 */
public abstract class AbsPanelCallerService extends MicroService {
    public abstract void goPanel(Activity activity, DeviceBean deviceBean);

    public abstract void goPanel(Activity activity, DeviceBean deviceBean, boolean isAdmin);

    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle extra);

    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin);

    public abstract void goPanel(Context context, DeviceBean deviceBean);

    public abstract void goPanelWithCheckAndTip(Activity activity, String target, Bundle extra);

    public abstract void goPanelWithCheckAndTip(Activity activity, DeviceBean deviceBean, boolean isAdmin);

    public abstract void goPanelWithCheckAndTip(Context context, String devId, int tipResId);

    public abstract void goUniversalPanel(Context context, String devId, String productId, Bundle extra);

    public abstract void insertFirstClickDeal(boolean first, BaseClickDeal deal);

    public abstract void registerPanelOpenListener(OnPanelOpenListener listener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener listener);

    public abstract void cancel();

    public abstract void onDestroy();

    /** Opens the device's panel with extras (the listener, when given, hears the panel open). */
    public void goPanel(Activity activity, DeviceBean deviceBean, OnPanelOpenListener listener, Bundle extra) {
        if (listener != null) {
            registerPanelOpenListener(listener);
        }
        goPanel(activity, deviceBean, extra);
    }

    /**
     * A product's universal panel, from the product info the caller already holds (the home page's
     * energy-management entrance); devId and extra may be null. This default looks the product up
     * by productId instead; the panel area's service starts from the given info.
     */
    public void goUniversalPanel(Context context, com.tuya.smart.sdk.bean.UiInfo uiInfo, String productId,
                                 long i18nTime, String devId, android.os.Bundle extra) {
        goUniversalPanel(context, devId, productId, extra);
    }
}
