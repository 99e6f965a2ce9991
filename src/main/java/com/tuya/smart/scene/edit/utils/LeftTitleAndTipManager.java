/*
 * Fills a dialog title area from a layout with a title, an optional tip and an optional divider
 * line. The constructors store their settings and then call initView, which shows each text view
 * only when its text is non-empty. initView passes the left-alignment flag to the tip only if the
 * tip is an AlignTextVIew, and sizes and colors the title by the bold flag.
 */
package com.tuya.smart.scene.edit.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

public class LeftTitleAndTipManager extends ITitleManager {

    public String title;
    public String tip;
    public TextView mTvTitle;
    public TextView mTvTip;
    public boolean bold;
    /**
     * Defaults to true through the four-argument constructor. It has no effect unless the tip view
     * is an AlignTextVIew.
     */
    public boolean isOnLeft = true;
    public View mViewLine;
    /**
     * When false, the line keeps whatever visibility the layout gives it, because initView only
     * ever sets it to visible.
     */
    public boolean hasLine = false;

    public LeftTitleAndTipManager(Context context, String title, String tip, boolean showBold) {
        this(context, title, tip, showBold, true);
    }

    public LeftTitleAndTipManager(Context context, String title, String tip, boolean showBold, boolean isOnLeft) {
        this(context, title, tip, showBold, isOnLeft, false);
    }

    /**
     * initView must run last, since it reads every field assigned above.
     */
    public LeftTitleAndTipManager(Context context, String title, String tip, boolean showBold, boolean isOnLeft, boolean hasLine) {
        super(context, R.layout.ka_layout_family_dialog_title_and_tip);
        this.title = title;
        this.tip = tip;
        this.bold = showBold;
        this.isOnLeft = isOnLeft;
        this.hasLine = hasLine;
        initView();
    }


    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip);
        mViewLine = mContentView.findViewById(R.id.view_line);
        if (hasLine) {
            mViewLine.setVisibility(View.VISIBLE);
        }
        // An empty or null title hides the view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setVisibility(View.VISIBLE);
            if (mTvTip instanceof AlignTextVIew) {
                ((AlignTextVIew) mTvTip).setIsOnLeft(isOnLeft);
            }
            mTvTip.setText(tip);
        } else {
            mTvTip.setVisibility(View.GONE);
        }

        // The paint is read here so the fake-bold flag can be set on the same TextView whose size
        // changes below.
        TextPaint tp = mTvTitle.getPaint();
        // Bold gives 16dip text in the primary title color with fake bold. Otherwise the title is
        // 14dip, in the secondary title color, without fake bold.
        if (bold) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title));
            tp.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tp.setFakeBoldText(false);
        }
    }


}
