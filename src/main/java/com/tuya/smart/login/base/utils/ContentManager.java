/*
 * Supplies dialog body content that shows a single title line. Its size and weight are chosen by
 * the bold flag given at construction.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;

public class ContentManager extends IContentManager {
    public String title;
    public TextView mTvTitle;
    public boolean bold;


    /**
     * The super call inflates the content layout with a null third argument. The fields are
     * assigned before initView, because initView reads title and bold.
     */
    public ContentManager(Context context, String title, boolean bold) {
        super(context, R.layout.login_layout_experience_dialog_content, null);
        this.title = title;
        this.bold = bold;
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        // When the title is null or empty, the text already in the inflated layout is left in
        // place.
        if (!TextUtils.isEmpty(title))
            mTvTitle.setText(title);
        TextPaint contentPaint = mTvTitle.getPaint();
        // Bold gives 17 dip with fake-bold painting. Otherwise the text is 14 dip and fake bold is
        // switched off, which also clears any earlier bold setting on the reused paint.
        if(bold){
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            contentPaint.setFakeBoldText(true);
        }else{
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            contentPaint.setFakeBoldText(false);
        }

    }
}
