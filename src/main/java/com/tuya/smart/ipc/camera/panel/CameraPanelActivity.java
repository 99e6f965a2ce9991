/*
 * Shows one camera's panel page. onCreate looks the device up in the home SDK's cached data by the
 * id from the intent, and closes at once if there is none. onResume refreshes the title and online
 * text each time the page comes back. The two buttons open settings, whose result is awaited, and
 * the album. The page is attached to ActivityUtils in onCreate and detached in onDestroy.
 */
package com.tuya.smart.ipc.camera.panel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.BaseActivity2;

/**
 * The camera panel of a camera product (extra "extra_camera_uuid"): the camera's name and whether
 * it is online, the way to its settings and to its local album. Removing the camera in its settings (result 11102)
 * closes the panel.
 */
public class CameraPanelActivity extends BaseActivity2 {

    /**
     * Request code for the settings page, matched in onActivityResult.
     */
    public static final int REQUEST_SETTING = 1;
    public static final int RESULT_REMOVED = 11102;

    public String mDevId;
    public TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_panel_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        // A missing extra skips the lookup, so a null id and an unknown device both end the page
        // here, before any view or listener is set up.
        DeviceBean bean = mDevId == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (bean == null) {
            finish();
            return;
        }
        ActivityUtils.attachActivity(this);
        mStatus = findViewById(R.id.camera_panel_status);
        Button setting = findViewById(R.id.camera_panel_setting);
        setting.setOnClickListener(v -> startActivityForResult(
                CameraSettingActivity.getCameraSettingActivityIntent(mDevId, this), REQUEST_SETTING));
        findViewById(R.id.camera_panel_album).setOnClickListener(v ->
                startActivity(LocalPhotoOrVideoActivity.getIntent(this, mDevId)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a rename or an online change made elsewhere, such as in
        // settings, shows when the user returns; a device no longer in the cache leaves the old
        // texts.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (bean == null) {
            return;
        }
        setTitle(bean.getName());
        // Comparing with Boolean.TRUE makes a null online value count as offline instead of
        // throwing on unboxing.
        mStatus.setText(Boolean.TRUE.equals(bean.getIsOnline()) ? R.string.ipc_panel_online : R.string.ipc_panel_offline);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings page's removed result closes the panel; any other result, including a
        // plain back, keeps it open.
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_REMOVED) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "CameraPanelActivity";
    }
}
