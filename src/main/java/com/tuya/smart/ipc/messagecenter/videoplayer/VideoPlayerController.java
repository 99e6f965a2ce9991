/*
 * A playback control bar for a video. It inflates a layout with a start-time label, an end-time
 * label and a seek bar, and passes the user's drags on the bar to a MediaPlayerControlImpl. A drag
 * moves mState through START, SLIDING and END. While the state is SLIDING, setProgressBar ignores
 * updates coming from the player, so the thumb stays under the finger. The host should call
 * setProgressMax before setProgressBar, because positions are clamped to the bar's current max. It
 * should also call setMediaControl, or drags are never reported.
 */
package com.tuya.smart.ipc.messagecenter.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.ClickTracker;

public class VideoPlayerController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener{

    public static final String TAG = "VideoPlayerController";

    public LinearLayout videoOperaLl;

    public TextView mStartTimeTxt;
    public TextView mEndTimeTxt;

    public SeekBar mProgressSeekBar;

    //音视频播放的状态
    public VideoProgressState mState;

    public MediaPlayerControlImpl mMediaControl;


    /**
     * Callback the host registers through setMediaControl; only onProgress is called from this
     * class.
     */
    public interface MediaPlayerControlImpl {
        void onPlay();

        void onPageChange();

        void onProgress(VideoProgressState state, int progress);
    }

    public enum VideoPlayState{
        PLAY,//播放
        PAUSE, //暂停
    }

    /**
     * Drag phase, kept in mState and sent with each onProgress call.
     */
    public enum VideoProgressState {
        START,
        SLIDING,
        END
    }

    public VideoPlayerController(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Rounds up to whole seconds before formatting, so 61,001 ms becomes ceil(61.001) = 62 s and
     * prints "01:02". UTC keeps the epoch-based Date from being shifted by the local offset. The
     * pattern has no hours, so 3,600,000 ms prints "00:00".
     */
    @SuppressLint("SimpleDateFormat")
    private String formatPlayTime(long ms){
        //秒分分级处理
        ms = (long) (Math.ceil(ms / 1000f) * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(ms));
    }

    private void initData(){
        mProgressSeekBar.setOnSeekBarChangeListener(this);
    }

    private void initView(Context context){
        inflate(context, R.layout.camera_video_player_controller, this);
        videoOperaLl = findViewById(R.id.video_opera_ll);
        mStartTimeTxt = findViewById(R.id.start_time);
        mProgressSeekBar = findViewById(R.id.media_controller_progress);
        mEndTimeTxt = findViewById(R.id.end_time);
        initData();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only real drags report SLIDING; the setProgress calls from setProgressBar arrive with
        // fromUser false, so they are not echoed back to the listener.
        if(fromUser && mMediaControl != null){
            mState = VideoProgressState.SLIDING;
            mMediaControl.onProgress(mState, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The listener is not told here; the first movement turns START into SLIDING. A touch with
        // no movement goes straight from START to END.
        mState = VideoProgressState.START;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Setting END both reports the final position and lifts the SLIDING block in
        // setProgressBar.
        mState = VideoProgressState.END;
        if(mMediaControl != null){
            mMediaControl.onProgress(mState, seekBar.getProgress());
        }
        ClickTracker.trackClick(seekBar);
    }


    /**
     * Shows 00:00 as the current time and the seek bar max as the duration, formatted as
     * milliseconds like every other value passed to setPlayProgressTxt.
     */
    public void playFinish(){
        setPlayProgressTxt(0, mProgressSeekBar.getMax());
    }

    public void setBackground(int resid){
        // The argument is applied as a colour int; it is not looked up as a resource.
        videoOperaLl.setBackgroundColor(resid);
    }

    public void setMediaControl(MediaPlayerControlImpl mediaControl){
        mMediaControl = mediaControl;
    }

    public void setPlayProgressTxt(int curPosition, int duration){
        // Zero or negative values print "00:00" directly instead of being formatted.
        mStartTimeTxt.setText(curPosition > 0 ? formatPlayTime(curPosition) : "00:00");
        mEndTimeTxt.setText(duration > 0 ? formatPlayTime(duration) : "00:00");
    }

    public void setProgressBar(int curPosition, int duration){

        //滑动过程中，不使用底层刷新
        if(mState == VideoProgressState.SLIDING){
            return;
        }

        // Both values are clamped to [0, max]. With max 1000, curPosition 1200 becomes 1000 and
        // duration -5 becomes 0. The duration is drawn as the secondary progress.
        int max = mProgressSeekBar.getMax();
        if(curPosition > max){
            curPosition = max;
        }
        if(curPosition < 0){
            curPosition = 0;
        }

        if(duration < 0){
            duration = 0;
        }

        if(duration > max){
            duration = max;
        }

        mProgressSeekBar.setProgress(curPosition);
        mProgressSeekBar.setSecondaryProgress(duration);
    }

    public void setProgressMax(int max){
        mProgressSeekBar.setMax(max);
    }
}
