/*
 * Lists the home's rooms as checkboxes, each bound to a RoomAuthBean whose auth flag follows the
 * box. Room ids passed in extra_args_selections override the auth state loaded from the cloud.
 * Saving needs at least one checked room. A positive member id saves through the presenter.
 * Without one, the checked rooms go straight back to the caller as the result.
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.presenter.RoomPickPresenter;
import com.tuya.smart.familymember.view.IRoomPickView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the rooms a custom member may use. For an existing member (extra_args_member_id) the
 * choice is saved in the cloud; for a member being invited it is only handed back.
 */
public class RoomPickActivity extends unnamed.BaseActivity2 implements IRoomPickView {
    public static final String TAG = "RoomPickActivity";
    public RoomPickPresenter mPresenter;
    public long mHomeId;
    /**
     * Defaults to 0 when the extra is missing, which makes save return the choice without a cloud
     * call.
     */
    public long mMemberId;
    /**
     * Replaced by the loaded list; the checkboxes write their state into these beans.
     */
    public List<RoomAuthBean> mRooms = new ArrayList<>();
    public LinearLayout mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_pick_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_right_rooms);
        mList = findViewById(R.id.ll_pick_list);
        mHomeId = getIntent().getLongExtra("extra_args_home_id", 0);
        mMemberId = getIntent().getLongExtra("extra_args_member_id", 0);
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mPresenter = new RoomPickPresenter(this, this);
        mPresenter.requestRoomData(mHomeId, mMemberId);
    }

    /**
     * The result follows the auth flags, which the checkbox listeners keep current.
     */
    public List<RoomAuthBean> checkedRooms() {
        List<RoomAuthBean> checked = new ArrayList<>();
        for (RoomAuthBean room : mRooms) {
            if (room.isAuth()) {
                checked.add(room);
            }
        }
        return checked;
    }

    public void save() {
        List<RoomAuthBean> checked = checkedRooms();
        // An empty choice is refused with a toast and the screen stays open.
        if (checked.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.family_right_pick_one));
            return;
        }
        if (mMemberId > 0) {
            mPresenter.saveRoomAuthData(mHomeId, mMemberId, checked);
        } else {
            // With no member id the picked rooms are returned directly, through the same path a
            // cloud save uses.
            saveRoomSuccess(checked);
        }
    }

    @Override
    public void reqRoomSuccess(List<RoomAuthBean> roomList) {
        // A null list is treated as no rooms, so the screen shows an empty list.
        mRooms = roomList == null ? new ArrayList<RoomAuthBean>() : roomList;
        // If present, these ids decide each room's auth instead of the cloud value. With
        // selections {3, 7}, room 7 is checked and room 5 is unchecked. Without the extra, the
        // loaded auth flags stand.
        long[] selections = getIntent().getLongArrayExtra("extra_args_selections");
        // Old rows are cleared so a reload does not duplicate the checkboxes.
        mList.removeAllViews();
        for (final RoomAuthBean room : mRooms) {
            if (selections != null) {
                boolean selected = false;
                for (long id : selections) {
                    // The whole array is scanned; a repeated id only sets the flag again.
                    selected |= id == room.getRoomId();
                }
                room.setAuth(selected);
            }
            CheckBox box = new CheckBox(this);
            box.setText(room.getName());
            box.setChecked(room.isAuth());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The bean is updated in place, so checkedRooms sees the change without
                    // reading the views.
                    room.setAuth(isChecked);
                }
            });
            mList.addView(box);
        }
    }

    @Override
    public void reqRoomFailed(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void saveRoomSuccess(List<RoomAuthBean> roomList) {
        Intent data = new Intent();
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one under
        // "extra_args_auth_rooms".
        data.putParcelableArrayListExtra("extra_args_auth_rooms", new ArrayList<>(roomList));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void saveRoomFailed(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
