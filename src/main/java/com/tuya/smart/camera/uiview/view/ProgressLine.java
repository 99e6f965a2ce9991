/*
 * Draws a blue bar from the left edge whose length is the share target/sum of the view's width,
 * redrawn whenever either value is set.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line filled up to the target step of a number of steps.
 */
public class ProgressLine extends View {
    private final Paint paint = new Paint();
    private int sum;
    private int target = 1;

    public ProgressLine(Context context) {
        super(context);
    }

    public ProgressLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSum(int sum) {
        this.sum = sum;
        invalidate();
    }

    public void setTarget(int target) {
        this.target = target;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until sum is positive, which also keeps the division below off zero.
        if (sum <= 0) {
            return;
        }
        paint.setColor(Color.BLUE);
        // Target is capped at sum: with sum 4, target 3 and width 200 the bar is 150 px long.
        canvas.drawRect(0, 0, getWidth() * Math.min(target, sum) / (float) sum, getHeight(), paint);
    }
}
