/*
 * Start-delay propagation for a slide transition: a view's delay grows with its distance from the
 * edge chosen by gravity plus its sideways offset from the epicenter. getStartDelay gathers view
 * and root bounds on screen, computeDistance measures, and getSlideSize scales by the root's width
 * or height.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.transition.Transition;

public class EdgeSlideTransition extends VisibilityBasedPropagation {
    /**
     * Gravity constant from android.view.Gravity; 80 is BOTTOM.
     */
    public int gravity = 80;
    public float speedFactor = 3.0f;

    public final int computeDistance(View sceneRoot, int startX, int startY, int epicenterX, int epicenterY, int left, int top, int right, int bottom) {
        int gravity = this.gravity;
        int sidePosition = gravity;
        // Resolve START/END gravity against the layout direction
        if (gravity == 8388611) {
            // Layout direction 1 is right-to-left, where START maps to RIGHT (5); otherwise it
            // maps to LEFT (3).
            if (ViewCompat.getLayoutDirection(sceneRoot) == 1) {
                sidePosition = 5;
            } else {
                sidePosition = 3;
            }
        } else if (gravity == 8388613) {
            if (ViewCompat.getLayoutDirection(sceneRoot) == 1) {
                sidePosition = 3;
            } else {
                sidePosition = 5;
            }
        }
        int distance = 0;
        // Any gravity other than LEFT, RIGHT, TOP or BOTTOM leaves the distance 0.
        if (sidePosition != 3) {
            if (sidePosition != 5) {
                if (sidePosition != 48) {
                    if (sidePosition == 80) {
                        distance = (startY - top) + Math.abs(epicenterX - startX);
                    }
                } else {
                    distance = (bottom - startY) + Math.abs(epicenterX - startX);
                }
            } else {
                distance = (startX - left) + Math.abs(epicenterY - startY);
            }
        } else {
            // LEFT measures from the view to the right edge, e.g. right 1080, startX 200,
            // epicenterY 960, startY 500 give 880 + 460 = 1340.
            distance = (right - startX) + Math.abs(epicenterY - startY);
        }
        return distance;
    }

    public final int getSlideSize(ViewGroup sceneRoot) {
        int gravity = this.gravity;
        // Checks the unresolved gravity, so START and END also use the width.
        if (gravity == 3 || gravity == 5 || gravity == 8388611 || gravity == 8388613) {
            return sceneRoot.getWidth();
        }
        return sceneRoot.getHeight();
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, CapturedViewValues startValues, CapturedViewValues endValues) {
        CapturedViewValues values;
        if (startValues == null && endValues == null) {
            return 0L;
        }
        Rect epicenter = transition.getEpicenter();
        int direction = -1;
        // Views with end values and a start visibility other than 0 use end values and a positive
        // delay; others use start values and a negative one.
        if (endValues != null && getViewVisibility(startValues) != 0) {
            values = endValues;
            direction = 1;
        } else {
            values = startValues;
        }
        int viewPosX = getViewX(values);
        int viewPosY = getViewY(values);
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();
        int epicenterX = 0;
        int epicenterY = 0;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        float distanceFraction = (float) computeDistance(sceneRoot, viewPosX, viewPosY, epicenterX, epicenterY, left, top, right, bottom) / getSlideSize(sceneRoot);
        long duration = transition.getDuration();
        if (duration < 0) {
            // A negative duration means none was set on the transition, so 300 ms is used instead.
            duration = 300;
        }
        // E.g. duration 300, speedFactor 3 and fraction 0.5 give 300 / 3 × 0.5 = 50 ms, or −50
        // when direction is −1.
        return Math.round((direction * duration) / this.speedFactor * distanceFraction);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
