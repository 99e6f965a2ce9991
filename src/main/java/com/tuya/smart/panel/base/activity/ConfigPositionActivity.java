/*
 * Shows the current rooms as a single-choice list built in code; the presenter loads the rooms and
 * performs the move. The rooms arrive later through updateRoomList, which also checks the room
 * named by the intent. A tap sends the tapped room's id and name to the presenter. It is a group
 * move when a group id was passed, otherwise a device move.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.presenter.ConfigPositionPresenter;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Moves a device (extra "intent_action_deviceid") or a group ("intent_action_groupid") into one of the current home's rooms; the room it
 * is in now ("intent_action_roomid", -1 for none) is checked. A tap moves it (ConfigPositionPresenter) and closes the page.
 */
public class ConfigPositionActivity extends BaseActivity2 implements IConfigRoomDevView {

    /**
     * Kept index-aligned with mNames: the adapter shows mNames, and a tap at position i reads room
     * i from here.
     */
    private final List<RoomBean> mRooms = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ConfigPositionPresenter mPresenter;
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String devId = getIntent().getStringExtra("intent_action_deviceid");
        // a group (DevBaseInfoPresenter.gotoConfigGroupPosition) moves like a device
        final long groupId = getIntent().getLongExtra("intent_action_groupid", -1L);
        mPresenter = new ConfigPositionPresenter(this, this);
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mNames));
        setContentView(mList);
        mList.setOnItemClickListener((parent, view, position, id) -> {
            RoomBean room = mRooms.get(position);
            // Any group id above 0 picks the group move; the default -1 falls to the device path
            // with devId.
            if (groupId > 0) {
                mPresenter.setGroupToRoom(room.getRoomId(), groupId, room.getName());
            } else {
                mPresenter.setDeviceToRoom(room.getRoomId(), devId, room.getName());
            }
        });
        mPresenter.getRoomList();
    }

    @Override
    public void updateRoomList(List<RoomBean> rooms) {
        // With the default -1, no row is checked unless some room's id is -1.
        long roomId = getIntent().getLongExtra("intent_action_roomid", -1L);
        mRooms.clear();
        mNames.clear();
        mRooms.addAll(rooms);
        for (int i = 0; i < rooms.size(); i++) {
            mNames.add(rooms.get(i).getName());
            // Rows are checked while the names are refilled, before the adapter is told of the
            // change.
            mList.setItemChecked(i, rooms.get(i).getRoomId() == roomId);
        }
        ((ArrayAdapter<?>) mList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void showBindDeviceModel(boolean needBindModel) {
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ConfigPositionActivity";
    }
}
