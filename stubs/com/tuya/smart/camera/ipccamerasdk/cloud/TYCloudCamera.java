// Stand-in for the camera SDK's player com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera (the camera P2P SDK
// is not served): it plays a stand-in camera's cloud recordings as a plain frame source. Once the cloud's tags of
// the recordings are configured and a read authority is given, playing from a start time draws one grey frame
// into the monitor view and tells the listener that frame's time stamp; pause, resume, stop, mute, a snapshot,
// a local recording and a download (files holding the grey frame) answer as the player does.
package com.tuya.smart.camera.ipccamerasdk.cloud;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.cloud.Cloud;
import standin.cloud.Store;

public class TYCloudCamera implements ITYCloudCamera {
    /** The error of an operation the player cannot do now (no camera, no tags, no authority, nothing playing). */
    public static final int ERROR_NOT_READY = -4;

    private String devId;
    private IRegistorIOTCListener view;
    private OnP2PCameraListener listener;
    private boolean tagsConfigured;
    private boolean playing;
    private boolean paused;
    private long position;
    private int mute = 1;
    private File recording;

    @Override
    public void createCloudDevice(String cachePath, String devId) {
        this.devId = devId;
    }

    @Override
    public void deinitCloudCamera() {
        devId = null;
        view = null;
        listener = null;
        tagsConfigured = false;
        playing = false;
        paused = false;
        recording = null;
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener view) {
        this.view = view;
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        listener = null;
    }

    @Override
    public void configCloudDataTags(String tags, OperationDelegateCallBack callBack) {
        boolean known;
        synchronized (Store.get()) {
            known = devId != null && Store.get().devices.containsKey(devId);
        }
        tagsConfigured = known && !TextUtils.isEmpty(tags);
        answer(callBack, tagsConfigured, tags);
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean eventOnly, String authorityJson,
                                           String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        boolean ok = tagsConfigured && !TextUtils.isEmpty(authorityJson) && endTime >= startTime;
        playing = ok;
        paused = false;
        Cloud.post(() -> {
            if (!ok) {
                callBack.onFailure(0, 0, ERROR_NOT_READY, null);
                return;
            }
            position = startTime;
            drawFrame();
            callBack.onSuccess(0, 0, devId, null);
            if (listener != null) {
                listener.onReceiveFrameYUVData(0, null, null, null, 16, 9, 0, 0, startTime,
                        endTime - startTime, 0, null);
            }
        });
    }

    private void drawFrame() {
        if (!(view instanceof View)) {
            return;
        }
        Bitmap frame = greyFrame();
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(frame);
        } else {
            ((View) view).setBackground(new BitmapDrawable(((View) view).getResources(), frame));
        }
    }

    @Override
    public void pausePlayCloudVideo(OperationDelegateCallBack callBack) {
        boolean ok = playing && !paused;
        if (ok) {
            paused = true;
        }
        answer(callBack, ok, String.valueOf(position));
    }

    @Override
    public void resumePlayCloudVideo(OperationDelegateCallBack callBack) {
        boolean ok = playing && paused;
        if (ok) {
            paused = false;
        }
        answer(callBack, ok, String.valueOf(position));
    }

    @Override
    public void stopPlayCloudVideo(OperationDelegateCallBack callBack) {
        playing = false;
        paused = false;
        answer(callBack, true, String.valueOf(position));
    }

    @Override
    public int getCloudMute() {
        return mute;
    }

    @Override
    public void setCloudMute(int mute, OperationDelegateCallBack callBack) {
        this.mute = mute;
        answer(callBack, true, String.valueOf(mute));
    }

    /** The grey frame saved as a JPEG picture in the folder; the answer's data is the file's path. */
    @Override
    public void snapshot(String folder, OperationDelegateCallBack callBack) {
        File file = playing ? save(new File(folder, System.currentTimeMillis() + ".jpg")) : null;
        answer(callBack, file != null, file == null ? null : file.getPath());
    }

    @Override
    public void startRecordLocalMp4(String folder, String fileName, OperationDelegateCallBack callBack) {
        recording = playing ? new File(folder, fileName + ".mp4") : null;
        answer(callBack, recording != null, folder);
    }

    /** The stand-in keeps no video: the recording's file holds the plain frame. */
    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        File file = recording == null ? null : save(recording);
        recording = null;
        answer(callBack, file != null, file == null ? null : file.getPath());
    }

    @Override
    public void startCloudDataDownload(long startTime, long endTime, String authorityJson, String encryptKey,
                                       String folder, String fileName, OperationCallBack callBack,
                                       ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        boolean ok = tagsConfigured && !TextUtils.isEmpty(authorityJson) && endTime > startTime;
        Cloud.post(() -> {
            if (!ok) {
                callBack.onFailure(0, 0, ERROR_NOT_READY, null);
                return;
            }
            callBack.onSuccess(0, 0, devId, null);
            progressCallBack.onProgress(0, 0, 100, null);
            File file = save(new File(folder, fileName + ".mp4"));
            if (file != null) {
                finishCallBack.onSuccess(0, 0, file.getPath(), null);
            } else {
                finishCallBack.onFailure(0, 0, ERROR_NOT_READY, null);
            }
        });
    }

    /** A download here ends as soon as it starts, so stopping finds nothing running but answers as done. */
    @Override
    public void stopCloudDataDownload(OperationCallBack callBack) {
        Cloud.post(() -> callBack.onSuccess(0, 0, devId, null));
    }

    private void answer(OperationDelegateCallBack callBack, boolean ok, String data) {
        if (callBack == null) {
            return;
        }
        Cloud.post(() -> {
            if (ok) {
                callBack.onSuccess(0, 0, data);
            } else {
                callBack.onFailure(0, 0, ERROR_NOT_READY);
            }
        });
    }

    private static Bitmap greyFrame() {
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }

    private static File save(File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            greyFrame().compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
