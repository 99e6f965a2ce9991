/*
 * Turns one touch stroke into a dot code. ACTION_DOWN wipes the last stroke, each down or move
 * event marks any dot under the finger not yet joined, and ACTION_UP hands the joined numbers to
 * the callback. onDraw draws lines between the joined dots and, while the finger is down, one more
 * line from the last dot to the finger. clearScreen and setError reset or recolor the same
 * selected list.
 */
package com.tuya.smart.personal_gesture_password.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.personal_gesture_password.model.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the nine dots that follows the finger, joins the dots it passes and reports the
 * dots' numbers (e.g. "1235") when the finger lifts.
 */
public class Drawl extends View {

    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);
    }

    public List<Point> list;
    public List<Point> selected = new ArrayList<>();
    public GestureCallBack callBack;
    public Paint paint;
    public boolean isError;
    /**
     * lastX and lastY keep the latest touch point for the line that follows the finger.
     */
    public int lastX;
    public int lastY;
    public boolean drawing;

    public Drawl(Context context, List<Point> list, GestureCallBack callBack) {
        super(context);
        this.list = list;
        this.callBack = callBack;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(Color.rgb(0x4A, 0x90, 0xE2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke clears the previous one, including its error color.
                clearScreen();
                drawing = true;
                select(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                select(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A stroke that touched no dot is not reported.
                if (callBack != null && !selected.isEmpty()) {
                    callBack.onGestureCodeInput(getCode());
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true keeps the move and up events of this stroke coming to this view.
        return true;
    }

    private void select(int x, int y) {
        for (Point point : list) {
            // Each dot joins only once, so passing over it again adds nothing; 1, 2, 3, back over
            // 2, then 5 gives "1235".
            if (point.contains(x, y) && !selected.contains(point)) {
                point.setPointState(Point.STATE_CHECK);
                point.image.setSelected(true);
                selected.add(point);
            }
        }
    }

    /** The numbers of the joined dots in order. */
    public String getCode() {
        StringBuilder builder = new StringBuilder();
        for (Point point : selected) {
            builder.append(point.getNum());
        }
        return builder.toString();
    }

    public void clearScreen() {
        for (Point point : selected) {
            point.setPointState(Point.STATE_NORMAL);
            point.image.setSelected(false);
        }
        selected.clear();
        isError = false;
        // Back to the normal color, so the next stroke is not drawn as an error.
        paint.setColor(Color.rgb(0x4A, 0x90, 0xE2));
        invalidate();
    }

    public void setError() {
        isError = true;
        for (Point point : selected) {
            point.setPointState(Point.STATE_CHECK_ERROR);
        }
        // The dots stay selected and the lines stay drawn, only in the error color, until the next
        // clearScreen.
        paint.setColor(Color.rgb(0xE0, 0x40, 0x40));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < selected.size(); i++) {
            Point a = selected.get(i - 1);
            Point b = selected.get(i);
            canvas.drawLine(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY(), paint);
        }
        // After the finger lifts, drawing is false and only the lines between dots remain.
        if (drawing && !selected.isEmpty()) {
            Point last = selected.get(selected.size() - 1);
            canvas.drawLine(last.getCenterX(), last.getCenterY(), lastX, lastY, paint);
        }
    }
}
