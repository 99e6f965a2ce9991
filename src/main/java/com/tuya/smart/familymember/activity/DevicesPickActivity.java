/*
 * Lets the user pick which home devices a tenant member may use, then returns or saves that
 * choice. onCreate reads the home id, member id and mobile from the Intent and asks
 * TenantPresenter for the device list. On success the room groups are kept in items, and washData
 * plus handleData flatten them into data, the list behind DevicePickAdapter, with header rows for
 * selected devices, unselected devices and each room. Tapping a row flips its isOpt flag and
 * rebuilds data from items. The save action either returns the selected devices directly or, when
 * a member id is present, saves them through the presenter and returns them once onSaveSuccess
 * reports success.
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.adapter.DevicePickAdapter;
import com.tuya.smart.familymember.bean.TenantDevice;
import com.tuya.smart.familymember.bean.TenantItem;
import com.tuya.smart.familymember.presenter.TenantPresenter;
import com.tuya.smart.familymember.view.ITenantView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;
import unnamed.ContextColorResolver;

public class DevicesPickActivity extends BaseActivity2 implements ITenantView, DevicePickAdapter.IItemHandle {

    public static final String TAG = "DevicesPickActivity";
    public static final String EXTRA_ARGS_HOME_ID = "extra_args_home_id";
    public static final String EXTRA_ARGS_MEMBER_ID = "extra_args_member_id";
    public static final String EXTRA_ARGS_AUTH_DEVICES = "extra_args_auth_devices";
    public static final String EXTRA_ARGS_DEVICES = "extra_args_devices";
    public static final String EXTRA_ARGS_MOBILE = "extra_args_mobile";
    public TextView mActionView;
    public RecyclerView mRecyclerView;
    /**
     * Devices with isOpt 1, collected by the save action. onSaveSuccess returns this list, so it
     * holds the selection from the last save press.
     */
    public ArrayList<TenantDevice> checkedList;
    public ArrayList<TenantDevice> devices = new ArrayList<>();
    /**
     * Rows shown by DevicePickAdapter, rebuilt in place by handleData. Besides devices, it holds
     * header and room title entries marked by type.
     */
    public ArrayList<TenantDevice> data = new ArrayList<>();
    /**
     * Room groups from the last successful load, kept so that each tap can rebuild the list from
     * the full data.
     */
    public ArrayList<TenantItem> items = new ArrayList<>();
    public DevicePickAdapter mAdapter;
    public String uid, mobile;
    public String homeId;
    public TenantPresenter mTenantPresenter;

    @Override
    public void getTenantDeviceListSuccess(ArrayList<TenantItem> items) {
        this.items.clear();
        this.items.addAll(items);
        washData(this.items);
    }


    @Override
    public void getTenantDeviceListFailed(String errorCode, String errorMessage) {
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsCancel();
        if (null == mToolBar) {
            return;
        }
        // Cancel finishes without setResult, so the caller receives RESULT_CANCELED.
        mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_devices_pick);
        initToolbar();
        initMenu();
        setTitle(R.string.xhzj_pick_device);
        initView();
        initPresent();
    }

    private void initView() {
        Intent intent = getIntent();
        homeId = intent.getStringExtra(EXTRA_ARGS_HOME_ID);
        // The member id extra is stored as uid. When it is empty, the save action skips the
        // presenter and hands the selection straight back.
        uid = intent.getStringExtra(EXTRA_ARGS_MEMBER_ID);
        mobile = intent.getStringExtra(EXTRA_ARGS_MOBILE);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_device);
        mAdapter = new DevicePickAdapter(this, data);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initPresent() {
        mTenantPresenter = new TenantPresenter(this, this);
        mTenantPresenter.getTenantDeviceList(uid, homeId);
    }

    private void initMenu() {
        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects every row whose isOpt is 1 from the adapter's data, keeping each once.
                List<TenantDevice> tenantDevices = mAdapter.getData();
                checkedList = new ArrayList<>();
                for (TenantDevice datum : tenantDevices) {
                    if (datum.getIsOpt() == 1 && !checkedList.contains(datum)) {
                        checkedList.add(datum);
                    }
                }
                if (TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ARGS_AUTH_DEVICES, checkedList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (mTenantPresenter != null) {
                    // Joins the selected device ids into a comma-separated string with each id
                    // once; the check wraps both sides in commas so that only a whole id matches.
                    // For ids "a", "ab", "a" the string grows to "a,ab," and the trailing comma is
                    // then cut, giving "a,ab". With no selection it stays empty.
                    String dev_ids = "";
                    for (TenantDevice device : checkedList) {
                        if (!("," + dev_ids).contains("," + device.getDevId() + ",")) {
                            dev_ids += device.getDevId() + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(dev_ids))
                        dev_ids = dev_ids.substring(0, dev_ids.lastIndexOf(","));
                    // -2 is the value the rights dialog uses for the tenant entry. The outcome
                    // comes back through onSaveSuccess or onSaveFailed.
                    mTenantPresenter.saveMember(mobile, "", -2, homeId, dev_ids, 2);
                }
                ClickTracker.trackClick(v);
            }
        });
        mActionView.setText(getString(R.string.xhzj_ok));
        mActionView.setAllCaps(false);
        mActionView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void actionViewEnable() {
        mActionView.setEnabled(false);
        mActionView.setTextColor(
                ContextColorResolver.getColor(DevicesPickActivity.this, R.color.family_themed_btn_disable_color));
    }


    /**
     * Flattens the room groups into one device list with selected devices first. A device without
     * a room name takes its group's name, and groups whose device list is null are skipped.
     * Duplicates, as judged by TenantDevice equality, are added once per bucket.
     */
    private void washData(ArrayList<TenantItem> items) {
        ArrayList<TenantDevice> checkedDevices = new ArrayList<>();
        ArrayList<TenantDevice> uncheckedDevices = new ArrayList<>();

        for (TenantItem item : items) {
            if (item.getDevices() == null) continue;

            for (TenantDevice device : item.getDevices()) {
                if (TextUtils.isEmpty(device.getRoomName())) {
                    device.setRoomName(item.getRoomName());
                }

                if (device.getIsOpt() == 1 && !checkedDevices.contains(device)) {
                    checkedDevices.add(device);
                } else if (!uncheckedDevices.contains(device)) {
                    uncheckedDevices.add(device);
                }
            }

        }

        ArrayList<TenantDevice> deviceList = new ArrayList<>();
        deviceList.addAll(checkedDevices);
        deviceList.addAll(uncheckedDevices);
        handleData(deviceList);
    }

    /**
     * 对已选和未选设备进行分类整理
     */
    private void handleData(ArrayList<TenantDevice> list) {
        data.clear();
        ArrayList<TenantDevice> checkedList = new ArrayList<>();
        // The TreeMap keeps unselected rooms in the natural String order of their names. For
        // example, with rooms "Kitchen" and "Bed", the Bed section comes first.
        Map<String, ArrayList<TenantDevice>> unCheckedList = new TreeMap<>();
        for (TenantDevice tenantDevice : list) {
            if (!checkedList.contains(tenantDevice) && tenantDevice.getIsOpt() == 1) {
                checkedList.add(tenantDevice);
            } else {
                String room = tenantDevice.getRoomName();
                if (TextUtils.isEmpty(room))
                    room = "其他区域设备";
                ArrayList<TenantDevice> temp = unCheckedList.get(room);
                if (temp == null) {
                    temp = new ArrayList<>();
                }
                if (!temp.contains(tenantDevice)) {
                    temp.add(tenantDevice);
                }
                unCheckedList.put(room, temp);
            }
        }

        // checked header
        TenantDevice checked = new TenantDevice();
        // Both section headers are added even when a section has no devices. Each room then gets a
        // type 3 title row followed by its devices.
        checked.setType(1);
        data.add(checked);
        data.addAll(checkedList);
        // unchecked header
        TenantDevice uncheck = new TenantDevice();
        uncheck.setType(2);
        data.add(uncheck);
        Set<Map.Entry<String, ArrayList<TenantDevice>>> entries = unCheckedList.entrySet();
        for (Map.Entry<String, ArrayList<TenantDevice>> entry : entries) {
            String room = entry.getKey();
            ArrayList<TenantDevice> temp = entry.getValue();
            if (!TextUtils.isEmpty(room)) {
                // room title
                TenantDevice title = new TenantDevice();
                title.setType(3);
                title.setRoomName(room);
                this.data.add(title);
                this.data.addAll(temp);
            }

        }
        mAdapter.updateData();
    }

    /**
     * Flips the tapped row's isOpt between 0 and 1, then rebuilds from items. washData and
     * handleData place the same device objects into data rather than copies, so a toggled device
     * moves to its new section.
     */
    @Override
    public void onItemHandle(int pos) {
        List<TenantDevice> devices = mAdapter.getData();
        TenantDevice device = devices.get(pos);
        if (device.getIsOpt() == 0) {
            device.setIsOpt(1);
        } else {
            device.setIsOpt(0);
        }
        washData(items);
    }

    @Override
    public void onSaveSuccess(boolean status) {
        // A false status leaves the screen open with nothing returned.
        if (status) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ARGS_AUTH_DEVICES, checkedList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onSaveFailed(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

}
