/*
 * Draws the robot's current-position icon centred on its point. The point is converted from map
 * units by dia and then by the view matrix. On each draw, the icon's top-left screen position is
 * reported to the listener.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.view.visionmap.CurrentPointListener;

public class VisionCurrentPointLayer extends VisionBaseLayer {
    public Bitmap mCurrentIcon;
    public PointInfo pointInfo;

    public CurrentPointListener currentPointListener;

    @Override
    public void refresh(Canvas canvas, Matrix matrix) {
        if (!isInit()) {
            return;
        }
        if (pointInfo == null || mCurrentIcon == null) {
            return;
        }
        // Point (4, 2) with dia 10 gives (40, 20) before the matrix. A 20×20 icon then goes 10
        // pixels left and up of the mapped point, and the halving uses integer division.
        float[] arrays = new float[2];
        arrays[0] = pointInfo.getX() * dia;
        arrays[1] = pointInfo.getY() * dia;
        matrix.mapPoints(arrays);

        float x = arrays[0] - mCurrentIcon.getWidth() / 2;
        float y = arrays[1] - mCurrentIcon.getHeight() / 2;

        // The listener receives the top-left corner, not the centre, and is called on every
        // refresh even when the point has not moved.
        if (currentPointListener != null) {
            currentPointListener.currentPointChange(new PointF(x, y));
        }

        canvas.save();
        canvas.drawBitmap(mCurrentIcon, x, y, null);
        canvas.restore();
    }

    @Override
    public void release() {
        // Recycles the bitmap this layer was given, so any other holder of that bitmap must stop
        // drawing it afterwards.
        if (mCurrentIcon != null && !mCurrentIcon.isRecycled()) {
            mCurrentIcon.recycle();
            mCurrentIcon = null;
        }
    }

    public void setCurrentIcon(Bitmap currentIcon) {
        mCurrentIcon = currentIcon;
    }

    public void setCurrentPoint(PointInfo currentPoint) {
        this.pointInfo = currentPoint;

    }

    public void setCurrentPointListener(CurrentPointListener currentPointListener) {
        this.currentPointListener = currentPointListener;
    }
}
