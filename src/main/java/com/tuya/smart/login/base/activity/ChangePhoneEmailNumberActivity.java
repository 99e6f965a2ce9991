/*
 * Shows the user's bound phone number and e-mail, each replaced by the "never bound" text when it
 * is empty or the presenter returns no user. Either change button records whether e-mail was
 * chosen and asks the presenter. The presenter then calls jumpToChangeAccount,
 * showDialogNotification or showTopLimit. The password screen opened from here gets the e-mail
 * flag, and the two fields are read again on every resume and after any returning result.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.ChangePhoneEmailNumberPresenter;
import com.tuya.smart.login.base.view.IChangePhoneEmailNumberView;

import unnamed.BaseActivity2;

/**
 * Route "change_phone_email": the bound phone number and e-mail; changing one needs the password
 * first (ChangePhoneEmailInputActivity), then the new account and its code.
 */
public class ChangePhoneEmailNumberActivity extends BaseActivity2 implements IChangePhoneEmailNumberView, View.OnClickListener {

    public static final String TAG = "ChangePhoneEmailNumberActivity";

    /**
     * Extra key also read by ChangePhoneEmailInputActivity to get the flag back.
     */
    public static final String EXTRA_IS_EMAIL = "isEmail";

    /**
     * Request code of the password screen; onActivityResult refreshes for any request, so this
     * value is not checked there.
     */
    public static final int REQUEST_CHANGE = 401;

    public ChangePhoneEmailNumberPresenter mPresenter;
    public TextView tvPhone;
    public TextView tvEmail;
    public TextView tvError;
    /**
     * Set on each click before the presenter runs, so the later jumpToChangeAccount forwards the
     * button that was actually pressed.
     */
    public boolean isEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_change_phone_email);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        findViewById(R.id.btn_change_phone).setOnClickListener(this);
        findViewById(R.id.btn_change_email).setOnClickListener(this);
        mPresenter = new ChangePhoneEmailNumberPresenter(this, this);
        showUser();
    }

    public String getPageName() {
        return TAG;
    }

    public void showUser() {
        User user = mPresenter.getUserInfo();
        String never = getString(R.string.never_bind);
        tvPhone.setText(user == null || TextUtils.isEmpty(user.getMobile()) ? never : user.getMobile());
        tvEmail.setText(user == null || TextUtils.isEmpty(user.getEmail()) ? never : user.getEmail());
    }

    @Override
    public void onClick(View v) {
        tvError.setText("");
        // Any view other than the e-mail button counts as the phone button.
        isEmail = v.getId() == R.id.btn_change_email;
        mPresenter.goChangePhoneEmailActivity(isEmail);
    }

    @Override
    public void jumpToChangeAccount() {
        Intent intent = new Intent(this, ChangePhoneEmailInputActivity.class);
        intent.putExtra(EXTRA_IS_EMAIL, isEmail);
        startActivityForResult(intent, REQUEST_CHANGE);
    }

    /**
     * An e-mail change keeps the notification subscriptions; the user is told which are left, then
     * goes on.
     */
    @Override
    public void showDialogNotification(int type) {
        // Only types 1 to 3 set the note; every type, including any other value, still goes on to
        // the password screen.
        if (type == 3 || type == 2 || type == 1) {
            tvError.setText(getString(R.string.login_notify_service_left));
        }
        jumpToChangeAccount();
    }

    @Override
    public void showTopLimit() {
        tvError.setText(R.string.login_change_account_limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes regardless of request or result code, so a completed change appears at once.
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
