/*
 * Deletes the user's account after a verification code confirms the request. The username and
 * country come from the intent and are given, with code type 4, to the presenter through the view
 * getters when it sends the code. The deletion call goes directly through LoginBusiness with the
 * username and the typed code. Success leads to onLoggedOff, while a failure turns the button back
 * on and shows the cloud's message. The presenter and the business object are both released in
 * onDestroy.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.presenter.LogoffUserPresenter;
import com.tuya.smart.login.base.view.ILogoffUserView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import unnamed.BaseActivity2;
import unnamed.LoginStateHelper;

/**
 * Account deletion: a code is sent to the bound phone number; with it the cloud deletes the
 * account, and the app returns to login.
 */
public class LogoffUserActivity extends BaseActivity2 implements ILogoffUserView, View.OnClickListener {

    public static final String TAG = "LogoffUserActivity";

    /** Code type of the deletion code. */
    public static final int MODE_LOG_OFF = 4;

    public LogoffUserPresenter mPresenter;
    public LoginBusiness mBusiness;
    public EditText etCode;
    public TextView tvError;
    public Button btnLogoff;
    /**
     * From the "username" extra; it is shown on screen, in the code toast and sent with the
     * deletion.
     */
    public String mUserName;
    public String mCountryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_logoff_user);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mUserName = getIntent().getStringExtra("username");
        mCountryCode = getIntent().getStringExtra("countryCode");
        ((TextView) findViewById(R.id.tv_account)).setText(mUserName);
        etCode = (EditText) findViewById(R.id.et_code);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        btnLogoff = (Button) findViewById(R.id.btn_logoff);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        btnLogoff.setOnClickListener(this);
        mPresenter = new LogoffUserPresenter(this, this);
        mBusiness = new LoginBusiness();
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Either button clears the previous error first.
        tvError.setText("");
        if (v.getId() == R.id.btn_get_code) {
            mPresenter.getVerifyCode();
            // The toast appears right after the request is made, without waiting for the sending
            // to succeed.
            TYToast.show(this, getString(R.string.code_has_send_to_phone) + " " + mUserName);
        } else if (v.getId() == R.id.btn_logoff) {
            String code = etCode.getText().toString().trim();
            // An empty code stops before any request is sent.
            if (TextUtils.isEmpty(code)) {
                tvError.setText(R.string.login_error_verify_code);
                return;
            }
            // Stays disabled after success because the screen finishes; only a failure enables it
            // again.
            btnLogoff.setEnabled(false);
            mBusiness.logout(mUserName, code, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                    btnLogoff.setEnabled(true);
                    tvError.setText(response.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                    onLoggedOff();
                }
            });
        }
    }

    /** The account is gone: the local login state is cleared and login opens over everything. */
    public void onLoggedOff() {
        TYToast.show(this, getString(R.string.login_logoff_success));
        // Local state is cleared even if no login event service is found; the screen then only
        // finishes.
        LoginStateHelper.clearLoginState();
        AbsLoginEventService service = (AbsLoginEventService) MicroContext.getServiceManager()
                .findServiceByInterface(AbsLoginEventService.class.getName());
        if (service != null) {
            service.reLogin(this, false);
        }
        finish();
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    @Override
    public int getMode() {
        return MODE_LOG_OFF;
    }

    @Override
    public void showErrorMsg(String error) {
        tvError.setText(error);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        // The business object is owned by this activity, so it is released here along with the
        // presenter.
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
