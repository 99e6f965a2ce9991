/*
 * Rotates planar YUV 4:2:0 frames, which hold a full-size luma plane followed by two quarter-size
 * chroma planes, by 0, 90, 180 or 270 degrees. rotateYUV420 works out the angle from the camera's
 * mounting orientation, its facing and the display rotation. It then calls the 180-degree reversal
 * or rotateYv12Degree90, which turns each plane separately with the rectangle helpers.
 */
package com.tuya.smart.aite.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Pair;
import android.view.Surface;

public class YUVUtils {
    public static void YUV420Rotat180(byte[] nv21_data, byte[] d, int width, int height) {
        int i;
        int count = 0;

        // Reversing the luma plane byte by byte is a 180-degree turn: with width 4 and height 2,
        // src[7] lands in d[0] and src[0] in d[7].
        int imageSize = width * height;
        for (i = imageSize - 1; i >= 0; i--) {     //y不能跳
            d[count++] = nv21_data[i];
        }

        // Reverse both chroma planes, each a quarter of the luma size
        for (i = imageSize * 5 / 4 - 1; i >= imageSize; i--) {
            d[count] = nv21_data[i];
            // The second chroma plane is offset by imageSize / 4 on both sides; with imageSize 8,
            // i runs 9 then 8, giving d[8]=src[9], d[9]=src[8], d[10]=src[11], d[11]=src[10].
            d[count + imageSize / 4] = nv21_data[i + imageSize / 4];
            count++;
        }
    }

    /**
     * Reads source columns right to left, each top to bottom, so a 2x2 block [a b; c d] becomes [b
     * d; a c]; the output is height wide and width tall.
     */
    public static void rotateRectAnticlockwiseDegree90(byte[] src, int srcOffset, int width, int height, byte[] out, int outOffset) {
        for (int col = width - 1; col >= 0; --col) {
            for (int row = 0; row < height; ++row) {
                out[outOffset++] = src[row * width + col + srcOffset];
            }
        }
    }

    /**
     * Reads columns left to right, each bottom up, so [a b; c d] becomes [c a; d b].
     */
    public static void rotateRectClockwiseDegree90(byte[] src, int srcOffset, int width, int height, byte[] out, int
            outOffset) {
        for (int col = 0; col < width; ++col) {
            for (int row = height - 1; row >= 0; --row) {
                out[outOffset++] = src[row * width + col + srcOffset];
            }
        }
    }

    public static Pair<Integer, byte[]> rotateYUV420(Activity activity, byte[] data, int width, int height, int cameraId) {

        // Sized to at least one full 4:2:0 frame, so a rotated frame fits.
        byte[] dst = new byte[Math.max(data.length, width * height * 3 / 2)];


        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Display rotation in degrees
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation;
        if (rotation == Surface.ROTATION_90) {
            orientation = 90;
        } else if (rotation == Surface.ROTATION_180) {
            orientation = 180;
        } else if (rotation == Surface.ROTATION_270) {
            orientation = 270;
        } else {
            orientation = 0;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: orientation 270 on ROTATION_0 gives 270, which is mirrored to 90, so
            // the anticlockwise path runs.
            result = (info.orientation + orientation) % 360;
            result = (360 - result) % 360;
        } else {  // back-facing
            // Back camera: orientation 90 on ROTATION_0 gives 90 and the clockwise path; adding
            // 360 keeps the value non-negative.
            result = (info.orientation - orientation + 360) % 360;
        }
        if (result == 90) {
            rotateYv12Degree90(data, width, height, dst, info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else if (result == 180) {
            YUV420Rotat180(data, dst, width, height);
        } else if (result == 270) {
            rotateYv12Degree90(data, width, height, dst, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            System.arraycopy(data, 0, dst, 0, dst.length);
        }

        // The applied angle is returned so callers can swap width and height after 90 or 270.
        return new Pair<Integer, byte[]>(result, dst);
    }

    public static void  rotateYv12Degree90(byte[] data, int imageWidth, int imageHeight, byte[] yuv, boolean roateLeft)
    {
        // roateLeft selects the clockwise rotation, and rotateYUV420 passes true for 90 on the back camera and 270 on the front.
        if(roateLeft) {
            // Rotate the Y luma
            int i = 0;
            rotateRectClockwiseDegree90(data, i, imageWidth, imageHeight, yuv, i);

            int frameSize = imageWidth * imageHeight;
            i = frameSize;
            // Chroma planes are half size in each dimension and keep their offsets, because a
            // rotated quarter plane fills the same byte count.
            rotateRectClockwiseDegree90(data, i, imageWidth / 2, imageHeight / 2, yuv, i);

            i=frameSize * 5/4;
            rotateRectClockwiseDegree90(data, i, imageWidth / 2, imageHeight / 2, yuv, i);
        }else{
            // Rotate the Y luma
            int i = 0;
            rotateRectAnticlockwiseDegree90(data, i, imageWidth, imageHeight, yuv, i);

            int frameSize = imageWidth * imageHeight;
            i = frameSize;
            rotateRectAnticlockwiseDegree90(data, i, imageWidth / 2, imageHeight / 2, yuv, i);

            i =frameSize * 5 /4;
            rotateRectAnticlockwiseDegree90(data, i, imageWidth / 2, imageHeight / 2, yuv, i);

        }
    }

}
