package com.tuya.smart.network.error.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Shows the tip for a cloud error code, when a module provides it.
 */
public abstract class AbsNetworkErrorHandlerService extends MicroService {
    public abstract String getErrorMessageByCode(Context context, String code);

    public abstract boolean showErrorTip(Context context, String code);

    public abstract boolean showErrorTip(Context context, String code, String msg);
}
