/*
 * Draws three fading rings that grow from the centre, timed from startRippleAnimation. onDraw
 * schedules its own next frame, so the loop lasts until stopRippleAnimation makes it draw nothing.
 */
package com.tuya.smart.activator.ui.kit.viewutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The scan page's searching sign: rings that widen from the centre while the search runs. */
public class RippleView extends View {
    /**
     * The time, in ms, for one ring to travel from the centre to the edge.
     */
    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean running;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1989FA);
    }

    public void startRippleAnimation() {
        // Repeated starts keep the first start time, so the rings don't jump.
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stopRippleAnimation() {
        running = false;
        invalidate();
    }

    public boolean isRippleRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        float phase = ((System.currentTimeMillis() - startTime) % PERIOD) / (float) PERIOD;
        // The rings sit a third of a period apart: at phase 0 their radii are 0, max/3 and 2max/3,
        // with alphas of about 255, 170 and 85.
        for (int i = 0; i < 3; i++) {
            float p = (phase + i / 3f) % 1f;
            paint.setAlpha((int) (255 * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * p, paint);
        }
        // About 20 frames a second; when not running, onDraw returns before this line, which ends
        // the loop.
        postInvalidateDelayed(50);
    }
}
