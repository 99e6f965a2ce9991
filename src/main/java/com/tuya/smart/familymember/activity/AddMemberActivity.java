/*
 * Drives the form through AddMemberPresenter, which owns the member's name, account, role and
 * country. The activity copies field text into the presenter before the role picker opens and
 * again on save. The rooms and rule ids picked on rights screens are kept in the base class's
 * selectedRooms and selectedRuleIds. They are handed to the presenter when a role is chosen and
 * when the member is added. A successful add closes the screen with RESULT_OK.
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.presenter.AddMemberPresenter;
import com.tuya.smart.familymember.view.IAddMemberView;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Invites a member into a home (route "add_member", extras "homeId", "familyName"): name, account
 * with its country and the role; custom members get chosen rooms and scenes.
 */
public class AddMemberActivity extends BaseRightSettingActivity implements IAddMemberView {
    public static final String TAG = "AddMemberActivity";
    public AddMemberPresenter mPresenter;
    public EditText mEtName;
    public EditText mEtAccount;
    public TextView mTvCountry;
    public TextView mTvRole;
    public TextView mTvFamilyName;

    public AddMemberActivity() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_add_member);
        mEtName = findViewById(R.id.et_member_name);
        mEtAccount = findViewById(R.id.et_member_account);
        mTvCountry = findViewById(R.id.tv_country);
        mTvRole = findViewById(R.id.tv_member_role);
        mTvFamilyName = findViewById(R.id.tv_family_name);
        mPresenter = new AddMemberPresenter(this, this, getIntent());
        // The name from the intent shows at once; requestFamilyName may then replace it through
        // onGetFamilyName.
        mTvFamilyName.setText(mPresenter.getFamilyName());
        mPresenter.requestFamilyName(mPresenter.getHomeId());
        showRole();
        mTvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCountry();
            }
        });
        mTvRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role picker needs an account, so the typed account is stored first and an
                // empty one stops the picker with a toast.
                mPresenter.setAccount(mEtAccount.getText().toString().trim());
                if (TextUtils.isEmpty(mPresenter.getAccount())) {
                    ToastUtil.showToast(AddMemberActivity.this, getString(R.string.account_not_empty));
                    return;
                }
                mPresenter.onSettingRights();
            }
        });
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The member name is required. The account is read again because the user may have edited it
     * after choosing a role. generateMemberBean then builds the member from the presenter's state.
     */
    public void save() {
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, getString(R.string.family_member_name_empty));
            return;
        }
        mPresenter.setMemberName(name);
        mPresenter.setAccount(mEtAccount.getText().toString().trim());
        mPresenter.addMember(mPresenter.generateMemberBean(), selectedRooms, selectedRuleIds);
    }

    /**
     * Role codes: 1 admin, -1 custom, -2 tenant, and any other value (for example 0) is shown as a
     * plain member.
     */
    public void showRole() {
        int role = mPresenter.getMemberRole();
        mTvRole.setText(getString(R.string.family_role_setting) + ": " + getString(role == 1 ? R.string.family_role_admin
                : role == -1 ? R.string.family_role_custom : role == -2 ? R.string.family_role_tenant : R.string.family_role_member));
    }

    @Override
    public void onRoleSelected(CustomDialog dialog, int selectedRole) {
        // The current room and rule selections go along with the role, so a custom role keeps what
        // was picked.
        mPresenter.onRoleSelected(selectedRole, selectedRuleIds, selectedRooms);
        showRole();
    }

    @Override
    public boolean onRightSettingConfirm(CustomDialog dialog, int selectedRole, Object o) {
        mPresenter.onRoleSelected(selectedRole, selectedRuleIds, selectedRooms);
        showRole();
        return true;
    }

    @Override
    public boolean onRightSettingCancel(CustomDialog dialog, int selectedRole, Object o) {
        return true;
    }

    @Override
    public void addMemberFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void addMemberSuc(MemberBean memberBean) {
        ToastUtil.showToast(this, getString(R.string.family_add_member_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGetFamilyName(String familyName) {
        mTvFamilyName.setText(familyName);
    }

    @Override
    public void onCheckFailed(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onCheckSuccess(String mobileNumber) {
    }

    @Override
    public void onSaveFailed(String error) {
        ToastUtil.showToast(this, error);
    }

    /**
     * Only an explicit TRUE closes the screen; false or null leaves the form open.
     */
    @Override
    public void onSaveSuccess(Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void setCountry(String countryName, String countryCode, boolean init) {
        // For a country code "1" the text reads as the country name followed by " +1".
        mTvCountry.setText(countryName + " +" + countryCode);
    }

    @Override
    public void onDeviceSelected(ArrayList list) {
    }

    @Override
    public void updateAccount(String account) {
        mEtAccount.setText(account);
    }

    /**
     * The presenter dims or restores the role row through this alpha.
     */
    @Override
    public void onPickRoleViewAlpha(float alpha) {
        mTvRole.setAlpha(alpha);
    }

    /**
     * onGetRightsResult from the base class handles the result before the presenter sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onGetRightsResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The presenter is released after the activity's own teardown.
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
