/*
 * Gives subclasses, which work out a transition's start delay in getStartDelay, readers for the
 * values a transition captured per view. The visibility is stored under PROPNAME_VISIBILITY, and
 * the centre is an int[] under PROPNAME_VIEW_CENTER with x at index 0 and y at index 1.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;

/**
 * Start-delay propagation that reads the visibility and on-screen centre a visibility transition
 * captured for each view.
 */
public abstract class VisibilityBasedPropagation {
    public static final String PROPNAME_VISIBILITY = "android:visibilityPropagation:visibility";
    public static final String PROPNAME_VIEW_CENTER = "android:visibilityPropagation:center";

    public abstract long getStartDelay(ViewGroup sceneRoot, Transition transition,
                                       CapturedViewValues startValues, CapturedViewValues endValues);

    /** 8 (GONE) when nothing was captured. */
    public int getViewVisibility(CapturedViewValues values) {
        if (values == null) {
            return 8;
        }
        Integer visibility = (Integer) values.values.get(PROPNAME_VISIBILITY);
        return visibility == null ? 8 : visibility;
    }

    public int getViewX(CapturedViewValues values) {
        return getCenter(values, 0);
    }

    public int getViewY(CapturedViewValues values) {
        return getCenter(values, 1);
    }

    /**
     * The x and y readers share this lookup and differ only in the array index they pass.
     */
    private static int getCenter(CapturedViewValues values, int index) {
        if (values == null) {
            return -1;
        }
        int[] center = (int[]) values.values.get(PROPNAME_VIEW_CENTER);
        // -1 marks a missing centre on either axis, so callers must treat it as unknown rather
        // than as a coordinate.
        return center == null ? -1 : center[index];
    }
}
