package com.tuya.smart.upgrade;

import android.app.AlertDialog;
import android.content.Context;

import com.tuya.smart.personal.R;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;

/** The dialogs of the app update: download the new version, install a downloaded one. */
public class UpdateUtil {

    public interface UpdateDownloadDialogListener {
        void onCancel();

        void onSubmit(UpdateBean updateBean);
    }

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
}
