/*
 * Lists the rooms of one home and lets the user reorder, delete, add and open them. The home comes
 * from the familybean extra or, when that is missing, from the presenter's default home, whose id
 * is then written into the presenter. Each onResume asks the presenter for the room list, and
 * updateData copies the answer into mRooms and rebuilds every row. Reordering only swaps entries
 * in mRooms; nothing is sent until the save button hands the whole list to the presenter. mDevices
 * is filled through getDevTypeData and passed along when a room is opened.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.RoomManagePresenter;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The rooms of a home (route "room_manage", extra "familybean"; without it the current home):
 * add, delete, move up to sort (saved with the toolbar button) and open a room to rename it and
 * assign devices.
 */
public class RoomManageActivity extends BaseActivity2 implements IRoomManageView {
    public static final String TAG = "RoomManageActivity";
    public RoomManagePresenter mPresenter;
    public FamilyBean mFamilyBean;
    /**
     * Working copy of the room order: replaced as a whole by updateData and changed otherwise only
     * by the move-up buttons.
     */
    public List<TRoomBean> mRooms = new ArrayList<>();
    /**
     * Devices of the home as last delivered by the presenter; empty until then.
     */
    public ArrayList<DeviceInRoomBean> mDevices = new ArrayList<>();
    public LinearLayout mRoomList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_manage);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_room_manage);
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.saveRoomList(mFamilyBean.getHomeId(), mRooms);
            }
        });
        mFamilyBean = (FamilyBean) getIntent().getSerializableExtra("familybean");
        // Zero is used when the extra is missing; the real id is filled in below from the default
        // home.
        long homeId = mFamilyBean == null ? 0 : mFamilyBean.getHomeId();
        mPresenter = new RoomManagePresenter(this, this, homeId);
        if (mFamilyBean == null) {
            mFamilyBean = mPresenter.getDefaultFamilyBean();
            mPresenter.mHomeId = mFamilyBean.getHomeId();
        }
        mRoomList = findViewById(R.id.ll_room_list);
        findViewById(R.id.tv_add_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addRoom(mFamilyBean);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means changes made in screens opened from here show up on
        // return.
        mPresenter.getRoomList(mFamilyBean.getHomeId());
    }

    public void showRooms() {
        mRoomList.removeAllViews();
        for (int i = 0; i < mRooms.size(); i++) {
            final TRoomBean room = mRooms.get(i);
            // Each row's listeners capture its index at build time; every change rebuilds all
            // rows, so these indexes stay in step with mRooms.
            final int position = i;
            View row = getLayoutInflater().inflate(R.layout.family_item_room, mRoomList, false);
            TextView name = row.findViewById(R.id.tv_room_name);
            // The count in brackets is the number of ids the room holds, 0 when it has none; a
            // room named Kitchen with three ids shows as Kitchen (3).
            int count = room.getIds() == null ? 0 : room.getIds().size();
            name.setText(room.getName() + " (" + count + ")");
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.gotoRoomSetting(room, mFamilyBean, mDevices);
                }
            });
            Button up = row.findViewById(R.id.btn_room_up);
            // The first row cannot move up, so index 0 never reaches the swap with -1.
            up.setEnabled(position > 0);
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swapping with the previous entry moves the room one place up: with [A, B, C]
                    // and B tapped the list becomes [B, A, C]. The change stays local until saved.
                    Collections.swap(mRooms, position, position - 1);
                    showRooms();
                }
            });
            row.findViewById(R.id.btn_room_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting goes straight to the presenter; on success the list is reloaded, so
                    // mRooms is replaced by whatever order the presenter returns.
                    mPresenter.deleteRoom(mFamilyBean.getHomeId(), room);
                }
            });
            mRoomList.addView(row);
        }
    }

    @Override
    public void updateData(List<TRoomBean> rooms) {
        // The list is copied so later swaps never touch the caller's list; null becomes an empty
        // list, which clears all rows.
        mRooms = rooms == null ? new ArrayList<TRoomBean>() : new ArrayList<>(rooms);
        showRooms();
    }

    @Override
    public void getRoomListFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void saveSuc() {
        ToastUtil.showToast(this, getString(R.string.family_save_success));
    }

    @Override
    public void saveFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void deleteRoomSuc() {
        // Reloads instead of removing the row locally, so the shown rooms match the presenter's
        // list.
        mPresenter.getRoomList(mFamilyBean.getHomeId());
    }

    @Override
    public void deleteRoomFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void getDevTypeData(List<DeviceInRoomBean> devices) {
        // Copied like the room list; null becomes an empty list.
        mDevices = devices == null ? new ArrayList<DeviceInRoomBean>() : new ArrayList<>(devices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
