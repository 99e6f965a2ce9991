package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The seek bar of a shortcut page (its fill is the layer drawable of its layout). */
public class ColorSeekBar extends AppCompatSeekBar {

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
