/*
 * Collects a phone number or e-mail, checks its form, and asks AccountInputPresenter to send a
 * code. The presenter answers through IAccountInputView to show errors, set the country, toggle
 * the button and open VerificationCodeInputActivity. The mode read from the extras chooses between
 * the bind-code calls and the generic code calls, and it is passed on to the code screen. The
 * country code is held here only once the presenter has called setCountryInfo.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.AccountInputPresenter;
import com.tuya.smart.login.base.view.IAccountInputView;

import unnamed.BaseActivity2;

/**
 * The new phone number or e-mail, for a change of the bound account (mode 6) or a first binding
 * (mode 7, routes "bind_cellphone*" / "bind_email_style"). Sends the code and opens the code
 * screen.
 */
public class AccountInputActivity extends BaseActivity2 implements IAccountInputView, View.OnClickListener {

    public static final String TAG = "AccountInputActivity";

    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_IS_EMAIL = "isEmail";

    public AccountInputPresenter mPresenter;
    public TextView tvCountry;
    public EditText etAccount;
    public TextView tvError;
    public Button btnGetCode;
    public String mCountryCode;
    public int mMode;
    public boolean isEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        Intent intent = getIntent();
        // A missing mode extra defaults to MODE_BIND.
        mMode = intent.getIntExtra(EXTRA_MODE, VerificationCodeInputActivity.MODE_BIND);
        // E-mail mode is on when the flag is set, or when "phoneOrEmailType" equals the localized
        // e-mail label. That second check compares against a string resource, so it depends on the
        // current language.
        isEmail = intent.getBooleanExtra(EXTRA_IS_EMAIL, false)
                || TextUtils.equals(intent.getStringExtra("phoneOrEmailType"), getString(R.string.login_email));
        tvCountry = (TextView) findViewById(R.id.tv_country);
        etAccount = (EditText) findViewById(R.id.et_account);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        ((TextView) findViewById(R.id.tv_title)).setText(isEmail ? R.string.login_new_email : R.string.login_new_phone);
        etAccount.setHint(isEmail ? R.string.login_new_email : R.string.login_new_phone);
        tvCountry.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        String countryCode = intent.getStringExtra("countryCode");
        // Without a countryCode extra, the two-argument presenter constructor is used. Otherwise
        // the code and name from the extras are passed in as well.
        if (TextUtils.isEmpty(countryCode)) {
            mPresenter = new AccountInputPresenter(this, this);
        } else {
            mPresenter = new AccountInputPresenter(this, this, countryCode, intent.getStringExtra("countryName"));
        }
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Only the country field and the button have this listener, so any other click here comes
        // from the get-code button.
        if (v.getId() == R.id.tv_country) {
            mPresenter.selectCountry();
            return;
        }
        String account = getAccount();
        // Reuses the register screen's validators. For example, in e-mail mode a phone number is
        // rejected before any request is made.
        boolean valid = isEmail ? RegisterActivity.isEmailAccount(account) : RegisterActivity.isPhoneAccount(account);
        if (!valid) {
            tvError.setText(R.string.login_account_invalid);
            return;
        }
        // Clears a stale error from an earlier attempt.
        tvError.setText("");
        // Bind mode uses the dedicated bind calls. Every other mode goes to the generic calls with
        // mMode passed along.
        if (mMode == VerificationCodeInputActivity.MODE_BIND) {
            if (isEmail) {
                mPresenter.sendBindEmailVerifyCode(mCountryCode, account);
            } else {
                mPresenter.sendBindVerifyCode(mCountryCode, account);
            }
        } else {
            btnLoading(true);
            if (isEmail) {
                mPresenter.emailCodeGet(mCountryCode, account, mMode);
            } else {
                mPresenter.mobileCodeGet(mCountryCode, account, mMode);
            }
        }
    }

    @Override
    public void btnLoading(boolean loading) {
        // The button is disabled while a request runs, so repeated taps don't send again.
        btnGetCode.setEnabled(!loading);
    }

    @Override
    public String getAccount() {
        // Trimmed, so surrounding spaces neither fail validation nor reach the code screen.
        return etAccount.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        // Null until setCountryInfo has run.
        return mCountryCode;
    }

    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this, VerificationCodeInputActivity.class);
        intent.putExtra(VerificationCodeInputActivity.EXTRA_USERNAME, getAccount());
        intent.putExtra(VerificationCodeInputActivity.EXTRA_COUNTRY_CODE, mCountryCode);
        intent.putExtra(VerificationCodeInputActivity.EXTRA_MODE, mMode);
        // Sends the inverse of the e-mail flag, so the code screen knows which channel this
        // account uses. The mode is passed along unchanged.
        intent.putExtra(VerificationCodeInputActivity.EXTRA_IS_PHONE, !isEmail);
        // The code screen's result returns through onActivityResult to the presenter under
        // REQUEST_BIND_PHONE.
        startActivityForResult(intent, AccountInputPresenter.REQUEST_BIND_PHONE);
    }

    @Override
    public void modelResult(int what, Result result) {
        // A null result shows the generic failure text instead of a server error.
        tvError.setText(result == null ? getString(R.string.login_failed) : result.getError());
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean isDefault) {
        mCountryCode = countryCode;
        // Label format is name, space, plus sign, code; for example "China +86".
        tvCountry.setText(countryName + " +" + countryCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the presenter can act on the code screen's result.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
