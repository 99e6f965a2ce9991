package com.tuya.smart.homearmed.camera.proxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tuya.smart.homearmed.camera.proxy.bean.HomeSecurityMutilCamera;

import java.io.File;

/**
 * The live view of one camera in the security page's list. The camera's P2P video is not in this
 * build, so it plays no picture; it keeps which camera it shows and whether it runs, and its cover
 * is the camera's latest snapshot in the app's album folder (files/Camera/&lt;devId&gt;).
 */
public class HomeSecurityMultiCameraVideoView extends FrameLayout {
    private HomeSecurityMutilCamera mCamera;
    private boolean mPlaying;

    public HomeSecurityMultiCameraVideoView(Context context) {
        super(context);
    }

    public HomeSecurityMultiCameraVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(HomeSecurityMutilCamera camera) {
        mCamera = camera;
    }

    public boolean isViewInitiated() {
        return mCamera != null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void prepareFetchData() {
        mPlaying = false;
    }

    public void onResume() {
        mPlaying = mCamera != null;
    }

    public void onPause() {
        mPlaying = false;
    }

    public void onStop() {
        mPlaying = false;
    }

    /** The newest snapshot of the camera, or null when it has none. */
    public String getCover(String devId) {
        File[] files = new File(getContext().getFilesDir(), "Camera/" + devId).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }
}
