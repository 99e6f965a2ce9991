/*
 * Plays a message's sound clip on a page built in code. The intent's url and key go to the
 * presenter, which reports play or pause state, progress and the end of deletion back through the
 * view methods. The seek bar sends only user drags to the presenter, while progress updates move
 * it in code. Resume, pause and destroy are forwarded so the presenter can follow the page's life,
 * and the page is attached to ActivityUtils while it exists.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.presenter.CameraAudioPresenter;
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView;

import java.util.Locale;
import java.util.Map;

import unnamed.BaseActivity2;

/**
 * A camera message's sound clip (route "camera_message_audio", extras "devId", "audioUrl",
 * "encryptKey", "msgId"): it plays when the page opens; play/pause, its position (seek), delete the
 * message.
 */
public class CameraAudioActivity extends BaseActivity2 implements ICameraAudioView {

    public CameraAudioPresenter mPresenter;
    public String mUrl;
    public String mKey;
    public Button mPlay;
    public SeekBar mSeek;
    public TextView mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        mUrl = getIntent().getStringExtra("audioUrl");
        // A missing key becomes an empty string.
        mKey = java.util.Objects.toString(getIntent().getStringExtra("encryptKey"), "");
        String msgId = getIntent().getStringExtra("msgId");
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTime = new TextView(this);
        mSeek = new SeekBar(this);
        mPlay = new Button(this);
        mPlay.setId(R.id.ipc_audio_play);
        mPlay.setText(R.string.ipc_audio_play);
        Button delete = new Button(this);
        delete.setId(R.id.ipc_audio_delete);
        delete.setText(R.string.ipc_audio_delete);
        root.addView(mTime);
        root.addView(mSeek);
        root.addView(mPlay);
        root.addView(delete);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_audio_title));
        setDisplayHomeAsUpEnabled();
        // The presenter is given an empty string in place of a null url.
        mPresenter = new CameraAudioPresenter(this, devId, this, mUrl == null ? "" : mUrl, mKey);
        // Every tap passes the same url and key; the presenter decides whether this plays or
        // pauses.
        mPlay.setOnClickListener(v -> mPresenter.playPauseAudio(mUrl, mKey));
        delete.setOnClickListener(v -> mPresenter.deleteMessage(msgId));
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in updatePlayProgress also calls onProgressChanged with fromUser
                // false. Without this check, each progress update would seek the player back to
                // where it already is.
                if (fromUser) {
                    mPresenter.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super, so the presenter resumes on a resumed page.
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // Forwarded before super, so playback is paused while the page is still in the foreground.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void showAudioPlaying() {
        mPlay.setText(R.string.ipc_audio_pause);
    }

    @Override
    public void showAudioPause() {
        mPlay.setText(R.string.ipc_audio_play);
    }

    @Override
    public void updatePlayProgress(Map<String, Long> progress) {
        // Both keys must be present; a missing one unboxes null and throws.
        long position = progress.get("progress");
        long duration = progress.get("duration");
        // The max is set before the progress so the position is not clamped to an older, smaller
        // max. The milliseconds are narrowed to int.
        mSeek.setMax((int) duration);
        mSeek.setProgress((int) position);
        mTime.setText(time(position) + " / " + time(duration));
    }

    private static String time(long ms) {
        // Formats as minutes:seconds without an hour part. For example, 125000 ms gives 2:05 and
        // 3725000 ms gives 62:05.
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the page detaches from ActivityUtils.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
