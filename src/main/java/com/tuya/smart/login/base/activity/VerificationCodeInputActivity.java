/*
 * Runs the code step for the account, country code, mode and phone/e-mail flag given in the
 * intent. Codes are sent and re-sent through VerificationCodeInputPresenter, and the input view's
 * complete callback stores the code in mCode and submits it at once. The mode picks both the
 * submit call and how modelResult ends: modes 6 and 7 finish with RESULT_OK after a toast, while
 * the others open PasswordInputActivity with mCode, or with isFromPay open the pay-password route
 * and close. The presenter drives the resend link through setCountdown, enableGetValidateCode and
 * disableGetValidateCode, and reads the account back through the getters.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.VerificationCodeInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import unnamed.BaseActivity2;

/**
 * The six-digit code step. Register (1), reset password (3) and guest bind (5) check the code and
 * go on to set a password; change phone/e-mail (6) and bind (7) finish here. Opened by route
 * account_vertify for the pay password (isFromPay, login code mode 2), the checked code goes on to
 * pay_password_set.
 */
public class VerificationCodeInputActivity extends BaseActivity2 implements IVertificationInputView, View.OnClickListener {

    public static final String TAG = "VerificationCodeInputActivity";

    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_COUNTRY_CODE = "countryCode";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_IS_PHONE = "isPhoneType";
    /** Route account_vertify (the wallet's pay password): the checked code leads on to pay_password_set. */
    public static final String EXTRA_IS_FROM_PAY = "isFromPay";
    public static final String EXTRA_TITLE = "title";

    /**
     * Modes 6 and 7 share the mode extra with RegisterActivity's 1, 3 and 5.
     */
    public static final int MODE_CHANGE_ACCOUNT = 6;
    public static final int MODE_BIND = 7;

    public static final int REQUEST_PASSWORD = 301;

    public VerificationCodeInputPresenter mPresenter;
    public VerificationCodeView verificationCodeView;
    public TextView tvTitle;
    public TextView tvSendInfo;
    public TextView tvErrorMsg;
    public TextView tvGetCode;
    public String mUserName;
    public String mCountryCode;
    public int mMode;
    public boolean isPhoneType;
    public boolean isFromPay;
    /**
     * Null until the first complete input; both getValidateCode and the password screen use the
     * last code entered.
     */
    public String mCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_verification_code_input);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        Intent intent = getIntent();
        mUserName = intent.getStringExtra(EXTRA_USERNAME);
        mCountryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE);
        // A missing mode means register (1), and a missing type flag means phone.
        mMode = intent.getIntExtra(EXTRA_MODE, 1);
        isPhoneType = intent.getBooleanExtra(EXTRA_IS_PHONE, true);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSendInfo = (TextView) findViewById(R.id.tv_send_info);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code);
        // A missing or empty title extra falls back to the default input-code title.
        tvTitle.setText(TextUtils.isEmpty(intent.getStringExtra(EXTRA_TITLE)) ? getString(R.string.ty_input_validate_code) : intent.getStringExtra(EXTRA_TITLE));
        isFromPay = intent.getBooleanExtra(EXTRA_IS_FROM_PAY, false);
        // A phone account is shown as "countryCode-number", e.g. "86-<number>"; an e-mail is shown
        // as it is.
        tvSendInfo.setText(getString(R.string.code_has_send_to_phone) + " "
                + (isPhoneType ? mCountryCode + "-" + mUserName : mUserName));
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.tv_not_receive).setOnClickListener(this);
        verificationCodeView.setPwdMode(false);
        verificationCodeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The error line is cleared on every completed input and every deletion.
                clearErrorMsg();
                mCode = verificationCodeView.getInputContent();
                submit(mCode);
            }

            @Override
            public void deleteContent() {
                clearErrorMsg();
            }
        });
        mPresenter = new VerificationCodeInputPresenter(this, this);
        // Must follow the presenter's creation, since onClick calls mPresenter; the tap is
        // simulated so the pay flow sends its code on entry.
        if (isFromPay) {
            // no page before this one sent the code it says was sent
            onClick(tvGetCode);
        }
    }

    public String getPageName() {
        return TAG;
    }

    public void submit(String code) {
        // Mode 6 changes the user name, mode 7 binds by type, and every other mode checks the code
        // with its mode.
        if (mMode == MODE_CHANGE_ACCOUNT) {
            // LoginBusiness.changeUserName takes (username, code, countryCode, sId).
            mPresenter.changeUserName(mUserName, code, mCountryCode, "");
        } else if (mMode == MODE_BIND) {
            if (isPhoneType) {
                mPresenter.bindMobile(mCountryCode, mUserName, code);
            } else {
                // LoginBusiness.bindEmail takes (countryCode, email, sId, code).
                mPresenter.bindEmail(mCountryCode, mUserName, "", code);
            }
        } else {
            // A correct code comes back as MSG_VERTIFY_CODE_OK, and modelResult then moves on.
            mPresenter.mobileCodeVerify(mUserName, mCountryCode, "", code, mMode);
        }
    }

    @Override
    public void onClick(View v) {
        // The resend tap clears any old error before asking again.
        if (v.getId() == R.id.tv_get_code) {
            clearErrorMsg();
            if (mMode == MODE_BIND) {
                if (isPhoneType) {
                    mPresenter.sendBindVerifyCode(mCountryCode, mUserName);
                } else {
                    mPresenter.sendBindEmailVerifyCode(mCountryCode, mUserName);
                }
            } else {
                // Every mode except 7, including 6 and the pay flow, asks for its code through
                // mobileCodeGet with the current mode.
                mPresenter.mobileCodeGet(mCountryCode, mUserName, mMode);
            }
        } else if (v.getId() == R.id.tv_not_receive) {
            // The presenter is asked for a different help link key for phones and for e-mail.
            mPresenter.getCodeUrl(isPhoneType ? "not_receive_message_url" : "not_receive_email_url");
        }
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public void setErrorMsg(String msg) {
        // The wrong code is cleared first: clearing counts as a deletion, which clears the message.
        verificationCodeView.clearInputContent();
        // A null or empty message falls back to the default wrong-code text.
        tvErrorMsg.setText(TextUtils.isEmpty(msg) ? getString(R.string.login_error_verify_code) : msg);
        // The shake comes after the text is set, so the new message is shown while the field
        // moves.
        AnimUtils.startShakeByPropertyAnim(verificationCodeView);
    }

    @Override
    public void checkValidateCode() {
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
    public String getUserName() {
        return mUserName;
    }

    @Override
    public void setCountdown(int seconds) {
        // Only the label changes, e.g. 45 gives "<resend>(45s)"; disableGetValidateCode is what
        // blocks taps.
        tvGetCode.setText(getString(R.string.login_getcode_resend) + "(" + seconds + "s)");
    }

    @Override
    public void enableGetValidateCode() {
        // Re-enables the link and drops the countdown suffix from the label.
        tvGetCode.setEnabled(true);
        tvGetCode.setText(R.string.login_getcode_resend);
    }

    @Override
    public void disableGetValidateCode() {
        tvGetCode.setEnabled(false);
    }

    @Override
    public void modelResult(int what, Result result) {
        switch (what) {
            case VerificationCodeInputPresenter.MSG_VERTIFY_CODE_OK: {
                // The pay flow skips the password screen: it opens the pay-password route and
                // closes this screen.
                if (isFromPay) {
                    UrlRouter.execute(this, "syteNo://pay_password_set");
                    finish();
                    break;
                }
                Intent intent = new Intent(this, PasswordInputActivity.class);
                intent.putExtra(PasswordInputActivity.EXTRA_USERNAME, mUserName);
                intent.putExtra(PasswordInputActivity.EXTRA_COUNTRY_CODE, mCountryCode);
                intent.putExtra(PasswordInputActivity.EXTRA_CODE, mCode);
                intent.putExtra(PasswordInputActivity.EXTRA_MODE, mMode);
                // 1 for a phone and 0 for an e-mail, the same rule as getPlatform.
                intent.putExtra(PasswordInputActivity.EXTRA_PLATFORM, isPhoneType ? 1 : 0);
                startActivity(intent);
                break;
            }
            case VerificationCodeInputPresenter.MSG_CHANGE_USERNAME_SUCCESS:
            case VerificationCodeInputPresenter.MSG_BIND_PHONE_OK:
            case VerificationCodeInputPresenter.MSG_BIND_EMAIL_OK:
                // Change-account success shows its own text, while both bind successes share the
                // bind text; RESULT_OK tells the calling screen it worked.
                TYToast.show(this, getString(what == VerificationCodeInputPresenter.MSG_CHANGE_USERNAME_SUCCESS
                        ? R.string.login_change_account_success : R.string.login_bind_success));
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                // Every other code, known or not, counts as a failure: the input is cleared and
                // the result's error or the default text is shown.
                setErrorMsg(result == null ? null : result.getError());
                break;
        }
    }

    @Override
    public String getValidateCode() {
        return mCode;
    }

    @Override
    public boolean getIsPhoneType() {
        return isPhoneType;
    }

    @Override
    public int getPlatform() {
        return isPhoneType ? 1 : 0;
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
