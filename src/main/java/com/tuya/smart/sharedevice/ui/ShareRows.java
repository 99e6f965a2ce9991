package com.tuya.smart.sharedevice.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The one-line rows the share pages list their accounts and devices in. */
final class ShareRows {
    private ShareRows() {
    }

    static TextView add(LinearLayout list, String text) {
        TextView row = new TextView(list.getContext());
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(32, 24, 32, 24);
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
