/*
 * Plays the camera's live video for preset points and saves the current view under a typed name.
 * onCreate builds the views in code, creates the presenter with the device id and binds the video
 * to the image view. If a point id was passed, it also asks the presenter to turn the camera
 * there. Lifecycle calls go on to the presenter, which reports connection state back through the
 * view methods. All of those methods write into one status line that also serves as the retry
 * button.
 */
package com.tuya.smart.ipc.presetpoint.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPreviewPresenter;

import unnamed.BaseActivity2;

/**
 * The camera's live view for preset points (extras "extra_camera_uuid", "point_id"): turned to the
 * given point, or where it looks now; a name saves the view as a new point.
 */
public class CameraPresetPointPreviewActivity extends BaseActivity2 implements CameraPresetPointPreviewContract.ICameraPresetPointPreviewView {

    /**
     * Key shared with the list page; when it is absent or null, no rotation is requested.
     */
    public static final String EXTRA_POINT_ID = "point_id";

    public CameraPresetPointPreviewPresenter mPresenter;
    public ImageView mVideo;
    public TextView mStatus;
    public EditText mName;
    public Button mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mVideo = new ImageView(this);
        mStatus = new TextView(this);
        mName = new EditText(this);
        mName.setHint(R.string.ipc_preset_name);
        mSave = new Button(this);
        mSave.setText(R.string.ipc_preset_save);
        // The video area spans the width at a fixed height of 400 pixels.
        root.addView(mVideo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        root.addView(mStatus);
        root.addView(mName);
        root.addView(mSave);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_settings_preset_point));
        setDisplayHomeAsUpEnabled();
        mPresenter = new CameraPresetPointPreviewPresenter(this, getIntent().getStringExtra(UrlRouterUtils.EXTRA_CAMERA_UUID), this);
        mPresenter.generateMonitor(mVideo);
        // The name is read when save is tapped; an empty field is passed on as an empty string.
        mSave.setOnClickListener(v -> mPresenter.setPresetSet(mName.getText().toString()));
        // Tapping the status line asks the presenter to retry, which is how the user recovers
        // after an error is shown there.
        mStatus.setOnClickListener(v -> mPresenter.doRetry());
        String pointId = getIntent().getStringExtra(EXTRA_POINT_ID);
        // Only a page opened from a list row gets a point id; the add button opens it without one.
        if (pointId != null) {
            mPresenter.rotatePoint(pointId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // The presenter pauses before the base class, the reverse of the order in onResume.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void showVideoLoading(int state, int resId) {
        // Only the message resource is shown in the status line.
        mStatus.setText(resId);
    }

    @Override
    public void showCameraLiveUI() {
        mStatus.setText("");
    }

    @Override
    public void errorCameraLiveUI(int tipResId, int buttonResId) {
        // Tip and button texts are joined into one line as tip, then " - ", then button text,
        // because the status line also acts as the retry control.
        mStatus.setText(getString(tipResId) + " - " + getString(buttonResId));
    }

    @Override
    public void errorMonitorUI(int tipResId, int buttonResId) {
        // Monitor errors are shown the same way as live-view errors.
        errorCameraLiveUI(tipResId, buttonResId);
    }

    @Override
    public void noDeviceOnline() {
        mStatus.setText(R.string.ipc_camera_offline);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity is detached.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
