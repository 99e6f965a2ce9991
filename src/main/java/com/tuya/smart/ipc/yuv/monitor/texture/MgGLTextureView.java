/*
 * Wires a texture view to a YUVRender for a GLES 2 context and sets it to draw only when asked.
 * The view forwards pause and resume to the renderer. Each YUV frame's size is passed to the
 * renderer before its Y, U and V planes.
 */
package com.tuya.smart.ipc.yuv.monitor.texture;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.ipc.yuv.monitor.YUVRender;

import java.nio.ByteBuffer;

public class MgGLTextureView extends GLESTextureView {
    public YUVRender mRender;
    public MgGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MgGLTextureView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setEGLContextClientVersion(2);
        mRender = new YUVRender(this);
        setRenderer(mRender);
        // render only when requested
        setRenderMode(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mRender is a public field and can be replaced or nulled from outside, hence the checks.
        if (mRender != null){
            mRender.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRender != null){
            mRender.onResume();
        }
    }

    public void updateFrameYUVData(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height) {
        // Frames over 15,000,000 pixels are dropped without notice; otherwise the size is set
        // before the planes so the renderer knows their dimensions.
        if ((width * height) > (10000 * 1500)){
            return;
        }
        if (mRender != null){
            mRender.updateVideoSize(width,height);
            mRender.updateYUV(yBuffer,uBuffer, vBuffer);
        }
    }

}
