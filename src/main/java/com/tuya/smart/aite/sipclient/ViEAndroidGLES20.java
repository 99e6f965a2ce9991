/*
 * Renders video frames through the native stack on a GLSurfaceView. A caller thread uses ReDraw to
 * copy the latest frame and its size into a shared buffer. The GL thread's onDrawFrame then passes
 * that buffer to the native renderer. Both hold nativeFunctionLock, so a frame is not rendered
 * while it is being copied. Surface size and texture coordinates are handed to the native side
 * when the surface is created or changed.
 */
package com.tuya.smart.aite.sipclient;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.sip.atsipstack;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ViEAndroidGLES20 implements GLSurfaceView.Renderer {

    public ReentrantLock nativeFunctionLock = new ReentrantLock();
    /**
     * Stays at -1 until the first ReDraw; while both are -1, onDrawFrame only clears the screen.
     */
    public int deWidth = -1;
    public int deHeight = -1;
    /**
     * Starts at 1280*720*2 = 1,843,200 bytes and is replaced by a larger array whenever a frame is
     * longer.
     */
    public byte[] orgbuf = new byte[1280 * 720 * 2];

    static public boolean IsSupported(Context context) {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0 or later.
        return (info.reqGlEsVersion >= 0x20000);
    }

    static public boolean UseOpenGL2(Object renderWindow) {
        return ViEAndroidGLES20.class.isInstance(renderWindow);
    }

    // Copies a frame into the render buffer under the lock.
    public void ReDraw(byte[] org, int length, int reWidth, int reHeight) {
        nativeFunctionLock.lock();
        try {
            deWidth = reWidth;
            deHeight = reHeight;

            // The size is stored even when it is not positive, but the buffer is then left
            // unchanged. For example, length 2,000,000 exceeds 1,843,200 and so reallocates before
            // the copy.
            if ((deWidth > 0) && (deHeight > 0)) {
                if (length > orgbuf.length)
                    orgbuf = new byte[length];
                System.arraycopy(org, 0, orgbuf, 0, length);
            }
        } finally {
            nativeFunctionLock.unlock();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        nativeFunctionLock.lock();
        // Rendering starts as soon as either dimension has been set by ReDraw.
        if ((deWidth != -1) || (deHeight != -1)) {
            atsipstack.Render(orgbuf, deWidth, deHeight);
        } else {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
        nativeFunctionLock.unlock();
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The native side receives the new surface size before the viewport is reset to cover the
        // whole surface.
        atsipstack.Setup(width, height);
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
        // Every branch except the PVR one passes the same texture coordinates; the PVR branch only
        // logs.
        if (extensions.contains("GL_IMG_texture_compression_pvrtc")) {
            // For texture compression of PVR textures
            Log.d("xxx", "Use PVR compressed textures ");
        } else if (extensions.contains("GL_AMD_compressed_ATC_texture") ||
                extensions.contains("GL_ATI_texture_compression_atitc")) {
            // For textures compression of ATC textures
            Log.d("xxx", "ATI Textures");
            atsipstack.SetCoordinates(0, 1.0f, 1.0f, 0.0f, 0.0f);
        } else if (extensions.contains("GL_OES_texture_compression_S3TC") ||
                extensions.contains("GL_EXT_texture_compression_s3tc")) {
            // For texture compression of DXT textures
            Log.d("xxx", "Use DTX Textures");
            atsipstack.SetCoordinates(0, 1.0f, 1.0f, 0.0f, 0.0f);
        } else {
            Log.d("xxx", "Handle no texture compression founded.     ");
            // Handle of no texture compression founded
            atsipstack.SetCoordinates(0, 1.0f, 1.0f, 0.0f, 0.0f);
        }
        // Set the background color to grey (rgba).
        gl.glClearColor(0.3f, 0.3f, 0.3f, 1.0f);
    }

}
