/*
 * Supplies a dialog title view. The constructor hands a fixed title layout to ITitleManager,
 * stores the text, bold flag and listener, and then initView finds and styles the title TextView.
 * Taps on the title go through ViewUtil.preventRepeatedClick to the listener and then to
 * ClickTracker.trackClick.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import unnamed.ClickTracker;

public class TitleManager extends ITitleManager {

    public String title;
    public boolean bold;
    public TextView mTvTitle;

    public View.OnClickListener mListener;

    public TitleManager(Context context, String title, boolean bold, View.OnClickListener listener) {
        super(context, R.layout.login_layout_experience_dialog_title);
        this.title = title;
        this.bold = bold;
        this.mListener = listener;
        initView();
    }


    /**
     * Must run after the fields are set, because it reads title, bold and mListener. bold selects
     * 17dp with fake bold; otherwise the size is 14dp.
     */
    private void initView() {
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        // A null or empty title keeps the text defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        TextPaint paint = mTvTitle.getPaint();
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bold ? 17 : 14);
        paint.setFakeBoldText(bold);

        //防止快速点击事件
        ViewUtil.preventRepeatedClick(mTvTitle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is read at tap time, so a listener assigned after construction still
                // takes effect.
                if (mListener != null) {
                    mListener.onClick(view);
                }
                ClickTracker.trackClick(view);
            }
        });
    }

    /**
     * Replaces the title text, guarded against a null mTvTitle.
     */
    public void setCountryName(String countryName) {
        if (mTvTitle != null) {
            mTvTitle.setText(countryName);
        }
    }
}
