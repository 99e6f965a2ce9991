/*
 * Shows the locks the presenter returns for the doorbell named in the intent, in one vertical list
 * that is the whole page, and binds the one the user taps. The list is fetched once, at creation.
 * A successful bind only finishes the page.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockBindContract;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorbellRemoteUnlockBindPresenter;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.BaseActivity2;

/**
 * The door locks of the doorbell's home that can be bound to it (extra "extra_camera_uuid"); tapping
 * one binds it and closes the page.
 */
public class DoorbellRemoteUnlockBindActivity extends BaseActivity2 implements DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindView {

    public String mDevId;
    public DoorbellRemoteUnlockBindPresenter mPresenter;
    public LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id under the key the remote unlock page uses when it starts this page.
        mDevId = getIntent().getStringExtra(DoorbellRemoteUnlockActivity.EXTRA_CAMERA_UUID);
        ActivityUtils.attachActivity(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        setContentView(mList);
        initToolbar();
        setTitle(getString(R.string.ipc_doorbell_bind_lock));
        setDisplayHomeAsUpEnabled();
        mPresenter = new DoorbellRemoteUnlockBindPresenter(this, mDevId, this);
        // The list is fetched only here, not on resume.
        mPresenter.getBindList(mDevId);
    }

    @Override
    protected void onDestroy() {
        // Same order as the unlock page: model, then presenter, then detach.
        mPresenter.iModel.onDestroy();
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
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
    public void showToast(String message) {
        ToastUtil.shortToast(this, message);
    }

    @Override
    public void showBindList(ArrayList list) {
        mList.removeAllViews();
        // Null and empty lists both show the no-lock text as the only row.
        if (list == null || list.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.ipc_doorbell_no_lock);
            mList.addView(empty);
            return;
        }
        for (Object item : list) {
            DoorLockBean lock = (DoorLockBean) item;
            TextView row = new TextView(this);
            row.setText(lock.getName());
            // Only the lock's id is passed here; the doorbell id is not.
            row.setOnClickListener(v -> mPresenter.bindDoorLock(lock.getDevId()));
            mList.addView(row);
        }
    }

    @Override
    public void bindSuccess() {
        // The page closes only on success, so after a failure the list stays for another try.
        finish();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
