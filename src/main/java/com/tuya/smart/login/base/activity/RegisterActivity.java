/*
 * Collects a country and a phone number or e-mail address, checks the account locally, asks
 * RegisterPresenter to send a verification code, and then opens VerificationCodeInputActivity. The
 * mode is fixed in onCreate. It picks the title and is passed unchanged to both the code request
 * and the next screen. The presenter answers through the IRegisterView callbacks: setCountryInfo
 * fills mCountryCode, which every code request uses, and modelResult ends loading and either moves
 * on or shows the error. Taps on the agreement and privacy links go to the presenter, and
 * onServiceResult opens the returned page through the router.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.presenter.RegisterPresenter;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.view.IRegisterView;

import unnamed.BaseActivity2;

/**
 * First step of register (mode 1), forgotten password (mode 3) and completing a guest account
 * (extra "experience", mode 5): country and phone number or e-mail; asks the cloud for a
 * verification code and goes on to the code screen.
 */
public class RegisterActivity extends BaseActivity2 implements IRegisterView, View.OnClickListener {

    public static final String TAG = "RegisterActivity";

    public static final String EXTRA_MODE = "mode";

    public static final int MODE_REGISTER = 1;
    public static final int MODE_RESET_PASSWORD = 3;
    public static final int MODE_EXPERIENCE_BIND = 5;

    /**
     * Built in onCreate before initCountryInfo so the country callback has a receiver; onDestroy
     * releases it.
     */
    public RegisterPresenter mPresenter;
    public TextView tvTitle;
    public TextView tvCountry;
    public EditText etAccount;
    public TextView tvError;
    public Button btnGetCode;
    public ProgressBar progress;
    public String mCountryName;
    /**
     * Set only by setCountryInfo, so it stays null until the presenter has reported a country.
     */
    public String mCountryCode;
    public int mMode;
    public boolean isExperience;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        Intent intent = getIntent();
        isExperience = intent.getBooleanExtra("experience", false);
        // The "experience" flag wins: when it is true the mode is 5 whatever "mode" holds, and a
        // missing "mode" extra means register (1).
        mMode = isExperience ? MODE_EXPERIENCE_BIND : intent.getIntExtra(EXTRA_MODE, MODE_REGISTER);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        etAccount = (EditText) findViewById(R.id.et_account);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Mode 3 gives the reset title, 5 the complete-info title, and any other value, including
        // unknown ones, the register title.
        tvTitle.setText(mMode == MODE_RESET_PASSWORD ? R.string.login_reset_password
                : mMode == MODE_EXPERIENCE_BIND ? R.string.login_anonymous_complete_info : R.string.login_register);
        tvCountry.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        mPresenter = new RegisterPresenter(this, this);
        String countryCode = intent.getStringExtra("countryCode");
        String countryName = intent.getStringExtra("countryName");
        // With no country code from the caller the screen starts on +86 with the China label; a
        // given code keeps the caller's name, even a null one.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
            countryName = getString(R.string.login_China);
        }
        // The presenter reports back through setCountryInfo, which sets mCountryCode and the
        // country label.
        mPresenter.initCountryInfo(countryName, countryCode, null);
        String account = intent.getStringExtra("username");
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_code) {
            requestCode();
        } else if (id == R.id.tv_country) {
            mPresenter.selectCountry();
        } else if (id == R.id.tv_user_agreement) {
            mPresenter.getService();
        } else if (id == R.id.tv_privacy_policy) {
            mPresenter.getPrivacy();
        }
    }

    /**
     * A phone number must be digits, an e-mail must look like one; the code is then requested for
     * the account in this screen's mode.
     */
    public void requestCode() {
        String account = getUserName();
        // An account that is neither, e.g. "abc", only shows the invalid-account message and sends
        // nothing.
        if (!isPhoneAccount(account) && !isEmailAccount(account)) {
            setErrorMsg(getString(R.string.login_account_invalid), true);
            return;
        }
        // Passing false hides the old error with INVISIBLE, keeping its space in the layout.
        setErrorMsg("", false);
        // Disables the button until modelResult calls hideLoading, so repeated taps cannot start a
        // second request.
        showLoading();
        // Anything matching the e-mail pattern takes the e-mail request; everything else that
        // passed the check above is sent as a phone number.
        if (isEmailAccount(account)) {
            mPresenter.emailCodeGet(mCountryCode, account, mCountryCode, mMode);
        } else {
            mPresenter.mobileCodeGet(mCountryCode, account, mCountryCode, mMode);
        }
    }

    public static boolean isEmailAccount(String account) {
        return account != null && account.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    }

    public static boolean isPhoneAccount(String account) {
        // Null or empty input is rejected before CheckUtils.isPhone is reached.
        return !TextUtils.isEmpty(account) && CheckUtils.isPhone(account);
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        btnGetCode.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
        btnGetCode.setEnabled(true);
    }

    @Override
    public String getUserName() {
        return etAccount.getText().toString().trim();
    }

    @Override
    public void modelResult(int api, Result result) {
        // Runs for every answer, success or failure, so the button is always usable again.
        hideLoading();
        if (api == RegisterPresenter.MSG_SEND_VALIDATE_CODE_SUCCESS) {
            if (mMode == MODE_RESET_PASSWORD) {
                // Stores 1 in the shared static for the reset flow; this class never sets it back
                // to 0.
                Constants.CHANGE_PASSWORD_FROM = 1;
            }
            // The field is read again now, trimmed the same way as in requestCode, so text edited
            // while the request ran is what goes on.
            String account = getUserName();
            Intent intent = new Intent(this, VerificationCodeInputActivity.class);
            intent.putExtra(VerificationCodeInputActivity.EXTRA_USERNAME, account);
            intent.putExtra(VerificationCodeInputActivity.EXTRA_COUNTRY_CODE, mCountryCode);
            intent.putExtra(VerificationCodeInputActivity.EXTRA_MODE, mMode);
            // Uses the same e-mail test as requestCode, so the flag matches the request that was
            // made.
            intent.putExtra(VerificationCodeInputActivity.EXTRA_IS_PHONE, !isEmailAccount(account));
            startActivity(intent);
        } else if (result != null) {
            setErrorMsg(result.getError(), true);
        }
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String countryFlagUrl, boolean isPersonalSwitch) {
        mCountryName = countryName;
        mCountryCode = countryCode;
        // Shown as name, space, plus sign and code, e.g. "China +86".
        tvCountry.setText(countryName + " +" + countryCode);
    }

    @Override
    public void showRegin(Region.Server server) {
    }

    /**
     * Opens the privacy policy (type 1) or the user agreement (type 2).
     */
    @Override
    public void onServiceResult(boolean success, String region, String app, String url, int type) {
        // A failed lookup or empty URL shows the link-failed message and opens nothing.
        if (!success || TextUtils.isEmpty(url)) {
            setErrorMsg(getString(R.string.splash_link_failed), true);
            return;
        }
        Bundle bundle = new Bundle();
        // Type 1 gets the privacy title; any other type gets the service-agreement title.
        bundle.putString("Title", getString(type == 1 ? R.string.privacy : R.string.service_agreement));
        bundle.putBoolean("Login", false);
        com.tuya.smart.api.router.UrlRouter.execute(this, url, bundle);
    }

    @Override
    public void setErrorMsg(String errorMsg, boolean visible) {
        tvError.setText(errorMsg);
        // INVISIBLE rather than GONE keeps the message's space, so the layout does not jump.
        tvError.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public void initCountryForSocialLogin(String countryCode) {
    }

    @Override
    public boolean isExperienceView() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the presenter, after the base class has seen it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
