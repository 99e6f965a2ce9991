/*
 * Builds the update dialogs and returns each one already shown, so the caller can dismiss it
 * later. The download dialog hands its bean back through the listener on confirm and reports
 * cancel; the install dialog runs a runnable on confirm only. getUpdateInfo always reports no new
 * version, and the last method passes all its arguments to the family dialog helper.
 */
package com.tuya.smart.upgrade;

import android.app.AlertDialog;
import android.content.Context;

import com.tuya.smart.personal.R;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;

/** The dialogs of the app update: download the new version, install a downloaded one. */
public class UpdateUtil {

    /**
     * Callbacks of the download dialog; a null listener is allowed and simply skipped.
     */
    public interface UpdateDownloadDialogListener {
        void onCancel();

        void onSubmit(UpdateBean updateBean);
    }

    /**
     * The title is the has-update text, a space and the bean's version, and the body is its
     * description, so updateBean must not be null.
     */
    public static AlertDialog showDonwloadDialog(Context context, final UpdateBean updateBean, final UpdateDownloadDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.has_update) + " " + updateBean.getVersion())
                .setMessage(updateBean.getDesc())
                .setPositiveButton(R.string.ty_confirm, (d, which) -> {
                    if (listener != null) {
                        listener.onSubmit(updateBean);
                    }
                })
                .setNegativeButton(R.string.ty_cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The cancel button has no handler and only closes the dialog; updateDO must not be null,
     * since its version forms the title.
     */
    public static AlertDialog showInstallDialog(Context context, UpdateDO updateDO, Runnable onInstall) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.has_update) + " " + updateDO.version)
                .setPositiveButton(R.string.ty_confirm, (d, which) -> {
                    if (onInstall != null) {
                        onInstall.run();
                    }
                })
                .setNegativeButton(R.string.ty_cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    /** The app's own update state; no package is downloaded in this build, so there is no new version to install. */
    public static com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper getUpdateInfo() {
        com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper wrapper = new com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper();
        // The wrapper carries no bean or package, and UpdateConfirm.updateConfirm returns false
        // for this status, so no upgrade prompt follows.
        wrapper.status = com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper.Status.NONEWVERSION;
        return wrapper;
    }

    public static android.app.Dialog showConfirmAndCancelDialog(android.app.Activity activity, String title, String content,
                                                                String confirm, String cancel, boolean cancelable,
                                                                com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        return com.tuya.smart.uispecs.component.util.FamilyDialogUtils.showConfirmAndCancelDialog(activity, title, content,
                confirm, cancel, cancelable, listener);
    }
}
