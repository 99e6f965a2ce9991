/*
 * Keeps three 4x4 OpenGL matrices: camera, projection, and a current model matrix. It also keeps a
 * stack of saved copies of the model matrix. getFinalMatrix combines the three as projection ×
 * camera × current, so setCamera and ortho or frustum need to run before its result is meaningful.
 * scale and translate treat entries 0 and 5 as the x and y scale and entries 12 and 13 as the x
 * and y offset. They keep each offset within ±(scale − 1), so a zoomed quad cannot be panned past
 * the edge of its view.
 */
package com.tuya.smart.ipc.yuv.monitor.common;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

public class VaryTools {
    public float[] mMatrixCamera = new float[16];
    public float[] mMatrixProjection = new float[16];
    /**
     * Starts as identity, so the model adds no transform until rotate, scale or translate change
     * it in place.
     */
    public float[] mMatrixCurrent = new float[]{
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f};
    /**
     * translate compares the current scale entries against this reference matrix and zeroes the
     * vertical offset when either scale falls below it.
     */
    public float[] mFirstMatrixCurrent = new float[16];
    public Stack<float[]> mStack = new Stack<>();

    public void clearStack() {
        mStack.clear();
    }

    public void frustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(mMatrixProjection, 0, left, right, bottom,
                top, near, far);
    }

    /**
     * The current matrix is multiplied last, so the model transform is applied first, then the
     * camera, then the projection; each call returns a new array.
     */
    public float[] getFinalMatrix() {
        float[] ret = new float[16];
        float[] temp = new float[16];
        Matrix.multiplyMM(temp, 0, mMatrixCamera, 0, mMatrixCurrent, 0);
        Matrix.multiplyMM(ret, 0, mMatrixProjection, 0, temp, 0);
        return ret;
    }
    /**
     * The pair is in the form scale() takes as its scale argument, so a saved zoom can be restored
     * later.
     */
    public float[] getScale() {
        return new float[]{mMatrixCurrent[0], mMatrixCurrent[5]};
    }
    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mMatrixProjection, 0, left, right, bottom, top, near, far);
    }

    /**
     * Throws EmptyStackException if no pushMatrix came before it.
     */
    public void popMatrix() {
        mMatrixCurrent = mStack.pop();
    }

    public void pushMatrix() {
        // A copy is pushed because rotate, scale and translate change mMatrixCurrent in place,
        // which would otherwise also change the saved entry.
        mStack.push(Arrays.copyOf(mMatrixCurrent, 16));
    }

    public void rotate(float a, float x, float y, float z) {
        Matrix.rotateM(mMatrixCurrent, 0, a, x, y, z);
    }

    /**
     * Resets the x and y scale to the absolute values in scale, then multiplies them by x and y. A
     * result below 1 is pinned at 1, for example scale[0]=1.5 and x=0.5 give 0.75, so the x scale
     * becomes 1 and the factor 1.
     */
    public void scale(float x, float y, float z, float[] scale) {
        mMatrixCurrent[0] = scale[0];
        mMatrixCurrent[5] = scale[1];
        if (mMatrixCurrent[0] * x < 1) {
            mMatrixCurrent[0] = 1;
            x = 1;
        }
        if (mMatrixCurrent[5] * y < 1) {
            mMatrixCurrent[5] = 1;
            y = 1;
        }
        Matrix.scaleM(mMatrixCurrent, 0, x, y, z);
        // If the x offset lies past scale−1 on either side, a shift of the opposite sign is
        // applied; translateM multiplies the given shift by the current scale entries.
        if (mMatrixCurrent[0] - 1 < mMatrixCurrent[12]) {
            Matrix.translateM(mMatrixCurrent, 0, -(mMatrixCurrent[12] - (mMatrixCurrent[0] - 1)), 0, 0);
        } else if (mMatrixCurrent[0] - 1 < -mMatrixCurrent[12]) {
            Matrix.translateM(mMatrixCurrent, 0, -(mMatrixCurrent[12]) - (mMatrixCurrent[0] - 1), 0, 0);

        }

        // Same bound check for the vertical offset against the y scale.
        if (mMatrixCurrent[5] - 1 < mMatrixCurrent[13]) {
            Matrix.translateM(mMatrixCurrent, 0, 0, -(mMatrixCurrent[13] - (mMatrixCurrent[5] - 1)), 0);

        } else if (mMatrixCurrent[5] - 1 < -mMatrixCurrent[13]) {
            Matrix.translateM(mMatrixCurrent, 0, 0, -(mMatrixCurrent[13]) - (mMatrixCurrent[5] - 1), 0);
        }

    }

    public void setCamera(float cx, float cy, float cz, float tx, float ty, float tz, float upx, float upy, float upz) {
        Matrix.setLookAtM(mMatrixCamera, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    /**
     * Stores the caller's array itself, so later writes to that array change what translate
     * compares against.
     */
    public void setFirstMatrixCurrent(float[] matrix) {
        mFirstMatrixCurrent = matrix;
    }

    // Clamps the translation to the scaled bounds; returns true if it was clamped.
    public boolean translate(float x, float y, float z) {
        // Deltas are divided by the scale because translateM multiplies them back by it; with no
        // rotation, sx=2 and x=0.4 give x1=0.2, which moves entry 12 by 0.4.
        boolean isMax = false;
        float x1 = x / mMatrixCurrent[0];
        float y1 = y / mMatrixCurrent[5];
        // Bound is ±(sx−1): with sx=2, offset 0.8 and x=0.5, 1.3 exceeds 1, so the offset is
        // pinned to 1, the move is cancelled and true is returned.
        if (mMatrixCurrent[12] + x > mMatrixCurrent[0] - 1) {
            mMatrixCurrent[12] = mMatrixCurrent[0] - 1;
            x1 = 0;
            isMax = true;
        }
        if (mMatrixCurrent[12] + x < 1 - mMatrixCurrent[0]) {
            mMatrixCurrent[12] = 1 - mMatrixCurrent[0];
            x1 = 0;
            isMax = true;
        }
        // At a y scale of exactly 1 there is no room to pan, so any vertical move is dropped.
        if (mMatrixCurrent[5] != 1) {
            if (mMatrixCurrent[13] + y > (mMatrixCurrent[5] - 1)) {
                mMatrixCurrent[13] = mMatrixCurrent[5] - 1;
                y1 = 0;
                isMax = true;
            }
        } else {
            y1 = 0;
        }
        if (mMatrixCurrent[5] != 1) {
            if (mMatrixCurrent[13] + y < 1 - mMatrixCurrent[5]) {
                mMatrixCurrent[13] = 1 - mMatrixCurrent[5];
                y1 = 0;
                isMax = true;
            }
        } else {
            y1 = 0;
        }

        // Zoomed below the reference matrix, the view is recentred vertically.
        if (mMatrixCurrent[0] < mFirstMatrixCurrent[0] || mMatrixCurrent[5] < mFirstMatrixCurrent[5]) {
            mMatrixCurrent[13] = 0;
        }
        Matrix.translateM(mMatrixCurrent, 0, x1, y1, z);
        return isMax;

    }
}
