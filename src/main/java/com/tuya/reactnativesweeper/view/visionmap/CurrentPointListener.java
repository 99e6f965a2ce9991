package com.tuya.reactnativesweeper.view.visionmap;

import android.graphics.PointF;

/**
 * Told where the robot's icon is drawn (its top-left corner on screen) each time the map is drawn.
 */
public interface CurrentPointListener {
    void currentPointChange(PointF point);
}
