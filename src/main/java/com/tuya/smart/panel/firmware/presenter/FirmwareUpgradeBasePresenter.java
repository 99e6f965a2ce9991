/*
 * Shared base for firmware upgrade presenters: it holds the context, the device id and a progress
 * view built in the constructor, and offers two dialogs. One dialog states the current version and
 * has a single button. The other asks whether to upgrade now or cancel, and stays in mAlertDialog
 * while it is open. onDestroy passes destruction on to the progress view, and the IFirmwareUpgrade
 * methods this class does not define are left to subclasses.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.utils.DialogUtil;

import unnamed.CustomDialog;
import unnamed.ToastMessages;

public abstract class FirmwareUpgradeBasePresenter extends BasePresenter implements IFirmwareUpgrade {

    public Context mContext;

    public String mDevId;

    public FirmwareUpgradeProgressView mView;

    public CustomDialog mAlertDialog;

    /**
     * No explicit super call, so BasePresenter's no-argument constructor runs and this class keeps
     * its own copy of the context.
     */
    public FirmwareUpgradeBasePresenter(Context context, String devId) {
        mContext = context;
        mDevId = devId;
        mView = new FirmwareUpgradeProgressView(context);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mView.onDestroy();
    }


    public void showCurrentVersionDialog(String upgradeInfo) {
        DialogUtil.customDialog(mContext, mContext.getString(ToastMessages.firmware_no_update_title), upgradeInfo,
                mContext.getString(ToastMessages.ty_confirm), null, null, null).show();
    }


    public void showUpgradeConfimDiaolg(String desc, DialogInterface.OnClickListener confirmListener) {
        mAlertDialog = DialogUtil.customDialog(mContext, mContext.getString(ToastMessages.firmware_has_upgrade_title), desc,
                mContext.getString(ToastMessages.firmware_upgrade_now), mContext.getString(ToastMessages.cancel),
                null, confirmListener);
        // Clearing the field on dismiss means mAlertDialog is non-null only between show and
        // dismiss of this dialog.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
        // Set after show, so back presses and outside touches do not close the dialog.
        mAlertDialog.setCancelable(false);
    }

}
