/*
 * Gives a TextureView its own GL thread: when the surface appears it starts a HandlerThread, sets
 * up EGL there and calls the renderer's create and size callbacks, and every draw runs as a task
 * posted to that thread. requestRender, onPause and onResume only post or remove the draw task.
 * When the surface goes away, the EGL surface and context are destroyed on the GL thread and the
 * thread quits; a surface appearing again starts a new thread. The client version and renderer are
 * read during setup, so they must be in place before the surface becomes available.
 */
package com.tuya.smart.ipc.yuv.monitor.texture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that draws with OpenGL ES like GLSurfaceView: a renderer, a GL thread with its own
 * EGL context on the view's surface, and render modes (0: only when requested, 1: continuously).
 */
public class GLESTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;
    /**
     * Delay between continuous draws, about 60 frames a second.
     */
    private static final long FRAME_MS = 16;

    /**
     * Read only when the context is created.
     */
    private int mClientVersion = 2;
    private int mRenderMode = RENDERMODE_CONTINUOUSLY;
    private GLSurfaceView.Renderer mRenderer;
    private HandlerThread mThread;
    private Handler mGLHandler;
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;
    private boolean mPaused;

    public GLESTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLESTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        mClientVersion = version;
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
    }

    /**
     * Posting a draw at once also starts the loop when switching to continuous.
     */
    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
        requestRender();
    }

    /**
     * A pending draw is removed before posting, so several requests before a draw give one draw
     * and continuous mode never runs two loops. Before the surface exists or while paused nothing
     * happens.
     */
    public void requestRender() {
        Handler handler = mGLHandler;
        if (handler != null && !mPaused) {
            handler.removeCallbacks(mDraw);
            handler.post(mDraw);
        }
    }

    /**
     * Removing the pending draw also ends the continuous loop, which reposts only while not
     * paused.
     */
    public void onPause() {
        mPaused = true;
        if (mGLHandler != null) {
            mGLHandler.removeCallbacks(mDraw);
        }
    }

    public void onResume() {
        mPaused = false;
        requestRender();
    }

    private final Runnable mDraw = new Runnable() {
        @Override
        public void run() {
            // Skips draws before setup has finished or after the surface was destroyed.
            if (mSurface == EGL14.EGL_NO_SURFACE || mRenderer == null) {
                return;
            }
            EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
            mRenderer.onDrawFrame(null);
            EGL14.eglSwapBuffers(mDisplay, mSurface);
            Handler handler = mGLHandler;
            // Continuous mode reposts itself; in when-dirty mode each request draws once.
            if (mRenderMode == RENDERMODE_CONTINUOUSLY && !mPaused && handler != null) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        mThread = new HandlerThread("GLESTextureView");
        mThread.start();
        mGLHandler = new Handler(mThread.getLooper());
        mGLHandler.post(() -> {
            mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // version receives the EGL major number at index 0 and the minor at index 1.
            EGL14.eglInitialize(mDisplay, version, 0, version, 1);
            // Asks for 8-bit RGB usable by OpenGL ES 2 and takes the first of at most one matching
            // config.
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(mDisplay, attributes, 0, configs, 0, 1, count, 0);
            mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, mClientVersion, EGL14.EGL_NONE}, 0);
            mSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
            // The context must be current on this thread before the renderer makes GL calls.
            EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
            if (mRenderer != null) {
                mRenderer.onSurfaceCreated(null, null);
                mRenderer.onSurfaceChanged(null, width, height);
            }
        });
        // Posted after the setup task on the same looper, so the first draw runs after setup.
        requestRender();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        if (mGLHandler != null) {
            mGLHandler.post(() -> {
                if (mRenderer != null && mSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
                    mRenderer.onSurfaceChanged(null, width, height);
                }
            });
            requestRender();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Kept in a local because the field is cleared below before the posted task runs.
        final HandlerThread thread = mThread;
        if (mGLHandler != null) {
            // Drops a waiting draw; the teardown then runs after any task already queued.
            mGLHandler.removeCallbacks(mDraw);
            mGLHandler.post(() -> {
                EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(mDisplay, mSurface);
                EGL14.eglDestroyContext(mDisplay, mContext);
                mSurface = EGL14.EGL_NO_SURFACE;
                mContext = EGL14.EGL_NO_CONTEXT;
                thread.quitSafely();
            });
        }
        // Cleared at once so later requestRender calls do nothing.
        mGLHandler = null;
        mThread = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
