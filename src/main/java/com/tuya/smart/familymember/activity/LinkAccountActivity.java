/*
 * Links an account to an existing member. LinkAccountPresenter loads the country and the member's
 * info on start. The link button sends the typed account, an admin flag (1 when the box is ticked,
 * else 0), and the rooms and rule ids held in the base class. On success the linked account goes
 * back to the caller under "account" with RESULT_OK.
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.presenter.LinkAccountPresenter;
import com.tuya.smart.familymember.view.ILinkAccountView;
import com.tuya.smart.utils.ToastUtil;

/**
 * Links an existing app account to a member that has none (extras "homeId", "memberId").
 */
public class LinkAccountActivity extends BaseRightSettingActivity implements ILinkAccountView {
    public static final String TAG = "LinkAccountActivity";
    /**
     * FamilyMemberActivity starts this screen with this request code and matches it in its
     * onActivityResult.
     */
    public static final int REQUEST_LINK = 3001;
    public LinkAccountPresenter mPresenter;
    public EditText mEtAccount;
    public TextView mTvCountry;
    public CheckBox mCbAdmin;

    public LinkAccountActivity() {
        super(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_link_account);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_link_account);
        mEtAccount = findViewById(R.id.et_link_account);
        mTvCountry = findViewById(R.id.tv_country);
        mCbAdmin = findViewById(R.id.cb_link_admin);
        mPresenter = new LinkAccountPresenter(this, this);
        // Country info is set up before the member info is queried.
        mPresenter.initCountryInfo();
        mPresenter.queryMemberInfo();
        findViewById(R.id.btn_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admin is sent as 1 or 0 from the checkbox state.
                mPresenter.onLinkAccount(mEtAccount.getText().toString().trim(), mCbAdmin.isChecked() ? 1 : 0,
                        selectedRooms, selectedRuleIds);
            }
        });
    }

    @Override
    public void linkAccountFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void linkAccountSuc(String account) {
        // FamilyMemberActivity reads this "account" extra to update the member it shows.
        Intent data = new Intent();
        data.putExtra("account", account);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onGetFamilyName(String familyName) {
    }

    @Override
    public void onGetEditorInfo(FusionMemberBean memberBean) {
    }

    @Override
    public void setCountry(String countryName, String countryCode, boolean init) {
        mTvCountry.setText(countryName + " +" + countryCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter; unlike the other member screens, onGetRightsResult
        // is not called here.
        mPresenter.onActivityResult(requestCode, resultCode, data);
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
