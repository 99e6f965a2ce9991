/*
 * Reads the account and login flags from its extras and shows one line saying where the code went.
 * The line is the prefix text, a space, the country code, a dash and the user name.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.login.R;

import unnamed.BaseActivity2;

/**
 * Login check: tells the user the verification code was sent to the account given in the extras
 * (user_name, countrycode; also islogin, islogincheck, password).
 */
public class BindPhoneVerificationCodeActivity extends BaseActivity2 {

    public static final String TAG = "BindPhoneVerificationCodeActivity";

    public String userName;
    public String countryCode;
    public String password;
    public boolean isLogin;
    public boolean isLoginCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_bind_phone_verification_code);
        setDisplayHomeAsUpEnabled();
        Intent intent = getIntent();
        userName = intent.getStringExtra("user_name");
        // If countrycode or user_name is missing, the message prints "null" in its place, because
        // string concatenation turns a null into that word.
        countryCode = intent.getStringExtra("countrycode");
        password = intent.getStringExtra("password");
        isLogin = intent.getBooleanExtra("islogin", false);
        isLoginCheck = intent.getBooleanExtra("islogincheck", false);
        ((TextView) findViewById(R.id.tv_send_info)).setText(getString(R.string.code_has_send_to_phone) + " " + countryCode + "-" + userName);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        // Returning false lets this screen open without a signed-in session.
        return false;
    }
}
