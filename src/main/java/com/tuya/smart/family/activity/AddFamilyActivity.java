/*
 * onCreate decides between creating and completing from the Intent, then builds MapPresenter and
 * AddFamilyPresenter with this Activity as their view. The presenters feed the screen back: the
 * room list arrives through notifyDataChange, the picked place through setLocation, and outcomes
 * through createSuc/updateSuc or the fail calls. save collects the typed name, the checked rooms
 * and the stored place and hands them to the presenter.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.AddFamilyPresenter;
import com.tuya.smart.family.presenter.MapPresenter;
import com.tuya.smart.family.view.IAddFamilyView;
import com.tuya.smart.family.view.IMapView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Creates a home (route "add_family"): name, place from the map screen and the rooms to start
 * with; with action "complete_family" and "home_id" it completes an existing home instead.
 */
public class AddFamilyActivity extends BaseActivity2 implements IAddFamilyView, IMapView {
    public static final String TAG = "AddFamilyActivity";
    public static final String ACTION_COMPLETE_FAMILY = "complete_family";
    public AddFamilyPresenter mPresenter;
    public MapPresenter mMapPresenter;
    public EditText mEtName;
    public TextView mTvLocation;
    public LinearLayout mRoomList;
    /**
     * These are the rooms shown as check boxes. Each box writes into its bean's sel, and getData
     * hands this same list to the presenter.
     */
    public List<RoomCheckBean> mRooms = new ArrayList<>();
    /**
     * The place comes from setLocation; before any pick, the address is "" and latitude and
     * longitude are 0.
     */
    public String mAddress = "";
    public double mLat;
    public double mLon;
    /**
     * This comes from the "home_id" extra, 0 when absent, and is only used when completing.
     */
    public long mHomeId;
    public boolean mComplete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_family);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Any other action, or none, means creating a new home.
        mComplete = ACTION_COMPLETE_FAMILY.equals(getIntent().getAction());
        mHomeId = getIntent().getLongExtra("home_id", 0);
        setTitle(mComplete ? R.string.family_complete_info : R.string.family_add_family);
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mEtName = findViewById(R.id.et_family_name);
        mTvLocation = findViewById(R.id.tv_family_location);
        mRoomList = findViewById(R.id.ll_room_list);
        // The click listeners use presenters that are built at the end of onCreate; no click can
        // arrive before onCreate returns.
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapPresenter.gotoMap();
            }
        });
        findViewById(R.id.tv_add_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addRoom();
            }
        });
        mMapPresenter = new MapPresenter(this, this);
        mPresenter = new AddFamilyPresenter(this, this, mComplete);
    }

    public void save() {
        // The name is trimmed, so a name of only spaces counts as empty and nothing is sent.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, getString(R.string.family_name_empty));
            return;
        }
        List<String> roomNames = new ArrayList<>();
        // Only checked rooms are sent: with Living checked and Kitchen not, the list is
        // ["Living"].
        for (RoomCheckBean room : mRooms) {
            if (room.sel) {
                roomNames.add(room.name);
            }
        }
        // The presenter hands its second argument to the model's longitude, its third to latitude.
        if (mComplete) {
            mPresenter.updateFamily(mHomeId, name, mLon, mLat, mAddress, roomNames, false);
        } else {
            mPresenter.createFamily(name, mLon, mLat, mAddress, roomNames);
        }
    }

    @Override
    public void notifyDataChange(List<RoomCheckBean> beans) {
        // A null list from the presenter becomes empty, so save and getData never see null.
        mRooms = beans == null ? new ArrayList<RoomCheckBean>() : beans;
        // All boxes are rebuilt each time, so the screen matches the list just given.
        mRoomList.removeAllViews();
        for (final RoomCheckBean room : mRooms) {
            CheckBox box = new CheckBox(this);
            box.setText(room.name);
            box.setChecked(room.sel);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    room.sel = isChecked;
                }
            });
            mRoomList.addView(box);
        }
    }

    @Override
    public List<RoomCheckBean> getData() {
        // This returns the live list, not a copy, so the presenter reads the check states the user
        // set.
        return mRooms;
    }

    @Override
    public void getDefaultRoomFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void createSuc(FamilyBean bean) {
        ToastUtil.showToast(this, getString(R.string.family_add_success));
        Intent data = new Intent();
        // The new home goes back to the caller under "familyBean". Completing a home (updateSuc)
        // returns RESULT_OK with no data.
        data.putExtra("familyBean", bean);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void createFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateSuc(FamilyBean bean) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void updateFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void setLocation(String address, double lat, double lon) {
        // The place is only stored here; it reaches the presenter together with the home in save.
        mAddress = address;
        mLat = lat;
        mLon = lon;
        mTvLocation.setText(address);
    }

    /**
     * No separate address save is made from this screen, so these two callbacks do nothing.
     */
    @Override
    public void saveAddressSuc() {
    }

    @Override
    public void saveAddressFail(String error, String errorCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to AddFamilyPresenter only, not to the map presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are released after the Activity's own teardown.
        mPresenter.onDestroy();
        mMapPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
