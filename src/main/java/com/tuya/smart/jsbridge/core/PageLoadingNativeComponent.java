/*
 * A native component that handles the display action by showing or hiding the shared ProgressUtil
 * loading dialog, with params as the boolean show flag. Any other action does nothing.
 */
package com.tuya.smart.jsbridge.core;

import android.app.Activity;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.utils.ProgressUtil;

/** Shows the loading dialog while a page loads, when the opener enabled page loading. */
public class PageLoadingNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext context, int action, Object params) {
        if (action == R.id.pageloading_display_action && context != null && context.getContainerInstance() != null) {
            // params must be a Boolean; null throws NullPointerException on unboxing.
            boolean show = (boolean) params;
            Activity activity = context.getCurrentActivity();
            // The dialog is shown only when the opener enabled page loading and the activity
            // exists and is not finishing; otherwise a show request does nothing.
            if (show && context.getContainerInstance().isEnablePageLoading() && activity != null && !activity.isFinishing()) {
                ProgressUtil.showLoading(activity, "");
            } else if (!show && ProgressUtil.isShowLoading()) {
                ProgressUtil.hideLoading();
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.pageloading_component;
    }
}
