/*
 * Lists the door locks bound to a doorbell and lets the user unbind them or open the bind page.
 * The device id comes from the intent and is passed to the presenter on each call. The list is
 * fetched in onResume, so returning from the bind page shows a newly bound lock, and it is fetched
 * again after each successful unbind. showBindList rebuilds the rows from scratch each time.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockContract;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorbellRemoteUnlockPresenter;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.BaseActivity2;

/**
 * Remote unlock of a doorbell (route "doorbell_remote_unlock", extra "extra_camera_uuid"): the door
 * locks bound to it, each with an unbind button, and a button that opens the locks that can be bound.
 */
public class DoorbellRemoteUnlockActivity extends BaseActivity2 implements DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockView {

    /**
     * Shared key: the bind page reads the device id under the same name.
     */
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    public String mDevId;
    public DoorbellRemoteUnlockPresenter mPresenter;
    public LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra(EXTRA_CAMERA_UUID);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        Button bind = new Button(this);
        bind.setId(R.id.doorbell_remote_unlock_bind);
        bind.setText(R.string.ipc_doorbell_bind_lock);
        // The bind page gets this page's device id under the same extra.
        bind.setOnClickListener(v -> startActivity(new Intent(this, DoorbellRemoteUnlockBindActivity.class)
                .putExtra(EXTRA_CAMERA_UUID, mDevId)));
        root.addView(name);
        root.addView(mList);
        root.addView(bind);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_settings_remote_unlock));
        setDisplayHomeAsUpEnabled();
        mPresenter = new DoorbellRemoteUnlockPresenter(this, mDevId, this);
        // The doorbell's name is set once here from the presenter and is not refreshed in
        // onResume.
        name.setText(mPresenter.getDeviceName(mDevId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate refreshes the list each time the page returns to
        // the front.
        mPresenter.queryBoundList(mDevId);
    }

    @Override
    protected void onDestroy() {
        // Releases the model before the presenter, then detaches the page.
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
        // Old rows are dropped first so repeated results do not pile up. A null list leaves the
        // list empty, with no placeholder text.
        mList.removeAllViews();
        if (list == null) {
            return;
        }
        for (Object item : list) {
            // The list is raw, so each item is cast to DoorLockBean, and the click lambda below
            // captures this row's lock.
            DoorLockBean lock = (DoorLockBean) item;
            LinearLayout row = new LinearLayout(this);
            TextView name = new TextView(this);
            name.setText(lock.getName());
            Button unbind = new Button(this);
            unbind.setText(R.string.ipc_doorbell_unbind_lock);
            // Unbinding sends both the doorbell id and the lock's id.
            unbind.setOnClickListener(v -> mPresenter.unBind(mDevId, lock.getDevId()));
            row.addView(name);
            row.addView(unbind);
            mList.addView(row);
        }
    }

    @Override
    public void showUnBindSuccess() {
        // After an unbind the list is fetched again instead of the row being removed locally.
        mPresenter.queryBoundList(mDevId);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
