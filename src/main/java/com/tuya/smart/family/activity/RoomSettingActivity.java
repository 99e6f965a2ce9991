/*
 * Edits one room. The room, home id and all devices of the home arrive as intent extras, and the
 * presenter splits the devices into those in the room and the rest, delivering them through
 * updateData. Tapping a row moves that device to the other list and redraws both; these moves stay
 * local until the save button hands the room and both lists to the presenter. A successful save
 * tells the home service that room relations changed, returns RESULT_OK and closes. Renaming
 * happens in a separate name screen started for a result, and its returned name is written into
 * the room bean and the label.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.RoomSetttingPresenter;
import com.tuya.smart.family.utils.FamilyRowUtils;
import com.tuya.smart.family.view.IRoomSettingView;
import com.tuya.smart.panel.base.action.HomeServiceManager;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * One room: its name (tap to rename) and which devices are in it. Tapping a device moves it in or
 * out; the toolbar button saves the assignment.
 */
public class RoomSettingActivity extends BaseActivity2 implements IRoomSettingView {
    public static final String TAG = "RoomSettingActivity";
    /**
     * Request code that pairs the rename screen's result with onActivityResult.
     */
    public static final int REQUEST_RENAME = 11;
    public RoomSetttingPresenter mPresenter;
    public TRoomBean mRoom;
    public long mHomeId;
    /**
     * The tap handlers remove a device from one list before adding it to the other, so a move
     * never duplicates it.
     */
    public List<DeviceInRoomBean> mInRoom = new ArrayList<>();
    public List<DeviceInRoomBean> mOutRoom = new ArrayList<>();
    public TextView mTvName;
    public LinearLayout mInList;
    public LinearLayout mOutList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_room_setting);
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.save(mRoom, mInRoom, mOutRoom);
            }
        });
        mRoom = (TRoomBean) getIntent().getSerializableExtra("roomBean");
        // Zero is used when no home id was passed.
        mHomeId = getIntent().getLongExtra("homeId", 0);
        ArrayList<DeviceInRoomBean> all = (ArrayList<DeviceInRoomBean>) getIntent().getSerializableExtra("allDevices");
        mTvName = findViewById(R.id.tv_room_name);
        mInList = findViewById(R.id.ll_in_room);
        mOutList = findViewById(R.id.ll_out_room);
        mTvName.setText(mRoom.getName());
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoomSettingActivity.this, UpdateNameActivity.class);
                // These extras follow the name screen's contract: label, current value,
                // room-rename type, title, and the home and room ids it sends to its presenter.
                intent.putExtra("update_name", getString(R.string.room_name));
                intent.putExtra("update_value", mRoom.getName());
                intent.putExtra("type", UpdateNameActivity.TYPE_UPDATE_ROOM_NAME);
                intent.putExtra("_title_", getString(R.string.room_name));
                intent.putExtra("homeId", mHomeId);
                intent.putExtra("roomId", mRoom.getRoomId());
                startActivityForResult(intent, REQUEST_RENAME);
            }
        });
        mPresenter = new RoomSetttingPresenter(this, this);
        // The full device list goes in with the room so the presenter can decide which devices
        // belong to it.
        mPresenter.getRoomDevices(mRoom, mHomeId, all);
    }

    public void showDevices() {
        mInList.removeAllViews();
        mOutList.removeAllViews();
        for (final DeviceInRoomBean device : mInRoom) {
            FamilyRowUtils.addRow(mInList, device.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // List removal matches by equals, and the whole view is rebuilt so both lists
                    // show the new state.
                    mInRoom.remove(device);
                    mOutRoom.add(device);
                    showDevices();
                }
            });
        }
        for (final DeviceInRoomBean device : mOutRoom) {
            FamilyRowUtils.addRow(mOutList, device.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOutRoom.remove(device);
                    mInRoom.add(device);
                    showDevices();
                }
            });
        }
    }

    @Override
    public void updateData(List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom) {
        // Both lists are copied so local moves never change the lists the presenter handed over;
        // null becomes empty.
        mInRoom = inRoom == null ? new ArrayList<DeviceInRoomBean>() : new ArrayList<>(inRoom);
        mOutRoom = outRoom == null ? new ArrayList<DeviceInRoomBean>() : new ArrayList<>(outRoom);
        showDevices();
    }

    @Override
    public void saveError(String errorCode, String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateRoomSuc() {
        mTvName.setText(mRoom.getName());
    }

    @Override
    public void saveSuc() {
        // Other parts of the app hear of the changed device-room relation before RESULT_OK is
        // returned to the caller.
        HomeServiceManager.onRoomRelationChanged();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed rename that carries data updates the bean, so a later save passes the
        // renamed room to the presenter.
        if (requestCode == REQUEST_RENAME && resultCode == RESULT_OK && data != null) {
            mRoom.setName(data.getStringExtra("name"));
            mTvName.setText(mRoom.getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is created late in onCreate, so it can still be null here.
            mPresenter.onDestroy();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
