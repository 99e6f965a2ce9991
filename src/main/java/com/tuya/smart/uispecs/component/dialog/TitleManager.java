/*
 * Inflates the one-line title layout, puts the given text in its title view, and picks the bold or
 * normal default typeface from isBold.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

/**
 * A one-line title.
 */
public class TitleManager extends ITitleManager {

    public TitleManager(Context context, String title, boolean isBold) {
        super(context, R.layout.uipsecs_layout_family_dialog_title);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
    }
}
