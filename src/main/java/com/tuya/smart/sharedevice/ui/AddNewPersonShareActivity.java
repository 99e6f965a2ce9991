/*
 * Collects the target account and country. On Done it reads the launching intent to pick one of
 * three presenter calls: share a group, share devices through the gateway path, or make a plain
 * device share. The presenter fills the country and account fields through setCountry and
 * setMobile and reads the typed account through getMobile. It also receives every activity result,
 * so pages it starts can report back. getCountry runs once, in onCreate.
 */
package com.tuya.smart.sharedevice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.presenter.AddNewPersonSharePresenter;
import com.tuya.smart.sharedevice.view.IAddNewPersonShareView;

import java.util.ArrayList;

import unnamed.BaseActivity2;

/**
 * Shares devices ("devices list to share", type 65537, with "add share device gw id" for a
 * gateway's sub-devices) or a group ("groups list to share", type 65538) with the account typed
 * here (or picked from the contacts), in the country chosen above it.
 */
public class AddNewPersonShareActivity extends BaseActivity2 implements IAddNewPersonShareView {
    public static final int TYPE_DEVICES = 65537;
    public static final int TYPE_GROUP = 65538;

    private AddNewPersonSharePresenter mPresenter;
    private EditText mAccount;
    private TextView mCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_add_person);
        setTitle(getString(R.string.share_title_add_person));
        mAccount = findViewById(R.id.share_et_account);
        mCountry = findViewById(R.id.share_tv_country);
        mPresenter = new AddNewPersonSharePresenter(this, this);
        mCountry.setOnClickListener(v -> mPresenter.selectCountry());
        findViewById(R.id.share_btn_contact).setOnClickListener(v -> mPresenter.gotoPickContact());
        findViewById(R.id.share_btn_done).setOnClickListener(v -> share());
        mPresenter.getCountry();
    }

    private void share() {
        Intent intent = getIntent();
        // A missing type extra counts as devices; a missing group id reaches the presenter as -1.
        if (intent.getIntExtra("add share user type", TYPE_DEVICES) == TYPE_GROUP) {
            mPresenter.addGroupToMember(intent.getLongExtra("groups list to share", -1L));
            return;
        }
        ArrayList<String> devIds = intent.getStringArrayListExtra("devices list to share");
        String gwId = intent.getStringExtra("add share device gw id");
        // Either a non-empty gateway id or the boolean extra sends the list to addDevsToMember as
        // read, null included.
        if (!TextUtils.isEmpty(gwId) || intent.getBooleanExtra("add share device type", false)) {
            mPresenter.addDevsToMember(devIds, gwId);
        } else {
            // A missing device list becomes an empty one here.
            mPresenter.addShare(devIds == null ? new ArrayList<>() : devIds);
        }
    }

    @Override
    public String getPageName() {
        return "AddNewPersonShareActivity";
    }

    @Override
    public String getMobile() {
        // Returned as typed, without trimming.
        return mAccount.getText().toString();
    }

    @Override
    public void setMobile(String mobile) {
        mAccount.setText(mobile);
    }

    @Override
    public void setCountry(String countryName, String phoneCode) {
        // For example, "Canada" and "1" show as "Canada +1".
        mCountry.setText(countryName + " +" + phoneCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
