/*
 * Base for the map's drawing layers. Each holds dia, the pixel size of one map unit, draws in
 * refresh with the current matrix, and counts as initialised once dia is non-zero.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class VisionBaseLayer {

    public static final String TAG = "VisionMapView";
    public float dia;

    public abstract void refresh(Canvas canvas, Matrix curMatrix);

    public void afterSetDia() {
    }

    public void setDia(float dia) {
        this.dia = dia;
        afterSetDia();
    }

    public boolean isInit() {
        return dia != 0;
    }


    public void release() {
    }
}
