package com.tuya.smart.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading indicator of the app: a small dialog with a spinner and an optional message.
 */
public class ProgressUtil {

    /**
     * Dialog last shown by showLoading, or null; shared by every caller, so hideLoading from any
     * screen closes it.
     */
    private static Dialog sDialog;

    /**
     * Keeps at most one loading dialog in sDialog: each call hides the previous one before
     * building the next, and hideLoading dismisses and clears it.
     */
    public static void showLoading(Context context, String message) {
        // Without this an older dialog would lose its only reference and stay on screen.
        hideLoading();
        // In this case sDialog is already null after the hide above, so isShowLoading reports
        // false.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp in pixels; at density 3 this is 48px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        // A null or empty message gives the spinner alone.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        // The back key and outside taps cannot close it; only hideLoading does, unless the
        // listener variant below turns this back on.
        dialog.setCancelable(false);
        dialog.show();
        // Stored only after show, so sDialog never points at a dialog that was not shown.
        sDialog = dialog;
    }

    public static void hideLoading() {
        if (sDialog != null) {
            // Dismissed only when still showing; the reference is cleared in either case.
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }

    public static boolean isShowLoading() {
        return sDialog != null && sDialog.isShowing();
    }

    public static void showLoading(Context context, int messageRes) {
        // A null context passes a null message, and showLoading then returns without a dialog.
        showLoading(context, context == null ? null : context.getString(messageRes));
    }

    /** A cancelable loading dialog with a message; the caller shows it. */
    public static Dialog getSimpleProgressDialog(Context context, String message, android.content.DialogInterface.OnCancelListener onCancel) {
        // Not stored in sDialog, so hideLoading and isShowLoading never see this dialog.
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(onCancel);
        return dialog;
    }

    /** The loading dialog, which the back key cancels (the listener hears it). */
    public static void showLoading(Context context, String message, android.content.DialogInterface.OnCancelListener onCancel) {
        showLoading(context, message);
        // Null when showLoading gave up on a null or finishing context; then the listener is never
        // attached.
        if (sDialog != null) {
            sDialog.setCancelable(true);
            sDialog.setOnCancelListener(onCancel);
        }
    }
}
