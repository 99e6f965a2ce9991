/*
 * Draws its mark in onDraw from the current type and paint colour; setData changes both and asks
 * for a redraw. All coordinates are fractions of the view's size, so the mark scales with it.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small status mark drawn in one colour: a tick (done) or an exclamation mark (warning).
 */
public class IconView extends View {

    public enum IconType {
        TICK, WARN
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IconType mType = IconType.TICK;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setData(IconType type, int color) {
        mType = type;
        mPaint.setColor(color);
        invalidate();
    }

    public IconType getType() {
        return mType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Stroke is a tenth of the width but at least 2 px; a 40 px wide view draws 4 px lines.
        mPaint.setStrokeWidth(Math.max(2f, w / 10f));
        if (mType == IconType.TICK) {
            // Two strokes meeting at 42% across and 72% down: a short one down from the left, then
            // a long one up to the right.
            canvas.drawLine(w * 0.2f, h * 0.5f, w * 0.42f, h * 0.72f, mPaint);
            canvas.drawLine(w * 0.42f, h * 0.72f, w * 0.8f, h * 0.3f, mPaint);
        } else {
            // A vertical bar from 20% to 60% of the height and a dot at 80%; round caps make the
            // point a circle as wide as the stroke.
            canvas.drawLine(w / 2, h * 0.2f, w / 2, h * 0.6f, mPaint);
            canvas.drawPoint(w / 2, h * 0.8f, mPaint);
        }
    }
}
