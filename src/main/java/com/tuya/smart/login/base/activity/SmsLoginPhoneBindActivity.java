/*
 * Shows which account must bind a phone number or e-mail, and opens without a login. The title is
 * filled from the phoneOrEmailType extra, and the account line joins the "countrycode" and
 * "user_name" extras as "code-name". The extras are read once in onCreate and only displayed;
 * isLogin defaults to false when absent.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.login.R;

import unnamed.BaseActivity2;

/**
 * Asks the user who logged in with the account in the extras (user_name, countrycode, islogin) to
 * bind a phone number or email first (phoneOrEmailType names which).
 */
public class SmsLoginPhoneBindActivity extends BaseActivity2 {

    public static final String TAG = "SmsLoginPhoneBindActivity";

    public String userName;
    public String countryCode;
    public String phoneOrEmailType;
    public boolean isLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_sms_login_phone_bind);
        setDisplayHomeAsUpEnabled();
        Intent intent = getIntent();
        userName = intent.getStringExtra("user_name");
        // The key is all lower case, "countrycode", unlike the "countryCode" extra of the other
        // login screens, so senders must use this spelling.
        countryCode = intent.getStringExtra("countrycode");
        phoneOrEmailType = intent.getStringExtra("phoneOrEmailType");
        isLogin = intent.getBooleanExtra("islogin", false);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.login_bind_title, phoneOrEmailType));
        ((TextView) findViewById(R.id.tv_account)).setText(countryCode + "-" + userName);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
