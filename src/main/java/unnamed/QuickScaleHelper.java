package unnamed;

import android.view.ScaleGestureDetector;

/**
 * Turns the double-tap-and-drag zoom of a scale gesture detector on or off.
 */
public final class QuickScaleHelper {

    private QuickScaleHelper() {
    }

    public static void setQuickScaleEnabled(ScaleGestureDetector detector, boolean enabled) {
        detector.setQuickScaleEnabled(enabled);
    }
}
