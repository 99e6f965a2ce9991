/*
 * Manages one full-screen loading dialog held in the static mLoadingFullPage and shared by all
 * callers. showLoadingViewFullPage moves the work to the main thread and calls
 * fullPageLoadingShow, which builds and shows a dialog only if none is showing.
 * hideLoadingViewFullPage dismisses it while its activity is still alive and always clears the
 * reference. The methods are synchronized on the class, and the dialog ignores back presses and
 * outside touches, so it stays up until hidden.
 */
package com.tuya.smart.backup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.backup.R;
import com.tuya.smart.theme.TyTheme;

public class BackupProgressUtils {
    /**
     * Non-null from a show until the next hide; it holds the last dialog created, whether or not
     * it is still showing.
     */
    public static Dialog mLoadingFullPage;
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //拦截返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    // 创建默认的“加载中”动画的颜色
    public static ColorStateList createDefaultProgressDrawableColor() {
        //"加载中"动画颜色 N1
        int progressBarColor = TyTheme.INSTANCE.B1().N5().getN1();
        return ColorStateList.valueOf(progressBarColor);
    }

    /**
     * Any exception from dismiss, such as a window that is no longer attached, is swallowed.
     */
    public static void dismissDialogWithIgnoreError(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public static synchronized Dialog fullPageLoadingShow(Context context, final String msg) {
        // A finishing activity gets null; contexts that are not activities are not checked here.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        // If a dialog is already showing, it is returned unchanged and the new message is ignored:
        // a second call with "Uploading" while "Restoring" is shown keeps "Restoring".
        if (mLoadingFullPage == null || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View layout = LayoutInflater.from(context).inflate(R.layout.backup_dialog_loading_full_page, null);
            final TextView text = layout.findViewById(R.id.tv_backup_dialog_text);
            ProgressBar loadPb = layout.findViewById(R.id.pb_upgrade_device_cut_off);
            // setIndeterminateTintList exists only from API 21; older devices keep the layout's
            // default spinner color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loadPb.setIndeterminateTintList(createDefaultProgressDrawableColor());
            }
            // With an empty message, the text view keeps the visibility set in the layout.
            if (!TextUtils.isEmpty(msg)) {
                text.setVisibility(View.VISIBLE);
                text.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
                text.setText(msg);
            }

            mLoadingFullPage.setContentView(layout);
            mLoadingFullPage.setOnKeyListener(keylistener);
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.show();
        }

        return mLoadingFullPage;
    }

    public static synchronized void hideLoadingViewFullPage() {
        if (mLoadingFullPage != null) {
            if (mLoadingFullPage.isShowing()) {
                // The dialog's context wraps the one it was created with, so the base context
                // reveals whether an activity owns the window.
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingFullPage.getContext();
                Context baseContext = contextWrapper.getBaseContext();
                if (baseContext instanceof Activity) {
                    // isDestroyed exists only from API 17, so older devices check isFinishing
                    // alone; a dialog whose activity is finishing is not dismissed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
                        dismissDialogWithIgnoreError(mLoadingFullPage);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) baseContext).isFinishing()) {
                        dismissDialogWithIgnoreError(mLoadingFullPage);
                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingFullPage);
                }
            }
            // Cleared even when dismiss was skipped, so the next show builds a fresh dialog.
            mLoadingFullPage = null;
        }
    }


    /**
     * 显示加载动画，该动画占满整个手机屏幕
     * 需要手动 {@link #hideLoadingViewFullPage()} 取消显示
     */
    public static synchronized void showLoadingViewFullPage(final Context context, final String msg) {
        // On a background thread the dialog is shown only if the context is an Activity; otherwise
        // the call does nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fullPageLoadingShow(context, msg);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(context, msg);
                }
            });
        }
    }


}
