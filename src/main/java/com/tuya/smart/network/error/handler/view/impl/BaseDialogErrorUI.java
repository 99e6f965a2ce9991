/*
 * Base IErrorUI that shows a tip as an Android Dialog. Subclasses build the dialog in
 * generateDialog, and this class links the dialog's dismissal back to the bean and to the listener
 * the manager set on it. Dialog and listener are held per instance, so each instance tracks only
 * the dialog from its latest show call.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.tuya.smart.network.error.handler.view.IErrorUI;

/**
 * dialog提示异常基类
 */
public abstract class BaseDialogErrorUI implements IErrorUI {
    public static final String TAG = "BaseDialogErrorUI";
    public Dialog mDialog;
    public OnErrorTipDismissListener mDismissListener;

    @Override
    public void dismiss() {
        // 关闭Dialog
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    @Override
    public boolean show(final Context context, final ErrorTipBean tipBean) {
        mDismissListener = tipBean.getDismissListener();
        // If this returns null, show returns false and the manager does not record the tip.
        mDialog = generateDialog(context, tipBean);
        if(mDialog == null){
            return false;
        }

        // This runs for both user dismissal and dismiss(). The showing flag is cleared before the
        // manager's listener runs, so the listener sees the bean as already closed.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipBean.setShowing(false);
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
        // Prevents a second show call when the generated dialog is already visible.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return true;
    }

    public abstract Dialog generateDialog(final Context context, final ErrorTipBean tipBean);
}
