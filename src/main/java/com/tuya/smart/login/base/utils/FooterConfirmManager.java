/*
 * Provides a dialog footer with a single loading-capable confirm button. A click forwards the
 * content manager's data to the confirm listener. The show and hide methods drive the button's
 * spinner, and hide also closes the dialog.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.view.View;

import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import unnamed.ClickTracker;

public class FooterConfirmManager extends IFooterManager {
    public String confirm;
    public LoadingButton mLoadingBtn;


    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.login_layout_experience_dialog_footer_confirm, listener);
        initView();
    }

    private void initView() {
        mLoadingBtn = (LoadingButton) mContentView.findViewById(R.id.btn_experience_continue);
        // The click is wrapped so that repeated taps are filtered. The data comes from the
        // inherited content manager and falls back to "" when it is absent, and the click is
        // tracked even without a listener.
        ViewUtil.preventRepeatedClick(mLoadingBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onConfirm(mContentManager == null ? "" : mContentManager.getData());
                }
                ClickTracker.trackClick(view);
            }
        });
    }

    /**
     * The spinner is stopped first, then the dialog is dismissed and its reference cleared, so a
     * second call leaves the dialog untouched.
     */
    public void hideExperienceLoading() {
        if (mLoadingBtn != null)
            mLoadingBtn.setLoading(false);
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void showExperienceLoading() {
        if (mLoadingBtn != null)
            mLoadingBtn.setLoading(true);
    }
}
