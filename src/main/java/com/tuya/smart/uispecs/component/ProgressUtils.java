package com.tuya.smart.uispecs.component;

import android.content.Context;

import com.tuya.smart.utils.ProgressUtil;

/**
 * Full-page loading view of the UI kit.
 */
public final class ProgressUtils {
    private ProgressUtils() {
    }

    public static void showLoadingViewFullPage(Context context) {
        ProgressUtil.showLoading(context, "");
    }

    public static void hideLoadingViewFullPage() {
        ProgressUtil.hideLoading();
    }

    public static void showLoadingViewFullPage(Context context, String message) {
        ProgressUtil.showLoading(context, message);
    }

    public static void showLoadingViewFullPage(Context context, int messageRes) {
        ProgressUtil.showLoading(context, messageRes);
    }

    public static void showLoadViewInPage(Context context) {
        ProgressUtil.showLoading(context, "");
    }

    public static void hideLoadingViewInPage() {
        ProgressUtil.hideLoading();
    }

    public static void showLoadViewInPage(Context context, String message) {
        ProgressUtil.showLoading(context, message);
    }

    /** Takes down the loading view left after a success or failure tip. */
    public static void hideSuccAndFailView() {
        ProgressUtil.hideLoading();
    }

    /** The full-page loading view shown in a dialog. */
    public static void showLoadingViewFullPageWithDialog(Context context) {
        ProgressUtil.showLoading(context, "");
    }
}
