/*
 * Shows a log-off confirmation screen whose confirm button opens LogoffUserActivity for the
 * signed-in user's phone account.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

/**
 * Apply Log Off Account Confirm Activity
 * 申请注销账号-确认信息页面
 */
public class ApplyLogOffActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_apply_off);
        initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            go2LogOffUserActivity();
            ClickTracker.trackClick(v);
        });
    }

    /**
     * Does nothing when no user is signed in. Otherwise it passes the mobile number as username,
     * marks the account as phone type and sets the country code to 86.
     */
    private void go2LogOffUserActivity(){
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null){
            return;
        }
        Intent intent = new Intent(ApplyLogOffActivity.this,LogoffUserActivity.class);
        intent.putExtra("isPhoneType", true);
        intent.putExtra("username",user.getMobile());
        intent.putExtra("countryCode", "86");
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "ApplyLogOffActivity";
    }
}
