/*
 * Last password step of a flow. It takes the username, country, verification code, mode and
 * platform from the intent and gives them to the presenter through the view getters. The typed
 * password is checked locally with pwdPatten before confirm is called. The presenter reports
 * progress through btnLoading and failures through modelResult. Mode 3 shows the reset title; any
 * other mode shows the set title.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.PasswordInputPresenter;
import com.tuya.smart.login.base.view.IPasswordInputView;

import unnamed.BaseActivity2;

/**
 * Last step of register (1), reset password (3) and guest bind (5): the new password, 6 to 20
 * characters with letters and digits.
 */
public class PasswordInputActivity extends BaseActivity2 implements IPasswordInputView, View.OnClickListener {

    public static final String TAG = "PasswordInputActivity";

    /**
     * Keys the calling screen must fill; a missing int extra reads as 1 and a missing string as
     * null.
     */
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_COUNTRY_CODE = "countryCode";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PLATFORM = "platform";

    public PasswordInputPresenter mPresenter;
    public EditText etPassword;
    public TextView tvError;
    public Button btnConfirm;
    public ProgressBar progress;
    public String mUserName;
    public String mCountryCode;
    public String mCode;
    public int mMode;
    public int mPlatform;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_password_input);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        Intent intent = getIntent();
        mUserName = intent.getStringExtra(EXTRA_USERNAME);
        mCountryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE);
        mCode = intent.getStringExtra(EXTRA_CODE);
        // With no mode extra the screen runs as mode 1 and shows the set-password title.
        mMode = intent.getIntExtra(EXTRA_MODE, 1);
        mPlatform = intent.getIntExtra(EXTRA_PLATFORM, 1);
        ((TextView) findViewById(R.id.tv_title)).setText(mMode == 3 ? R.string.login_reset_password : R.string.login_set_password);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        progress = (ProgressBar) findViewById(R.id.progress);
        btnConfirm.setOnClickListener(this);
        mPresenter = new PasswordInputPresenter(this, this);
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Rule 1 of pwdPatten; a failing password shows the rule text and never reaches
            // confirm.
            if (!mPresenter.pwdPatten(getPassword(), 1)) {
                tvError.setText(R.string.ty_password_regular1);
                return;
            }
            tvError.setText("");
            // confirm takes no arguments; the presenter reads every value back through this view's
            // getters.
            mPresenter.confirm();
        }
    }

    @Override
    public void btnLoading(boolean loading) {
        btnConfirm.setEnabled(!loading);
        // The button is disabled and the spinner shown while loading, so a second confirm cannot
        // start.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public int getMode() {
        return mMode;
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public int getPlatform() {
        return mPlatform;
    }

    @Override
    public String getRegion() {
        // The region is always empty here, whatever the mode.
        return "";
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    @Override
    public String getVeitificationCode() {
        // The code from the previous step, read from EXTRA_CODE.
        return mCode;
    }

    @Override
    public void modelResult(int what, Result result) {
        // The id is not checked, so every reported result is shown as an error; a null result gets
        // the generic failure text, and any other result shows its own error text, even if that
        // text is empty.
        tvError.setText(result == null ? getString(R.string.login_failed) : result.getError());
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
