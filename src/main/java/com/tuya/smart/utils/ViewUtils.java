/*
 * Sets a view's visibility, skipping null views, and sets or clears a TextView's compound
 * drawables by resource id.
 */
package com.tuya.smart.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Visibility and compound drawables of views.
 */
public class ViewUtils {

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** The drawable at the right end of the text. */
    public static void setTextViewDrawableRight(TextView view, int drawableRes) {
        // Zero ids for left, top and bottom clear those sides, so any other compound drawable is
        // removed; the drawable keeps its intrinsic size.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public static void setTextViewDrawableGone(TextView view) {
        // Unlike the visibility helpers, these expect a non-null view.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
