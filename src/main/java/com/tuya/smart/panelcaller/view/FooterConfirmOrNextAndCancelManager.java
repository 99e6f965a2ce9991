/*
 * Dialog footer with up to three buttons: cancel, next and confirm. The constructor stores the
 * three labels before initView, which reads them, shows each button whose label is non-empty and
 * wires its click. Next and confirm both report through the listener's onConfirm, told apart by
 * the strings "next" and "confirm"; cancel reports through onCancel. The dialog closes only when
 * the listener returns true. The style setters act on the views found in initView, so they work
 * once construction has finished.
 */
package com.tuya.smart.panelcaller.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.panelcaller.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import unnamed.ClickTracker;

public class FooterConfirmOrNextAndCancelManager extends IFooterManager{

    public TextView mTvCancle;
    public TextView mTvNext;
    public TextView mTvConfirm;
    public boolean isNotEmpty=false;
    public String cancle;
    public String confirm;
    public String next;
    public FooterConfirmOrNextAndCancelManager(Context context,String next,String cancle,String confirm, BooleanConfirmAndCancelListener listener) {
        // initView reads mContentView and mListener from the superclass, so it runs only after
        // this call and after the labels are stored.
        super(context, R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel_next, listener);
        this.cancle=cancle;
        this.next=next;
        this.confirm=confirm;
        initView();
    }


    private void initView() {
        mTvCancle = mContentView.findViewById(R.id.tv_cancel);
        mTvNext = mContentView.findViewById(R.id.tv_next);
        mTvConfirm= mContentView.findViewById(R.id.tv_confirm);

        // A button is made visible only when its label is non-empty; an empty or null label leaves
        // the layout's own visibility in place.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }
        if (!TextUtils.isEmpty(next)) {
            mTvNext.setVisibility(View.VISIBLE);
            mTvNext.setText(next);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }
        ViewUtil.preventRepeatedClick(mTvNext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning false from onConfirm keeps the dialog open; after dismiss, mDialog is
                // cleared so a later click does not dismiss it again.
                if (mListener != null && mListener.onConfirm("next")) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                // The click is tracked whether or not the listener accepted it.
                ClickTracker.trackClick(v);
            }
        });

        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Cancel hands the listener the content manager's data, or "" when no content
                    // manager is set.
                    if (mListener.onCancel(mContentManager == null ? "" : mContentManager.getData())) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                }
                ClickTracker.trackClick(v);
            }
        });

        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as next, except the listener receives "confirm".
                if (mListener != null && mListener.onConfirm("confirm")) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public void handleData(IContentManager contentManager) {
        super.handleData(contentManager);

    }

    public void setCancelBold(boolean isCancelBold) {
        if (isCancelBold) {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
    public void setConfirmAndCancelColor(int confirmColor, int cancelColor) {
        mTvCancle.setTextColor(cancelColor);
        mTvConfirm.setTextColor(confirmColor);
    }
    public void setConfirmBold(boolean isConfirmBold) {
        if(isConfirmBold){
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
