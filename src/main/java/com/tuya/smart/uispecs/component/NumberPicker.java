/*
 * Wraps a platform NumberPicker created in code and forwards the value and range calls to it. The
 * formatter and listener setters adapt this class's own interfaces to the platform ones, so
 * callers never touch the platform type, and listeners are told about this wrapper rather than the
 * inner picker.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A wheel of whole numbers between minValue and maxValue (the platform number picker), with its
 * own formatter and change listener types.
 */
public class NumberPicker extends FrameLayout {

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final android.widget.NumberPicker picker;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new android.widget.NumberPicker(context);
        // Blocks focus to the picker's inner edit field, so the wheel cannot be typed into and no
        // soft keyboard opens on tap.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getValue() {
        return picker.getValue();
    }

    public void setValue(int value) {
        // The platform picker keeps the value within its current range, so set min and max before
        // the value.
        picker.setValue(value);
    }

    public int getMinValue() {
        return picker.getMinValue();
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public int getMaxValue() {
        return picker.getMaxValue();
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    public void setFormatter(final Formatter formatter) {
        // Null clears the formatter; otherwise each call is forwarded to the caller's formatter.
        picker.setFormatter(formatter == null ? null : new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Null removes the listener; otherwise each platform change is passed on with the same old
        // and new values.
        picker.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker p, int oldVal, int newVal) {
                // Passes this wrapper, so listeners see the object they registered on.
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
