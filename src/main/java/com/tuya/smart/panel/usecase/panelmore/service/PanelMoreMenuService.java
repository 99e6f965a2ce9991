package com.tuya.smart.panel.usecase.panelmore.service;

import android.content.Context;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.sdk.bean.GroupBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adds items of its own to a device's or group's "more" menu for the configList.json types the
 * menu source does not know (right away, or later through the callback).
 */
public abstract class PanelMoreMenuService extends MicroService {
    public abstract IMenuBean insertDevMenuItem(Context context, String type, boolean isAdmin, FusionDeviceBean deviceBean, float order);

    public abstract void insertDevMenuItemAsync(Context context, String type, boolean isAdmin, FusionDeviceBean deviceBean, float order, Function1<IMenuBean, Unit> callback);

    public abstract IMenuBean insertGroupMenuItem(Context context, String type, boolean isAdmin, GroupBean groupBean, float order);

    public abstract void insertGroupMenuItemAsync(Context context, String type, boolean isAdmin, GroupBean groupBean, float order, Function1<IMenuBean, Unit> callback);
}
