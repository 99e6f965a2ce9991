// Stand-in for a camera's P2P video connection (the camera P2P SDK is not served): it connects to an online
// stand-in camera that is not asleep, and its live preview is a plain frame source: one grey frame drawn into
// the view the app gave (an ImageView shows it as its picture, any other view as its background).
package standin.cloud.devices;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

import standin.cloud.Cloud;
import standin.cloud.Store;

public final class CameraP2P implements ITuyaSmartCameraP2P<Object> {
    /** The error of a connection to a camera that is offline, asleep or not a camera. */
    public static final int ERROR_UNREACHABLE = -3;

    private String devId;
    private boolean connected;
    private Object view;

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        boolean reachable;
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            reachable = dev != null && dev.getBooleanValue("standinCamera") && dev.getBooleanValue("isOnline")
                    && !Boolean.TRUE.equals(dev.getJSONObject("dps").get("105"));
        }
        this.devId = devId;
        connected = reachable;
        Cloud.post(() -> {
            if (callBack == null) {
                return;
            }
            if (reachable) {
                callBack.onSuccess(1, 0, devId);
            } else {
                callBack.onFailure(-1, 0, ERROR_UNREACHABLE);
            }
        });
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        connected = false;
        if (callBack != null) {
            Cloud.post(() -> callBack.onSuccess(1, 0, devId));
        }
    }

    @Override
    public boolean isConnecting() {
        return connected;
    }

    @Override
    public void generateCameraView(Object view) {
        this.view = view;
    }

    @Override
    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        boolean ok = connected;
        Cloud.post(() -> {
            if (ok && view instanceof View) {
                Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(frame);
                } else {
                    ((View) view).setBackground(new BitmapDrawable(((View) view).getResources(), frame));
                }
            }
            if (callBack == null) {
                return;
            }
            if (ok) {
                callBack.onSuccess(1, 0, devId);
            } else {
                callBack.onFailure(-1, 0, ERROR_UNREACHABLE);
            }
        });
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        if (callBack != null) {
            Cloud.post(() -> callBack.onSuccess(1, 0, devId));
        }
    }

    private int mute = 1;

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        startPreview(0, callBack);
    }

    /** Talk needs the connection; the stand-in camera hears nothing but answers as a camera does. */
    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        answer(callBack, connected, devId);
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        answer(callBack, true, devId);
    }

    @Override
    public void setMute(com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P.PLAYMODE playMode, int mute, OperationDelegateCallBack callBack) {
        boolean ok = connected;
        if (ok) {
            this.mute = mute;
        }
        answer(callBack, ok, String.valueOf(this.mute));
    }

    private void answer(OperationDelegateCallBack callBack, boolean ok, String data) {
        Cloud.post(() -> {
            if (callBack == null) {
                return;
            }
            if (ok) {
                callBack.onSuccess(1, 0, data);
            } else {
                callBack.onFailure(-1, 0, ERROR_UNREACHABLE);
            }
        });
    }

    private String recording;

    /** The grey frame saved as a JPEG picture; the answer's data is the file's path. */
    @Override
    public void snapshot(String folder, android.content.Context context, OperationDelegateCallBack callBack) {
        String path = connected ? saveFrame(folder, ".jpg") : null;
        answer(callBack, path != null, path);
    }

    @Override
    public void startRecordLocalMp4(String folder, android.content.Context context, OperationDelegateCallBack callBack) {
        recording = connected ? folder : null;
        answer(callBack, recording != null, folder);
    }

    /** The stand-in keeps no video: the recording's file holds the plain frame (as a JPEG picture). */
    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        String path = recording == null ? null : saveFrame(recording, ".mp4");
        recording = null;
        answer(callBack, path != null, path);
    }

    private static String saveFrame(String folder, String suffix) {
        java.io.File dir = new java.io.File(folder);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, System.currentTimeMillis() + suffix);
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
