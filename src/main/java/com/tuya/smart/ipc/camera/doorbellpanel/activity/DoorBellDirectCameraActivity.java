/*
 * Runs the call screen of a doorbell that streams directly, built in code, and passes every action
 * to a DoorBellDirectCameraPresenter. On creation the presenter draws the preview into mVideo and
 * starts the ringing media. Answering stops that media and starts talk; a successful start swaps
 * the answer button for the sound button and asks again for a bound lock. The lock and slide
 * buttons stay hidden until the presenter reports a lock or an unlock request. mSoundOn holds the
 * last speaker state the presenter reported and decides which way the sound button toggles.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellDirectCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * The call of a directly connected doorbell (route "camera_doorbell_direct", extra "devId"): the live
 * view while it rings; answering starts two-way talk and the doorbell's sound; with a door lock bound
 * to the doorbell, the unlock button and its slide to open; hanging up ends the call.
 */
public class DoorBellDirectCameraActivity extends BaseActivity2 implements IDoorBellDirectCameraView {

    public DoorBellDirectCameraPresenter mPresenter;
    public ImageView mVideo;
    public TextView mStatus;
    public Button mAnswer;
    public Button mMute;
    public Button mLock;
    public Button mSlide;
    public boolean mSoundOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // devId is read before the presenter is built; a missing extra gives null.
        String devId = getIntent().getStringExtra("devId");
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mVideo = new ImageView(this);
        mStatus = new TextView(this);
        mAnswer = new Button(this);
        mAnswer.setText(R.string.ipc_doorbell_answer);
        mMute = new Button(this);
        mMute.setText(R.string.ipc_doorbell_sound_on);
        // The sound, lock and slide controls start hidden, and the callbacks below show them.
        mMute.setVisibility(View.GONE);
        mLock = new Button(this);
        mLock.setText(R.string.ipc_doorbell_unlock);
        mLock.setVisibility(View.GONE);
        mSlide = new Button(this);
        mSlide.setText(R.string.ipc_doorbell_slide_unlock);
        mSlide.setVisibility(View.GONE);
        Button hangUp = new Button(this);
        // The hang-up button gets a fixed resource id because it is not kept in a field.
        hangUp.setId(R.id.ipc_doorbell_hang_up);
        hangUp.setText(R.string.ipc_doorbell_hang_up);
        root.addView(mVideo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        root.addView(mStatus);
        root.addView(mAnswer);
        root.addView(mMute);
        root.addView(mLock);
        root.addView(mSlide);
        root.addView(hangUp);
        setContentView(root);
        initToolbar();
        mPresenter = new DoorBellDirectCameraPresenter(this, devId, this);
        setTitle(mPresenter.mModel.getDeviceName());
        mPresenter.generateMonitor(mVideo);
        // initMedia runs after generateMonitor, so the preview view is set before media starts.
        mPresenter.initMedia();
        mAnswer.setOnClickListener(v -> {
            // The ringing media stops before talk starts, so the ring does not play over the call.
            mPresenter.stopMedia();
            mPresenter.startTalk();
        });
        mMute.setOnClickListener(v -> {
            // A tap while sound is on calls onPauseMute, otherwise onResumeMute. mSoundOn changes
            // only when showSpeakerOpera reports back.
            if (mSoundOn) {
                mPresenter.onPauseMute();
            } else {
                mPresenter.onResumeMute();
            }
        });
        mLock.setOnClickListener(v -> mPresenter.openDoor());
        mSlide.setOnClickListener(v -> mPresenter.openDoorRequest());
        hangUp.setOnClickListener(v -> {
            mPresenter.finishDoorBellCall();
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
        // The bound lock is queried on every resume, so a lock bound on another page shows on
        // return.
        mPresenter.queryBoundDoorLock();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void showCameraInfoConnect(String tip) {
        mStatus.setText(tip);
    }

    @Override
    public void showCameraInfoFailed() {
        mStatus.setText(R.string.ipc_errmsg_stream_connectfail);
    }

    @Override
    public void showCameraPlayView(boolean isAccept) {
        mStatus.setText(isAccept ? R.string.ipc_doorbell_talking : R.string.ipc_doorbell_calling);
    }

    @Override
    public void showSpeakerOpera(boolean isOpen) {
        mSoundOn = isOpen;
        mMute.setText(isOpen ? R.string.ipc_doorbell_sound_on : R.string.ipc_doorbell_sound_off);
    }

    @Override
    public void showSpeakView(boolean isSuccess) {
        // A failed talk start changes nothing here: the answer button stays and can be tapped
        // again.
        if (isSuccess) {
            mAnswer.setVisibility(View.GONE);
            mMute.setVisibility(View.VISIBLE);
            mStatus.setText(R.string.ipc_doorbell_talking);
            // The lock query runs again once talk starts, so the lock button can appear during the
            // call.
            mPresenter.queryBoundDoorLock();
        }
    }

    @Override
    public void showDoorLock() {
        mLock.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSlideUnlockView() {
        mSlide.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResetSlideUnlockView() {
        // Hiding the slide button is the reset; a later showSlideUnlockView shows it again.
        mSlide.setVisibility(View.GONE);
    }

    @Override
    public void showAcceptOpenView() {
        mStatus.setText(R.string.ipc_remote_unlock_success);
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.shortToast(this, resId);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before detaching and before super.onDestroy.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
