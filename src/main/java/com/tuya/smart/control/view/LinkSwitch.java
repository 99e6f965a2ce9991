/*
 * Draws the keys itself. Each setter stores its value and then rebuilds every child, so setting
 * both the count and the position redraws twice.
 */
package com.tuya.smart.control.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of switch keys (one per data point); the key at the open position (1-based, 0 = none) is
 * drawn on.
 */
public class LinkSwitch extends LinearLayout {
    private int mSwitchNum;
    private int mOpenPosition;

    public LinkSwitch(Context context) {
        this(context, null);
    }

    public LinkSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSwitchNum(int num) {
        mSwitchNum = num;
        draw();
    }

    public void setOpenPosition(int position) {
        mOpenPosition = position;
        draw();
    }

    public int getOpenPosition() {
        return mOpenPosition;
    }

    private void draw() {
        removeAllViews();
        // Keys are numbered 1 to mSwitchNum and share the width equally through weight 1. A count
        // of 0 or less leaves the row empty, and a position outside 1..count marks no key. For
        // example, count 3 with position 2 selects and colours only the middle key.
        for (int i = 1; i <= mSwitchNum; i++) {
            TextView key = new TextView(getContext());
            key.setGravity(Gravity.CENTER);
            key.setText(String.valueOf(i));
            key.setSelected(i == mOpenPosition);
            key.setBackgroundColor(i == mOpenPosition ? 0xFFFF5A28 : Color.LTGRAY);
            addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
