/*
 * Draws the start-position icon centred on a point given in map units, multiplied by dia and then
 * mapped through the current matrix. Nothing is drawn until dia, icon and position are all set.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public class VisionInitPointLayer extends VisionBaseLayer {
    public Bitmap   initPointIcon;
    public PointF initPointPointF;

    @Override
    public void refresh(Canvas canvas, Matrix matrix) {
        if (!isInit()){
            return;
        }

        if (initPointIcon == null){
            return;
        }

        if (initPointPointF == null){
            return;
        }

        float[] arrays = new float[2];
        // Map units to pixels: position (1.5, 2) with dia 10 gives (15, 20) before the matrix.
        arrays[0] = initPointPointF.x * dia;
        arrays[1] = initPointPointF.y * dia;
        matrix.mapPoints(arrays);

        float x = arrays[0] - initPointIcon.getWidth()/2;
        float y = arrays[1] - initPointIcon.getHeight()/2;
        canvas.save();
        canvas.drawBitmap(initPointIcon,x,y,null);
        canvas.restore();
    }

    @Override
    public void release() {
        // Recycles the given icon and drops the reference, so later refreshes skip drawing.
        if (initPointIcon != null && !initPointIcon.isRecycled()){
            initPointIcon.recycle();
            initPointIcon = null;
        }
    }

    public void setInitPointIcon(Bitmap currentIcon){
        initPointIcon = currentIcon;
    }

    public void setInitPointPosition(PointF pileInPoint){
        initPointPointF = pileInPoint;
    }
}
