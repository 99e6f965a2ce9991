/*
 * Holds one dot's bounds, image, state and number for the gesture pad, with its center worked out
 * once in the constructor for the lines the pad draws.
 */
package com.tuya.smart.personal_gesture_password.model;

import android.widget.ImageView;

/**
 * One of the nine dots of the gesture pad: its bounds in the pad, its image and its number (1-9).
 */
public class Point {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECK = 1;
    public static final int STATE_CHECK_ERROR = 2;

    public int leftX;
    public int rightX;
    public int topY;
    public int bottomY;
    public ImageView image;
    public int centerX;
    public int centerY;
    public int pointState;
    public int num;

    public Point(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        // Integer halves: bounds 0 and 101 give a center of 50.
        this.centerX = (leftX + rightX) / 2;
        this.centerY = (topY + bottomY) / 2;
        this.num = num;
    }

    public boolean contains(int x, int y) {
        // Left and top edges are inside and right and bottom outside, so a touch on an edge shared
        // by two dots hits only one.
        return x >= leftX && x < rightX && y >= topY && y < bottomY;
    }

    public int getNum() {
        return num;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getPointState() {
        return pointState;
    }

    public void setPointState(int pointState) {
        this.pointState = pointState;
    }
}
