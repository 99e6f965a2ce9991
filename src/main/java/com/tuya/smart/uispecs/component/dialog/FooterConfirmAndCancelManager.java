/*
 * Provides a footer with cancel and confirm buttons; each tap passes the content manager's data
 * (or an empty string when there is no content manager) to the listener and closes the dialog when
 * it returns true. When the content is a ContentInputManager, handleData dims and disables confirm
 * while the input is empty and keeps it in sync as the text changes. The style setters act on the
 * two buttons found during construction.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import unnamed.ClickTracker;

/**
 * <p>Description: 取消确定按钮 </p>
 */
public class FooterConfirmAndCancelManager extends IFooterManager {

    public String confirm;
    public String cancle;
    public boolean isNotEmpty = false;
    public TextView mTvCancle;
    public TextView mTvConfirm;

    /**
     * initView runs here, so both buttons exist by the time any setter or handleData is called.
     */
    public FooterConfirmAndCancelManager(Context activity, String cancle, String confirm, BooleanConfirmAndCancelListener mListener) {
        super(activity, R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, mListener);
        this.cancle = cancle;
        this.confirm = confirm;
        initView();
    }

    public FooterConfirmAndCancelManager(Context activity, String cancle, String confirm, boolean isNotEmpty, BooleanConfirmAndCancelListener mListener) {
        this(activity, cancle, confirm, mListener);
        this.isNotEmpty = isNotEmpty;
    }

    private void initView() {

        mTvCancle = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);
        // A button becomes visible only when it has non-empty text; otherwise its visibility stays
        // as the layout defines it.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }
        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data passed to the listener is read at tap time from the inherited content
                // manager, so it reflects the current input.
                if (mListener != null && mListener.onCancel(mContentManager == null ? "" : mContentManager.getData())) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                ClickTracker.trackClick(v);
            }
        });

        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Override
    public void handleData(IContentManager contentManager) {
        // The superclass runs first; the check below reads the inherited mContentManager, not the
        // argument.
        super.handleData(contentManager);
        //如果是单行输入框需要
        if (mContentManager instanceof ContentInputManager) {
            //如果是空值刚开始需要变成20%的确定按钮
            if (TextUtils.isEmpty(String.valueOf(((ContentInputManager) mContentManager).getData()))) {
                // Confirm starts at 20% opacity and unclickable when the input's data converts to
                // an empty string.
                mTvConfirm.setAlpha(0.2f);
                mTvConfirm.setClickable(false);
            } else {
                mTvConfirm.setAlpha(1f);
                mTvConfirm.setClickable(true);
            }
            //输入内容变化时更新确定按钮的状态
            ((ContentInputManager) mContentManager).setListener(new ContentInputManager.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    // Spaces are stripped before the check, so typing "  " disables confirm,
                    // although the initial check above does not strip spaces.
                    if (TextUtils.isEmpty(text.replace(" ", ""))) {
                        mTvConfirm.setAlpha(0.2f);
                        mTvConfirm.setClickable(false);
                    } else {
                        mTvConfirm.setAlpha(1f);
                        mTvConfirm.setClickable(true);
                    }
                }
            });
        }
    }

    //--------------------样式设置--------------------//

    public void setCancelBold(boolean isBold) {
        if (isBold) {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Both bold setters switch between the default bold and normal typefaces.
     */
    public void setConfirmBold(boolean isBold) {
        if (isBold) {
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * The confirm colour comes first, the cancel colour second.
     */
    public void setConfirmAndCancelColor(int confirmColor, int cancelColor) {
        mTvCancle.setTextColor(cancelColor);
        mTvConfirm.setTextColor(confirmColor);
    }
}
