/*
 * Combines a tap/scroll/fling/long-press detector and a scale detector behind one onTouchEvent,
 * with a single listener feeding both. Each event goes to the scale detector first. The other
 * detector sees the event only while no scale is in progress, and the two results are OR-ed. The
 * helper call in the constructor passes false for quick scale on the scale detector.
 * OnTouchGestureListener implements all three callback interfaces with do-nothing defaults, so
 * subclasses override only what they need.
 */
package com.tuya.smart.uispecs.component.tileView;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.view.GestureDetectorCompat;

import unnamed.QuickScaleHelper;

public class TouchGestureDetector {
    /**
     * Both detectors are public, so callers can tune them directly after construction.
     */
    public final GestureDetectorCompat mGestureDetector;
    public final ScaleGestureDetector mScaleGestureDetector;

    /**
     * The same listener object serves the gesture, double-tap and scale roles, which is why it
     * must be an OnTouchGestureListener.
     */
    public TouchGestureDetector(Context context, OnTouchGestureListener listener){
        mGestureDetector = new GestureDetectorCompat(context, listener);
        mGestureDetector.setOnDoubleTapListener(listener);
        mScaleGestureDetector = new ScaleGestureDetector(context, listener);
        QuickScaleHelper.setQuickScaleEnabled(mScaleGestureDetector, false);
    }

    public boolean onTouchEvent(MotionEvent event){
        // The scale detector receives every event, including those during a scale, so it can track
        // pointers and detect when the scale ends.
        boolean retVal = mScaleGestureDetector.onTouchEvent(event);
        // Gestures are only forwarded while no scale is in progress
        if (!mScaleGestureDetector.isInProgress())
            retVal |= mGestureDetector.onTouchEvent(event);
        // True if either detector reported the event as handled.
        return retVal;
    }

    /**
     * Every boolean callback returns false (not handled) unless overridden.
     */
    public abstract static class OnTouchGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener{

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // For a down event, GestureDetector reports this value as its result.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning false tells ScaleGestureDetector to ignore the rest of the gesture, so a
            // subclass must return true here to receive onScale and onScaleEnd.
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
