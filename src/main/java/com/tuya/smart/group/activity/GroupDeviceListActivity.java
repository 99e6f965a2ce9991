/*
 * Lists devices to tick for a group in one of three modes, chosen from intent extras in onCreate.
 * Zigbee controller mode is used when "localId" is present; edit mode when "extra_group_id" is
 * positive; otherwise a new Wi-Fi group from "devId". The active presenter fills the shared device
 * list through the view methods and handles row taps and saving, and only one presenter exists per
 * screen. In zigbee mode, results from the screen it opens are passed back to it.
 */
package com.tuya.smart.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.group.R;
import com.tuya.smart.group.adapter.GroupDeviceAdapter;
import com.tuya.smart.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.group.mvp.contract.view.IGroupDeviceListView;
import com.tuya.smart.group.mvp.presenter.group.GroupWifiDeviceListPresenter;
import com.tuya.smart.group.mvp.presenter.group.ZigbeeControllerGroupPresenter;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Makes a Wi-Fi group from the devices of one product (extra "devId", route add_wifi_standard_group)
 * or changes a group's devices (extra "extra_group_id", route edit_wifi_standard_group): tick devices, name
 * the new group, save.
 */
public class GroupDeviceListActivity extends BaseActivity2 implements IGroupDeviceListView {
    /**
     * For a new group this is the device whose product the group is built from; in zigbee mode it
     * is the controller.
     */
    public static final String EXTRA_DEV_ID = "devId";
    /**
     * Read as a long; only values above 0 switch to edit mode.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /** Route "group": the group (localId) of a zigbee controller (devId) on its gateway, with its categoryCode. */
    public static final String EXTRA_LOCAL_ID = "localId";
    /**
     * Passed with the zigbee controller's device and localId to its presenter.
     */
    public static final String EXTRA_CATEGORY_CODE = "categoryCode";

    /**
     * The adapter and the presenters share this one list object, so it is changed in place, never
     * replaced.
     */
    private final List<GroupDeviceDetailBean> mDevices = new ArrayList<>();
    private GroupWifiDeviceListPresenter mPresenter;
    private GroupDeviceAdapter mAdapter;
    private EditText mEtName;
    private long mGroupId;
    private ZigbeeControllerGroupPresenter mZigbeePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_device_list);
        // Missing means -1, which takes the new-group path.
        mGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1L);
        mEtName = findViewById(R.id.group_et_name);
        ListView list = findViewById(R.id.group_lv_devices);
        mAdapter = new GroupDeviceAdapter(this, R.layout.group_item_device, mDevices);
        list.setAdapter(mAdapter);
        // The lambda reads mPresenter at tap time, so it works once the field is set further down.
        list.setOnItemClickListener((parent, view, position, id) -> mPresenter.onDeviceClick(mDevices.get(position)));
        Button save = findViewById(R.id.group_btn_save);
        save.setOnClickListener(v -> save());

        // localId takes precedence over the group id, so a zigbee route never reaches the Wi-Fi
        // presenter.
        String localId = getIntent().getStringExtra(EXTRA_LOCAL_ID);
        if (localId != null) {
            ViewsHide.hideName(mEtName);
            mZigbeePresenter = new ZigbeeControllerGroupPresenter(this, this);
            // Replaces the first listener, because mPresenter stays null in this mode.
            list.setOnItemClickListener((parent, view, position, id) -> mZigbeePresenter.onDeviceClick(mDevices.get(position)));
            mZigbeePresenter.initData(getIntent().getStringExtra(EXTRA_DEV_ID), localId,
                    getIntent().getStringExtra(EXTRA_CATEGORY_CODE));
            return;
        }
        mPresenter = new GroupWifiDeviceListPresenter(this, this);
        // An existing group keeps its name, so the name box is hidden and only its devices load.
        if (mGroupId > 0) {
            ViewsHide.hideName(mEtName);
            mPresenter.initData(mGroupId);
        } else {
            mPresenter.initData(getIntent().getStringExtra(EXTRA_DEV_ID));
        }
    }

    /**
     * Save follows the same order as onCreate: zigbee first, then edit, then create.
     */
    private void save() {
        if (mZigbeePresenter != null) {
            mZigbeePresenter.onMenuItemClick();
            return;
        }
        if (mGroupId > 0) {
            mPresenter.saveGroup();
            return;
        }
        // Trimmed, so a name of only spaces counts as empty and shows the toast instead of
        // creating.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.shortToast(this, getString(R.string.group_name_empty));
            return;
        }
        mPresenter.createGroup(name);
    }

    @Override
    public String getPageName() {
        return "GroupDeviceListActivity";
    }

    @Override
    public void loadStart() {
        ProgressUtil.showLoading(this, null);
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<GroupDeviceDetailBean> getDeviceList() {
        return mDevices;
    }

    /**
     * Refills the shared list in place so the adapter, which holds the same list, sees the new
     * rows.
     */
    @Override
    public void updateDeviceList(List<GroupDeviceDetailBean> list) {
        mDevices.clear();
        mDevices.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the zigbee presenter opens a screen for a result, so other request codes are
        // ignored.
        if (mZigbeePresenter != null && requestCode == ZigbeeControllerGroupPresenter.BACK_FROM_RESULT_CODE) {
            mZigbeePresenter.onActivityResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only one of the two presenters is ever created, so each is null-checked.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mZigbeePresenter != null) {
            mZigbeePresenter.onDestroy();
        }
    }

    /** The name box is only for a new group. */
    private static final class ViewsHide {
        /**
         * GONE also frees the box's space in the layout.
         */
        static void hideName(EditText name) {
            name.setVisibility(android.view.View.GONE);
        }
    }
}
