/*
 * Inflates the timeout layout into a full-width popup at the bottom of the activity, fills in the
 * reason text and wires its two buttons to the caller's listeners.
 */
package com.tuya.smart.activator.ui.kit.viewutil;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.R;

/** The scan timed out: the reason, "try again" and "add manually". */
public final class TimeoutPopupWindow {
    public interface OnClickTimeoutListener {
        void onClickTryAgain();
    }

    public interface OnClickAddManaulListener {
        void onClickAddManual();
    }

    private TimeoutPopupWindow() {
    }

    /**
     * Both listeners are called without a null check, so pass both; the returned window lets the
     * caller dismiss it.
     */
    public static PopupWindow show(Activity activity, String content, final OnClickTimeoutListener timeoutListener,
                                   final OnClickAddManaulListener addManualListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pairing_popup_scan_timeout, null);
        // The final true makes the popup focusable, so it takes key input such as back.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) view.findViewById(R.id.pairing_timeout_content)).setText(content);
        view.findViewById(R.id.pairing_timeout_retry).setOnClickListener(v -> {
            // Dismissed first, so the popup is gone before the listener runs.
            window.dismiss();
            timeoutListener.onClickTryAgain();
        });
        view.findViewById(R.id.pairing_timeout_manual).setOnClickListener(v -> {
            window.dismiss();
            addManualListener.onClickAddManual();
        });
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return window;
    }
}
