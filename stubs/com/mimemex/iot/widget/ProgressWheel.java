// Stand-in for the mimemex SDK's view com.mimemex.iot.widget.ProgressWheel (not in the first commit): a
// progress (0-100) shown as the view's level; a plain ProgressBar.
package com.mimemex.iot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressWheel extends ProgressBar {
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
