/*
 * Text span that replaces its characters with a red dot, drawn as a badge and sized from an x
 * offset and a radius.
 */
package com.tuya.smart.jsbridge.uikit.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class NotificationSpan extends ReplacementSpan {

    public int mRadius;
    public int mOffsetX;
    public int mOffsetY;

    public NotificationSpan(int offsetX, int offsetY, int radius) {
        mRadius = radius;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    @Override
    public void draw(
            Canvas canvas,
            CharSequence text,
            int start, int end, float x,
            int top, int y,
            int bottom,
            Paint paint) {

        canvas.save();
        canvas.translate(x, y);

        paint.setColor(Color.RED);
        // After translating to the span origin and baseline, the centre sits mOffsetX to the right
        // and at ascent plus mOffsetY from the baseline. Ascent is negative, so with mOffsetY 0
        // the dot is centred at the top of the glyphs.
        canvas.drawCircle(mOffsetX, paint.getFontMetrics().ascent + mOffsetY, mRadius, paint);

        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the offset plus the dot's diameter, so offsetX 4 with radius 3 gives 10. fm is
        // left untouched, so the line height does not change.
        return mOffsetX + mRadius * 2;
    }
}
