package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain system dialogs of the app.
 */
public class DialogUtil {

    /** A question with OK (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE), both told to the listener. */
    public static AlertDialog simpleConfirmDialog(Context context, String title, String message,
                                                  DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
        dialog.show();
        return dialog;
    }
}
