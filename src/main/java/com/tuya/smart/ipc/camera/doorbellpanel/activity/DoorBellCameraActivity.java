/*
 * Builds a doorbell's live panel in code and forwards user actions and lifecycle events to a
 * DoorBellCameraPresenter, which answers through the IDoorBellCameraView callbacks here. The
 * presenter gets the camera id and the wake-up flag from the intent and renders the preview into
 * mVideo. It writes loading, live, offline and recording text into the single status line.
 * onResume restarts the presenter and refreshes the battery row, and onPause pauses it. Battery,
 * signal, quality, talk and sound each update their own view, while full screen, the record
 * refresh pair, removeWakeUpLayout, versionCheckSuccCallback and hideLoading do nothing here.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * A doorbell's camera panel (route "doorbell_camera_panel", extra "extra_camera_uuid"; "doorbell_wake_up"
 * when a ring opened it, which turns its sound on): live view, battery and Wi-Fi signal, quality,
 * talk and sound.
 */
public class DoorBellCameraActivity extends BaseActivity2 implements IDoorBellCameraView {

    public DoorBellCameraPresenter<Object> mPresenter;
    public ImageView mVideo;
    public TextView mStatus;
    public TextView mBattery;
    public TextView mSignal;
    public Button mQuality;
    public Button mTalk;
    public Button mMute;
    public LinearLayout mOperators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mVideo = new ImageView(this);
        mStatus = new TextView(this);
        mBattery = new TextView(this);
        mSignal = new TextView(this);
        mOperators = new LinearLayout(this);
        mQuality = new Button(this);
        mTalk = new Button(this);
        mTalk.setText(R.string.ipc_multi_talk);
        mMute = new Button(this);
        mMute.setText(R.string.ipc_doorbell_sound_off);
        mOperators.addView(mQuality);
        mOperators.addView(mTalk);
        mOperators.addView(mMute);
        // The video view gets the full width and a fixed height of 400 pixels; the rows below take
        // their natural size.
        root.addView(mVideo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        root.addView(mStatus);
        root.addView(mBattery);
        root.addView(mSignal);
        root.addView(mOperators);
        setContentView(root);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The wake-up flag defaults to false when the extra is absent.
        mPresenter = new DoorBellCameraPresenter<>(this, getIntent().getStringExtra("extra_camera_uuid"),
                getIntent().getBooleanExtra("doorbell_wake_up", false), this);
        setTitle(mPresenter.getDeviceName());
        // The presenter gets the view to draw into right after it is built, before onResume runs.
        mPresenter.generateCameraView(mVideo);
        mQuality.setOnClickListener(v -> {
            // Quality taps are ignored while the presenter reports that a switch is not allowed.
            if (mPresenter.isClickClarity()) {
                mPresenter.monitorQualityShift();
            }
        });
        mTalk.setOnClickListener(v -> mPresenter.talkBackClick());
        mMute.setOnClickListener(v -> mPresenter.muteClick());
        mVideo.setOnClickListener(v -> mPresenter.videoViewClick());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
        // The battery row is refreshed on every resume, so a level that changed while the page was
        // hidden shows on return.
        mPresenter.displayElectricView();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void startVideoLoading(int type, String tip) {
        mStatus.setText(tip);
    }

    @Override
    public void showPreviewUI() {
        mStatus.setText(R.string.ipc_doorbell_live);
    }

    @Override
    public void showNoPreviewUI(String tip) {
        mStatus.setText(tip);
    }

    @Override
    public void noDeviceOnline() {
        mStatus.setText(R.string.ipc_panel_offline);
    }

    @Override
    public void updateTitle(String name) {
        setTitle(name);
    }

    @Override
    public void showElectricView(int textResId, String value, int drawableResId) {
        mBattery.setVisibility(View.VISIBLE);
        // trim drops the trailing space when value is empty, so the label alone shows with no
        // space after it.
        mBattery.setText((getString(textResId) + " " + value).trim());
        mBattery.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }

    @Override
    public void hideElectricView() {
        mBattery.setVisibility(View.GONE);
    }

    @Override
    public void updateWifiSignal(String signal) {
        // A null signal clears the text, and "73" shows as "73%".
        mSignal.setText(signal == null ? "" : signal + "%");
    }

    @Override
    public void updateMonitorQualityBt(boolean isHd) {
        mQuality.setText(isHd ? R.string.ipc_doorbell_hd : R.string.ipc_doorbell_sd);
    }

    @Override
    public void setBtTalkbackStatus(int status) {
        // Only status 2 shows the stop-talk label; any other value shows the talk label.
        mTalk.setText(status == 2 ? R.string.ipc_multi_talk_stop : R.string.ipc_multi_talk);
    }

    @Override
    public void setBtMuteStatus(int status) {
        // Status 2 shows the sound-off label and any other value shows the sound-on label.
        mMute.setText(status == 2 ? R.string.ipc_doorbell_sound_off : R.string.ipc_doorbell_sound_on);
    }

    @Override
    public void startRecordRefresh() {
    }

    @Override
    public void stopRecordRefresh() {
    }

    @Override
    public void updateRecordTime(String time) {
        mStatus.setText(time);
    }

    @Override
    public void screenToolBarShow(boolean show) {
        // isScreenOperatorVisible reads back the visibility set here.
        mOperators.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mOperators.getVisibility() == View.VISIBLE;
    }

    @Override
    public void fullScreen() {
    }

    @Override
    public void portraitScreen() {
        // Returning to portrait always shows the operator row again, whatever screenToolBarShow
        // last set.
        mOperators.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWirelessWake() {
        mStatus.setText(R.string.ipc_status_awake);
    }

    @Override
    public void enableWirlessAwakeSucc() {
        // Once the wireless wake succeeds, the panel connects again through the presenter.
        mPresenter.connect();
    }

    @Override
    public void removeWakeUpLayout() {
    }

    @Override
    public void versionCheckSuccCallback(UpgradeInfoBean info) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.shortToast(this, resId);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.shortToast(this, text);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter first, then detaches from ActivityUtils.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
