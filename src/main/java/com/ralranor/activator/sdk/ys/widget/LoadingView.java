/*
 * Draws an endless loading animation in which four bitmaps slide along the edges of a square
 * centred in the view, each kept upright while the square's frame turns a quarter turn per
 * segment. onMeasure sets centerX and centerY, which onDraw uses. onDraw derives the phase from
 * the time elapsed since startTime and calls invalidate() to redraw without pause. Making the view
 * visible resets startTime, so the cycle restarts.
 */
package com.ralranor.activator.sdk.ys.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.activator.fusion.sdk.R;
import com.videogo.util.Utils;

public class LoadingView extends View {

    public Bitmap[] frames;
    public Paint paint;
    /**
     * Half of frame 0's width, used as the draw offset and the margin for all four bitmaps, so the
     * frames are expected to share that width.
     */
    public int frameRadius;
    public int centerX;
    public int centerY;

    public long startTime;

    /**
     * Side length in pixels of the square path the bitmaps travel, 15 dp converted in the
     * constructor.
     */
    public int size;
    /**
     * One full cycle in ms (2400); each of the four segments takes a quarter of it, 600 ms.
     */
    public long duration = 800 * 3;

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context,
                       AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frames = new Bitmap[4];
        frames[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_loading_1);
        frames[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_loading_2);
        frames[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_loading_3);
        frames[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_loading_4);
        frameRadius = frames[0].getWidth() / 2;

        paint = new Paint();
        paint.setAntiAlias(true);

        size = Utils.dip2px(context, 15);
        int minSize = size+ frameRadius * 2;
        setMinimumHeight(minSize);
        setMinimumWidth(minSize);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        long time = System.currentTimeMillis() - startTime;
        // Evaluates as (elapsed % 2400) * 4, giving 0 to 9596, so rate below runs from 0 to just
        // under 4. Example: 3000 ms elapsed gives 600 * 4 = 2400, so rate is 1.0, seg is 1, angle
        // is 90 and the fraction is 0.
        time = time % duration * 4;

        float rate = (float) time / duration;
        int seg = (int) rate;
        float angle = seg * 90;
        canvas.rotate(angle, centerX, centerY);
        float x = rate - seg;

        // The fraction moves x from centerX - size/2 to centerX + size/2 along the square's top
        // edge at y = centerY - size/2; size/2 uses integer division.
        x = x * size - size / 2 + centerX;
        float y = centerY - size / 2;

        for (int i = 0; i < 4; i++) {
            canvas.save();
            // For frame i the canvas has turned angle + i*90 around the centre; this
            // counter-rotation around the bitmap's own point keeps every bitmap upright.
            canvas.rotate(-angle - i * 90, x, y);
            canvas.drawBitmap(frames[i], x - frameRadius, y - frameRadius, paint);
            canvas.restore();
            canvas.rotate(90, centerX, centerY);
        }
        canvas.restore();

        // Schedules the next frame at once, so the animation keeps running for as long as the view
        // is drawn.
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // size + 2*frameRadius fits the square path plus half a bitmap on each side.
        int defaultSize = size + frameRadius * 2;
        switch (wMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                w = defaultSize;
                break;
            case MeasureSpec.EXACTLY:
                // An exact size smaller than the default is enlarged, so the view may exceed its
                // parent's exact spec.
                w = Math.max(w, defaultSize);
                break;
        }
        switch (hMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                h = defaultSize;
                break;
            case MeasureSpec.EXACTLY:
                h = Math.max(h, defaultSize);
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, wMode), MeasureSpec.makeMeasureSpec(h, hMode));
        // The centres are known only after measurement, and onDraw relies on these values.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Restarts at phase 0 each time the view becomes visible.
            startTime = System.currentTimeMillis();
        }
    }
}
