/*
 * Builds a plain TextView row and appends it to the end of a list container. The row has 14dp
 * padding on every side and 16sp text, fills the container's width and wraps its height. The row
 * is returned so the caller can style it further.
 */
package com.tuya.smart.family.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fills the plain list containers of the family screens with one text row per item.
 */
public final class FamilyRowUtils {
    private FamilyRowUtils() {
    }

    public static TextView addRow(ViewGroup container, CharSequence text, View.OnClickListener listener) {
        Context context = container.getContext();
        TextView row = new TextView(context);
        // The dp value is converted to pixels, and the cast truncates it: at density 2.625, 14dp
        // is 36.75 and becomes 36 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(text);
        // With a null listener the row gets no click handler.
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        // LinearLayout params are used whatever the container's type.
        container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
