/*
 * Shows the member passed in and lets an admin editor change it. Each change works on a copy of
 * the member and is sent through FamilyMemberPresenter. mMember is only updated in the success
 * callbacks, which call showMember to redraw every row. showMember also restores the admin switch
 * after a failure. A separate ChangeAvatarPresenter picks and uploads the avatar and passes back
 * the cloud URL. Removing the member or cancelling its invitation ends the screen with RESULT_OK.
 * Linking an account runs LinkAccountActivity and reads the account it returns.
 */
package com.tuya.smart.familymember.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.iotfusion.api.home.FusionInviteMessageBean;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.presenter.ChangeAvatarPresenter;
import com.tuya.smart.familymember.presenter.FamilyMemberPresenter;
import com.tuya.smart.familymember.view.IFamilyMemberView;
import com.tuya.smart.familymember.view.IUploadAvatarView;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;

/**
 * One member of a home (route "family_member", extras "member", "isAdmin", "role"): name,
 * avatar, admin flag and rights can be edited by an admin, the member removed, a pending
 * invitation sent again or cancelled, and a member without account linked to one.
 */
public class FamilyMemberActivity extends BaseRightSettingActivity implements IFamilyMemberView, IUploadAvatarView {
    public static final String TAG = "FamilyMemberActivity";
    public FamilyMemberPresenter mPresenter;
    public ChangeAvatarPresenter mAvatarPresenter;
    /**
     * The member being shown. mEditorAdmin and mEditorRole describe the user viewing the screen,
     * not this member.
     */
    public MemberBean mMember;
    public boolean mEditorAdmin;
    public int mEditorRole;
    public TextView mTvName;
    public TextView mTvAccount;
    public TextView mTvRole;
    public TextView mTvAvatar;
    public TextView mTvInviteCode;
    public Switch mSwAdmin;
    public String mPendingName;

    public FamilyMemberActivity() {
        super(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_member_info);
        Bundle extras = getIntent().getExtras();
        // Extras must be present and must hold a MemberBean under "member", or the calls below
        // fail.
        mMember = (MemberBean) extras.getSerializable("member");
        mEditorAdmin = extras.getBoolean("isAdmin");
        mEditorRole = extras.getInt("role");
        mPresenter = new FamilyMemberPresenter(this, mMember.getMemberId(), this);
        mAvatarPresenter = new ChangeAvatarPresenter(this, this);
        mTvName = findViewById(R.id.tv_member_name);
        mTvAccount = findViewById(R.id.tv_member_account);
        mTvRole = findViewById(R.id.tv_member_role);
        mTvAvatar = findViewById(R.id.tv_member_avatar);
        mTvInviteCode = findViewById(R.id.tv_invite_code);
        mSwAdmin = findViewById(R.id.sw_member_admin);
        // The first showMember runs before the switch listener is set, so setting the initial
        // checked state sends no request.
        showMember();
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editName();
            }
        });
        mTvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAvatarPresenter.selectAvatar();
            }
        });
        mTvRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument tells the dialog whether the member has an account.
                mPresenter.showRightSettingDialog(FamilyMemberActivity.this, mMember.getHomeId(), mMember.getMemberId(),
                        mEditorRole, mMember.getRole(), !TextUtils.isEmpty(mMember.getAccount()));
            }
        });
        mSwAdmin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // showMember sets the switch back to the stored role, for example after a failed
                // update. This check stops that reset from sending the same update again.
                if (isChecked == (mMember.getRole() == 1)) {
                    return;
                }
                // The cloud keeps the admin flag as the role: 1 administrator, 0 member.
                MemberBean update = copyMember();
                // Switching on always gives role 1. Switching off gives 0, so a member whose role
                // was 1 becomes a plain member.
                update.setRole(isChecked ? 1 : 0);
                update.setAdmin(isChecked);
                // mMember is left unchanged here; only a success callback updates it.
                mPresenter.mFamilyModel.updateMemberRole(update);
            }
        });
        findViewById(R.id.tv_remove_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member id is sent as a string here, unlike the other calls.
                mPresenter.removeMember(mMember.getHomeId(), String.valueOf(mMember.getMemberId()));
            }
        });
        findViewById(R.id.tv_reinvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reInviteMember(mMember.getHomeId(), mMember.getMemberId());
            }
        });
        findViewById(R.id.tv_cancel_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cancelInviteMember(mMember.getHomeId(), mMember.getMemberId());
            }
        });
        findViewById(R.id.tv_member_devices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member's home id is passed as a string and the last argument is null.
                toSelectDevices(String.valueOf(mMember.getHomeId()), mMember.getUid(), mMember.getAccount(), null);
            }
        });
        findViewById(R.id.tv_link_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyMemberActivity.this, LinkAccountActivity.class);
                intent.putExtra("homeId", mMember.getHomeId());
                intent.putExtra("memberId", mMember.getMemberId());
                // onActivityResult reads the linked account from the "account" extra when the
                // result is RESULT_OK.
                startActivityForResult(intent, LinkAccountActivity.REQUEST_LINK);
            }
        });
        // Only custom members (-1) load their room rights, which then show through getRoomAuthSuc.
        if (mMember.getRole() == -1) {
            mPresenter.queryCustomInfo(mMember.getHomeId(), mMember.getMemberId());
        }
    }

    public void showMember() {
        // The editor must be an admin and the member must not have role 2, which roleName calls
        // the owner. An admin viewing the owner therefore gets every control disabled or hidden.
        boolean canEdit = mEditorAdmin && mMember.getRole() != 2;
        // A member status of 1 counts as a pending invitation and shows the reinvite and cancel
        // rows.
        boolean invited = mMember.getMemberStatus() == 1;
        mTvName.setText(getString(R.string.family_member_name) + ": " + mMember.getMemberName());
        mTvAccount.setText(getString(R.string.family_member_account) + ": "
                + (TextUtils.isEmpty(mMember.getAccount()) ? getString(R.string.family_member_no_account) : mMember.getAccount()));
        mTvRole.setText(getString(R.string.family_role_setting) + ": " + roleName(mMember.getRole()));
        mSwAdmin.setChecked(mMember.getRole() == 1);
        mSwAdmin.setEnabled(canEdit);
        mTvName.setEnabled(canEdit);
        mTvRole.setEnabled(canEdit);
        mTvAvatar.setEnabled(canEdit);
        findViewById(R.id.tv_remove_member).setVisibility(canEdit ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_reinvite).setVisibility(canEdit && invited ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_cancel_invite).setVisibility(canEdit && invited ? View.VISIBLE : View.GONE);
        // Link account appears only for a member with no account. Member devices appear only for
        // tenants (-2).
        findViewById(R.id.tv_link_account).setVisibility(canEdit && TextUtils.isEmpty(mMember.getAccount()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_member_devices).setVisibility(canEdit && mMember.getRole() == -2 ? View.VISIBLE : View.GONE);
        mTvInviteCode.setText(mMember.getInvitationCode());
    }

    /**
     * Role 2 is the owner, 1 admin, -1 custom and -2 tenant; any other value, 0 included, is shown
     * as a member.
     */
    public String roleName(int role) {
        switch (role) {
            case 2:
                return getString(R.string.family_role_owner);
            case 1:
                return getString(R.string.family_role_admin);
            case -1:
                return getString(R.string.family_role_custom);
            case -2:
                return getString(R.string.family_role_tenant);
            default:
                return getString(R.string.family_role_member);
        }
    }

    /**
     * The dialog's positive button closes it even when the empty name is rejected, so the user has
     * to open it again.
     */
    public void editName() {
        final EditText input = new EditText(this);
        input.setText(mMember.getMemberName());
        new AlertDialog.Builder(this)
                .setTitle(R.string.family_member_name)
                .setView(input)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showToast(FamilyMemberActivity.this, getString(R.string.family_member_name_empty));
                            return;
                        }
                        mPendingName = name;
                        MemberBean update = copyMember();
                        update.setMemberName(name);
                        // The name is saved through a copy. mMember takes the name only in
                        // updateMemberNameSuc.
                        mPresenter.updateMemberName(update);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Only the fields set here travel in updates. memberStatus, invitation code and uid keep their
     * defaults in the copy, so a new field sent to the cloud must be added here.
     */
    public MemberBean copyMember() {
        MemberBean copy = new MemberBean();
        copy.setHomeId(mMember.getHomeId());
        copy.setMemberId(mMember.getMemberId());
        copy.setMemberName(mMember.getMemberName());
        copy.setAccount(mMember.getAccount());
        copy.setAdmin(mMember.isAdmin());
        copy.setRole(mMember.getRole());
        copy.setHeadUrl(mMember.getHeadUrl());
        copy.setRealName(mMember.getRealName());
        copy.setInvitationId(mMember.getInvitationId());
        return copy;
    }

    @Override
    public boolean onRightSettingConfirm(CustomDialog dialog, int selectedRole, Object o) {
        MemberBean update = copyMember();
        update.setRole(selectedRole);
        // The admin flag is derived from the role: true only for role 1.
        update.setAdmin(selectedRole == 1);
        mPresenter.mFamilyModel.updateMemberRole(update);
        return true;
    }

    @Override
    public boolean onRightSettingCancel(CustomDialog dialog, int selectedRole, Object o) {
        return true;
    }

    @Override
    public void getRoomAuthSuc(int size) {
        // The room count is appended to the role text, so 3 rooms show the role name followed by
        // the rooms label and 3.
        mTvRole.setText(getString(R.string.family_role_setting) + ": " + roleName(mMember.getRole())
                + " · " + getString(R.string.family_right_rooms) + " " + size);
    }

    @Override
    public void avatarFileName(String fileName, String cloudUrl) {
        // The cloud URL, not the local file name, is stored as the head URL.
        MemberBean update = copyMember();
        update.setHeadUrl(cloudUrl);
        mPresenter.updateMemberAvatar(update, cloudUrl);
    }

    @Override
    public void onSaveSuccess(Boolean success) {
    }

    @Override
    public void onSaveFailed(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void getMemberDeviceListSuc(HashMap map) {
    }

    @Override
    public void getMemberDeviceListFail(String error, String errorCode) {
    }

    @Override
    public void removeFamilySuc() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void leaveFamilyFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateMemberNameSuc(String name) {
        mMember.setMemberName(name);
        showMember();
    }

    @Override
    public void updateMemberNameFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateMemberRoleSuc(Integer role) {
        // The admin flag is kept in step with the new role, as when the update was sent.
        mMember.setRole(role);
        mMember.setAdmin(role == 1);
        showMember();
    }

    @Override
    public void updateMemberRoleFail(String error, String errorCode) {
        // Redrawing puts the switch back to the stored role; the check in the switch listener
        // keeps this from sending again.
        showMember();
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateMemberAdminSuc() {
        showMember();
    }

    @Override
    public void updateMemberAdminStatusFail(String error, String errorCode) {
        showMember();
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateMemberAvatarSuc(String filePath) {
        mMember.setHeadUrl(filePath);
        mTvAvatar.setText(filePath);
    }

    @Override
    public void updateMemberAvatarFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onReInviteMemberSuc(FusionInviteMessageBean inviteMessageBean) {
        // A null result keeps the old invitation code but still redraws and shows the success
        // toast.
        if (inviteMessageBean != null) {
            mMember.setInvitationCode(inviteMessageBean.getInviteCode());
        }
        showMember();
        ToastUtil.showToast(this, getString(R.string.family_reinvite_success));
    }

    @Override
    public void onReInviteMemberFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onCancelInvitationSuc() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelInvitationFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateData(Boolean hasDevice) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onGetRightsResult(requestCode, resultCode, data);
        // Room or scene picks (request codes from the base class) reload the custom info whatever
        // the result code is. A successful link stores the returned account. Every other result
        // goes to the avatar presenter.
        if (requestCode == REQ_GET_ROOMS || requestCode == REQ_GET_SCENES) {
            mPresenter.queryCustomInfo(mMember.getHomeId(), mMember.getMemberId());
        } else if (requestCode == LinkAccountActivity.REQUEST_LINK && resultCode == RESULT_OK && data != null) {
            mMember.setAccount(data.getStringExtra("account"));
            showMember();
        } else {
            mAvatarPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are released.
        mPresenter.onDestroy();
        mAvatarPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
