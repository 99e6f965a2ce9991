/*
 * Provides a footer with a single button whose text, colour, size and boldness come from the
 * constructor; a tap calls the listener's onConfirm with an empty string and closes the dialog
 * only if that call returns true.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import unnamed.ClickTracker;

/**
 * <p>Description: 只有一个确定按钮 </p>
 */
public class FooterBottomManager extends IFooterManager {

    public String confirm;
    public boolean isBold;
    public int txtColor;
    public float txtSize;

    /**
     * Defaults to bold 16-unit text in the title colour.
     */
    public FooterBottomManager(Context activity, String confirm, BooleanConfirmAndCancelListener mListener){
        this(activity, confirm, true, activity.getResources().getColor(R.color.uispecs_text_color_title), 16, mListener);
    }

    /**
     * Uses the theme B4 N2 colour at size 16 and lets the caller choose boldness.
     */
    public FooterBottomManager(Context activity, String confirm, boolean isBold, BooleanConfirmAndCancelListener mListener){
        this(activity, confirm, isBold, activity.getResources().getColor(R.color.ty_theme_color_b4_n2), 16, mListener);
    }

    /**
     * txtSize goes to TextView.setTextSize, which reads the value as scaled pixels (sp).
     */
    public FooterBottomManager(Context activity, String confirm, boolean isBold, int txtColor, float txtSize, BooleanConfirmAndCancelListener mListener){
        super(activity, R.layout.uipsecs_layout_family_dialog_footer_bottom, mListener);
        this.confirm = confirm;
        this.isBold = isBold;
        this.txtColor = txtColor;
        this.txtSize = txtSize;
        initView();
    }

    private void initView(){
        TextView tvOnly = (TextView) mContentView.findViewById(R.id.tv);
        tvOnly.setTextColor(txtColor);
        tvOnly.setTextSize(txtSize);
        TextPaint paint = tvOnly.getPaint();
        // Fake bold is only switched on here and never switched off.
        if(isBold){
            paint.setFakeBoldText(true);
        }
        tvOnly.setText(confirm);
        ViewUtil.preventRepeatedClick(tvOnly, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only if a listener exists and returns true; clearing mDialog means
                // later taps no longer dismiss anything.
                if(mListener != null && mListener.onConfirm("")){
                    if(mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                ClickTracker.trackClick(v);
            }
        });
    }
}
