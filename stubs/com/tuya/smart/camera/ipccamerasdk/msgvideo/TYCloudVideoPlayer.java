// Stand-in for the camera SDK's player com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer (the camera P2P
// SDK is not served): it plays a message's sound clip of a camera of the stand-in cloud. The clips are kept in
// the cloud's settings under "ipcAudioClips" (url -> length in ms); playing one reports its position once a
// second through the listener and tells the end; an unknown clip or camera fails.
package com.tuya.smart.camera.ipccamerasdk.msgvideo;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

import standin.cloud.Cloud;
import standin.cloud.Store;

public class TYCloudVideoPlayer implements ITYCloudVideo {
    /** The error of a clip or camera the cloud does not know, or of an operation with nothing playing. */
    public static final int ERROR_NOT_FOUND = -2;
    private static final long TICK = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String devId;
    private AbsP2pCameraListener listener;
    private long duration;
    private long position;
    private boolean loaded;
    private OperationCallBack finish;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(duration, position + TICK);
            if (listener != null) {
                listener.onReceiveAudioBufferData(8000, 1, 16, System.currentTimeMillis(), position, duration);
            }
            if (position >= duration) {
                loaded = false;
                if (finish != null) {
                    finish.onSuccess(0, 0, devId, null);
                }
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    @Override
    public void createCloudDevice(String cachePath, String devId, OperationDelegateCallBack callBack) {
        this.devId = devId;
        boolean known;
        synchronized (Store.get()) {
            known = Store.get().devices.containsKey(devId);
        }
        Cloud.post(() -> {
            if (known) {
                callBack.onSuccess(0, 0, devId);
            } else {
                callBack.onFailure(0, 0, ERROR_NOT_FOUND);
            }
        });
    }

    @Override
    public void registorOnP2PCameraListener(AbsP2pCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnDelegateP2PCameraListener() {
        listener = null;
    }

    @Override
    public void playAudio(String url, int progress, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        // encryptKey is never read in this stub, so a clip plays with any key or with none, while
        // the SDK's player uses the key to decrypt the clip; here only the clip's length, looked
        // up by url in the settings, decides success.
        Long length = null;
        synchronized (Store.get()) {
            Object clips = Store.get().settings.get("ipcAudioClips");
            if (clips instanceof JSONObject && ((JSONObject) clips).containsKey(url)) {
                length = ((JSONObject) clips).getLong(url);
            }
        }
        handler.removeCallbacks(tick);
        if (length == null) {
            loaded = false;
            Cloud.post(() -> callBack.onFailure(0, 0, ERROR_NOT_FOUND, null));
            return;
        }
        duration = length;
        position = Math.max(0, Math.min(progress, duration));
        loaded = true;
        finish = finishCallBack;
        Cloud.post(() -> callBack.onSuccess(0, 0, url, null));
        handler.postDelayed(tick, TICK);
    }

    @Override
    public void pauseAudio(OperationCallBack callBack) {
        handler.removeCallbacks(tick);
        answer(callBack, loaded);
    }

    @Override
    public void resumeAudio(OperationCallBack callBack) {
        if (loaded) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK);
        }
        answer(callBack, loaded);
    }

    @Override
    public void stopAudio(OperationCallBack callBack) {
        handler.removeCallbacks(tick);
        boolean was = loaded;
        loaded = false;
        answer(callBack, was);
    }

    private void answer(OperationCallBack callBack, boolean ok) {
        Cloud.post(() -> {
            if (ok) {
                callBack.onSuccess(0, 0, String.valueOf(position), null);
            } else {
                callBack.onFailure(0, 0, ERROR_NOT_FOUND, null);
            }
        });
    }

    @Override
    public void audioClose() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void deinitCloudVideo() {
        handler.removeCallbacks(tick);
        listener = null;
        loaded = false;
    }
}
