// Stand-in for the vendor camera SDK's (com.videogo, not served) player of one camera channel. Its plain
// frame source draws a picture of the camera (a grey field with the pan/tilt position and the time) onto
// the surface it is given; it plays only an online camera opened with the camera's verification code,
// talks only to a camera not in privacy mode, snapshots and records the frames it shows. Results go to
// the handler as the SDK's messages: 102 play success, 103 play failure (ErrorInfo), 113 talk started,
// 114 talk failure (ErrorInfo); playback of a recording: 205 success (arg1/arg2 the picture's size),
// 206 failure (ErrorInfo), 201 the recording played to its end.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSONObject;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.cloud.Store;

/**
 * Plays no video or audio, unlike the real SDK, which decodes the camera's stream. The surface
 * gets one generated frame when live play starts or a surface is set while playing, not a
 * continuous stream. Playback draws nothing on the surface. Its position comes from wall time
 * scaled by the rate in now(), and its end is reported only when getOSDTime is called. Sound and
 * voice talk set flags only. Recording writes JPEG-compressed frames, one at start and one at
 * stop.
 */
public class EZPlayer {
    static final int MSG_PLAY_SUCCESS = 102;
    static final int MSG_PLAY_FAIL = 103;
    static final int MSG_TALK_SUCCESS = 113;
    static final int MSG_TALK_FAIL = 114;
    static final int MSG_PLAYBACK_FINISH = 201;
    static final int MSG_PLAYBACK_SUCCESS = 205;
    static final int MSG_PLAYBACK_FAIL = 206;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private boolean playing;
    private boolean soundOn;
    private boolean talking;
    private int frames;
    private FileOutputStream recordOut;
    private String recordPath;
    private EZOpenSDKListener.EZStreamDownloadCallback downloadCallback;
    private android.graphics.SurfaceTexture surfaceTexture;
    private EZPlaybackStreamParam playback;
    /** Where the playback stands (ms of camera time) and when that was (wall ms); 0 when paused. */
    private long playbackAt;
    private long playbackSince;
    private int rate = 1;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (playing) {
            draw();
        }
    }

    public void setPlayVerifyCode(String code) {
        verifyCode = code;
    }

    public boolean startRealPlay() {
        if (!openStream(MSG_PLAY_FAIL)) {
            return false;
        }
        playing = true;
        draw();
        send(MSG_PLAY_SUCCESS, null);
        return true;
    }

    private boolean openStream(int failMessage) {
        try {
            JSONObject ys = EZOpenSDK.online(deviceSerial);
            String code;
            synchronized (Store.get()) {
                code = ys.getString("verifyCode");
            }
            if (code != null && !code.isEmpty() && !code.equals(verifyCode)) {
                send(failMessage, new ErrorInfo(400035, "verify code wrong"));
                return false;
            }
        } catch (BaseException e) {
            send(failMessage, e.getObject());
            return false;
        }
        return true;
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    public boolean openSound() {
        soundOn = true;
        return true;
    }

    public boolean closeSound() {
        soundOn = false;
        return true;
    }

    public boolean startVoiceTalk(boolean speakerOn) {
        try {
            JSONObject ys = EZOpenSDK.online(deviceSerial);
            boolean privacy;
            synchronized (Store.get()) {
                privacy = ys.getBooleanValue("privacy");
            }
            if (privacy) {
                send(MSG_TALK_FAIL, new ErrorInfo(400905, "privacy mode"));
                return false;
            }
        } catch (BaseException e) {
            send(MSG_TALK_FAIL, e.getObject());
            return false;
        }
        talking = true;
        send(MSG_TALK_SUCCESS, null);
        return true;
    }

    public boolean stopVoiceTalk() {
        talking = false;
        return true;
    }

    /** The frame on screen, or null when nothing plays. */
    public Bitmap capturePicture() {
        return playing ? frame() : null;
    }

    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
        downloadCallback = callback;
    }

    /** Records the frames shown from now on into the file (JPEG frames one after another). */
    public boolean startLocalRecordWithFile(String path) {
        if (!playing || recordOut != null) {
            return false;
        }
        try {
            recordOut = new FileOutputStream(path);
            recordPath = path;
            writeFrame();
            return true;
        } catch (IOException e) {
            recordOut = null;
            return false;
        }
    }

    public boolean stopLocalRecord() {
        if (recordOut == null) {
            return false;
        }
        boolean ok;
        try {
            writeFrame();
            recordOut.close();
            ok = true;
        } catch (IOException e) {
            ok = false;
        }
        recordOut = null;
        if (downloadCallback != null) {
            if (ok) {
                downloadCallback.onSuccess(recordPath);
            } else {
                downloadCallback.onError(EZOpenSDKListener.EZStreamDownloadError.ERROR_EZSTREAM_DOWNLOAD_FILE_WRITE);
            }
        }
        return ok;
    }

    public boolean release() {
        stopLocalRecord();
        playing = false;
        handler = null;
        return true;
    }

    private void writeFrame() throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame().compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        recordOut.write(jpeg.toByteArray());
    }

    private Bitmap frame() {
        int pan;
        int tilt;
        synchronized (Store.get()) {
            JSONObject ys = standin.cloud.devices.YsCameras.state(deviceSerial);
            pan = ys == null ? 0 : ys.getIntValue("pan");
            tilt = ys == null ? 0 : ys.getIntValue("tilt");
        }
        frames++;
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(96, 96, 96));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(16);
        canvas.drawText(deviceSerial + " ch" + cameraNo + " pan " + pan + " tilt " + tilt, 8, 24, paint);
        canvas.drawText(new java.util.Date().toString() + " #" + frames, 8, 48, paint);
        return bitmap;
    }

    private void draw() {
        SurfaceHolder holder = surfaceHolder;
        if (holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(frame(), 0, 0, null);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private void send(int what, Object obj) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, obj).sendToTarget();
        }
    }

    public void setSurfaceEx(android.graphics.SurfaceTexture texture) {
        // The texture is kept but never drawn to, unlike the real SDK, which renders the picture
        // into it.
        surfaceTexture = texture;
    }

    /** Plays the recording from its start. */
    public boolean startPlaybackV2(EZPlaybackStreamParam param) {
        if (!openStream(MSG_PLAYBACK_FAIL)) {
            return false;
        }
        playback = param;
        playing = true;
        rate = 1;
        playbackAt = param.start.getTimeInMillis();
        playbackSince = System.currentTimeMillis();
        h(MSG_PLAYBACK_SUCCESS, 320, 180);
        return true;
    }

    public boolean stopPlayback() {
        playback = null;
        playing = false;
        return true;
    }

    public boolean pausePlayback() {
        if (playback == null || playbackSince == 0) {
            return false;
        }
        playbackAt = now();
        playbackSince = 0;
        return true;
    }

    public boolean resumePlayback() {
        if (playback == null || playbackSince != 0) {
            return false;
        }
        playbackSince = System.currentTimeMillis();
        return true;
    }

    public boolean seekPlayback(java.util.Calendar time) {
        if (playback == null) {
            return false;
        }
        playbackAt = Math.max(playback.start.getTimeInMillis(), Math.min(time.getTimeInMillis(), playback.stop.getTimeInMillis()));
        if (playbackSince != 0) {
            playbackSince = System.currentTimeMillis();
        }
        return true;
    }

    public boolean setPlaybackRate(EZConstants.EZPlaybackRate playbackRate) {
        if (playback == null || playbackRate == null) {
            return false;
        }
        playbackAt = now();
        if (playbackSince != 0) {
            playbackSince = System.currentTimeMillis();
        }
        rate = playbackRate.speed;
        return true;
    }

    /** The camera time of the frame shown; at the recording's end the player reports it finished. */
    public java.util.Calendar getOSDTime() {
        if (playback == null) {
            return null;
        }
        long at = now();
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (at >= playback.stop.getTimeInMillis()) {
            c.setTimeInMillis(playback.stop.getTimeInMillis());
            playback = null;
            playing = false;
            h(MSG_PLAYBACK_FINISH, 0, 0);
            return c;
        }
        c.setTimeInMillis(at);
        return c;
    }

    private long now() {
        return playbackSince == 0 ? playbackAt : playbackAt + (System.currentTimeMillis() - playbackSince) * rate;
    }

    private void h(int what, int arg1, int arg2) {
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(what, arg1, arg2).sendToTarget();
        }
    }
}
