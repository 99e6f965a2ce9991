package com.tuya.smart.network.error.handler.view;

import android.content.Context;

import com.tuya.smart.network.error.handler.bean.ErrorTipBean;

/** How an error tip is shown; show returns false when nothing could be shown. */
public interface IErrorUI {
    boolean show(Context context, ErrorTipBean tipBean);

    void dismiss();
}
