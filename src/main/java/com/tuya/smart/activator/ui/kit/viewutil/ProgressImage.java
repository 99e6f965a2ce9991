/*
 * Sets a drawable and spins it about its centre until stop(); each setImageAndStart call starts a
 * new rotation.
 */
package com.tuya.smart.activator.ui.kit.viewutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/** The activation page's picture, turning while the device is being added. */
public class ProgressImage extends AppCompatImageView {
    public ProgressImage(Context context) {
        super(context);
    }

    public ProgressImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageAndStart(int resId) {
        setImageResource(resId);
        // The pivot is at half the width and half the height, so the picture turns in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        // Repeats without end, one turn per 2000 ms, until stop() clears it.
        rotate.setRepeatCount(Animation.INFINITE);
        startAnimation(rotate);
    }

    public void stop() {
        clearAnimation();
    }
}
