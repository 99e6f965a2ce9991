/*
 * A slider that reports only when a drag ends. The constructor installs its own change listener,
 * and that listener's stop-tracking callback passes the final progress to the listener set here.
 */
package com.tuya.smart.ipc.old.panelmore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A slider that reports its value once the finger lets go.
 */
public class TouchSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(View seekBar, int progress);
    }

    private OnProgressChangedListener mListener;

    public TouchSeekBar(Context context) {
        this(context, null);
    }

    public TouchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SeekBar keeps one change listener, so setting another one from outside replaces this one
        // and ends the reports.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            // Changes made while dragging, or set from code, are not reported.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With no listener set, or null set, the end of a drag is dropped.
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, seekBar.getProgress());
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }
}
