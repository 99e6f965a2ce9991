package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A button that shows a spinner while its work runs; it takes no taps meanwhile.
 */
public class LoadingButton extends LinearLayout {

    public ProgressBar mProgress;
    public boolean mLoading;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        setEnabled(!loading);
    }

    public boolean isLoading() {
        return mLoading;
    }
}
