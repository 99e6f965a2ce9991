/*
 * Draws the robot's travel path as a polyline with rounded corners. setPathList builds the Path in
 * map pixels (point × dia) and takes its colour from the last point. Because that needs dia,
 * afterSetDia rebuilds the path once dia arrives. refresh transforms the Path by the current
 * matrix and multiplies the stroke width by the matrix's x scale, so the line thickens as the map
 * zooms.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.util.CollectionUtils;

import java.util.List;

/**
 * @ClassName:VisionPathLayer
 * @Description: 绘制路径
 */
public class VisionPathLayer extends VisionBaseLayer {

    public List<PointInfo> mPathList;
    public Paint      mPathPaint;
    public float      mPathWidth;

    public Path path;

    public VisionPathLayer(){
        // A corner radius of 50 rounds the joints between segments.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(50);
        mPathPaint = new Paint();
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setAntiAlias(true);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setPathEffect(cornerPathEffect);
    }

    private void setPathColor(String color){

        if (TextUtils.isEmpty(color)){
            return;
        }

        // The literal transparent is handled before parsing. Any other value is trimmed and then
        // passed to Color.parseColor.
        if ("transparent".equals(color)){
            mPathPaint.setColor(Color.TRANSPARENT);
        }else {
            mPathPaint.setColor(Color.parseColor(color.trim()));
        }
    }

    @Override
    public void afterSetDia() {
        super.afterSetDia();
        setPathList(mPathList);
    }

    @Override
    public void refresh(Canvas canvas, Matrix matrix) {

        if (!isInit()){
            return;
        }

        // Also skips drawing when the path width is 0 or setPathList has never run.
        if (CollectionUtils.isEmpty(mPathList) || mPathWidth == 0 || path == null){
            return;
        }

        canvas.save();
        Path scalePath = new Path();

        // arr[0] is the matrix's x scale. For example, width 4 at zoom 2.5 gives a 10-pixel
        // stroke.
        float[] arr = new float[9];
        matrix.getValues(arr);
        float value = arr[0];
        mPathPaint.setStrokeWidth(mPathWidth * value);
        path.transform(matrix,scalePath);
        canvas.drawPath(scalePath,mPathPaint);
        canvas.restore();
    }

    public void setPathList(List<PointInfo> pathList){
        this.mPathList = pathList;
        // A fresh Path is made on every call, so an empty list or a missing dia leaves an empty
        // path and drops the previous one.
        path = new Path();

        if (!isInit()){
            return;
        }

        if (CollectionUtils.isEmpty(mPathList)){
            return;
        }

        PointInfo lastPointInfo = mPathList.get(mPathList.size() - 1);
        setPathColor(lastPointInfo.getColor());

        // A single point becomes a zero-length segment, so only the round cap can make it visible.
        if (mPathList.size() == 1){
            PointInfo info = mPathList.get(0);
            float xx = info.getX() * dia;
            float yy = info.getY() * dia;
            path.setLastPoint(xx,yy);
            path.lineTo(xx,yy);
            return;
        }

        // The first point starts the path through setLastPoint, which acts as moveTo on an empty
        // path. Each later point is joined with lineTo.
        for (int i = 0; i < mPathList.size(); i++){
            PointInfo info = mPathList.get(i);
            float xx = info.getX() * dia;
            float yy = info.getY() * dia;
            if (i == 0){
                path.setLastPoint(xx,yy);
            }else {
                path.lineTo(xx,yy);
            }
        }
    }

    public void setPathWidth(float pathWidth){
        mPathWidth = pathWidth;
        // refresh overwrites this paint width with mPathWidth times the current zoom before each
        // draw.
        mPathPaint.setStrokeWidth(pathWidth);
    }
}
