/*
 * Shows dialogs and toasts for the shortcut flow. onRequestPinShortcut opens a confirm dialog with
 * the add-shortcut title and the shortcut's label, and only a confirm tap calls back into the
 * presenter to create it. Each of the other three callbacks shows one short toast.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.home.service.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

/**
 * The shortcut view: asks before pinning, and tells whether it worked or the shortcut exists.
 */
public class ViewDecorator implements Contract.View {
    private final Context mContext;
    private Contract.Presenter mPresenter;

    public ViewDecorator(Context context) {
        mContext = context;
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRequestPinShortcut(final IShortcutPlugin.Params params) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.devices_shortcut_add_title),
                params.getLabel(), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // mPresenter is read at tap time, so setPresenter must have run by then or
                        // this throws a NullPointerException.
                        mPresenter.createPinShortcut(params);
                    }

                    // Cancelling does nothing: no shortcut is made and no toast is shown.
                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public void onHasPinnedShortcut(IShortcutPlugin.Params params) {
        ToastUtil.shortToast(mContext, mContext.getString(R.string.devices_shortcut_exists));
    }

    @Override
    public void onShortcutCreateSuccess() {
        ToastUtil.shortToast(mContext, mContext.getString(R.string.devices_shortcut_added));
    }

    @Override
    public void onShortcutCreateFailed() {
        ToastUtil.shortToast(mContext, mContext.getString(R.string.devices_shortcut_failed));
    }
}
