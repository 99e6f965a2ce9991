/*
 * Custom View that fills an arc shape with a diagonal linear gradient running from startColor at
 * the top-left corner to endColor at the bottom-right corner. setColors, setArcHeight and
 * setDirection only store values, and onDraw reads them and rebuilds the path on every draw.
 * Direction 0 draws a hump rising from the bottom edge. Any other value fills the bottom strip
 * outside a curve that sags downward.
 */
package com.ms.banner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description : 圆弧背景图
 */
public class ArcShapeView extends View {

    public Paint paint;
    public Path path;
    public int arcHeight = 0;
    public int startColor =  0xFFFFFFFF;
    public int endColor =  0xFFFFFFFF;


    public int direction = 0; //0向上，1向下；

    public ArcShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // 抗锯齿
        paint.setAntiAlias(true);
        // 设置画笔样式：填充
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    public void setColors(int startColor , int endColor){
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient is rebuilt from the current width and height on every draw, so it follows
        // size changes.
        LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), getHeight(),startColor , endColor, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        path.reset();
        if(direction == 0) {
            path.moveTo(0, getHeight());
            // A quadratic curve only reaches halfway to its control point, so a control at height
            // - 2*arcHeight puts the apex exactly arcHeight above the bottom. For example, height
            // 200 and arcHeight 30 give control y 140 and apex y 170.
            path.quadTo(getWidth()/2, getHeight() - arcHeight * 2, getWidth(), getHeight());
            canvas.drawPath(path, paint);
        } else {
            // The path runs down the left edge, along the bottom and up the right edge. The return
            // curve has its control at height + arcHeight, so its middle touches the bottom edge
            // and only the two corner pieces are filled.
            path.moveTo(0, getHeight() - arcHeight);
            path.lineTo(0, getHeight());
            path.lineTo(getWidth(), getHeight());
            path.lineTo(getWidth(), getHeight() - arcHeight);
            path.quadTo(getWidth()/2, getHeight() + arcHeight, 0, getHeight() - arcHeight);
            canvas.drawPath(path, paint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setArcHeight(int arcHeight){
        this.arcHeight = arcHeight;
    }


    public void setDirection(int direction) {
        this.direction = direction;
    }

}
