/*
 * Lists the devices whose group change failed, taking their ids from two string-list extras, one
 * for adds and one for deletes. Each id is turned into a row with name, icon, room and home from
 * the SDK's local data. "Done" closes with RESULT_OK so the opener can go on.
 */
package com.tuya.smart.group.activity.groupresult;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.group.R;
import com.tuya.smart.group.adapter.AddGroupDeviceResultAdapter;
import com.tuya.smart.group.bean.UpdateGroupDeviceFailBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The devices a group change failed for (extras "add_group_device_fail_result",
 * "del_group_device_fail_result"); "Done" returns to the group screen, which saves what worked.
 */
public class AddGroupDeviceResultActivity extends BaseActivity2 {
    /**
     * Filled once in onCreate from the two extras.
     */
    public AddGroupDeviceResultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_add_device_result);
        initToolbar();
        setTitle(getString(R.string.group_device_result_title));
        List<UpdateGroupDeviceFailBean> fails = new ArrayList<>();
        // Adds come first with fail type 0, then deletes with 1; a missing extra adds no rows.
        addFails(fails, getIntent().getStringArrayListExtra("add_group_device_fail_result"), 0);
        addFails(fails, getIntent().getStringArrayListExtra("del_group_device_fail_result"), 1);
        RecyclerView list = findViewById(R.id.group_rv_fail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Created empty and then given the rows through setData.
        mAdapter = new AddGroupDeviceResultAdapter(this, new ArrayList<>());
        mAdapter.setData(fails);
        list.setAdapter(mAdapter);
        // RESULT_OK is the only result this screen sets, and only through this button.
        findViewById(R.id.group_btn_result_done).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * Each id becomes one row, in the order given; duplicate ids give duplicate rows.
     */
    private static void addFails(List<UpdateGroupDeviceFailBean> fails, List<String> devIds, int failType) {
        if (devIds == null) {
            return;
        }
        for (String devId : devIds) {
            UpdateGroupDeviceFailBean bean = new UpdateGroupDeviceFailBean();
            bean.setDevId(devId);
            bean.setFailType(failType);
            // The SDK's cached device may be missing; then the id stands in as the name, and icon
            // and home stay null.
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            bean.setDevName(device != null ? device.getName() : devId);
            bean.setIconUrl(device != null ? device.getIconUrl() : null);
            // The room is looked up by id on its own, so it can be known even when the device is
            // not.
            RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
            bean.setBelongRoomName(room != null ? room.getName() : null);
            // The home needs the device's home id, so an unknown device has no home name.
            HomeBean home = device != null ? TuyaHomeSdk.getDataInstance().getHomeBean(device.getHomeId()) : null;
            bean.setBelongHomeName(home != null ? home.getName() : null);
            fails.add(bean);
        }
    }

    @Override
    public String getPageName() {
        return "AddGroupDeviceResultActivity";
    }
}
