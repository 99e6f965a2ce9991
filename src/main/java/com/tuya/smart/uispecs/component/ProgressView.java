/*
 * Builds a plain dialog in code that holds a tip text above a horizontal bar; the constructor
 * creates everything but shows nothing until showDialog. Tip, colours and progress can be set
 * before or after showing, and onDestroy dismisses the dialog.
 */
package com.tuya.smart.uispecs.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a tip and a horizontal progress bar (0-100).
 */
public class ProgressView {

    private final Dialog mDialog;
    private final TextView mTip;
    private final ProgressBar mBar;

    public ProgressView(Context context) {
        mDialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: on a screen of density 2.0 this gives 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mTip = new TextView(context);
        // The horizontal style attribute makes this a determinate bar, and the max of 100 lets
        // progress values read as percentages.
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBar.setMax(100);
        layout.addView(mTip);
        layout.addView(mBar);
        mDialog.setContentView(layout);
    }

    public void setDialogCannotCancel() {
        // Blocks both the back key and outside touches, so the dialog stays up until dismissed in
        // code, as onDestroy does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void showTip(String tip) {
        mTip.setText(tip);
    }

    public void setBarColor(int color) {
        mBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setBgBarColor(int color) {
        mBar.setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void showDialog() {
        mDialog.show();
    }

    /** Shows the percentage; the time span is how long the bar would take to get there. */
    public void showProgress(int percent, int timeSpace) {
        // ProgressBar clamps to its range, so 120 shows as 100 and -5 as 0.
        mBar.setProgress(percent);
    }

    public int getProgress() {
        return mBar.getProgress();
    }

    public void onDestroy() {
        mDialog.dismiss();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }
}
