/*
 * Lists the operations of the model behind cloud playback: storage state and address, the day list
 * and a current day, a day's time pieces and motion ranges, playback by start and end time, and
 * the controls around it. It also exposes state the page reads back through getters: the day list,
 * the current day, the time pieces and ranges, a waiting time piece, the play state, the current
 * play timestamp, the encrypt key and the SDK provider. Whether playback, recording or downloading
 * is running can be queried directly.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;

import java.util.List;

/**
 * A camera's cloud playback: the days with recordings, a day's time line and motion ranges, playing it by
 * time, pause/resume/stop, mute, snapshot, local recording, download and deleting recordings. Results go to
 * the page's handler as messages (see CameraCloudModel).
 */
public interface ICameraCloudModel extends IModel {
    void getCloudStorageState();

    void getCloudStorageUrl();

    void getCloudStorageDayList(int code);

    List<CloudDayBean> getCloudStorageDays();

    CloudDayBean getCurrentCloudBean();

    void setCurrentCloudBean(CloudDayBean curDayBean);

    /**
     * Both the time line and motion lookups take the same local id and start day, so one day's
     * data is requested by the same pair.
     */
    void getTimeLineInfo(String localId, String startDay);

    void getMotionDetectByRange(String localId, String startDay);

    List<TimePieceBean> getmTimePieceList();

    List<TimeRangeBean> getmTimeRangeList();

    TimePieceBean getWaitingTimePiece();

    void setWaitingTimePiece(TimePieceBean waitingTimePiece);

    boolean isRequestMotionDetect();

    String getEncryptKey();

    int getSdkProvider();

    void initCloudCamera();

    void generateMonitor(Object target);

    void onResume();

    void onPause();

    /**
     * Start and end are ints here, while download and delete take long start and end times.
     */
    void playCloudDataWithStartTime(int startTime, int endTime, boolean eventOnly);

    void pausePlayCloudVideo(boolean isClick);

    void resumePlayCloudVideo();

    void stopPlayCloudVideo();

    void stopPlayCloudVideoWithoutCall();

    boolean isClickPause();

    int getPlayState();

    /**
     * The getter and setter let the page both read and move the play position the model holds.
     */
    long getCurrentPlayTimestamp();

    void setCurrentPlayTimestamp(long currentPlayTimestamp);

    void getMuteValue();

    void setMuteValue();

    void setPauseMute();

    void setResumeMute();

    void snapshot();

    void startCloudRecordLocalMP4();

    void stopCloudRecordLocalMP4();

    boolean isRecording();

    void startCloudDataDownload(long startTime, long endTime);

    void stopCloudDataDownload();

    boolean isDownloading();

    void deleteSelectCloudData(long startTime, long endTime);
}
