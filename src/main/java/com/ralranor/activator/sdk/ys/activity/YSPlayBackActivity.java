/*
 * Lists the recordings stored on one camera for a chosen day and plays a selected one through an
 * EZPlayer drawn on a TextureView. Record lookup runs on a worker thread (queryRecordFiles →
 * searchRecordFiles), which groups up to three files from the same hour per list row; the result
 * returns to the UI thread through dispatchQueryResult and the QueryPlayBackListTaskCallback
 * methods. Clicking a row builds recordFile and starts the stream. Player events and a one-second
 * timer tick both arrive on messageHandler on the main looper, and they update the shared fields
 * playStatus, isPlaying, recording and selectedItem. The user can pause, seek, toggle sound,
 * change speed from a popup, and save the stream to a local mp4.
 */
package com.ralranor.activator.sdk.ys.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.activator.fusion.sdk.R;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EZPlaybackStreamParam;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.PinnedHeaderListView;
import com.ralranor.activator.sdk.ys.adapter.SectionListAdapter;
import com.ralranor.activator.sdk.ys.adapter.StandardArrayAdapter;
import com.ralranor.activator.sdk.ys.bean.ClickedListItem;
import com.ralranor.activator.sdk.ys.bean.CloudPartInfoFileEx;
import com.ralranor.activator.sdk.ys.callback.QueryPlayBackListTaskCallback;
import com.ralranor.activator.sdk.ys.utils.YSUtil;
import com.ralranor.activator.sdk.ys.widget.LoadingView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BaseActivity;
import unnamed.CacheStorage;
import unnamed.ClickTracker;
import unnamed.TaskExecutor;
import unnamed.TimeFormatter;
import unnamed.ViewClickBinder;

/**
 * The activity is its own surface listener, its own record-query callback and the click listener
 * for its control buttons, so all three flows share the fields below.
 */
public class YSPlayBackActivity extends BaseActivity implements TextureView.SurfaceTextureListener, QueryPlayBackListTaskCallback, View.OnClickListener {

    /**
     * 视频窗口模式
     */
    private int windowMode = 1;

    /**
     * Read only by the touch listener's canDrag, which allows dragging when this value is not 1.
     */
    private float playbackRate = 1;

    /**
     * 本地录像提示区域
     */
    private LinearLayout recordIndicatorLayout = null;
    private TextView recordTimeView = null;
    private ImageView recordIconView = null;
    private RelativeLayout playAreaLayout;
    /**
     * 播放视图
     */
    private TextureView playbackTextureView = null;
    /**
     * 视频播放控制区域
     */
    private LinearLayout controlAreaLayout = null;
    /**
     * Made visible by handlePlaySuccess and set to INVISIBLE when a segment ends.
     */
    private LinearLayout progressAreaLayout = null;
    private ImageButton captureButton = null;
    private ImageButton recordButton = null;
    /**
     * Its horizontal padding is set to 5dp on each side once playback succeeds.
     */
    private LinearLayout downloadButtonLayout = null;
    private ImageButton pauseButton = null;
    private ImageButton soundButton = null;
    /**
     * The seek bar and progressBar both get a max of 1000 in initProgressListeners, so progress is
     * measured in thousandths of the selected segment.
     */
    private SeekBar progressSeekBar = null;
    private ProgressBar progressBar = null;
    /**
     * Shown by showLoadingPlayButton after a stop and hidden again whenever the views are reset.
     */
    private ImageButton loadingPlayButton;
    private ViewGroup errorTipsLayout;
    private LinearLayout loadingPbLayout;
    private LoadingView loadingView;

    private PinnedHeaderListView recordListView;// 录像列表

    private SectionListAdapter sectionAdapter;// 录像列表适配器
    /**
     * Stays null until the first successful query; that first result builds the adapters, and
     * later results only swap the data in.
     */
    private StandardArrayAdapter playbackAdapter;
    /**
     * Rebuilt and sorted on each search, then split into rows in cloudPartInfoExList.
     */
    private List<CloudPartInfoFile> cloudPartInfoList;
    private TextView remoteLoadingBufferView;
    private TextView touchLoadingBufferView;

    /**
     * Serial code and verify code both come from the launch intent, see start and initData.
     */
    private String serialCode = "";
    private String verifyCode = "";
    /**
     * Built locally in initData from the intent extras, holding only the serial and camera number.
     */
    private EZCameraInfo cameraInfo = null;//摄像机对象
    /**
     * Created once by ensurePlayer and reused for every segment; onDestroy releases it.
     */
    private EZPlayer player = null;//ezplayer object
    /**
     * Set only after startLocalRecordWithFile succeeds and cleared by stopLocalRecording. The
     * timer thread also reads it.
     */
    private boolean recording = false;// 录像状态标志

    /**
     * 播放视频窗口的高宽比
     */
    private float aspectRatio = 9.0f / 16;


    private static final String TAG = "YSPlayBackActivity";


    private TextView streamTypeView;
    private LinearLayout touchProgressLayout;
    /**
     * A copy of the clicked item's RemoteFileInfo, taken in the item-click handler.
     */
    private RemoteFileInfo remoteFileInfo;
    /**
     * The list entry the user clicked last. Its begin and end times in milliseconds set the scale
     * for the progress bars and the time labels.
     */
    private ClickedListItem selectedItem;
    private ImageButton errorReplayButton;
    private TextView errorInfoView;
    /**
     * Prepares a fresh start. ensurePlayer stops the existing player (or creates one), the views
     * go back to the loading state, the pause icon and zeroed progress are applied when asked for,
     * and the sound icon is matched to the stored sound preference.
     */
    private void applyPlaybackState(boolean showPauseButton, boolean resetProgress) {
        ensurePlayer();
        resetViewsForLoading();
        if (showPauseButton) {
            showPauseButton();
        }
        if (resetProgress) {
            progressBar.setProgress(0);
            progressSeekBar.setProgress(0);
        }
        if (localInfo.isSoundOpen()) {
            soundButton.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
        } else {
            soundButton.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
        }
    }

    /**
     * Puts the play area into its loading look: the spinner is shown, error and touch-progress
     * views are hidden, and the buffer texts and rate label are reset.
     */
    private void resetViewsForLoading() {
        playAreaLayout.setVisibility(View.VISIBLE);
        playbackTextureView.setVisibility(View.INVISIBLE);
        playbackTextureView.setVisibility(View.VISIBLE);

        loadingView.setVisibility(View.VISIBLE);
        loadingPbLayout.setVisibility(View.GONE);
        touchProgressLayout.setVisibility(View.GONE);
        progressBar.setProgress(0);

        progressBar.setVisibility(View.GONE);

        errorTipsLayout.setVisibility(View.GONE);
        errorReplayButton.setVisibility(View.GONE);
        remoteLoadingBufferView.setText("0%");
        touchLoadingBufferView.setText("0%");

        controlAreaLayout.setVisibility(View.VISIBLE);
        loadingProgress = 0;
        // In window mode 1 only the record button is offered. Other modes show the capture and
        // record buttons but keep them disabled until handlePlaySuccess enables them.
        if (windowMode == 1) {
            captureButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
        } else {
            captureButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            captureButton.setEnabled(false);
            recordButton.setEnabled(false);
        }

        loadingPlayButton.setVisibility(View.GONE);
        // Only the label is reset here; the player's rate is not changed by this method.
        rateButton.setText("1x");
    }

    /**
     * The reset used after a seek. It leaves the loading spinner alone, shows the touch-progress
     * layout, and always hides the capture button.
     */
    private void resetViewsForPlaying() {
        touchProgressLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        progressBar.setVisibility(View.GONE);

        errorTipsLayout.setVisibility(View.GONE);
        errorReplayButton.setVisibility(View.GONE);
        remoteLoadingBufferView.setText("0%");
        touchLoadingBufferView.setText("0%");

        controlAreaLayout.setVisibility(View.VISIBLE);
        loadingProgress = 0;
        captureButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);

        loadingPlayButton.setVisibility(View.GONE);
    }

    /**
     * Called from onResume. It does nothing after the date picker has chosen a new day
     * (resumeSuppressed) or before any item has been clicked.
     */
    private void restoreSelectedPosition() {
        if (resumeSuppressed || selectedItem == null) {
            return;
        }

        // A stored stop time resumes from that moment. Otherwise a finished or interrupted segment
        // is replayed from its start; onStop's stopPlayback leaves the status at PLAY_FINISHED, so
        // coming back without a stored stop time replays from the beginning.
        if (selectedItem.getUiPlayTimeOnStop() != null) {
            seekToStartTime(selectedItem.getType(), selectedItem.getUiPlayTimeOnStop());
        } else if (playStatus == PLAYER_STATUS_PLAY_FINISHED
                || playStatus == PLAYER_STATUS_INTERRUPTED) {
            replayFromStart();
        }
    }



    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        loadingProgress = 0;
    }


    /**
     * Retitles the toolbar with the new day and reloads the list. The reload is skipped if a query
     * is already running.
     */
    private void refreshDateTitle() {
        if (selectedDate != null) {
            setTitle(TimeFormatter.formatDate(selectedDate));
        }
        queryRecordFiles();
    }

    /**
     * isPlaying records what the user asked for and playStatus records what the player reached.
     * Pausing a stream that is still loading stops it and shows the loading-play button. Pausing a
     * playing stream ends local recording first, then pauses the player. Resuming from any state
     * other than PAUSE restarts the stream through pausePlay.
     */
    private void togglePlayPause() {
        // Nothing can be paused or resumed until a record has been clicked and a player exists.
        if (player == null || selectedItem == null) {
            showToast(getString(R.string.please_operate_after_select_any_record));
            return;
        }
        if (isPlaying) {
            isPlaying = false;
            pauseButton.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
            if (playStatus != PLAYER_STATUS_PLAYING) {
                showLoadingPlayButton();
            } else {
                playStatus = PLAYER_STATUS_PAUSE;
                if (player != null) {
                    stopLocalRecording();
                    // pausePlayback and resumePlayback run on the task executor's thread, not the
                    // UI thread.
                    getTaskExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            player.pausePlayback();
                        }
                    });
                }
            }
        } else {
            isPlaying = true;
            pauseButton.setBackgroundResource(R.drawable.ez_remote_list_pause_btn_selector);
            if (playStatus != PLAYER_STATUS_PAUSE) {
                pausePlay();
            } else {
                if (player != null) {
                    getTaskExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            player.resumePlayback();
                        }
                    });
                }
                // The status becomes PLAYING right away, before the background resume has run.
                playStatus = PLAYER_STATUS_PLAYING;
            }
        }
    }

    /**
     * Starts or stops saving the playing stream to an mp4 file. The file name is the current time
     * in milliseconds, for example 1234567890123 gives "<record dir>1234567890123.mp4", and the
     * same timestamp is passed to saveRecord when the download callback reports success.
     */
    private void toggleRecording() {
        loadingProgress = 0;

        if (recording) {
            stopLocalRecording();
        } else if (player != null) {
            final long timestamp = System.currentTimeMillis();
            String recordPath = CacheStorage.instance.getRecordDir(this) + timestamp + ".mp4";
            LogUtil.i(TAG, "current record path is " + recordPath);
            player.setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallbackEx() {
                @Override
                public void onError(EZOpenSDKListener.EZStreamDownloadError error) {
                    LogUtil.e(TAG, "EZStreamDownloadCallback onError = " + error);
                }

                @Override
                public void onErrorCode(int i) {
                    LogUtil.e(TAG, "EZStreamDownloadCallback onErrorCode = " + i);
                }

                @Override
                public void onSuccess(final String recorderFile) {
                    LogUtil.i(TAG, "EZStreamDownloadCallback onSuccess " + recorderFile);
                    CacheStorage.instance.saveRecord(YSPlayBackActivity.this, recorderFile, timestamp);
                    // The toast is posted with runOnUiThread so it works whichever thread delivers
                    // the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("录像截取保存");
                        }
                    });
                }
            });
            // The recording state changes only when the player accepts the file. elapsedSeconds
            // restarts at 0 and the timer thread then advances it.
            if (player.startLocalRecordWithFile(recordPath)) {
                elapsedSeconds = 0;
                recording = true;
                updateRecordIndicator();
            }
        }
    }

    /**
     * 重新播放当前选中的录像.
     */
    private void replayFromStart() {
        // Stops or creates the player, shows the pause icon and zeroes progress before restarting.
        // The restart happens only if recordFile has been set by an item click.
        applyPlaybackState(true, true);

        if (selectedItem != null) {
            showTimeRange(selectedItem.getBeginTime(), selectedItem.getEndTime());
        }

        startPlaybackStream();
    }


    /**
     * 声音按键监听器.
     */
    private void toggleSound() {
        // The sound choice is stored in LocalInfo, so handlePlaySuccess and later resets apply it
        // again. Without a player the tap is ignored.
        if (player == null) {
            return;
        }
        if (localInfo.isSoundOpen()) {
            localInfo.setSoundOpen(false);
            player.closeSound();
            soundButton.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
        } else {
            localInfo.setSoundOpen(true);
            player.openSound();
            soundButton.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
        }
    }

    /**
     * Marks playback as stopped and halts the player, then replaces the loading views with the
     * play button. The pause button's onClick replays from the start when isPlaying is false and
     * the status is STOP.
     */
    private void showLoadingPlayButton() {
        playStatus = PLAYER_STATUS_STOP;

        stopPlayerAndRecord();

        loadingView.setVisibility(View.GONE);
        loadingPbLayout.setVisibility(View.GONE);

        loadingPlayButton.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts playback at the given time, ending at the stop time of the current recordFile.
     * applyPlaybackState first stops the running stream, but the pause icon and the progress
     * values are left as they are.
     */
    private void seekToStartTime(int type, Calendar time) {
        applyPlaybackState(false, false);
        if (type != 0) {
            RemoteFileInfo info = remoteFileInfo.copy(); // deep copy
            info.setStartTime(time);
        }
        // A new EZDeviceRecordFile is built so the shared recordFile keeps its original start time
        // for later full replays.
        if (recordFile != null) {
            EZDeviceRecordFile file = new EZDeviceRecordFile();
            file.setStartTime(time);
            file.setStopTime(recordFile.getStopTime());
            player.startPlaybackV2(EZPlaybackStreamParam.createBy(file));
        }
    }

    /**
     * Sets isPlaying and shows the pause icon. It does not touch the player.
     */
    private void showPauseButton() {
        isPlaying = true;
        pauseButton.setBackgroundResource(R.drawable.ez_remote_list_pause_btn_selector);
    }


    /**
     * Launches the activity. The extra keys, including the trailing dot in "camera_no.", must
     * match the keys initData reads.
     */
    public static void start(Context context, String serialCode, String verifyCode, int cameraNo) {
        Intent intent = new Intent(context, YSPlayBackActivity.class);
        intent.putExtra("serial_code", serialCode);
        intent.putExtra("verify_code", verifyCode);
        intent.putExtra("camera_no.", cameraNo);
        context.startActivity(intent);
    }

    /**
     * The begin label shows the elapsed time in the segment and the end label shows its total
     * length, both set through TimeFormatter.formatDuration.
     */
    private TextView endTimeView = null;
    private TextView beginTimeView = null;

    /**
     * The LocalInfo singleton, taken in initData. It holds the screen size, the navigation-bar
     * height and the sound preference.
     */
    private LocalInfo localInfo = null;
    /**
     * Bound to the main looper so the player's messages (attached with setHandler in the item
     * click) and the timer's MSG_TIMER can update views directly.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMER:
                    onTimerTick();
                    break;
                case MSG_REMOTEPLAYBACK_PLAY_PROGRESS:
                    onPlayProgressPercent(msg.arg1);
                    break;
                case MSG_REMOTEPLAYBACK_PLAY_FAIL:
                    handlePlayFail((ErrorInfo) msg.obj);
                    break;
                case MSG_REMOTEPLAYBACK_PLAY_FINISH:
                    Log.d(TAG, "MSG_REMOTEPLAYBACK_PLAY_FINISH");
                    handlePlaySegmentOver();
                    break;
                case MSG_REMOTEPLAYBACK_ERROR:
                    // A general error whose arg1 is the start-time search error is handled like
                    // the end of a segment.
                    if (msg.arg1 == ERROR_CAS_RECORD_SEARCH_START_TIME_ERROR) {
                        handlePlaySegmentOver();
                    }
                    break;
                case MSG_CUSTOM_EVENT:
                    handleCustomEvent();
                    break;
                case MSG_REMOTEPLAYBACK_STOP_SUCCESS:
                    handleStopSuccess();
                    break;
                case MSG_REMOTEPLAYBACK_PLAY_SUCCESS:
                    handlePlaySuccess(msg);
                    break;
                case MSG_REMOTEPLAYBACK_RATE_LOWER:
                    Log.d(TAG, "MSG_REMOTE_PLAYBACK_RATE_LOWER");
                    handlePlaybackRateLower();
                    break;
                // The same error code can also arrive as the message's what value, and it is
                // handled the same way.
                case ERROR_CAS_RECORD_SEARCH_START_TIME_ERROR:
                    Log.d(TAG, "ERROR_CAS_RECORD_SEARCH_START_TIME_ERROR");
                    handlePlaySegmentOver();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Caps only the label: a current label of "8x" parses to 8, which is above 4, so the label
     * becomes "4x"; "2x" parses to 2 and the label becomes "1x". The label is parsed after
     * removing any x in either case.
     */
    private void handlePlaybackRateLower() {
        String rate = "1x";
        String current = rateButton != null ? rateButton.getText().toString() : "1x";
        int speed = Integer.parseInt(current.replaceAll("(?i)x", "").trim());
        if (speed > 4) {
            rate = "4x";
        }
        showToast("changed to lower playback rate: " + rate);
        rateButton.setText(rate);
    }

    /**
     * arg1 and arg2 carry the video width and height; 1920 by 1080 gives an aspect ratio of
     * 1080/1920 = 0.5625. A zero width keeps the previous ratio and avoids dividing by zero.
     */
    private void handlePlaySuccess(Message msg) {
        int videoWidth = msg.arg1;
        int videoHeight = msg.arg2;
        if (videoWidth != 0) {
            aspectRatio = (float) videoHeight / videoWidth;
        }
        playStatus = PLAYER_STATUS_PLAYING;
        controlAreaLayout.setVisibility(View.VISIBLE);
        progressAreaLayout.setVisibility(View.VISIBLE);

        loadingProgress = 0;
        // Capture and record stay disabled in non-1 window modes until this point, see
        // resetViewsForLoading.
        captureButton.setEnabled(true);
        recordButton.setEnabled(true);

        // The window is resized to the new aspect ratio before the loading views are hidden.
        layoutPlayWindow();

        loadingView.setVisibility(View.GONE);
        loadingPbLayout.setVisibility(View.GONE);
        touchProgressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        errorTipsLayout.setVisibility(View.GONE);
        errorReplayButton.setVisibility(View.GONE);

        downloadButtonLayout.setPadding(Utils.dip2px(this, 5), 0, Utils.dip2px(this, 5), 0);

        // The stored sound preference is applied to every new stream.
        if (localInfo.isSoundOpen()) {
            if (player != null) {
                player.openSound();
            }
        } else {
            if (player != null) {
                player.closeSound();
            }
        }

        progressSeekBar.setVisibility(View.VISIBLE);

        rateButton.setEnabled(true);
    }


    /**
     * Stops the stream and any local recording, then shows an error unless the code is one of the
     * three silent codes. Three codes have their own messages; any other code goes through
     * getErrorMessage, which looks up "error_code_<code>" or adds the code in brackets.
     */
    private void handlePlayFail(ErrorInfo errorInfo) {
        LogUtil.d(TAG, "handlePlayFail. Playback failed. error info is " + errorInfo.toString());
        playStatus = PLAYER_STATUS_STOP;

        stopPlayerAndRecord();

        stopLocalRecording();

        int errorCode = errorInfo.errorCode;
        switch (errorCode) {
            case 400035:
            case 400036:
            case 400902:
                break;
            default:
                String tips;
                switch (errorCode) {
                    case 380209:
                        tips = getString(R.string.remoteplayback_connect_server_error);
                        break;
                    case 2004:
                        tips = getString(R.string.realplay_fail_connect_device);
                        break;
                    case 400003:
                        tips = getString(R.string.camera_not_online);
                        break;
                    default:
                        tips = getErrorMessage(R.string.remoteplayback_fail, errorCode);
                        break;
                }
                showErrorMessage(tips);
                // These four codes also trigger showRetryHint after the message.
                if (errorCode == 381102
                        || errorCode == 400901
                        || errorCode == 380121
                        || errorCode == 380045) {
                    showRetryHint();
                }
                break;
        }
    }

    /**
     * Posted with runOnUiThread so it can be called from worker threads, as onQueryError does. The
     * replay button shown here calls replayFromStart through onClick.
     */
    private void showErrorMessage(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingPbLayout.setVisibility(View.GONE);
                touchProgressLayout.setVisibility(View.GONE);
                loadingProgress = 0;

                errorReplayButton.setVisibility(View.VISIBLE);
                errorInfoView.setText(tips);
                errorTipsLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    private void showRetryHint() {

    }

    /**
     * Ends the current segment. The end label is copied into the begin label so the bar reads as
     * complete. The status becomes STOP with the play icon shown, so the next tap on the pause
     * button replays from the start.
     */
    private void handlePlaySegmentOver() {
        LogUtil.e(TAG, "handlePlaySegmentOver");
        stopPlayerAndRecord();

        stopLocalRecording();

        loadingProgress = 0;
        progressBar.setVisibility(View.GONE);
        beginTimeView.setText(endTimeView.getText());
        playStatus = PLAYER_STATUS_STOP;

        loadingPbLayout.setVisibility(View.VISIBLE);
        isPlaying = false;
        pauseButton.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        progressAreaLayout.setVisibility(View.INVISIBLE);

        showErrorMessage(getString(R.string.tip_playback_again));

        // Rate changes are blocked until handlePlaySuccess enables the button again.
        rateButton.setEnabled(false);
    }

    private void handleStopSuccess() {
        LogUtil.d(TAG, "stop playback success");
    }

    private void handleCustomEvent() {

    }

    /**
     * Stops playback and local recording on the player and only logs exceptions. It leaves the
     * recording flag and indicator as they are, so callers that need those reset also call
     * stopLocalRecording.
     */
    private void stopPlayerAndRecord() {
        try {
            if (player != null) {
                player.stopPlayback();
                player.stopLocalRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlayProgressPercent(int progress) {

    }

    /**
     * Reuses the existing player after stopping its recording and playback. Otherwise it creates
     * one from the YSUtil SDK for the camera's serial and number, so cameraInfo must be set first,
     * as initData does.
     */
    private void ensurePlayer() {
        if (player != null) {
            player.stopLocalRecord();
            player.stopPlayback();
        } else {
            player = YSUtil.Companion.getInstance2().getSdk().createPlayer(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());
            player.setPlayVerifyCode(verifyCode);
        }
    }

    /**
     * Runs on the main thread once a second. It counts loadingProgress back to 0 at 5, refreshes
     * the recording indicator and timer, and, while PLAYING, moves the progress bars to the
     * player's OSD time.
     */
    private void onTimerTick() {
        if (loadingProgress == 5) {
            loadingProgress = 0;
        }

        updateRecordIndicator();

        if (recording) {
            updateRecordTimeDisplay();
        }
        if (player != null && playStatus == PLAYER_STATUS_PLAYING) {
            Calendar osdTime = player.getOSDTime();
            if (osdTime != null) {

                updateProgressFromCalendar(osdTime);
            }
        }
    }

    /**
     * Plays recordFile from its own start time. Without a clicked segment nothing happens.
     */
    private void startPlaybackStream() {
        if (recordFile != null) {
            if (player != null) {
                player.setPlayVerifyCode(verifyCode);
            }
            prepareStreamPlayback();
            player.startPlaybackV2(EZPlaybackStreamParam.createBy(recordFile));
        }
    }





    /**
     * Shows the seconds elapsed since the segment start in the begin label.
     */
    private void showElapsedTime(int seconds) {
        String timeText = TimeFormatter.formatDuration(seconds);
        beginTimeView.setText(timeText);
    }



    /**
     * Resizes the play window from the current aspect ratio and window mode. The preview height is
     * 16:9 of the screen width (1080 px gives (int)607.5 = 607), and the usable height is the
     * screen height minus the navigation-bar height stored in initData.
     */
    private void layoutPlayWindow() {
        int widthScreen = localInfo.getScreenWidth();
        int heightScreen = localInfo.getScreenHeight();

        // 手机高度去掉底部虚拟按键的高度
        heightScreen = heightScreen - localInfo.getNavigationBarHeight();

        final int priviewHeight = (int) (localInfo.getScreenWidth() * 0.5625f);

        RelativeLayout.LayoutParams PlayViewParam = Utils.getPlayViewLp(aspectRatio, windowMode
        ,localInfo.getScreenWidth(),
            priviewHeight,
            widthScreen, heightScreen);


        // Only the computed width and height are kept; they go into fresh params centred
        // horizontally.
        PlayViewParam = new RelativeLayout.LayoutParams(PlayViewParam.width, PlayViewParam.height);
        PlayViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ((ViewGroup) findViewById(R.id.vg_play_window)).setLayoutParams(PlayViewParam);

        // The touch listener's rect is updated to the new window size. touchGestureListener is
        // created in initProgressListeners, so initData must run before any play success.
        touchGestureListener.setSacaleRect(4.0f, 0, 0, PlayViewParam.width, PlayViewParam.height);
    }


    /**
     * Created in initProgressListeners and attached to the texture view there.
     */
    private CustomTouchListener touchGestureListener = null;

    /**
     * Created lazily by getTaskExecutor and used to run pause and resume off the UI thread.
     */
    private TaskExecutor taskExecutor = null;

    /**
     * One Timer and task pair at a time; startUpdateTimer cancels any previous pair before
     * scheduling a new one.
     */
    private Timer updateTimer = null;
    private TimerTask updateTimerTask = null;
    /**
     * Cancels the timer and its task and sets both to null, so calling it twice, or before any
     * start, does nothing.
     */
    private void stopUpdateTimer() {
        loadingProgress = 0;
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        if (updateTimerTask != null) {
            updateTimerTask.cancel();
            updateTimerTask = null;
        }
    }
    /**
     * Recorded seconds. The timer thread adds one each time the formatted OSD time differs from
     * the last value seen, so it follows the played video rather than the wall clock.
     */
    private int elapsedSeconds = 0;
    /**
     * The last formatted OSD time seen by the timer thread, compared against the next reading.
     */
    private String osdTimeText = null;
    /**
     * Ticks at once and then every 1000 ms on the Timer's thread. That thread only reads the OSD
     * time to advance elapsedSeconds and posts MSG_TIMER; all view work happens in onTimerTick on
     * the main thread.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        updateTimer = new Timer();
        updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (recording) {
                    Calendar osdTime = null;
                    if (player != null) {
                        osdTime = player.getOSDTime();
                    }
                    if (osdTime != null) {
                        String currentOSDTime = Utils.OSD2Time(osdTime);
                        if (!currentOSDTime.equals(osdTimeText)) {
                            elapsedSeconds++;
                            osdTimeText = currentOSDTime;
                        }
                    }
                }
                sendHandlerMessage(MSG_TIMER, 0, 0);
            }
        };
        updateTimer.schedule(updateTimerTask, 0, 1000);
    }


    /**
     * Posts a message to the main-thread handler; this is how the timer thread reaches the UI.
     */
    private void sendHandlerMessage(int what, int arg1, int arg2) {
        if (messageHandler != null) {
            Message msg = messageHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Start and stop time of the clicked segment. It is built in the item-click handler, played by
     * startPlaybackStream and seekToStartTime, and passed to downloadRecord.
     */
    private EZDeviceRecordFile recordFile = null;
    /**
     * Volatile because the worker thread clears it while the UI thread reads it in
     * queryRecordFiles and dispatchQueryResult.
     */
    private volatile boolean listLoading = false;
    /**
     * Set when a new day is confirmed in the date picker so that the next onResume does not resume
     * the old segment; onResume clears it.
     */
    private boolean resumeSuppressed = false;
    /**
     * The day whose recordings are listed. It starts as today in initView and changes through the
     * date picker.
     */
    private Date selectedDate = null;

    /**
     * A CopyOnWriteArrayList because searchRecordFiles clears and fills it on a worker thread
     * while the adapter reads it on the UI thread.
     */
    private List<CloudPartInfoFileEx> cloudPartInfoExList = new CopyOnWriteArrayList<>();

    /**
     * 日期选择框.
     */
    private void showDatePicker() {
        Calendar triggerDate;
        triggerDate = Calendar.getInstance();
        triggerDate.setTime(selectedDate);

        DatePickerDialog dateDialog = new DatePickerDialog(this,
                null,
                triggerDate.get(Calendar.YEAR),
                triggerDate.get(Calendar.MONTH),
                triggerDate.get(Calendar.DAY_OF_MONTH));
        dateDialog.setCancelable(true);
        dateDialog.setTitle(R.string.select_date);
        dateDialog.setCanceledOnTouchOutside(true);
        dateDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.certain), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Field[] fields = dialog.getClass().getDeclaredFields();
                DatePicker datePicker = null;
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getName().equals("mDatePicker")) {
                        try {
                            datePicker = (DatePicker) field.get(dialog);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (datePicker != null) {
                    datePicker.clearFocus();
                    // Only year, month and day are replaced, so the current time of day is kept in
                    // selectedDate.
                    Calendar selectedCal = Calendar.getInstance();
                    selectedCal.set(Calendar.YEAR, datePicker.getYear());
                    selectedCal.set(Calendar.MONTH, datePicker.getMonth());
                    selectedCal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    // Stops the next onResume from resuming the old segment, then retitles and
                    // reloads the list.
                    resumeSuppressed = true;
                    selectedDate = selectedCal.getTime();
                    refreshDateTitle();
                }
                ClickTracker.trackDialogClick(dialog, which);
            }
        });
        dateDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.d("Picker", "Cancel!");
                // The dialog is dismissed only while the activity is not finishing.
                if (!YSPlayBackActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                ClickTracker.trackDialogClick(dialog, which);
            }
        });
        dateDialog.show();
    }



    /**
     * 查询成功回调处理
     */
    @Override
    public void onQuerySuccess() {

        recordListView.setVisibility(View.VISIBLE);
        if (playbackAdapter != null) {
            playbackAdapter.setData(cloudPartInfoExList);

            playbackAdapter.notifyDataSetChanged();
            // Scrolls to the second-to-last row: 5 rows gives position 3, and 1 row gives 0
            // because of the lower bound.
            int max = playbackAdapter.getData().size(); // pin header
            int position = Math.max(max - 2, 0);
            recordListView.smoothScrollToPositionFromTop(position, 100, 500);
        } else {
            playbackAdapter = new StandardArrayAdapter(this, R.id.layout, cloudPartInfoExList);
            // 重新适配
            playbackAdapter.setChangeListener(new StandardArrayAdapter.ArrayAdapterChangeListener() {});
            sectionAdapter = new SectionListAdapter(this, getLayoutInflater(), playbackAdapter, cameraInfo.getDeviceSerial(), verifyCode);
            recordListView.setAdapter(sectionAdapter);
            recordListView.setOnScrollListener(sectionAdapter);
            recordListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.list_section, recordListView, false));
            recordListView.startAnimation();

            // 设置内部点击事件
            sectionAdapter.setOnHikItemClickListener(new SectionListAdapter.OnHikItemClickListener() {
                @Override
                public void onExpandChanged(boolean open) {

                }

                @Override
                public void onItemClick(CloudPartInfoFile item, ClickedListItem clickedListItem) {
                    // A click resets the player and views, shows the segment length, and remembers
                    // the item. It then builds recordFile from the item's 14-digit start and end
                    // strings, highlights and scrolls to the row, and attaches the handler and
                    // surface before starting playback.
                    applyPlaybackState(true, true);
                    showTimeRange(clickedListItem.getBeginTime(), clickedListItem.getEndTime());
                    YSPlayBackActivity.this.selectedItem = clickedListItem;
                    recordFile = null;
                    RemoteFileInfo info = item.getRemoteFileInfo();
                    remoteFileInfo = info.copy();
                    recordFile = new EZDeviceRecordFile();
                    copyCloudPartTime(recordFile, item);
                    sectionAdapter.setSelectedPosition(item.getPosition());
                    recordListView.smoothScrollToPositionFromTop(clickedListItem.getPosition(), 100, 500);
                    // The player's events reach messageHandler only after this call, so
                    // play-success and failure handling begin with the first click.
                    player.setHandler(messageHandler);
                    player.setSurfaceEx(playbackTextureView.getSurfaceTexture());
                    prepareStreamPlayback();
                    player.startPlaybackV2(EZPlaybackStreamParam.createBy(recordFile));

                }

                @Override
                public void onPositionSelected(int position) {

                }
            });
        }
    }

    /**
     * Converts the file's "yyyyMMddHHmmss" start and end strings back into Calendars on the record
     * file.
     */
    private void copyCloudPartTime(EZDeviceRecordFile recordFile, CloudPartInfoFile cloudPartInfoFile) {
        recordFile.setStartTime(Utils.convert14Calender(cloudPartInfoFile.getStartTime()));
        recordFile.setStopTime(Utils.convert14Calender(cloudPartInfoFile.getEndTime()));
    }

    private void prepareStreamPlayback() {

    }

    /**
     * Runs on the worker thread. It searches the device from 00:00:00 to 23:59:59 of the given day
     * and returns 10000 if the SDK throws, which dispatchQueryResult turns into onQueryError. Hits
     * are turned into 14-digit time strings, sorted, and packed into rows of up to three
     * consecutive files that start in the same hour. It returns SUCCEED if any row exists and
     * SEARCH_FAIL otherwise.
     */
    public int searchRecordFiles(String deviceSerial, int cameraNo, Date date) {
        cloudPartInfoExList.clear();
        Date beginDate = DateTimeUtil.beginDate(date);
        Date endDate = DateTimeUtil.endDate(date);
        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        minCalendar.setTime(date);
        maxCalendar.setTime(date);
        minCalendar.set(Calendar.HOUR_OF_DAY, 0);
        minCalendar.set(Calendar.MINUTE, 0);
        minCalendar.set(Calendar.SECOND, 0);

        maxCalendar.set(Calendar.HOUR_OF_DAY, 23);
        maxCalendar.set(Calendar.MINUTE, 59);
        maxCalendar.set(Calendar.SECOND, 59);

        List<EZDeviceRecordFile> records = null;
        try {
            records = YSUtil.Companion.getInstance2().getSdk().searchRecordFileFromDevice(deviceSerial, cameraNo, minCalendar, maxCalendar);
        } catch (BaseException e) {
            e.printStackTrace();
            LogUtil.d("search file list failed. error ", e.getObject().toString());
            return 10000;
        }
        // 转成SDK需要的对象
        cloudPartInfoList = new ArrayList<>();

        // A null or empty result leaves cloudPartInfoList empty, which ends in SEARCH_FAIL.
        if (records != null && records.size() > 0) {
            for (int i = 0, len = records.size(); i < len; i++) {
                EZDeviceRecordFile record = records.get(i);
                CloudPartInfoFile cloudFileInfo = new CloudPartInfoFile();
                fillCloudPartInfo(cloudFileInfo, record, i);
                cloudPartInfoList.add(cloudFileInfo);
            }
        }
        // 排序
        if (CollectionUtil.isNotEmpty(cloudPartInfoList)) {
            // Sorted by CloudPartInfoFile's own ordering before grouping, since grouping only
            // compares neighbours.
            Collections.sort(cloudPartInfoList);
        }

        // 开始分组，同一小时内最多三条为一组
        int end = cloudPartInfoList.size();
        // Grouping trace for sorted start hours 9,9,9,9,10: the first row takes files 0 to 2, the
        // next row takes file 3, file 4 is an hour later so the index steps back and the row
        // closes, and file 4 starts the final row, giving [0,1,2],[3],[4].
        String headHour = null;
        for (int i = 0; i < end; i++) {
            CloudPartInfoFileEx extralCloudFileInfo = new CloudPartInfoFileEx();
            CloudPartInfoFile cloudPartInfoFile = cloudPartInfoList.get(i);
            // Each file is clamped to the day's end and given a list position of 100000 plus its
            // sorted index.
            cloudPartInfoFile = clampCloudPartTime(cloudPartInfoFile, beginDate, endDate);
            cloudPartInfoFile.setPosition(HOUR_LIST_POSITION + i);

            Calendar calendar = Utils.convert14Calender(cloudPartInfoFile.getStartTime());
            // The hour label, such as "9点", is both the row header and the key that decides
            // whether the next file joins the row.
            String tempDate = formatHour(calendar.get(Calendar.HOUR_OF_DAY));
            headHour = tempDate;
            extralCloudFileInfo.setHeadHour(headHour);
            extralCloudFileInfo.setDataOne(cloudPartInfoFile);

            // Moves to the next file. Past the end, the one-file row is stored, and continue lets
            // the for-loop's own increment end the loop.
            i = i + 1;// 指向下一个位置

            if (i > end - 1) {
                cloudPartInfoExList.add(extralCloudFileInfo);
                continue;
            }

            cloudPartInfoFile = cloudPartInfoList.get(i);
            cloudPartInfoFile = clampCloudPartTime(cloudPartInfoFile, beginDate, endDate);
            calendar = Utils.convert14Calender(cloudPartInfoFile.getStartTime());
            tempDate = formatHour(calendar.get(Calendar.HOUR_OF_DAY));
            // Same hour: the file joins as the second entry. Otherwise the index steps back by one
            // so the loop's increment revisits this file as the head of a new row.
            if (headHour.equals(tempDate)) {
                cloudPartInfoFile.setPosition(HOUR_LIST_POSITION + i);
                extralCloudFileInfo.setDataTwo(cloudPartInfoFile);
            } else {
                // 不相等直接添加
                i = i - 1;// 重定位
                cloudPartInfoExList.add(extralCloudFileInfo);
                continue;
            }

            i = i + 1;// 指向下一个位置

            // Past the end, the two-file row is stored.
            if (i > end - 1) {
                cloudPartInfoExList.add(extralCloudFileInfo);
                continue;
            }

            cloudPartInfoFile = cloudPartInfoList.get(i);
            cloudPartInfoFile = clampCloudPartTime(cloudPartInfoFile, beginDate, endDate);
            calendar = Utils.convert14Calender(cloudPartInfoFile.getStartTime());
            tempDate = formatHour(calendar.get(Calendar.HOUR_OF_DAY));
            // Same hour again: the file becomes the third entry; otherwise the index steps back as
            // above.
            if (headHour.equals(tempDate)) {
                cloudPartInfoFile.setPosition(HOUR_LIST_POSITION + i);
                extralCloudFileInfo.setDataThree(cloudPartInfoFile);
            } else {
                // 不相等直接添加
                i = i - 1;// 重定位
                cloudPartInfoExList.add(extralCloudFileInfo);
                continue;
            }

            // A full three-file row; the loop's increment then moves to the next unused file.
            cloudPartInfoExList.add(extralCloudFileInfo);
        }

        if (CollectionUtil.isNotEmpty(cloudPartInfoExList)) {
            return REMOTE_PLAY_SEARCH_RECORD_FILE_SUCCEED;
        } else {
            return REMOTE_PLAY_SEARCH_RECORD_FILE_SEARCH_FAIL;
        }

    }

    /**
     * Caps a file's end time at the day's end from DateTimeUtil.endDate and leaves its start time
     * unchanged. A file ending at 00:10 the next morning is cut to the end of the selected day.
     * Both times are written back as 14-digit strings and the same object is returned.
     */
    private CloudPartInfoFile clampCloudPartTime(CloudPartInfoFile cloudPartInfoFile, Date beginDate, Date endDate) {
        Calendar startCalendar = Utils.convert14Calender(cloudPartInfoFile.getStartTime());
        Calendar endCalendar = Utils.convert14Calender(cloudPartInfoFile.getEndTime());
        // 结束时间不超过当天结束
        if (endCalendar.getTimeInMillis() > endDate.getTime()) {
            endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        cloudPartInfoFile.setStartTime(simpleDateFormat.format(startCalendar.getTime()));
        cloudPartInfoFile.setEndTime(simpleDateFormat.format(endCalendar.getTime()));
        return cloudPartInfoFile;
    }

    /**
     * Builds the hour label, for example 9 gives "9点".
     */
    private String formatHour(int hour) {
        return hour + "点";
    }

    /**
     * Formats a Calendar as a 14-digit yyyyMMddHHmmss string, the form CloudPartInfoFile times use
     * in this class.
     */
    private String formatCalendar14(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(calendar.getTime());
    }

    /**
     * The position set here is the raw search index; grouping later replaces it with 100000 plus
     * the sorted index.
     */
    private void fillCloudPartInfo(CloudPartInfoFile cloudPartInfoFile, EZDeviceRecordFile ezDeviceRecordFile, int position) {
        cloudPartInfoFile.setStartTime(formatCalendar14(ezDeviceRecordFile.getStartTime()));
        cloudPartInfoFile.setEndTime(formatCalendar14(ezDeviceRecordFile.getStopTime()));
        cloudPartInfoFile.setPosition(position);
    }

    /**
     * Looks up a string resource named "error_code_<code>" in this package;
     * Resources.getIdentifier returns 0 when none exists.
     */
    private int getErrorStringId(int errorCode) {
        return getResources().getIdentifier("error_code_" + errorCode, "string", getPackageName());
    }

    /**
     * Code 0 gives only the default text. A code with its own resource gives that text. Any other
     * code gives the default text followed by the code, for example "<default> (380999)".
     */
    public String getErrorMessage(int defaultResId, int errorCode) {
        StringBuffer buffer = new StringBuffer();
        if (errorCode != 0) {
            int errorStringId = getErrorStringId(errorCode);
            if (errorStringId != 0) {
                buffer.append(getString(errorStringId));
            } else {
                buffer.append(getString(defaultResId));
                buffer.append(" (");
                buffer.append(errorCode);
                buffer.append(")");
            }
        } else {
            buffer.append(getString(defaultResId));
        }
        return buffer.toString();
    }

    /**
     * Synchronized so that two threads asking at once still share one executor.
     */
    public synchronized TaskExecutor getTaskExecutor() {
        if (taskExecutor == null) {
            taskExecutor = new TaskExecutor();
        }
        return taskExecutor;
    }

    /**
     * Request counter, starting at 1.
     */
    private int requestCounter = 1;
    /**
     * Returns the current value and then increments it, so the first call gives 1.
     */
    public int nextRequestId() {
        return requestCounter++;
    }

    /**
     * 根据控件响应处理录像操作.
     *
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {

        final int id = view.getId();
        if (id == R.id.remote_playback_pause_btn) {
            if (!isPlaying && playStatus == PLAYER_STATUS_STOP) {
                replayFromStart();
                ClickTracker.trackClick(view);
                return;
            }
            togglePlayPause();
        } else if (id == R.id.remote_playback_sound_btn) {
            toggleSound();

        } else if (id == R.id.remote_playback_video_recording_btn) {
            toggleRecording();
        } else if (id == R.id.remote_playback_download_btn) {
            downloadRecord(recordFile);
        } else if (id == R.id.btn_change_playback_rate) {
            onClickChangePlaybackSpeed(view);
        } else if (id == R.id.error_replay_btn || id == R.id.replay_btn) {
            replayFromStart();
        }

        ClickTracker.trackClick(view);
    }

    private Button rateButton = null;
    /**
     * 下载录像.
     */
    private void downloadRecord(final EZDeviceRecordFile recordFile) {
        if (recordFile == null) {
            return;
        }
        nextRequestId();

    }


    /**
     * The user's play or pause choice. It starts true, so the first onResume starts the update
     * timer, and it decides which icon the pause button shows.
     */
    private boolean isPlaying = true;// 播放状态 播放/停止
    /**
     * Starts at 0, which matches none of the PLAYER_STATUS values; the player's messages and the
     * user's actions move it between those values.
     */
    private int playStatus = 0;
    /**
     * Converts the OSD time into thousandths of the selected segment. A 600000 ms segment with
     * 150000 ms played gives 150000 × 1000 / 600000 = 250. The elapsed label changes only while
     * the OSD time lies inside the segment.
     */
    private void updateProgressFromCalendar(Calendar osdTime) {
        long currentTime = osdTime.getTimeInMillis();
        long startTime = selectedItem.getBeginTime();
        long endTime = selectedItem.getEndTime();
        long elapsed = currentTime - startTime;
        int progress = (int) ((double) (elapsed * 1000L) / (endTime - startTime));

        progressSeekBar.setProgress(progress);
        progressBar.setProgress(progress);

        LogUtil.i(TAG, "handlePlayProgress, begin time:" + startTime + " endtime:" + endTime + " osdTime:"
                + osdTime.getTimeInMillis() + " progress:" + progress);

        if (currentTime >= startTime && currentTime <= endTime) {
            // 更新现在播放的时间
            showElapsedTime((int) (elapsed / 1000L));
        }
    }

    /**
     * A counter that is set back to 0 by every reset and wraps at 5 in onTimerTick.
     */
    private int loadingProgress = 0;

    /**
     * The what values handled by messageHandler; MSG_TIMER is posted by the update timer, and the
     * others are handled as player events.
     */
    private static final int MSG_REMOTEPLAYBACK_PLAY_FINISH = 201;
    private static final int MSG_REMOTEPLAYBACK_PLAY_SUCCESS = 205;
    private static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    private static final int MSG_REMOTEPLAYBACK_STOP_SUCCESS = 221;
    private static final int MSG_REMOTEPLAYBACK_RATE_LOWER = 222;
    private static final int MSG_REMOTEPLAYBACK_PLAY_PROGRESS = 300;
    private static final int MSG_REMOTEPLAYBACK_ERROR = 4012;
    private static final int MSG_TIMER = 5000;
    private static final int MSG_CUSTOM_EVENT = 6000;
    /**
     * Checked both as a what value and as arg1 of MSG_REMOTEPLAYBACK_ERROR; either way the segment
     * is ended.
     */
    private static final int ERROR_CAS_RECORD_SEARCH_START_TIME_ERROR = 380061;

    /**
     * Results of searchRecordFiles; together with 10000 for an SDK exception they choose the
     * callback in dispatchQueryResult.
     */
    private static final int REMOTE_PLAY_SEARCH_RECORD_FILE_SEARCH_FAIL = 2;
    private static final int REMOTE_PLAY_SEARCH_RECORD_FILE_SUCCEED = 4;

    /**
     * Offset added to each sorted file index, so list positions start at 100000.
     */
    private static final int HOUR_LIST_POSITION = 100000;

    // 播放状态
    private static final int PLAYER_STATUS_STOP = 1;
    private static final int PLAYER_STATUS_PAUSE = 3;// 暂停状态
    /**
     * PLAY_FINISHED is set by stopPlayback and makes a second stopPlayback do nothing. INTERRUPTED
     * is checked in onResume and restoreSelectedPosition.
     */
    private static final int PLAYER_STATUS_PLAY_FINISHED = 4;
    private static final int PLAYER_STATUS_PLAYING = 5;// 播放状态
    private static final int PLAYER_STATUS_INTERRUPTED = 6;

    /**
     * Handles a tap on a speed option. Each option's tag is its popup, which is dismissed first.
     * The label such as "2x" is parsed to 2 and matched to an EZPlaybackRate by speed. When the
     * player accepts the rate, the new label is written to the anchor button stored as the popup
     * content's tag; when it refuses, a toast is shown.
     */
    private View.OnClickListener rateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PopupWindow popupWindow = null;
            if (v.getTag() != null
                    && v.getTag() instanceof PopupWindow) {
                popupWindow = (PopupWindow) v.getTag();
                popupWindow.dismiss();
            }
            if (v instanceof Button) {
                String rate = (String) ((Button) v).getText();
                int speed = Integer.parseInt(rate.replaceAll("(?i)x", ""));
                EZConstants.EZPlaybackRate ezPlaybackRate = null;
                for (EZConstants.EZPlaybackRate r : EZConstants.EZPlaybackRate.values()) {
                    if (speed == r.speed) {
                        ezPlaybackRate = r;
                        break;
                    }
                }
                boolean suc = player.setPlaybackRate(ezPlaybackRate);
                if (suc) {
                    if (popupWindow != null && popupWindow.getContentView() != null
                            && popupWindow.getContentView().getTag() instanceof Button) {
                        Button button = (Button) popupWindow.getContentView().getTag();
                        button.setText(rate);
                    }
                } else {
                    showToast("failed to change to " + rate);
                }
            }

            ClickTracker.trackClick(v);
        }
    };




    /**
     * Blocks a second speed popup while one is open; the popup's dismiss listener clears it.
     */
    private boolean popupShowing = false;
    /**
     * Shows the speed choices above the rate button. The content view's tag is the anchor button
     * so the chosen label can be written back to it, and each option's tag is the popup so it can
     * dismiss it.
     */
    public void onClickChangePlaybackSpeed(View v) {
        if (popupShowing) {
            return;
        }
        PopupWindow popupWindow = new PopupWindow(this);
        ViewGroup rateView = (ViewGroup) LayoutInflater
                .from(this).inflate(R.layout.layout_change_playback_rate, (ViewGroup) getWindow().getDecorView(), false);
        popupWindow.setContentView(rateView);
        popupWindow.getContentView().setTag(v);
        for (int i = 0, len = rateView.getChildCount(); i < len; i++) {
            View rateParamter = rateView.getChildAt(i);
            if (rateParamter instanceof Button) {
                ((Button) rateParamter).setOnClickListener(rateClickListener);
                rateParamter.setTag(popupWindow);
                // Hides the option whose text appears in the anchor's current label, so "1x" is
                // not offered while the rate is 1x.
                if (v instanceof Button && ((Button) v).getText().toString().contains(((Button) rateParamter).getText())) {
                    rateParamter.setVisibility(View.GONE);
                }
            }
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
            }
        });
        // The content is measured unconstrained so its height is known before it is shown.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupWindow.getContentView().measure(widthSpec, heightSpec);

        // showAsDropDown places the popup under the anchor; shifting it up by the anchor height
        // plus the popup height puts it just above the anchor. For example, a 48 px button and a
        // 200 px popup give an offset of -248.
        popupWindow.showAsDropDown(v, 0, -(v.getHeight() + popupWindow.getContentView().getMeasuredHeight()));
        popupShowing = true;
    }

    /**
     * The order matters: initView finds the views that initData's progress listeners and player
     * setup use, and initEvent binds clicks once the views exist. The screen is kept on while this
     * activity is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysplay_back);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
        initEvent();
    }

    @Override
    public String getPageName() {
        return "YSPlayBackActivity";
    }

    /**
     * The soft keyboard is hidden 200 ms after resuming. When playback was wanted or was
     * interrupted, the surface is shown again, the old position is restored unless a new day was
     * just picked, and the timer restarts.
     */
    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(playbackTextureView.getWindowToken(), 0);
            }
        }, 200);
        if (isPlaying || playStatus == PLAYER_STATUS_INTERRUPTED) {
            playbackTextureView.setVisibility(View.VISIBLE);
            restoreSelectedPosition();
            startUpdateTimer();
            resumeSuppressed = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops playback when leaving the screen but leaves isPlaying true, so onResume resumes the
     * segment.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop():" + isPlaying + " status:" + playStatus);
        if (isPlaying) {
            stopPlayback();
        }
    }

    /**
     * The timer is stopped before the player is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopUpdateTimer();
        if (player != null) {
            player.release();
        }
    }

    /**
     * The PLAY_FINISHED guard means repeated stop calls do the work only once. It stops the
     * stream, hides the progress bar, cancels the timer and hides the surface.
     */
    private void stopPlayback() {
        if (playStatus == PLAYER_STATUS_PLAY_FINISHED) {
            return;
        }
        LogUtil.d(TAG, "停止运行.........");
        clearPendingTasks();
        stopPlayerAndRecord();
        hideProgressBar();
        stopUpdateTimer();
        playStatus = PLAYER_STATUS_PLAY_FINISHED;
        if (playbackTextureView != null) {
            playbackTextureView.setVisibility(View.GONE);
        }

    }

    private void clearPendingTasks() {


    }

    /**
     * Looks up all views. A tap on the toolbar title opens the date picker, and the title starts
     * as today's date.
     */
    private void initView() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        TextView titleTv = ((TextView)mToolBar.findViewById(R.id.toolbar_title));
        if (titleTv != null) {
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                    ClickTracker.trackClick(v);
                }
            });
        }
        selectedDate = new Date();
        titleTv.setText(TimeFormatter.formatDate(selectedDate));
        recordIndicatorLayout = (LinearLayout) findViewById(R.id.remoteplayback_record_ly);
        recordTimeView = (TextView) findViewById(R.id.remoteplayback_record_tv);
        recordIconView = (ImageView) findViewById(R.id.remoteplayback_record_iv);
        recordListView = (PinnedHeaderListView) findViewById(R.id.listView_device);
        playAreaLayout = (RelativeLayout) findViewById(R.id.remote_playback_area);
        beginTimeView = (TextView) findViewById(R.id.begin_time_tv);
        endTimeView = (TextView) findViewById(R.id.end_time_tv);
        loadingView = (LoadingView) findViewById(R.id.remote_loading_iv);
        playbackTextureView = (TextureView) findViewById(R.id.remote_playback_wnd_sv);
        // The activity listens to the surface so the player gets it whenever the texture becomes
        // available.
        playbackTextureView.setSurfaceTextureListener(this);
        pauseButton = (ImageButton) findViewById(R.id.remote_playback_pause_btn);
        soundButton = (ImageButton) findViewById(R.id.remote_playback_sound_btn);
        downloadButtonLayout = (LinearLayout) findViewById(R.id.remote_playback_download_btn);
        controlAreaLayout = (LinearLayout) findViewById(R.id.control_area);
        progressAreaLayout = (LinearLayout) findViewById(R.id.progress_area);
        captureButton = (ImageButton) findViewById(R.id.remote_playback_capture_btn);
        recordButton = (ImageButton) findViewById(R.id.remote_playback_video_recording_btn);
        loadingPbLayout = (LinearLayout) findViewById(R.id.loading_pb_ly);
        progressSeekBar = (SeekBar) findViewById(R.id.progress_seekbar);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        loadingPlayButton = (ImageButton) findViewById(R.id.loading_play_btn);
        errorInfoView = (TextView) findViewById(R.id.error_info_tv);
        errorTipsLayout = (ViewGroup) findViewById(R.id.vg_error_tips);
        errorReplayButton = (ImageButton) findViewById(R.id.error_replay_btn);
        rateButton = (Button) findViewById(R.id.btn_change_playback_rate);
        remoteLoadingBufferView = (TextView) findViewById(R.id.remote_loading_buffer_tv);
        touchLoadingBufferView = (TextView) findViewById(R.id.touch_loading_buffer_tv);
        streamTypeView = (TextView) findViewById(R.id.stream_type_tv);
        touchProgressLayout = (LinearLayout) findViewById(R.id.touch_progress_layout);
    }

    /**
     * Reads the launch extras and builds the camera info, then stores the screen size and a
     * navigation-bar height of ceil(25 × density), which gives 75 px at density 3.0. It then sets
     * up the progress listeners, creates the player and starts the first query.
     */
    private void initData() {
        Intent intent = getIntent();
        serialCode = intent.getStringExtra("serial_code");
        verifyCode = intent.getStringExtra("verify_code");
        int cameraNo = intent.getIntExtra("camera_no.", 0);
        cameraInfo = new EZCameraInfo();
        cameraInfo.setDeviceSerial(serialCode);
        cameraInfo.setCameraNo(cameraNo);
        localInfo = LocalInfo.getInstance();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        localInfo.setScreenWidthHeight(dm.widthPixels, dm.heightPixels);
        int statusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
        localInfo.setNavigationBarHeight(statusBarHeight);


        //记录时间条的刻度
        initProgressListeners();

        ensurePlayer();
        queryRecordFiles();
    }

    /**
     * Routes seven controls, including the error-tips area, to this activity's onClick.
     */
    private void initEvent() {
        ViewClickBinder.bind(pauseButton, this);
        ViewClickBinder.bind(soundButton, this);
        ViewClickBinder.bind(recordButton, this);
        ViewClickBinder.bind(rateButton, this);
        ViewClickBinder.bind(loadingPlayButton, this);
        ViewClickBinder.bind(errorReplayButton, this);
        ViewClickBinder.bind(errorTipsLayout, this);
    }



    /**
     * Gives the player the surface once it exists. The item-click handler also sets the surface,
     * so playback works whichever happens first.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            player.setSurfaceEx(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Detaches the player from the surface before the surface goes away.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null) {
            player.setSurfaceEx(null);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * The post-seek counterpart of applyPlaybackState: it resets the views with
     * resetViewsForPlaying and does not stop or recreate the player.
     */
    private void applyViewsState(boolean showPauseButton, boolean resetProgress) {
        resetViewsForPlaying();

        if (showPauseButton) {
            showPauseButton();
        }
        if (resetProgress) {
            progressBar.setProgress(0);
            progressSeekBar.setProgress(0);
        }
        if (localInfo.isSoundOpen()) {
            soundButton.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
        } else {
            soundButton.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
        }
    }

    /**
     * Despite its name, this restarts playback. It starts from the player's OSD time, or from the
     * seek-bar position when no OSD time exists, and does nothing until an item has been selected.
     */
    private void pausePlay() {
        Calendar startCalendar = getCalendarAtProgress();
        if (startCalendar == null) {
            return;
        }
        Calendar osdTime = null;
        if (player != null) {
            osdTime = player.getOSDTime();
        }
        Calendar newStartCalendar = Calendar.getInstance();
        long currentPlayTime2 = osdTime == null ? startCalendar.getTimeInMillis() : osdTime.getTimeInMillis();
        newStartCalendar.setTimeInMillis(currentPlayTime2);
        LogUtil.i(TAG, "pausePlay:" + newStartCalendar);
        if (selectedItem != null) {
            seekToStartTime(selectedItem.getType(), newStartCalendar);
        }
    }


    /**
     * Maps the seek bar to a time: start + total × progress / 1000. A 600000 ms segment at
     * progress 250 gives start + 150000 ms. It returns null when nothing is selected.
     */
    private Calendar getCalendarAtProgress() {
        if (selectedItem != null) {
            long startTime = selectedItem.getBeginTime();
            long endTime = selectedItem.getEndTime();
            long totalTime = endTime - startTime;
            long maxProgress = 1000;
            long avg = (totalTime * progressSeekBar.getProgress()) / maxProgress;
            long startSeekPos = startTime + avg;

            Calendar seekCalendar = Calendar.getInstance();
            seekCalendar.setTimeInMillis(startSeekPos);
            return seekCalendar;
        }
        return null;
    }

    // 进度条更新逻辑
    private void initProgressListeners() {

        progressSeekBar.setMax(1000);
        progressBar.setMax(1000);

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int progress = seekBar.getProgress();
                // Dragging to the very end is handled like the segment finishing.
                if (progress == 1000) {
                    stopPlayerAndRecord();
                    handlePlaySegmentOver();
                    ClickTracker.trackClick(seekBar);
                    return;
                }
                if (selectedItem != null) {
                    long startTime = selectedItem.getBeginTime();
                    long endTime = selectedItem.getEndTime();
                    long totalTime = endTime - startTime;
                    long maxProgress = 1000;
                    // The step is total / 1000 in whole milliseconds, so a 600500 ms segment gives
                    // 600 ms per step, and progress 500 seeks to start + 300000 ms.
                    long avg = totalTime / maxProgress;
                    long startSeekPos = startTime + (avg * progress);

                    // The player keeps running and seeks; only the views are reset.
                    applyViewsState(true, false);

                    progressBar.setProgress(progress);

                    LogUtil.i(TAG, "onSeekBarStopTracking, begin time:" + startTime + " endtime:" + endTime + " avg:" + avg
                            + " MAX:" + maxProgress + " tracktime:" + startSeekPos);

                    if (player != null) {
                        Calendar calendar = Calendar.getInstance();
                        Date date = new Date(startSeekPos);
                        calendar.setTime(date);
                        player.seekPlayback(calendar);
                    }
                }
                ClickTracker.trackClick(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Fires for both user drags and programmatic updates, and rewrites the begin label
            // with the elapsed time: a 600000 ms segment at progress 500 shows 300 seconds.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedItem != null) {
                    long startTime = selectedItem.getBeginTime();
                    long endTime = selectedItem.getEndTime();
                    long totalTime = endTime - startTime;
                    long maxProgress = 1000;
                    long avg = (totalTime * progress) / maxProgress;
                    String timeReminder = TimeFormatter.formatDuration((int) avg / 1000);
                    beginTimeView.setText(timeReminder);
                }
            }

        });

        // Zoom is always refused. Dragging is allowed only when playbackRate is not 1. A single
        // tap goes to onSingleTapAction, and the other gestures are only logged.
        touchGestureListener = new CustomTouchListener() {

            @Override
            public boolean canZoom(float scale) {
                return false;
            }

            @Override
            public boolean canDrag(int direction) {

                return playbackRate != 1;
            }

            @Override
            public void onZoom(float scale) {

            }

            @Override
            public void onZoomChange(float zoom, CustomRect captureRect, CustomRect mOriginalPos) {
                LogUtil.d(TAG, "onZoomChange:" + zoom);
            }

            @Override
            public void onDrag(int moveRight, float dx, float dy) {
                LogUtil.d(TAG, "onDrag:" + moveRight);
            }

            @Override
            public void onDoubleClick(View v, MotionEvent event) {
                LogUtil.d(TAG, "onDoubleClick:");
            }

            @Override
            public void onEnd(int endReson) {
                LogUtil.d(TAG, "onEnd:" + endReson);
            }

            @Override
            public void onSingleClick() {
                YSPlayBackActivity.this.onSingleTapAction();
            }
        };
        playbackTextureView.setOnTouchListener(touchGestureListener);
    }

    private void onSingleTapAction() {
    }


    /**
     * Shows the recording banner while recording is true and hides it otherwise.
     */
    private void updateRecordIndicator() {
        if (recording) {
            recordIndicatorLayout.setVisibility(View.VISIBLE);
        } else {
            recordIndicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also clears the recording flag.
     */
    private void stopLocalRecording() {
        // Does nothing when no recording is running, so it is harmless to call after
        // stopPlayerAndRecord.
        if (!recording) {
            return;
        }
        if (player != null) {
            player.stopLocalRecord();
        }
        recording = false;
        recordIndicatorLayout.setVisibility(View.GONE);
        // The record button gets its idle background back.
        recordButton.setBackgroundResource(R.drawable.palyback_video_selector);
        updateRecordIndicator();
    }

    /**
     * Called every tick while recording. It blinks the record icon by flipping its visibility and
     * shows minutes and seconds within the hour: 3725 seconds gives 3725 % 3600 = 125, shown as
     * "02:05".
     */
    private void updateRecordTimeDisplay() {
        if (recordIconView.getVisibility() == View.VISIBLE) {
            recordIconView.setVisibility(View.INVISIBLE);
        } else {
            recordIconView.setVisibility(View.VISIBLE);
        }
        // address the minutes
        int time = elapsedSeconds % 3600;
        int minute = (time / 60);
        // address the second
        int second = (time % 60);
        String timeString = String.format("%02d:%02d", minute, second);
        recordTimeView.setText(timeString);
    }

    /**
     * Hands the search result to the UI thread. The result is dropped if another query has started
     * since then; otherwise 2 calls onFailure, 4 calls onQuerySuccess and 10000 calls
     * onQueryError.
     */
    private void dispatchQueryResult(Integer resultCode, QueryPlayBackListTaskCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!listLoading) {
                    if (resultCode.intValue() == REMOTE_PLAY_SEARCH_RECORD_FILE_SEARCH_FAIL) {
                        callback.onFailure();
                    } else if (resultCode.intValue() == REMOTE_PLAY_SEARCH_RECORD_FILE_SUCCEED) {
                        callback.onQuerySuccess();
                    } else if (resultCode.intValue() == 10000) {
                        callback.onQueryError();
                    }
                }
            }
        });
    }

    /**
     * Shows the query error both as a toast and in the player's error area.
     */
    @Override
    public void onQueryError() {
        showToast("历史文件查询异常！");
        showErrorMessage("历史文件查询异常！");
    }

    /**
     * An empty day only shows a toast and leaves the list as it was.
     */
    @Override
    public void onFailure() {
        showToast("未找到历史文件，请确认摄像头内SD卡工作情况");
    }

    private void markQueryStarted() {

    }

    /**
     * Allows one query at a time through listLoading. The worker thread searches the current
     * selectedDate and clears the flag before dispatching, so the UI-side check accepts this
     * result unless a newer query has started.
     */
    private void queryRecordFiles() {
        if (listLoading) {
            return;
        }
        markQueryStarted();
        listLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer result = searchRecordFiles(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo(), selectedDate);
                listLoading = false;
                dispatchQueryResult(result, YSPlayBackActivity.this);
            }
        }).start();
    }

    /**
     * The begin label goes back to zero and the end label shows the length; a 600000 ms range
     * gives 600 seconds for formatDuration.
     */
    private void showTimeRange(long startTimeMillis, long endTimeMillis) {
        int durationSeconds = (int) (endTimeMillis - startTimeMillis) / 1000;
        String duration = TimeFormatter.formatDuration(durationSeconds);
        beginTimeView.setText("00:00:00");
        endTimeView.setText(duration);
    }
}
