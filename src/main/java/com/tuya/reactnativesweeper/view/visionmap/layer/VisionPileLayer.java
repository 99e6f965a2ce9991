/*
 * Draws the charging pile icon centred on its position. The point in map units is multiplied by
 * dia, mapped through the view matrix, then shifted by half the icon size using integer division.
 * Nothing is drawn until dia, icon and position are all set, and release recycles the icon.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public class VisionPileLayer extends VisionBaseLayer {
    public Bitmap mPileIcon;
    public PointF mPilePointF;

    @Override
    public void refresh(Canvas canvas, Matrix matrix) {
        if (!isInit()){
            return;
        }

        if (mPileIcon == null){
            return;
        }

        if (mPilePointF == null){
            return;
        }

        float[] arrays = new float[2];
        // Position (3, 1) with dia 10 gives (30, 10) before the matrix is applied.
        arrays[0] = mPilePointF.x * dia;
        arrays[1] = mPilePointF.y * dia;
        matrix.mapPoints(arrays);

        float x = arrays[0] - mPileIcon.getWidth()/2;
        float y = arrays[1] - mPileIcon.getHeight()/2;
        canvas.save();
        canvas.drawBitmap(mPileIcon,x,y,null);
        canvas.restore();
    }

    @Override
    public void release() {
        if (mPileIcon != null && !mPileIcon.isRecycled()){
            mPileIcon.recycle();
            mPileIcon= null;
        }
    }

    public void setPileIcon(Bitmap currentIcon){
        mPileIcon = currentIcon;
    }

    public void setPilePosition(PointF pileInPoint){
        mPilePointF = pileInPoint;
    }
}
