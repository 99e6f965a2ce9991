/*
 * Draws a precomputed Path as a rounded stroke after transforming it by the current matrix. It
 * fires the map-init callback once, on the first draw where both dia and a path exist.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

public class VisionHistoryLayer extends VisionBaseLayer {

    public Path      mPath;
    public Paint     mPaint;

    public VisionGlobalLayer.MapInitListener mMapInitListener;

    public VisionHistoryLayer(){
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
    }

    /**
     * Sets up the same paint as the no-argument constructor and also stores the listener to fire
     * on the first draw.
     */
    public VisionHistoryLayer(VisionGlobalLayer.MapInitListener mapInitListener){
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mMapInitListener = mapInitListener;
    }

    @Override
    public void refresh(Canvas canvas, Matrix matrix) {

        if (!isInit()){
            return;
        }

        if (mPath == null){
            return;
        }

        // The transform goes into a new Path so that mPath keeps its untransformed coordinates for
        // the next frame.
        Path transPath = new Path();
        mPath.transform(matrix,transPath);

        canvas.drawPath(transPath,mPaint);
        if (mMapInitListener != null){
            // The listener is cleared right after the call, so map init fires at most once per
            // layer.
            mMapInitListener.onMapInit();
            mMapInitListener = null;
        }
    }

    public void setHistoryPath(Path path){
        mPath = path;
    }

    public void setPathWidth(float width){
        mPaint.setStrokeWidth(width);
    }

    public void setPathColor(String color){
        // An empty colour keeps the current paint colour. Color.parseColor throws
        // IllegalArgumentException for strings it cannot parse.
        if (TextUtils.isEmpty(color)){
            return;
        }

        mPaint.setColor(Color.parseColor(color));
    }

}
