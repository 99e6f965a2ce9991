// Stand-in for the camera SDK's type com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera (the camera P2P SDK
// is not served): the player of a camera's cloud recordings; the members the app calls.
package com.tuya.smart.camera.ipccamerasdk.cloud;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;

public interface ITYCloudCamera {
    void createCloudDevice(String cachePath, String devId);

    void deinitCloudCamera();

    void generateCloudCameraView(IRegistorIOTCListener view);

    void registorOnP2PCameraListener(OnP2PCameraListener listener);

    void removeOnP2PCameraListener();

    /** The cloud's tags of the recordings (the media prefixes' answer); the answer's data goes to the read authority. */
    void configCloudDataTags(String tags, OperationDelegateCallBack callBack);

    /** Plays from start to end (s); callBack tells the start, finishCallBack the end of the stream. */
    void playCloudDataWithStartTime(int startTime, int endTime, boolean eventOnly, String authorityJson,
                                    String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack);

    void pausePlayCloudVideo(OperationDelegateCallBack callBack);

    void resumePlayCloudVideo(OperationDelegateCallBack callBack);

    void stopPlayCloudVideo(OperationDelegateCallBack callBack);

    int getCloudMute();

    void setCloudMute(int mute, OperationDelegateCallBack callBack);

    void snapshot(String folder, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String folder, String fileName, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    void startCloudDataDownload(long startTime, long endTime, String authorityJson, String encryptKey, String folder,
                                String fileName, OperationCallBack callBack, ProgressCallBack progressCallBack,
                                OperationCallBack finishCallBack);

    void stopCloudDataDownload(OperationCallBack callBack);
}
