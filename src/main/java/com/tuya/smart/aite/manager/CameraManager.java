/*
 * Manages one android.hardware.Camera shared through the mCamera field. startPreview picks the
 * first front-facing camera, or the first back-facing one when there is no front camera. It opens
 * it, sets YV12 format and the requested size, attaches the frame callback and surface, then
 * starts the preview. getPair picks the camera the same way and passes a frame and that index to
 * YUVUtils.rotateYUV420. releaseCamera detaches the callback, stops the preview and frees the
 * device.
 */
package com.tuya.smart.aite.manager;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Pair;
import android.view.SurfaceHolder;

import com.tuya.smart.aite.utils.YUVUtils;

public class CameraManager {

    public static class CameraManagerInstance {
        public static final CameraManager instance = new CameraManager();
    }

    public static CameraManager getInstance() {
        return CameraManagerInstance.instance;
    }

    /**
     * Set by startPreview and cleared by releaseCamera; non-null means this manager holds an open
     * camera.
     */
    public Camera mCamera = null;

    /**
     * Returns the index of the first back-facing camera, or -1 when none exists.
     */
    private int FindBackCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when none exists.
     */
    private int FindFrontCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * Returns null when the device has no usable camera. Otherwise it returns YUVUtils' Pair for
     * the w by h frame as is.
     */
    public Pair<Integer, byte[]> getPair(Activity activity, byte[] data, int w, int h) {
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount <= 0) return null;
        // The front camera is preferred. On a phone with only a back camera at index 0, nType ends
        // up 0.
        int nType = FindFrontCamera();
        if (nType < 0) {
            nType = FindBackCamera();
            if (nType < 0) return null;
        }
        return YUVUtils.rotateYUV420(activity, data, w, h, nType);
    }

    public void releaseCamera() {
        try {
            if (mCamera != null) {
                // The callback is cleared before stopping so no frame arrives during release. If
                // any step throws, the error is printed and mCamera keeps its reference.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPreview(int width, int height, Camera.PreviewCallback mPreviewCallback, SurfaceHolder holder) {
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount <= 0) return;
        int nType = FindFrontCamera();
        if (nType < 0) {
            nType = FindBackCamera();
            if (nType < 0) return;
        }
        boolean opened = false;
        try {
            mCamera = Camera.open(nType);
            opened = true;
            Camera.Parameters parameters = mCamera.getParameters();

            // setParameters throws if width x height is not a supported preview size; on any
            // exception after the open the camera is released and mCamera is left null. A failed
            // open leaves a camera opened earlier as it is.
            parameters.setPreviewFormat(ImageFormat.YV12);
            parameters.setPreviewSize(width, height);
            // Any autofocus run is cancelled before the new parameters are applied.
            mCamera.cancelAutoFocus();
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.setParameters(parameters);
            // The surface holder must be attached before startPreview, or no preview is shown.
            mCamera.setPreviewDisplay(holder);
            if (mCamera != null) mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            if (opened) releaseCamera();
        }
    }
}
