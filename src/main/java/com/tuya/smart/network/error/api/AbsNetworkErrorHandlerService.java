package com.tuya.smart.network.error.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/** Turns a cloud error code into the text and tip the user sees. */
public abstract class AbsNetworkErrorHandlerService extends MicroService {

    public abstract String getErrorMessageByCode(Context context, String code);

    public abstract boolean showErrorTip(Context context, String code);

    public abstract boolean showErrorTip(Context context, String code, String msg);
}
