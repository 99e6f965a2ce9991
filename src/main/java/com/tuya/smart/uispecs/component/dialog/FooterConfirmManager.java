/*
 * Shows one confirm button from its layout; a press hands the content's data to the listener and
 * dismisses the dialog only when the listener returns true. The dialog and content come from the
 * base class's getContentView() and handleData().
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import unnamed.ClickTracker;

/**
 * A single confirm button; the dialog closes when the listener returns true.
 */
public class FooterConfirmManager extends IFooterManager {

    public TextView mTvConfirm;

    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener listener, String confirm) {
        super(context, R.layout.uipsecs_layout_family_dialog_footer_bottom, listener);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv);
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setText(confirm);
        }
        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without content the listener gets an empty string. The dialog reference is
                // cleared after dismissing, so a later press cannot dismiss it again.
                if (mListener != null && mListener.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                ClickTracker.trackClick(v);
            }
        });
    }
}
