/*
 * Builds its layout in code: a vertical list of camera cells, a status line and five buttons, each
 * forwarding a tap to the presenter. The presenter reports back through the ICameraMutliView
 * callbacks, which rebuild the cells, mark the focused cell, enable buttons by preview and record
 * state, and relabel the talk, record and mute buttons. The grid must exist before a page refresh
 * can work, so mShown keeps onResume from refreshing until initDataSuccess has run.
 */
package com.tuya.smart.ipc.camera.multipanel.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.camera.multipanel.presenter.CameraMutliPanelPresenter;
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * The cameras of a base station or recorder at once (opened from its panel with extras "homeId",
 * "subDeviceIds", "extra_camera_uuid"): each camera's live picture, a tap makes it the one the
 * controls work on (snapshot, recording, talk, sound, its own panel); a sleeping camera says so.
 */
public class CameraMutliPanelActivity extends BaseActivity2 implements ICameraMutliView {

    public CameraMutliPanelPresenter mPresenter;
    public LinearLayout mGrid;
    public TextView mStatus;
    public Button mSnapshot;
    public Button mRecord;
    public Button mTalk;
    public Button mMute;
    /**
     * False until initDataSuccess has built the cells; onResume reads it.
     */
    public boolean mShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mGrid = new LinearLayout(this);
        mGrid.setOrientation(LinearLayout.VERTICAL);
        mStatus = new TextView(this);
        mSnapshot = button(R.string.ipc_multi_snapshot);
        mRecord = button(R.string.ipc_multi_record);
        mTalk = button(R.string.ipc_multi_talk);
        mMute = button(R.string.ipc_doorbell_sound_off);
        Button panel = button(R.string.ipc_multi_open_panel);
        root.addView(mGrid);
        root.addView(mStatus);
        root.addView(mSnapshot);
        root.addView(mRecord);
        root.addView(mTalk);
        root.addView(mMute);
        root.addView(panel);
        setContentView(root);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Created after setContentView and the toolbar, so presenter callbacks find every view in
        // place; the listeners below need it to exist.
        mPresenter = new CameraMutliPanelPresenter(this, getIntent(), this);
        mSnapshot.setOnClickListener(v -> mPresenter.snapshotClick());
        mRecord.setOnClickListener(v -> mPresenter.recordMp4Click());
        mTalk.setOnClickListener(v -> {
            mPresenter.talkClick();
            // Reads the model's talk state right after the click; a null state, which the model
            // returns when no camera is focused, counts as not talking.
            Boolean talking = mPresenter.getMModel().isTalking();
            mTalk.setText(talking != null && talking ? R.string.ipc_multi_talk : R.string.ipc_multi_talk_stop);
        });
        mMute.setOnClickListener(v -> mPresenter.setMuteClick());
        // Opens the panel of whichever camera the model holds as focused when the button is
        // tapped.
        panel.setOnClickListener(v -> mPresenter.gotoCameraPanel(mPresenter.getMModel().getCurrentFocusPostion()));
    }

    private Button button(int text) {
        Button button = new Button(this);
        button.setText(text);
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShown) {
            // Refreshes page 1 again when returning to the screen, since onPause handed the
            // cameras' state to the presenter.
            mPresenter.changeCameraByPage(1, 2);
        }
    }

    @Override
    protected void onPause() {
        // The presenter is paused before the activity itself, while its views are still live.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void initDataSuccess() {
        // Rebuilds every cell from scratch, so calling this again does not duplicate cells.
        List<MutilCamera> cameras = mPresenter.getCameraDevices();
        mGrid.removeAllViews();
        for (int i = 0; i < cameras.size(); i++) {
            LinearLayout cell = new LinearLayout(this);
            cell.setOrientation(LinearLayout.VERTICAL);
            ImageView video = new ImageView(this);
            TextView name = new TextView(this);
            name.setText(cameras.get(i).getDeviceBean().getName());
            // The picture view is child 0 and the name is child 1 of each cell; sleepStatus
            // depends on that order.
            cell.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
            cell.addView(name);
            // A copy of i fixed per cell, so each cell's tap reports its own index.
            final int position = i;
            cell.setOnClickListener(v -> mPresenter.changeFocusNvrCamera(position));
            mGrid.addView(cell);
            // The model keeps this ImageView and routes that camera's picture into it.
            mPresenter.getMModel().generateCameraView(i, video);
        }
        mShown = true;
        // With no cameras the title and selection are left alone, but page 1 is still requested
        // below.
        if (!cameras.isEmpty()) {
            updateTitleName(mPresenter.getMModel().getCurrentCameraDeviceName());
            // Marks cell 0 as selected, matching the model's focus, which starts at 0.
            updateMutliCameraGridViewByItem(0, 0);
        }
        mPresenter.changeCameraByPage(1, 2);
    }

    @Override
    public void updateTitleName(String name) {
        setTitle(name);
    }

    @Override
    public void updateMutliCameraGridViewByItem(int lastPosition, int position) {
        // Only position counts: each cell is selected exactly when its index equals it, e.g.
        // position 2 selects the third cell and clears the others.
        for (int i = 0; i < mGrid.getChildCount(); i++) {
            mGrid.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void updateTabLayout(boolean isPreview) {
        isEnabledPreViewTab(isPreview);
    }

    @Override
    public void isEnabledPreViewTab(boolean enabled) {
        // Snapshot is not tied to the preview state; only record, talk and mute are.
        mRecord.setEnabled(enabled);
        mTalk.setEnabled(enabled);
        mMute.setEnabled(enabled);
    }

    @Override
    public void resetOperationView() {
        mTalk.setText(R.string.ipc_multi_talk);
        mRecord.setText(R.string.ipc_multi_record);
    }

    @Override
    public void sleepStatus(int position) {
        // Expects a cell already built at this position; the name TextView at child 1 is replaced
        // with the sleeping message.
        LinearLayout cell = (LinearLayout) mGrid.getChildAt(position);
        ((TextView) cell.getChildAt(1)).setText(getString(R.string.ipc_multi_sleeping,
                mPresenter.getCameraDevices().get(position).getDeviceBean().getName()));
    }

    @Override
    public void muteView(int mute) {
        // A mute value of 1 shows the sound-off label, any other value the sound-on label.
        mMute.setText(mute == 1 ? R.string.ipc_doorbell_sound_off : R.string.ipc_doorbell_sound_on);
    }

    @Override
    public void muteView() {
        mMute.setText(R.string.ipc_doorbell_sound_off);
    }

    @Override
    public void talkOver() {
        mTalk.setText(R.string.ipc_multi_talk);
    }

    @Override
    public void startRecordRefresh() {
        mRecord.setText(R.string.ipc_multi_record_stop);
    }

    @Override
    public void stopRecordRefresh() {
        mRecord.setText(R.string.ipc_multi_record);
    }

    @Override
    public void otherControllerBtnEableByRecordState(boolean enabled) {
        // Turns snapshot and talk on or off with the record state; the record button itself is
        // left untouched.
        mSnapshot.setEnabled(enabled);
        mTalk.setEnabled(enabled);
    }

    @Override
    public void showSnapShotView(String path, String tip) {
        // Shows the tip and keeps the snapshot's path as the status line's tag.
        mStatus.setText(tip);
        mStatus.setTag(path);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.shortToast(this, resId);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed first, before the activity is detached and torn down.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // The page name is the class's simple name, CameraMutliPanelActivity.
        return getClass().getSimpleName();
    }
}
