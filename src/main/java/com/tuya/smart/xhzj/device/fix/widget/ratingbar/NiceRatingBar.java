/*
 * The constructor builds five equal-width star images. setRating clamps the one stored value and
 * redraws the stars. Each star's click either rates through setRating and the listener, or hands
 * the tap on to the bar.
 */
package com.tuya.smart.xhzj.device.fix.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Five stars showing a rating from 0 to 5. With a rating listener set, tapping the n-th star
 * rates n and tells the listener; without one the bar only shows the rating.
 */
public class NiceRatingBar extends LinearLayout {

    public interface OnRatingChangedListener {
        void onRatingChanged(float rating);
    }

    private static final int STARS = 5;
    private float mRating;
    private OnRatingChangedListener mListener;

    public NiceRatingBar(Context context) {
        this(context, null);
    }

    public NiceRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            // Captured once per star, so tapping the third star rates 3.
            final int stars = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(v -> {
                if (mListener != null) {
                    setRating(stars);
                    // The listener hears of the change only after the stars are redrawn. Calling
                    // setRating from code does not notify it.
                    mListener.onRatingChanged(stars);
                } else {
                    // With no listener, the tap goes to the bar itself, so a click listener set on
                    // the whole bar still fires.
                    performClick();
                }
            });
            // Width 0 with weight 1 splits the bar's width evenly among the stars.
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setRating(0);
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        // Clamps to 0..5, so 7 becomes 5 and -1 becomes 0. Fractions within range are kept as
        // given.
        mRating = Math.max(0, Math.min(STARS, rating));
        // A star is lit when its index is below the rounded rating: 2.5 rounds to 3 and lights
        // three stars, while 2.4 lights two.
        for (int i = 0; i < STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(mRating)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        mListener = listener;
    }
}
