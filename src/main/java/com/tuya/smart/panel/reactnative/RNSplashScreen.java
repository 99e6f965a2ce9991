/*
 * Covers an activity with a full-screen, non-cancelable splash dialog and later dismisses it; show
 * and hide share the single dialog field.
 */
package com.tuya.smart.panel.reactnative;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class RNSplashScreen {

    public Dialog mSplashDialog;

    public void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        mSplashDialog = new Dialog(activity, R.style.SplashScreen_SplashTheme);
        mSplashDialog.setContentView(R.layout.panel_launch_screen);
        mSplashDialog.setCancelable(false);
        // Because the dialog cannot be cancelled, any key event finishes the host activity
        // instead; returning false leaves the event unconsumed.
        mSplashDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                activity.finish();
                return false;
            }
        });
        if (!mSplashDialog.isShowing()) {
            mSplashDialog.show();
        }
    }

    public void hide(final Activity activity) {
        if (activity == null) {
            return;
        }

        if (mSplashDialog != null && mSplashDialog.isShowing()) {
            // Failures while dismissing are swallowed, and the field is cleared even when dismiss
            // throws.
            try {
                mSplashDialog.dismiss();
            } catch (Exception e) {
            }
            mSplashDialog = null;
        }
    }
}
