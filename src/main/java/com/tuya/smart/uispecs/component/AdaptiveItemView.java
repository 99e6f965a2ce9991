/*
 * Builds a horizontal row in code: a title sized to its content, then a value view that takes the
 * remaining width through layout weight. Setters change the texts, reserve space on the right, or
 * set a minimum height. A swatch image and an arrow image are created only on first use and
 * appended after the value, so their order in the row follows the order of first calls.
 */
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
        // Width 0 with weight 1 makes the value fill whatever width the title leaves; in a 300 px
        // row with a 120 px title, the value gets 180 px.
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
        // Right padding narrows the space the value can take; the float is truncated, so 12.7
        // gives 12 px, and the other three paddings are reset to 0.
        setPadding(0, 0, (int) offset, 0);
    }

    public void setFixedHeight(int height) {
        // A minimum height, not a fixed one: content taller than height still makes the row grow.
        setMinimumHeight(height);
    }

    private android.widget.ImageView mImg;
    private android.widget.ImageView mArrow;

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSubtitle(String subtitle) {
        mValue.setText(subtitle);
    }

    private android.widget.ImageView img() {
        // Created and added only once; later calls return the same view. It starts as a white
        // drawable so a colour filter can tint it into the wanted colour.
        if (mImg == null) {
            mImg = new android.widget.ImageView(getContext());
            mImg.setImageDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.WHITE));
            addView(mImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return mImg;
    }

    private android.widget.ImageView arrow() {
        // Created empty and added once on first need; it shows nothing until replaceArrow gives it
        // an image.
        if (mArrow == null) {
            mArrow = new android.widget.ImageView(getContext());
            addView(mArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return mArrow;
    }

    /** Shows a colour swatch in place of the value text (true) or the text (false). */
    public void isImgColorMode(boolean colorMode) {
        // Calling this creates the swatch view if it does not exist yet, even when colour mode is
        // being turned off.
        img().setVisibility(colorMode ? VISIBLE : GONE);
        mValue.setVisibility(colorMode ? GONE : VISIBLE);
    }

    public void setImgColorFilter(int color) {
        img().setColorFilter(color);
    }

    public void replaceArrow(int resId) {
        arrow().setImageResource(resId);
    }

    public void hideArrow() {
        arrow().setVisibility(GONE);
    }

    public void showArrow() {
        arrow().setVisibility(VISIBLE);
    }
}
