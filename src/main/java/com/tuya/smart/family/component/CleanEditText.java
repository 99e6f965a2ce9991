/*
 * EditText that reports taps on its right compound drawable to a RightDrawableListener and can
 * show or hide that drawable. The right drawable is captured once at construction; onTouchEvent
 * tests each ACTION_UP against the drawable's horizontal band; showRight re-applies the stored
 * left and right drawables.
 */
package com.tuya.smart.family.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class CleanEditText extends AppCompatEditText {
    public Drawable rightDrawable;
    public Drawable leftDrawable;
    public RightDrawableListener mRightListener;

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable (the order is left, top, right,
        // bottom); it is read only here, so drawables set later through other setters are not
        // tracked.
        this.rightDrawable = getCompoundDrawables()[2];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP) && (this.mRightListener != null)) {
            // Touch released inside the right drawable's area
            boolean inRightArea = false;
            // The band runs from where the right compound padding starts to where the plain
            // padding starts. Example: width 300, paddingRight 10, a 24px drawable and 8px
            // drawable padding give totalPaddingRight 42, so x must lie strictly between 258 and
            // 290. When the drawable is hidden, the two bounds are equal and no tap matches.
            if ((event.getX() > getWidth() - getTotalPaddingRight())
                    && (event.getX() < getWidth() - getPaddingRight()))
                inRightArea = true;
            if ((this.rightDrawable != null) && (inRightArea))
                this.mRightListener.onRightDrawableClick(this);
        }
        // super still handles every event, so focus and cursor placement work even when the
        // listener fires.
        return super.onTouchEvent(event);
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
    }

    public void setOnRightListener(RightDrawableListener rightListener) {
        this.mRightListener = rightListener;
    }

    public void showRight(boolean show) {
        if (show) {
            // setCompoundDrawables uses each drawable's existing bounds, and leftDrawable stays
            // null until setLeftDrawable is called, so either branch otherwise clears any left
            // drawable.
            setCompoundDrawables(this.leftDrawable, null, this.rightDrawable, null);
            return;
        }
        setCompoundDrawables(this.leftDrawable, null, null, null);
    }

    public static abstract interface RightDrawableListener {
        public abstract void onRightDrawableClick(View view);
    }
}
