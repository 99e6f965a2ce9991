/*
 * Renders video frames handed in as three separate Y, U and V planes, uploading each as a one-byte
 * luminance texture and converting to RGB in the fragment shader. Callers set the size and frames
 * from their own thread, while the GL thread reads the same fields in onDrawFrame; both sides hold
 * the renderer's lock while touching them. onSurfaceCreated must run before any draw, since it
 * builds the program and the three textures onDrawFrame uses.
 */
package com.tuya.smart.ipc.yuv.monitor;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.tuya.smart.ipc.yuv.monitor.texture.GLESTextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a YUV420 planar frame (three planes) over the whole view with a shader that turns it into RGB.
 * A new frame asks the view to draw; a paused renderer keeps its last frame and draws no new one.
 */
public class YUVRender implements GLSurfaceView.Renderer {
    private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + "void main() { gl_Position = aPos; vTex = aTex; }";
    /**
     * Each plane is read from the red channel of its texture and the chroma is centred by
     * subtracting 0.5; the coefficients are the full-range BT.601 ones, so y, u and v all at 0.5
     * give mid grey.
     */
    private static final String FRAGMENT = "precision mediump float; varying vec2 vTex;"
            + "uniform sampler2D yTex; uniform sampler2D uTex; uniform sampler2D vTex2;"
            + "void main() { float y = texture2D(yTex, vTex).r; float u = texture2D(uTex, vTex).r - 0.5;"
            + "float v = texture2D(vTex2, vTex).r - 0.5;"
            + "gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";
    /**
     * Two triangles, drawn as a strip, covering the whole clip space.
     */
    private static final float[] SQUARE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture t runs opposite to clip y, so the frame's first row lands at the top of the view.
     */
    private static final float[] COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLESTextureView mView;
    private final int[] mTextures = new int[3];
    private int mProgram;
    private int mWidth;
    private int mHeight;
    private ByteBuffer mY;
    private ByteBuffer mU;
    private ByteBuffer mV;
    private boolean mPaused;

    public YUVRender(GLESTextureView view) {
        mView = view;
    }

    public synchronized void updateVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * The buffers are stored as given, not copied, so their content is read at the next draw.
     */
    public void updateYUV(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        synchronized (this) {
            mY = y;
            mU = u;
            mV = v;
        }
        // While paused the new frame is kept but no draw is asked for.
        if (!mPaused) {
            mView.requestRender();
        }
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(mProgram);
        // Texture i serves plane i on texture unit i. OpenGL ES 2.0 needs clamping and non-mipmap
        // filters for sizes that are not powers of two, which video planes often are.
        GLES20.glGenTextures(3, mTextures, 0);
        for (int texture : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Cleared first, so a draw before the first frame or size shows an empty view.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            if (mY == null || mWidth <= 0 || mHeight <= 0) {
                return;
            }
            GLES20.glUseProgram(mProgram);
            plane(0, "yTex", mY, mWidth, mHeight);
            // Each chroma plane is a quarter of the frame: 640x480 gives two 320x240 planes; an
            // odd size is rounded down.
            plane(1, "uTex", mU, mWidth / 2, mHeight / 2);
            plane(2, "vTex2", mV, mWidth / 2, mHeight / 2);
        }
        // The attribute setup is outside the lock since it uses no shared frame data.
        int pos = GLES20.glGetAttribLocation(mProgram, "aPos");
        int tex = GLES20.glGetAttribLocation(mProgram, "aTex");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, floats(SQUARE));
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, floats(COORDS));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void plane(int unit, String name, ByteBuffer data, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[unit]);
        // glTexImage2D reads from the buffer's position, so it is rewound each time the same frame
        // is drawn again.
        data.position(0);
        // Each call reallocates the texture at the given size; the plane must hold width times
        // height bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, name), unit);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // GL needs a direct buffer in native byte order; a float is 4 bytes, so SQUARE takes 32.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
