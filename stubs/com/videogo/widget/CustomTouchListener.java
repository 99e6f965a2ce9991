// Stand-in for the vendor camera SDK's (com.videogo, not served) touch listener of a player window: it
// reports single taps (and asks the page whether zoom and drag are allowed).
package com.videogo.widget;

import android.view.MotionEvent;
import android.view.View;

public abstract class CustomTouchListener implements View.OnTouchListener {
    private final CustomRect scaleRect = new CustomRect();

    public abstract boolean canZoom(float scale);

    public abstract boolean canDrag(int direction);

    public abstract void onZoom(float scale);

    public abstract void onZoomChange(float zoom, CustomRect captureRect, CustomRect originalPos);

    public abstract void onDrag(int moveRight, float dx, float dy);

    public abstract void onDoubleClick(View v, MotionEvent event);

    public abstract void onEnd(int endReason);

    public abstract void onSingleClick();

    /** The window's area (for zooming, up to maxScale). */
    public void setSacaleRect(float maxScale, int left, int top, int right, int bottom) {
        scaleRect.left = left;
        scaleRect.top = top;
        scaleRect.right = right;
        scaleRect.bottom = bottom;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onSingleClick();
        }
        return true;
    }
}
