/*
 * Drives an account entry screen where the user types a phone number or email, picks a country,
 * and asks the server to send a verification code. Country name, code and flag URL are held in
 * fields. They are seeded from CountryUtils or from constructor arguments, and replaced when the
 * country picker returns in onActivityResult. Every send-code path, whether through TuyaHomeSdk or
 * LoginBusiness, reports back only by posting MSG_SEND_VALIDATE_CODE_SUCCESS or
 * MSG_SEND_VALIDATE_CODE_ERROR to mHandler, and handleMessage turns those into view calls.
 * onDestroy must be called so the LoginBusiness instance is released too.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.ActivityLauncher;
import unnamed.MessageBuilder;

/**
 * 手机号码、邮箱输入
 */
public class AccountInputPresenter extends BasePresenter {

    public static final String TAG = "AccountInputPresenter";

    public IAccountInputView mView;
    public Activity mContext;
    public LoginBusiness mBusiness;

    public String mFlagUrl;

    public static final String KEY_PHONE = "phone";
    public static final String KEY_COUNTRY_CODE = "country_code";

    public String mCountryName;
    public String mCountryCode;

    /**
     * Request codes matched in onActivityResult; only REQUEST_COUNTRY_CODE is actually passed to
     * startActivityForResult from this class.
     */
    public static final int REQUEST_CONFIRM = 999;
    public static final int REQUEST_COUNTRY_CODE = 998;//国家码
    public static final int REQUEST_BIND_PHONE = 1001;

    /**
     * What values for messages posted to mHandler; for the error variant, handleMessage reads obj
     * as a Result.
     */
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;

    /**
     * Adapts a Business.ResultListener to the same two handler messages, copying the error code
     * and message from the BusinessResponse on failure.
     */
    public Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String apiName, String key) {
            Message msg = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(),
                    bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String apiName, String key) {
            Message msg = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Seeds country info from CountryUtils; mContext and mView must be assigned before
     * initCountryInfo, which uses both.
     */
    public AccountInputPresenter(Activity context, IAccountInputView baseView) {
        this.mContext = context;
        this.mView = baseView;
        initCountryInfo();
        mBusiness = new LoginBusiness();
    }

    /**
     * Takes the country from the caller instead of CountryUtils, so the view gets a null flag URL
     * and mFlagUrl stays null until a country is picked.
     */
    public AccountInputPresenter(Activity context, IAccountInputView baseView, String countryCode, String countryName) {
        this.mContext = context;
        this.mView = baseView;
        baseView.setCountryInfo(countryName, countryCode, null, true);
        mBusiness = new LoginBusiness();
        mCountryCode = countryCode;
        mCountryName = countryName;
    }

    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        mFlagUrl = countryData.getCountryFlagUrl();
        mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, true);
    }

    /**
     * Shared by mobileCodeGet and emailCodeGet, so phone and email requests differ only in the
     * userName passed, with type forwarded unchanged. Neither result touches the view directly:
     * both are posted to mHandler and dealt with in handleMessage.
     */
    private void sendVerifyCodeWithUserName(String countryCode, String userName, int type) {
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "",
                countryCode, type, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Message msg = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code,
                                error);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        Message msg = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                        mHandler.sendMessage(msg);
                    }
                });
    }

    public void mobileCodeGet(String countryCode, String phone, int type) {
        sendVerifyCodeWithUserName(countryCode, phone, type);
    }

    public void emailCodeGet(String countryCode, String email, int type) {
        sendVerifyCodeWithUserName(countryCode, email, type);
    }

    /**
     * Clears the button loading state before dispatching, for every message this handler receives,
     * then passes the message on to the base class. Success opens the code-entry screen; an error
     * hands the Result built by getCallFailMessage, with its what value, to modelResult.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mView.btnLoading(false);
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                mView.gotoVertifyCodeActivity();
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }

    /**
     * Passes the current code so the picker can show it; the choice comes back through
     * onActivityResult under REQUEST_COUNTRY_CODE.
     */
    public void selectCountry() {
        Intent intent = new Intent(mContext, CountryListActivity.class);
        intent.putExtra(KEY_COUNTRY_CODE, mCountryCode);
        mContext.startActivityForResult(intent, REQUEST_COUNTRY_CODE);
    }

    /**
     * Must be forwarded from the host Activity; in every branch, results other than RESULT_OK are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 and REQUEST_COUNTRY_CODE share this branch. On success the three
            // extras replace the stored country and are pushed to the view with the last flag
            // false, unlike the true used at construction.
            case 1:
            case REQUEST_COUNTRY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mFlagUrl = data.getStringExtra("flag_url");
                    mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, false);
                }
                break;
            case REQUEST_CONFIRM:
                if (resultCode == Activity.RESULT_OK) {
                    mContext.finish();
                }
                break;
            // Codes 140 and 141 share one branch that marks this screen RESULT_OK without data and
            // closes it through ActivityLauncher.
            case 140:
            case 141: {
                if (resultCode == Activity.RESULT_OK) {
                    mContext.setResult(Activity.RESULT_OK);
                    ActivityLauncher.finishActivity(mContext, 1);
                }
            }
            break;

            // Returns the account and country code the view currently shows, under KEY_PHONE and
            // KEY_COUNTRY_CODE, as this screen's result; being the last case it needs no break.
            case REQUEST_BIND_PHONE: {
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_PHONE, mView.getAccount());
                    intent.putExtra(KEY_COUNTRY_CODE, mView.getCountryCode());
                    mContext.setResult(Activity.RESULT_OK, intent);
                    ActivityLauncher.finishActivity(mContext, 1);
                }
            }
        }
    }

    /**
     * Turns the button loading state on before the request; handleMessage turns it off when either
     * result message arrives.
     */
    public void sendBindEmailVerifyCode(String countryCode, String account) {
        mView.btnLoading(true);
        mBusiness.sendBindemailValidateCode(account, countryCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String error) {
                Message msg = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(),
                        bizResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String error) {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    /**
     * Same flow as sendBindEmailVerifyCode but through TuyaHomeSdk's user instance, with the
     * country code passed first.
     */
    public void sendBindVerifyCode(String countryCode, String account) {
        mView.btnLoading(true);
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, account, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message msg = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    /**
     * These setters update the stored country without notifying the view or touching mFlagUrl.
     */
    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }
}
