/*
 * Builds its whole layout in code and creates the presenter with the station id. In onCreate it
 * reads the name, siren support, siren state and online state from the presenter once. It reloads
 * the camera list on every onResume. The presenter calls back into the view methods to replace the
 * camera rows, attach cover pictures, set the siren, and show loading or errors. mSubIds mirrors
 * the rows in order and is shared by the cover request and the all-cameras button. A removal
 * result from the station's own settings closes the page.
 */
package com.tuya.smart.ipc.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMutliPanelActivity;
import com.tuya.smart.ipc.camera.panel.CameraPanelActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.ipc.station.presenter.CameraStationPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * A base station's panel (route "ipc_base_station", extra "extra_camera_uuid"): whether it is online,
 * its alarm siren, its cameras with their latest pictures (a tap opens a camera's settings), all
 * cameras at once, and the station's settings.
 */
public class CameraStationActivity extends BaseActivity2 implements CameraStationContract.ICameraStationView {

    public String mDevId;
    public CameraStationPresenter mPresenter;
    public TextView mStatus;
    public Switch mSiren;
    public LinearLayout mList;
    /**
     * Device ids of the rows in mList, in the same order. showDeviceList clears and refills it, so
     * entry i of the cover list lines up with row i.
     */
    public final ArrayList<String> mSubIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent; it is passed on unchanged to the presenter and to every
        // page started from here.
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        // Paired with detachActivity in onDestroy.
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mStatus = new TextView(this);
        mSiren = new Switch(this);
        mSiren.setText(R.string.ipc_station_siren);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        Button setting = new Button(this);
        setting.setId(R.id.camera_panel_setting);
        setting.setText(R.string.ipc_station_settings);
        // Started for a result, so onActivityResult can close this page when the station is
        // removed in its settings.
        setting.setOnClickListener(v -> startActivityForResult(
                CameraSettingActivity.getCameraSettingActivityIntent(mDevId, this), CameraPanelActivity.REQUEST_SETTING));
        Button all = new Button(this);
        all.setId(R.id.ipc_station_all_cameras);
        all.setText(R.string.ipc_station_all_cameras);
        // Sends a copy of the current camera ids, together with the home id and the station id.
        all.setOnClickListener(v -> startActivity(new Intent(this, CameraMutliPanelActivity.class)
                .putExtra("homeId", FamilyManagerUtils.getCurrentHomeId())
                .putStringArrayListExtra("subDeviceIds", new ArrayList<>(mSubIds))
                .putExtra("extra_camera_uuid", mDevId)));
        root.addView(mStatus);
        root.addView(mSiren);
        root.addView(mList);
        root.addView(all);
        root.addView(setting);
        setContentView(root);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The presenter has to exist before the reads below and before onResume calls
        // getSubDevList.
        mPresenter = new CameraStationPresenter(this, mDevId, this);
        // Shows a toast when a sub-device is reported removed. The same id is unregistered in
        // onDestroy.
        mPresenter.registerSubDevListener(mDevId, devId -> ToastUtil.shortToast(this, getString(R.string.ipc_station_camera_removed)));
        setTitle(mPresenter.getDeviceName());
        mSiren.setVisibility(mPresenter.isSupportAlertSiren() ? android.view.View.VISIBLE : android.view.View.GONE);
        mSiren.setChecked(mPresenter.isOpenAlertSiren());
        // A click listener rather than a change listener, so the setChecked calls in onCreate and
        // updateAlertSirenState send no request. By the time it runs the switch has already
        // toggled, so isChecked is the state being asked for.
        mSiren.setOnClickListener(v -> mPresenter.requestAlertSiren(mSiren.isChecked()));
        // Sets the initial status text; later changes arrive through setStationOnline.
        setStationOnline(mPresenter.isDeviceOnline());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate reads the camera list again whenever the page
        // comes back to the front, for example after a camera's settings.
        mPresenter.getSubDevList(mDevId);
    }

    @Override
    public void showDeviceList(List list) {
        // Rows and ids are rebuilt from scratch, so repeated calls never duplicate entries.
        mList.removeAllViews();
        mSubIds.clear();
        for (Object o : list) {
            // The list is raw and every element is cast to DeviceBean, so an element of another
            // type throws ClassCastException.
            DeviceBean bean = (DeviceBean) o;
            TextView row = new TextView(this);
            row.setText(bean.getName());
            row.setOnClickListener(v -> mPresenter.gotoSubCameraPanelMoreActivity(bean.getDevId()));
            mList.addView(row);
            mSubIds.add(bean.getDevId());
        }
        // Covers are requested only when at least one camera is listed. The presenter gets a copy,
        // so later clears of mSubIds do not affect the request.
        if (!mSubIds.isEmpty()) {
            mPresenter.requestSubDeviceCoverPic(new ArrayList<>(mSubIds));
        }
    }

    @Override
    public void updateSubDeviceCover(ArrayList covers) {
        // Matches covers to rows by index and stops at the shorter of the two. For example, 3
        // covers and 2 rows set only rows 0 and 1.
        for (int i = 0; i < covers.size() && i < mList.getChildCount(); i++) {
            // Stores each cover as the row's content description, using its text form; a null
            // entry clears it.
            mList.getChildAt(i).setContentDescription(covers.get(i) == null ? null : String.valueOf(covers.get(i)));
        }
    }

    @Override
    public void showError() {
        ToastUtil.shortToast(this, getString(R.string.fail));
    }

    @Override
    public void setStationOnline(boolean online) {
        mStatus.setText(online ? R.string.ipc_panel_online : R.string.ipc_panel_offline);
    }

    @Override
    public void updateAlertSirenState(boolean open) {
        mSiren.setChecked(open);
    }

    @Override
    public void updateTitle(String name) {
        setTitle(name);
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
    public void gotoCameraPanelMoreActivity(String devId) {
        // Started without a result, unlike the station's own settings, so a camera removed there
        // does not close this page; the list reloads on resume.
        startActivity(CameraSettingActivity.getCameraSettingActivityIntent(devId, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_REMOVED from the REQUEST_SETTING launch closes the page; every other result
        // is ignored.
        if (requestCode == CameraPanelActivity.REQUEST_SETTING && resultCode == CameraPanelActivity.RESULT_REMOVED) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate, using the same id, before the presenter is
        // destroyed.
        mPresenter.unRegisterSubDevListener(mDevId);
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
