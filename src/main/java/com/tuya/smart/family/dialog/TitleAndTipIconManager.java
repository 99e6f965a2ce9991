/*
 * Dialog title block that shows an optional title with a left icon, an optional tip and an
 * optional divider line from the layout_home_dialog_title_and_icon layout. The shorter
 * constructors chain to the longest one, defaulting isOnLeft to true and hasLine to false. The
 * longest constructor stores every argument and then calls initView, which finds the views in
 * mContentView, inherited from ITitleManager, and applies visibility, tip alignment and title
 * styling.
 */
package com.tuya.smart.family.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.family.host.R;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

public class TitleAndTipIconManager extends ITitleManager {

    public Context mContext;
    public String title;
    public String tip;
    public boolean bold;

    public TextView mTvTitle;
    public TextView mTvTip;
    public Drawable icon;
    public boolean isOnLeft;
    public boolean hasLine;
    public View mViewLine;

    public TitleAndTipIconManager(Context context, String title, String tip, Drawable icon, boolean bold) {
        this(context, title, tip, icon, bold, true);
    }

    public TitleAndTipIconManager(Context context, String title, String tip, Drawable icon, boolean bold, boolean isOnLeft) {
        this(context, title, tip, icon, bold, isOnLeft, false);
    }

    public TitleAndTipIconManager(Context context, String title, String tip, Drawable icon, boolean bold, boolean isOnLeft, boolean hasLine) {
        super(context, R.layout.layout_home_dialog_title_and_icon);
        mContext = context;
        this.title = title;
        this.tip = tip;
        this.bold = bold;
        this.icon = icon;
        this.isOnLeft = isOnLeft;
        this.hasLine = hasLine;
        // initView runs last because it reads every stored field and the mContentView of the
        // layout handed to super.
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        // Intrinsic bounds let the icon display without being sized first; a null icon leaves the
        // title without a left drawable.
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        mViewLine = mContentView.findViewById(R.id.view_line);
        if (hasLine) {
            mViewLine.setVisibility(View.VISIBLE);
        } else {
            mViewLine.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip);
        // The tip is made visible here and is set back to GONE below only when tip is null or
        // empty.
        mTvTip.setVisibility(View.VISIBLE);
        // isOnLeft takes effect only when the layout's tip view is an AlignTextVIew; a plain
        // TextView ignores it.
        if (mTvTip instanceof AlignTextVIew) {
            ((AlignTextVIew) mTvTip).setIsOnLeft(isOnLeft);
        }
        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setText(tip);
        } else {
            mTvTip.setVisibility(View.GONE);
        }

        TextPaint tp = mTvTitle.getPaint();
        // Styling is applied even when the title is hidden. bold selects 16sp, the title colour
        // and fake bold on the title's TextPaint; otherwise the title gets 14sp, the secondary
        // title colour, and fake bold cleared.
        if (bold) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTvTitle.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            tp.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTvTitle.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
            tp.setFakeBoldText(false);
        }
    }
}
