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
}
