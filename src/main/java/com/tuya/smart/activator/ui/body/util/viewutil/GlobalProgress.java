/*
 * Manages a single full-page loading dialog through static state shared by every caller.
 * fullPageLoadingShow builds and shows a fresh dialog only when none is currently showing,
 * otherwise it returns the existing one. hideLoadingViewFullPage dismisses it when its activity is
 * still alive and always clears the reference, so the next show starts fresh.
 * showLoadingViewFullPage routes the show call onto the main thread. The remaining dialog fields
 * are only stored and returned through their accessors.
 */
package com.tuya.smart.activator.ui.body.util.viewutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.utils.ToastUtil;

/**
 * 满屏loading动画
 *
 */
public final class GlobalProgress {
    /**
     * The shared full-page dialog. It is null when nothing has been shown or after a hide, and is
     * replaced whenever a show finds it not showing.
     */
    public static Dialog mLoadingFullPage = null;

    public static Dialog mLoadingInPage = null;

    public static Dialog mLoadingInPageAnimView = null;

    public static Dialog mProgressLoading = null;

    public static Dialog mFailView = null;

    /**
     * Returns null without showing anything when the context is a finishing activity. Otherwise it
     * returns the dialog that is showing.
     */
    public static synchronized Dialog fullPageLoadingShow(Context context, String errorMsg) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        // Reuses a dialog that is already showing, so repeated calls do not stack dialogs.
        if (mLoadingFullPage == null || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView tv_cutoff = (TextView) v.findViewById(R.id.tv_upgrade_device_cut_off);
            // An empty or null message leaves the layout's own text in place.
            // showLoadingViewFullPage always passes an empty string.
            if (!TextUtils.isEmpty(errorMsg)) {
                tv_cutoff.setText(errorMsg);
            }
            mLoadingFullPage.setContentView(v);
            // Touching outside does not close the dialog, so it stays up until
            // hideLoadingViewFullPage runs.
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.show();
        }
        return mLoadingFullPage;
    }


    public static synchronized void hideLoadingViewFullPage() {
        if (mLoadingFullPage != null) {
            if (mLoadingFullPage.isShowing()) {
                // A Dialog's context wraps the context it was built with, so the base context is
                // unwrapped to check whether it is an activity.
                Context context = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed exists only from API 17, so older versions can check only
                    // isFinishing before dismissing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() &&
                                !((Activity) context).isDestroyed()) {
                            mLoadingFullPage.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mLoadingFullPage.dismiss();
                        }
                    }
                } else {
                    mLoadingFullPage.dismiss();
                }
            }
            // Cleared even when the activity was finishing and dismiss was skipped, so later calls
            // never reuse a dialog tied to a dead activity.
            mLoadingFullPage = null;
        }
    }


    public static synchronized void showLoadingViewFullPage(final Context context) {
        // Dialogs must be shown on the main thread: off that thread the call is posted through the
        // activity, and a non-activity context cannot post it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fullPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> fullPageLoadingShow(context, ""));
            } else {
                // Without an activity to post to, the loading dialog is not shown and only a toast
                // is raised.
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }


    /**
     * Plain accessors. Nothing in this class shows or hides the dialogs they hold.
     */
    public static Dialog getmFailView() {
        return mFailView;
    }

    public static void setmFailView(Dialog mFailView) {
        GlobalProgress.mFailView = mFailView;
    }

    public static Dialog getmLoadingFullPage() {
        return mLoadingFullPage;
    }

    public static void setmLoadingFullPage(Dialog mLoadingFullPage) {
        GlobalProgress.mLoadingFullPage = mLoadingFullPage;
    }

    public static Dialog getmLoadingInPage() {
        return mLoadingInPage;
    }

    public static void setmLoadingInPage(Dialog mLoadingInPage) {
        GlobalProgress.mLoadingInPage = mLoadingInPage;
    }

    public static Dialog getmLoadingInPageAnimView() {
        return mLoadingInPageAnimView;
    }

    public static void setmLoadingInPageAnimView(Dialog mLoadingInPageAnimView) {
        GlobalProgress.mLoadingInPageAnimView = mLoadingInPageAnimView;
    }

    public static Dialog getmProgressLoading() {
        return mProgressLoading;
    }

    public static void setmProgressLoading(Dialog mProgressLoading) {
        GlobalProgress.mProgressLoading = mProgressLoading;
    }
}
