package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Plain two-button dialogs; the caller shows them. */
public class DialogUtil {

    /** Title, message, a positive and a negative button (both report to the listener), no neutral one. */
    public static unnamed.CustomDialog customDialog(Context context, String title, String message, String positive, String negative,
                                      String neutral, DialogInterface.OnClickListener listener) {
        unnamed.CustomDialog dialog = new unnamed.CustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, listener);
        if (neutral != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutral, listener);
        }
        return dialog;
    }

    /** A question with OK (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE), both told to the listener. */
    public static android.app.AlertDialog simpleConfirmDialog(Context context, String title, String message,
                                                              android.content.DialogInterface.OnClickListener listener) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** A notice with one OK button that closes it; shown at once. */
    public static AlertDialog simpleKnownDialog(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }
}
