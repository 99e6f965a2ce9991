/*
 * Collects country, account and password and hands them to LoginPresenter, which reports back
 * through modelResult, the loading hooks and setCountry. The presenter owns the country fields;
 * this activity reads them when it logs in, requests a login code, opens register or reset, or
 * starts a social login. A setCountry call with isPersonalSwitch false rebuilds the horizontal row
 * of social channels. A tapped channel is turned back into a SocialLoginTypeEnum by its ordinal.
 * Results of started activities, including social login, go to the presenter.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.SocialLoginAdapter;
import com.tuya.smart.login.base.bean.SocialItemBean;
import com.tuya.smart.login.base.presenter.LoginPresenter;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.login.sdk.TuyaLoginUseCaseManage;
import com.tuya.smart.login.sdk.api.enums.SocialLoginTypeEnum;
import com.tuya.smart.login.sdk.api.usecase.ITuyaSocialLoginUseCase;
import com.tuya.smart.login.sdk.utils.SocialLoginDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.BaseActivity2;

/**
 * The login screen of routes "login_register" and "login_registerstyle1": country, account
 * (phone number or email) and password. An account with "@" logs in by email, any other by phone.
 * Below, the social channels of the country (login-sdk's social use case).
 */
public class LoginActivity extends BaseActivity2 implements ILoginView, View.OnClickListener {

    public static final String TAG = "LoginActivity";

    public LoginPresenter mPresenter;
    public TextView tvCountry;
    public EditText etAccount;
    public EditText etPassword;
    public TextView tvError;
    public Button btnLogin;
    public RecyclerView rvSocial;
    /**
     * The same list the adapter holds; initCountryForSocialLogin clears and refills it in place,
     * so replacing it with a new list would leave the adapter showing the old one.
     */
    public ArrayList<SocialItemBean> socialItems = new ArrayList<>();
    public ITuyaSocialLoginUseCase socialLogin;
    /**
     * Request code handed to socialLoginWithType; its result arrives in onActivityResult and goes
     * to the presenter.
     */
    public static final int REQUEST_SOCIAL_LOGIN = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        btnLogin = (Button) findViewById(R.id.btn_login);
        hideTitleBarLine();
        tvCountry.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_code_login).setOnClickListener(this);
        findViewById(R.id.tv_experience).setOnClickListener(this);
        rvSocial = (RecyclerView) findViewById(R.id.rv_social);
        rvSocial.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SocialLoginAdapter socialAdapter = new SocialLoginAdapter(this, socialItems);
        socialLogin = new TuyaLoginUseCaseManage(this).getSocialLoginUseCase();
        socialAdapter.setOnItemClickListener(new SocialLoginAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SocialItemBean item, int position) {
                // The item type is the enum ordinal stored by initCountryForSocialLogin, so
                // values()[type] restores the channel. The country is read at tap time, so a later
                // country change is used.
                socialLogin.socialLoginWithType(LoginActivity.this, SocialLoginTypeEnum.values()[item.getType()],
                        mPresenter.mCountryCode, REQUEST_SOCIAL_LOGIN);
            }
        });
        rvSocial.setAdapter(socialAdapter);
        // The adapter is already attached, so any setCountry call from here on can notify it.
        mPresenter = new LoginPresenter(this, this);
        // Without a country service the presenter has no country: China (+86) is the default.
        if (mPresenter.mCountryCode == null) {
            mPresenter.setmCountryName(getString(R.string.login_China));
            mPresenter.setmCountryCode("86");
            // isPersonalSwitch false, so the social channels of the default country are loaded as
            // well.
            setCountry(mPresenter.mCountryName, mPresenter.mCountryCode, null, false);
        }
        // After a password reset the account and the new password are filled in.
        if (getIntent().getStringExtra("username") != null) {
            etAccount.setText(getIntent().getStringExtra("username"));
        }
        // The password is filled only when "passmessage" is true; a username extra alone fills
        // only the account.
        if (getIntent().getBooleanExtra("passmessage", false)) {
            etPassword.setText(getIntent().getStringExtra("password"));
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            tvError.setText("");
            String account = getUserName();
            // Login type 1 for an account containing "@", otherwise 0: "x@y" gives 1 and "5551234"
            // gives 0, after getUserName has trimmed the input.
            mPresenter.login(account, getPassword(), account.contains("@") ? 1 : 0);
        } else if (id == R.id.tv_country) {
            mPresenter.selectCountry();
        } else if (id == R.id.tv_user_agreement) {
            mPresenter.getService();
        } else if (id == R.id.tv_privacy_policy) {
            mPresenter.getPrivacy();
        } else if (id == R.id.tv_register) {
            openAccountStep(RegisterActivity.MODE_REGISTER);
        } else if (id == R.id.tv_forget_password) {
            openAccountStep(RegisterActivity.MODE_RESET_PASSWORD);
        } else if (id == R.id.tv_code_login) {
            requestLoginCode();
        } else if (id == R.id.tv_experience) {
            // Opened without a request code; nothing comes back from it.
            startActivity(new Intent(this, ExperienceActivity.class));
        }
    }

    /**
     * Register or reset the password, starting with this screen's country and account.
     */
    public void openAccountStep(int mode) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra(RegisterActivity.EXTRA_MODE, mode);
        intent.putExtra("countryCode", mPresenter.mCountryCode);
        intent.putExtra("countryName", mPresenter.mCountryName);
        // The trimmed account text goes along, even when it is empty.
        intent.putExtra("username", getUserName());
        startActivity(intent);
    }

    /**
     * Code login: the phone number typed gets a login code, then the code screen opens.
     */
    public void requestLoginCode() {
        tvError.setText("");
        final String phone = getUserName();
        // An invalid number stops here, before any request is sent.
        if (!RegisterActivity.isPhoneAccount(phone)) {
            tvError.setText(R.string.login_phone_invalid);
            return;
        }
        // Captured before the asynchronous call, so the code screen gets the country the code was
        // sent for, even if the selection changes meanwhile.
        final String countryCode = mPresenter.mCountryCode;
        showLoading();
        mPresenter.getPhoneCodeLogin(countryCode, phone, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                hideLoading();
                tvError.setText(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                hideLoading();
                // Country code and phone number travel together as one HashMap extra named "obj".
                HashMap<String, String> obj = new HashMap<>();
                obj.put("countryCode", countryCode);
                obj.put("username", phone);
                Intent intent = new Intent(LoginActivity.this, LoginCodeActivity.class);
                intent.putExtra("obj", obj);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showLoginLoading() {
        // Disabled until hideLoginLoading, so a second tap cannot send a duplicate login.
        btnLogin.setEnabled(false);
        showLoading();
    }

    @Override
    public void hideLoginLoading() {
        btnLogin.setEnabled(true);
        hideLoading();
    }

    /**
     * A failure shows the cloud's message; on success the presenter goes on to home.
     */
    @Override
    public void modelResult(int api, Result result) {
        // Only the failure id is handled; other ids and a null result leave the screen unchanged.
        if (api == LoginPresenter.MSG_LOGIN_FAILURE && result != null) {
            tvError.setText(TextUtils.isEmpty(result.getError()) ? getString(R.string.login_failed) : result.getError());
        }
    }

    /**
     * Opens the privacy policy (type 1) or the user agreement (type 2).
     */
    @Override
    public void onServiceResult(boolean success, String region, String app, String url, int type) {
        // A failed lookup or an empty link shows the link error and opens nothing.
        if (!success || TextUtils.isEmpty(url)) {
            tvError.setText(R.string.splash_link_failed);
            return;
        }
        // Any type other than 1 gets the agreement title.
        mPresenter.gotoWebView(url, getString(type == 1 ? R.string.privacy : R.string.service_agreement));
    }

    @Override
    public String getPassword() {
        // Not trimmed, unlike the account, so leading or trailing spaces are part of the password.
        return etPassword.getText().toString();
    }

    @Override
    public String getUserName() {
        return etAccount.getText().toString().trim();
    }

    @Override
    public void setCountry(String countryName, String countryCode, String flag, boolean isPersonalSwitch) {
        tvCountry.setText(countryName + " +" + countryCode);
        // A country the user picked (not the first fill) has its own social channels.
        if (!isPersonalSwitch) {
            initCountryForSocialLogin(countryCode);
        }
    }

    /**
     * The social channels initSocialLogin offers for the country: China's (QQ, WeChat) or the others'
     * (Twitter, Facebook, Google), each while it is configured.
     */
    @Override
    public void initCountryForSocialLogin(String countryCode) {
        socialItems.clear();
        for (com.tuya.smart.login.sdk.bean.SocialItemBean channel
                : SocialLoginDataUtil.INSTANCE.initSocialLogin(this, "86".equals(countryCode))) {
            SocialItemBean item = new SocialItemBean();
            item.setInfo(channel.info);
            item.setIcon(channel.icon);
            item.setContentDes(channel.contentDes);
            // The channel tag "social_twitter" names the type TWITTER.
            item.setType(SocialLoginTypeEnum.valueOf(channel.tag.substring(7).toUpperCase(Locale.ROOT)).ordinal());
            socialItems.add(item);
        }
        // The whole list is refreshed because every item was replaced.
        rvSocial.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
