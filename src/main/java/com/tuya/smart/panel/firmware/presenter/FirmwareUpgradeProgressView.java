/*
 * Builds the firmware upgrade progress dialog in code: a horizontal percent bar, a hidden spinner
 * and a text line stacked vertically. showProgress switches to the bar and sets both the bar and
 * the "%" text. showProgressSpin swaps the bar for the spinner, and showFailureView shows the
 * failure text. The dialog can't be dismissed by the user until showFailureView makes it
 * cancelable. showDialog and hideDialog check isShowing, so repeated calls are harmless.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.R;

/**
 * The upgrade progress window of a firmware upgrade: a bar with its percentage, a spinning wait
 * while the device installs, and the failure text.
 */
public class FirmwareUpgradeProgressView {

    public final Dialog mDialog;
    public final ProgressBar mProgressBar;
    public final ProgressBar mSpin;
    public final TextView mText;
    /**
     * Last percent passed to showProgress, after any start offset has been applied.
     */
    public int mProgress;

    public FirmwareUpgradeProgressView(Context context) {
        mDialog = new Dialog(context);
        // The user can't back out while the upgrade runs; only showFailureView turns cancelling
        // back on.
        mDialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 24dp to pixels, e.g. at density 2.0 the padding is 48px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Needs the horizontal style; a ProgressBar built without a style is an indeterminate
        // spinner, which is what mSpin uses.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setId(R.id.panel_firmware_progress_bar);
        // A max of 100 lets the value passed to setProgress be read directly as a percent.
        mProgressBar.setMax(100);
        mSpin = new ProgressBar(context);
        mSpin.setVisibility(android.view.View.GONE);
        mText = new TextView(context);
        mText.setId(R.id.panel_firmware_progress_text);
        layout.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(mSpin);
        layout.addView(mText);
        mDialog.setContentView(layout);
    }

    /** Progress of the whole upgrade in percent. */
    public void showProgress(int progress) {
        mProgress = progress;
        mSpin.setVisibility(android.view.View.GONE);
        mProgressBar.setVisibility(android.view.View.VISIBLE);
        mProgressBar.setProgress(progress);
        mText.setText(progress + "%");
    }

    /** Progress of a later step (0-100) that fills the bar from start percent to 100. */
    public void showProgress(int progress, int start) {
        // Maps a step's 0-100 onto start..100 with integer division: start 30, progress 50 gives
        // 30 + 50*70/100 = 65; progress 0 gives 30 and 100 gives 100.
        showProgress(start + progress * (100 - start) / 100);
    }

    public void showProgressSpin() {
        // The text line is left as it was; showDevUpgrading usually replaces it.
        mProgressBar.setVisibility(android.view.View.GONE);
        mSpin.setVisibility(android.view.View.VISIBLE);
    }

    public void showDevUpgrading() {
        mText.setText(R.string.firmware_upgrading);
    }

    public void showFailureView() {
        // Bar visibility is not touched, so a bar hidden by showProgressSpin stays hidden behind
        // the failure text.
        mSpin.setVisibility(android.view.View.GONE);
        mText.setText(R.string.firmware_upgrade_failure);
        // After failure the user may dismiss the dialog with back.
        mDialog.setCancelable(true);
    }

    public void showDialog() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    public void onDestroy() {
        hideDialog();
    }
}
