/*
 * Certificate-error tip: a confirm/cancel dialog built from the bean's title, tip and button
 * texts. Confirming starts NetworkCertificateGuideActivity from the given context, while
 * cancelling takes no further action of its own.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.network.error.handler.activity.NetworkCertificateGuideActivity;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * 证书错误
 */
public class CertificateErrorTip extends BaseDialogErrorUI {

    @Override
    public Dialog generateDialog(final Context context, ErrorTipBean tipBean) {
        // The returned Dialog is the one BaseDialogErrorUI stores and watches for dismissal; a
        // null result makes show fail.
        return FamilyDialogUtils.showConfirmAndCancelDialog(context, tipBean.getTitle(), tipBean.getTip(), tipBean.getConfirmContent(), tipBean.getCancelContent(), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                Intent intent = new Intent(context, NetworkCertificateGuideActivity.class);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
    }
}
