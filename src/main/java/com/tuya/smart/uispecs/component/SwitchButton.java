/*
 * Keeps its own copy of the change listener so the quiet setters can detach it, change the state
 * and attach it again. setCheckedImmediately skips the thumb animation by jumping its drawables to
 * the new state; the NoEvent variants wrap that, or a plain setChecked, in the detach and
 * reattach.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The UI kit's on/off switch: a switch that can also be set without animation and without telling
 * its listener (for showing a state that came from the cloud).
 */
public class SwitchButton extends SwitchCompat {

    /**
     * Last listener passed in; it is put back after each quiet change, so it must be set through
     * setOnCheckedChangeListener to survive.
     */
    private CompoundButton.OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Stored before passing it on, so the quiet setters can restore the same listener.
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        // Ends any running state animation so the thumb shows the new position at once.
        jumpDrawablesToCurrentState();
    }

    public void setCheckedNoEvent(boolean checked) {
        // Calls super directly, so the stored listener is kept and not overwritten with null.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }

    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setCheckedImmediately(checked);
        super.setOnCheckedChangeListener(mListener);
    }

    public void setBackDrawableRes(int drawableRes) {
        setTrackResource(drawableRes);
    }

    public void setThumbColor(ColorStateList color) {
        setThumbTintList(color);
    }
}
