/*
 * Asks for the current password before the bound phone number or e-mail is changed. The Next
 * button sends a non-empty password to the presenter, which answers through checkPasswordError or
 * checkPasswordSuccess. On success AccountInputActivity opens in change-account mode with the
 * e-mail flag this screen received and the country stored by setCountry. When that screen returns
 * RESULT_OK, this one passes RESULT_OK to its own caller and closes, so the whole chain closes
 * together.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.ChangePhoneEmailInputPresenter;
import com.tuya.smart.login.base.view.IChangePhoneEmailInputView;

import unnamed.BaseActivity2;

/**
 * Password check before the bound phone or e-mail changes; a right password opens the input of
 * the new account.
 */
public class ChangePhoneEmailInputActivity extends BaseActivity2 implements IChangePhoneEmailInputView, View.OnClickListener {

    public static final String TAG = "ChangePhoneEmailInputActivity";

    /**
     * Request code for AccountInputActivity; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_ACCOUNT = 402;

    public ChangePhoneEmailInputPresenter mPresenter;
    public EditText etPassword;
    public TextView tvError;
    public TextView tvCountry;
    public String mCountryName;
    public String mCountryCode;
    /**
     * Read from the EXTRA_IS_EMAIL extra, false when absent, and forwarded unchanged to the
     * account input.
     */
    public boolean isEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_change_phone_email_input);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        isEmail = getIntent().getBooleanExtra(ChangePhoneEmailNumberActivity.EXTRA_IS_EMAIL, false);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        findViewById(R.id.btn_next).setOnClickListener(this);
        mPresenter = new ChangePhoneEmailInputPresenter(this, this);
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        String password = etPassword.getText().toString();
        // An empty password never reaches the presenter; only the message is shown.
        if (TextUtils.isEmpty(password)) {
            tvError.setText(R.string.login_password_empty);
            return;
        }
        // Clears an earlier error, so no stale message stays on screen while the presenter checks.
        tvError.setText("");
        mPresenter.checkPassword(password);
    }

    @Override
    public void checkPasswordError(String errorCode, String error) {
        // A blank error text from the presenter falls back to the generic failure string.
        tvError.setText(TextUtils.isEmpty(error) ? getString(R.string.login_failed) : error);
    }

    @Override
    public void checkPasswordSuccess() {
        Intent intent = new Intent(this, AccountInputActivity.class);
        intent.putExtra(AccountInputActivity.EXTRA_MODE, VerificationCodeInputActivity.MODE_CHANGE_ACCOUNT);
        intent.putExtra(AccountInputActivity.EXTRA_IS_EMAIL, isEmail);
        // If setCountry never ran, the country falls back to China: a null mCountryCode sends "86"
        // and the China name.
        intent.putExtra("countryCode", TextUtils.isEmpty(mCountryCode) ? "86" : mCountryCode);
        intent.putExtra("countryName", TextUtils.isEmpty(mCountryName) ? getString(R.string.login_China) : mCountryName);
        startActivityForResult(intent, REQUEST_ACCOUNT);
    }

    @Override
    public void setCountry(String countryName, String countryCode) {
        mCountryName = countryName;
        mCountryCode = countryCode;
        tvCountry.setText(countryName + " +" + countryCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, keeps this screen open for another try.
        if (requestCode == REQUEST_ACCOUNT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
