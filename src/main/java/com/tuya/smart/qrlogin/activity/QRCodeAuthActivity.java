/*
 * Approves a QR-code login for the account. The presenter gets this activity as both context and
 * view, looks up what the token belongs to, and then sends the approval. Confirm is disabled while
 * a request is pending and re-enabled only by loginFailure. Success ends with RESULT_OK, and
 * cancel ends with RESULT_CANCELED.
 */
package com.tuya.smart.qrlogin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.qrlogin.R;
import com.tuya.smart.qrlogin.present.QRCodeAuthPresenter;
import com.tuya.smart.qrlogin.view.IQRCodeAuthView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import unnamed.BaseActivity2;

/**
 * Route "login_qrlogin" (extra "token", the scanned code): shows what asks to log in with this
 * account and approves or refuses it.
 */
public class QRCodeAuthActivity extends BaseActivity2 implements IQRCodeAuthView, View.OnClickListener {

    public static final String TAG = "QRCodeAuthActivity";

    public QRCodeAuthPresenter mPresenter;
    public TextView tvAppInfo;
    public TextView tvTips;
    public TextView tvError;
    public Button btnConfirm;
    public String mToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrlogin_activity_qr_auth);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The token is passed on as read, null if the extra is missing.
        mToken = getIntent().getStringExtra("token");
        tvAppInfo = (TextView) findViewById(R.id.tv_app_info);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mPresenter = new QRCodeAuthPresenter(this, this);
        mPresenter.getAppInfo(mToken);
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The old error is cleared before a new attempt, so only the latest failure shows.
            tvError.setText("");
            // This blocks a second approval until loginFailure re-enables the button. After
            // success the activity finishes instead.
            btnConfirm.setEnabled(false);
            mPresenter.qrCodeAuthLogin(mToken);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void loginSuccess() {
        TYToast.show(this, getString(R.string.login_qr_auth_success));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void loginFailure(String error) {
        btnConfirm.setEnabled(true);
        tvError.setText(error);
    }

    @Override
    public void reFreshAppInfo(String info) {
        tvAppInfo.setText(info);
        tvTips.setText(getString(R.string.login_qr_auth_tips, info));
    }

    @Override
    public void reFreshQRLoginTips(String tips) {
        tvTips.setText(tips);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity ends.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
