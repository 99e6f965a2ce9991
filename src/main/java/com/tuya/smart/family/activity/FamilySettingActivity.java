/*
 * The screen first shows the home bean it was given, then refreshes it. onResume asks
 * FamilySettingPresenter for the home list, updateFamilyData swaps in the fresh bean with the same
 * home id and asks for its members, and updateData finds the signed-in user among them. That
 * member, mSelf, decides what the screen allows. The owner sees removing instead of leaving and
 * may hand the home over, and mSelf's admin flag and role go along when a member row is opened.
 * Place changes come back from FamilyMapActivity in onActivityResult and are saved through
 * MapPresenter.
 */
package com.tuya.smart.family.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.ShareItemBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.FamilySettingPresenter;
import com.tuya.smart.family.presenter.MapPresenter;
import com.tuya.smart.family.utils.FamilyRowUtils;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.family.view.IMapView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity2;

/**
 * Settings of one home (route "family_setting", extra "familyBean"; without it the current home):
 * name, place, rooms, members, adding a member, handing the home to another member, leaving it or,
 * for its owner, removing it.
 */
public class FamilySettingActivity extends BaseActivity2 implements IFamilySettingView, IMapView {
    public static final String TAG = "FamilySettingActivity";
    public FamilySettingPresenter mPresenter;
    public MapPresenter mMapPresenter;
    public FamilyBean mFamilyBean;
    /**
     * This is replaced whole by updateData and is never null.
     */
    public List<MemberBean> mMembers = new ArrayList<>();
    /**
     * This is the signed-in user's entry in mMembers, found by uid. It is null until the members
     * load or when no member matches, which makes isOwner false and the passed role 0.
     */
    public MemberBean mSelf;
    public TextView mTvName;
    public TextView mTvLocation;
    public TextView mTvRooms;
    public TextView mTvLeave;
    public LinearLayout mMemberList;
    /**
     * This is set when the presenter calls setRemoveNow and cleared again in removeFamilyFail.
     */
    public boolean mRemoving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_setting);
        // The presenter is built before the bean is read because it supplies the current home when
        // the "familyBean" extra is missing.
        mPresenter = new FamilySettingPresenter(this, this);
        mMapPresenter = new MapPresenter(this, this);
        mFamilyBean = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        if (mFamilyBean == null) {
            mFamilyBean = mPresenter.getDefaultFamilyBean();
        }
        mTvName = findViewById(R.id.tv_family_name);
        mTvLocation = findViewById(R.id.tv_family_location);
        mTvRooms = findViewById(R.id.tv_room_manage);
        mTvLeave = findViewById(R.id.tv_leave_family);
        mMemberList = findViewById(R.id.ll_member_list);
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoFamilyName(mFamilyBean);
            }
        });
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapPresenter.gotoMap();
            }
        });
        mTvRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoRoomManage(mFamilyBean);
            }
        });
        findViewById(R.id.tv_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the members load, the role is passed as 0.
                mPresenter.addMember(mFamilyBean.getHomeId(), mSelf == null ? 0 : mSelf.getRole(), mFamilyBean.getFamilyName());
            }
        });
        findViewById(R.id.tv_share_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseShare();
            }
        });
        findViewById(R.id.tv_transfer_owner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseNewOwner();
            }
        });
        mTvLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveOrRemove();
            }
        });
        // This draws the bean as given; fresher data replaces it once the home list arrives.
        showFamily();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The members are asked for once the home list is in: the cloud ids of the homes come with it.
        mPresenter.getFamilyData();
    }

    public void showFamily() {
        mTvName.setText(getString(R.string.family_name) + ": " + mFamilyBean.getFamilyName());
        // An empty or null address shows the not-set text instead.
        String address = TextUtils.isEmpty(mFamilyBean.getAddress()) ? getString(R.string.family_location_not_set) : mFamilyBean.getAddress();
        mTvLocation.setText(getString(R.string.family_location) + ": " + address);
        // A null room list counts as 0 rooms.
        int rooms = mFamilyBean.getRooms() == null ? 0 : mFamilyBean.getRooms().size();
        mTvRooms.setText(getString(R.string.family_room_manage) + ": " + rooms);
    }

    public boolean isOwner() {
        // This is false while mSelf is unknown, so removing, handing over and the remove label all
        // wait for the members.
        return mSelf != null && mSelf.getRole() == FamilySettingPresenter.TY_HOME_ROLE_TYPE_OWNER;
    }

    public void leaveOrRemove() {
        // Owners remove the home, and other members leave it by their member id. Before mSelf is
        // known, a click does nothing.
        if (isOwner()) {
            mPresenter.removeFamily(mFamilyBean.getHomeId());
        } else if (mSelf != null) {
            mPresenter.leaveFamily(mFamilyBean.getHomeId(), mSelf.getMemberId());
        }
    }

    /** Shares an invitation code of the home through the channel the user picks. */
    public void chooseShare() {
        // The dialog rows follow the item list's order, so which indexes straight into items.
        final List<ShareItemBean> items = mPresenter.getShareTypeItems(false);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(items.get(i).getNameRes());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.family_share_invite_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.getShareInviteMessage(items.get(which).getShareType(), mFamilyBean.getHomeId());
                    }
                })
                .show();
    }

    public void chooseNewOwner() {
        final List<MemberBean> candidates = new ArrayList<>();
        for (MemberBean member : mMembers) {
            // mSelf is one of the mMembers objects, so the reference comparison drops the user.
            // Invited members (status 1) and members with an empty account are left out too.
            if (member != mSelf && member.getMemberStatus() != 1 && !TextUtils.isEmpty(member.getAccount())) {
                candidates.add(member);
            }
        }
        // This is checked after the list is built, and a non-owner gets the same toast as an owner
        // with no candidates.
        if (!isOwner() || candidates.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.family_transfer_no_member));
            return;
        }
        String[] names = new String[candidates.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = candidates.get(i).getMemberName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.family_transfer_owner)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes candidates, which is in the same order as names.
                        mPresenter.transferOwner(candidates.get(which));
                    }
                })
                .show();
    }

    @Override
    public long getHomeId() {
        // Both ids come from the bean currently shown, which updateFamilyData may replace.
        return mFamilyBean.getHomeId();
    }

    @Override
    public long getFusionHomeId() {
        return mFamilyBean.getFusionHomeId();
    }

    /**
     * The room count is drawn from the bean in showFamily instead.
     */
    @Override
    public void updateRoomCount(int count) {
    }

    @Override
    public void updateData(List<MemberBean> members) {
        // A null list becomes empty, so later loops and chooseNewOwner need no null check.
        mMembers = members == null ? new ArrayList<MemberBean>() : members;
        mSelf = null;
        String uid = currentUid();
        for (MemberBean member : mMembers) {
            // If several members share the uid, the last one wins; a null uid matches no one.
            if (uid != null && uid.equals(member.getUid())) {
                mSelf = member;
            }
        }
        // The leave row's text follows the role just found.
        mTvLeave.setText(isOwner() ? R.string.family_remove_family : R.string.family_leave_family);
        mMemberList.removeAllViews();
        for (final MemberBean member : mMembers) {
            String text = member.getMemberName() + " · " + roleName(member.getRole());
            // Invited members get the invited label after their role.
            if (member.getMemberStatus() == 1) {
                text += " · " + getString(R.string.family_status_invited);
            }
            FamilyRowUtils.addRow(mMemberList, text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The admin flag and role are read when the row is clicked, so they reflect
                    // the latest load; with no mSelf they are false and 0.
                    mPresenter.showFamilyMember(member, mFamilyBean, mSelf != null && mSelf.isAdmin(), mSelf == null ? 0 : mSelf.getRole());
                }
            });
        }
    }

    /**
     * Any role other than owner, admin or custom shows the member label.
     */
    public String roleName(int role) {
        switch (role) {
            case FamilySettingPresenter.TY_HOME_ROLE_TYPE_OWNER:
                return getString(R.string.family_role_owner);
            case FamilySettingPresenter.TY_HOME_ROLE_TYPE_ADMIN:
                return getString(R.string.family_role_admin);
            case FamilySettingPresenter.TY_HOME_ROLE_TYPE_CUSTOM:
                return getString(R.string.family_role_custom);
            default:
                return getString(R.string.family_role_member);
        }
    }

    public static String currentUid() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            // With no signed-in user this returns null, and then no member becomes mSelf.
            return null;
        }
        Map<String, Object> extras = user.getExtras();
        // A String "copUid" in the user's extras is preferred over the plain uid; a value of any
        // other type there is ignored.
        if (extras != null && extras.get("copUid") instanceof String) {
            return (String) extras.get("copUid");
        }
        return user.getUid();
    }

    @Override
    public void removeFamilySuc() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void removeFamilyFail(String error, String errorCode) {
        // This clears the flag that setRemoveNow set.
        mRemoving = false;
        ToastUtil.showToast(this, error);
    }

    @Override
    public void leaveFamilyFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateFamilySuc() {
        showFamily();
    }

    @Override
    public void updateFamilyFail(String error) {
    }

    @Override
    public void updateMemberSuc(MemberBean memberBean) {
        // This reloads the members of the current home instead of patching the one that changed.
        mPresenter.getMembers(getHomeId());
    }

    @Override
    public void inviteMemberSuc() {
    }

    @Override
    public void inviteCodeLimitError(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void updateFamilyData(List<FamilyBean> familyBeans) {
        // A null list neither reloads the members nor changes the bean.
        if (familyBeans == null) {
            return;
        }
        mPresenter.getMembers(getHomeId());
        for (FamilyBean bean : familyBeans) {
            if (bean.getHomeId() == mFamilyBean.getHomeId()) {
                // The fusion id is copied from the old bean onto the fresh one before the swap, so
                // getFusionHomeId returns the same value after a refresh.
                bean.setFusionHomeId(mFamilyBean.getFusionHomeId());
                mFamilyBean = bean;
                showFamily();
            }
        }
    }

    @Override
    public void onGetSpecialDeviceList(List specialDeviceBeans) {
    }

    @Override
    public void setRemoveNow() {
        mRemoving = true;
    }

    @Override
    public void saveAddressSuc() {
        showFamily();
    }

    @Override
    public void saveAddressFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a place confirmed on the map screen counts; other result codes or a missing Intent
        // change nothing.
        if (resultCode == MapPresenter.MAP_RESULT_OK && data != null) {
            String address = data.getStringExtra(MapPresenter.ADDRESS);
            // Missing coordinates default to 0.
            double lat = data.getDoubleExtra(MapPresenter.LAT, 0);
            double lng = data.getDoubleExtra(MapPresenter.LNG, 0);
            // The bean is changed before saving, so the showFamily call in saveAddressSuc draws
            // the new place.
            mFamilyBean.setAddress(address);
            mFamilyBean.setLat(lat);
            mFamilyBean.setLon(lng);
            mMapPresenter.saveAddress(mFamilyBean, address, lat, lng);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        // Both presenters are released after the Activity's own teardown.
        mMapPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
