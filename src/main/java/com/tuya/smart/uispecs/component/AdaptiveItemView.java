package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a title and a value; the value takes what width the title leaves (less the offset).
 */
public class AdaptiveItemView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mValue;

    public AdaptiveItemView(Context context) {
        this(context, null);
    }

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTitle = new TextView(context);
        mValue = new TextView(context);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(String title, String value) {
        mTitle.setText(title);
        mValue.setText(value);
    }

    public void setText(int titleRes, int valueRes) {
        setText(getContext().getString(titleRes), getContext().getString(valueRes));
    }

    public void setWidthOffset(float offset) {
        setPadding(0, 0, (int) offset, 0);
    }

    public void setFixedHeight(int height) {
        setMinimumHeight(height);
    }
}
