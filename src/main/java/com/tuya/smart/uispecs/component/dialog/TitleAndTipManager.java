package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

/**
 * A title with an explaining text below it.
 */
public class TitleAndTipManager extends ITitleManager {

    public TitleAndTipManager(Context context, String title, String tip, boolean isBold) {
        super(context, R.layout.uipsecs_layout_family_dialog_title_and_tip);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        TextView tvTip = (TextView) mContentView.findViewById(R.id.tv_tip);
        tvTitle.setText(title);
        tvTitle.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
        tvTip.setText(tip);
    }

    /** The same, with the tip aligned to the left (isOnLeft) instead of centred. */
    public TitleAndTipManager(Context context, String title, String tip, boolean isBold, boolean isOnLeft) {
        this(context, title, tip, isBold);
        if (isOnLeft) {
            ((TextView) mContentView.findViewById(R.id.tv_tip)).setGravity(android.view.Gravity.START);
        }
    }
}
