package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/** Any other error: the caller's message, one button closes the tip. */
public class UnusualErrorTip extends BaseDialogErrorUI {

    @Override
    public Dialog generateDialog(Context context, ErrorTipBean tipBean) {
        return FamilyDialogUtils.showConfirmDialog(context, tipBean.getTitle(), tipBean.getTip(), tipBean.getConfirmContent(), null);
    }
}
