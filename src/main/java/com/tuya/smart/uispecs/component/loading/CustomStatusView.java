/*
 * Draws a stroked circle sized to the view and, once loadSuccess() has run, a two-segment tick
 * inside it; nothing shown here clears the tick again.
 */
package com.tuya.smart.uispecs.component.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round status mark: empty until loadSuccess() draws the success tick.
 */
public class CustomStatusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean success;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.parseColor("#FF5A28"));
    }

    public void loadSuccess() {
        success = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The 4-pixel inset matches the stroke width, keeping the ring inside the bounds; a 100 by
        // 100 view gets radius 46, centred at 50,50.
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - 4, paint);
        if (success) {
            // In a 100 by 100 view the tick runs from 28,52 down to 45,68, then up to 74,36.
            canvas.drawLine(w * 0.28f, h * 0.52f, w * 0.45f, h * 0.68f, paint);
            canvas.drawLine(w * 0.45f, h * 0.68f, w * 0.74f, h * 0.36f, paint);
        }
    }
}
