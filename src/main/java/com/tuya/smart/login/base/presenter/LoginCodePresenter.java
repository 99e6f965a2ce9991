/*
 * Runs phone verification-code login. The constructor seeds the country as China with code 86,
 * taking only the flag URL from the country service. phoneCodeLogin sends the code through a
 * LoginCodeMoudel and turns the outcome into MSG_LOGIN_SUCCESS or MSG_LOGIN_ERROR on mHandler.
 * handleMessage forwards that result to the verification view; on success it also saves the
 * country to KeyValueCache and calls LoginHomeHelper.login. A successful login starts a lookup of
 * the user's personalized setting, which is stored as a boolean preference. getCodeUrl fetches
 * not_receive_message_url from the common config and opens it in the tuyaweb route.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.model.LoginCodeMoudel;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.splash.bean.PersonalizedAndDataAnalysisBean;

import unnamed.MessageBuilder;
import unnamed.KeyValueCache;

public class LoginCodePresenter extends BasePresenter {
    public Activity context;

    /**
     * These are the what codes posted to mHandler. handleMessage here acts only on
     * MSG_LOGIN_SUCCESS and MSG_LOGIN_ERROR; the rest pass straight to the base class.
     */
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_ERROR = 16;
    public static final int MSG_VERTIFY_CODE_ERROR = 17;
    public static final int MSG_VERTIFY_CODE_OK = 18;
    public static final int MSG_BIND_PHONE_ERROR = 19;
    public static final int MSG_BIND_PHONE_OK = 20;
    public static final int MSG_BIND_EMAIL_ERROR = 21;
    public static final int MSG_BIND_EMAIL_OK = 22;
    public static final int MSG_SEND_LOGIN_CHECK_CODE_SUCCESS = 23;
    public static final int MSG_SEND_LOGIN_CHECK_CODE_ERROR = 24;
    public static final int MSG_CHANGE_USERNAME_SUCCESS = 25;
    public static final int MSG_CHANGE_USERNAME_ERROR = 26;
    public LoginCodeMoudel loginCodeMoudel;
    public IVertificationInputView mView;
    public ILoginView mLoginView;
    public String mCountryName;
    public String mCountryCode;
    public String mFlagUri;
    /**
     * Preference key for the boolean stored by getPersonalizedAndDataAnalysisStatus.
     */
    public static final String PERSONALIZED_STATUS_KEY = "personalized_status";

    public LoginCodePresenter(Context context, IVertificationInputView view, ILoginView loginView) {
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException here.
        this.context = (Activity) context;
        loginCodeMoudel = new LoginCodeMoudel(context,mHandler);
        mView = view;
        mLoginView = loginView;
        // This call must stay after mLoginView is assigned, since it updates that view.
        initCountryInfo();
    }

    private void initCountryInfo() {
        LoginCountryService service = (LoginCountryService) MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        if(service!=null)
        {
            CountryData data = service.getCountryData(context);
            // The name and code are fixed to China and 86 whatever the service returns, and only
            // the flag URL comes from the service. If no service is found, all three fields stay
            // null.
            mCountryName = context.getString(R.string.login_China);
            mCountryCode = "86";
            mFlagUri = data.getCountryFlagUrl();
            // The code goes to the social-login setup first, then is shown together with the name
            // and flag.
            mLoginView.initCountryForSocialLogin(mCountryCode);
            mLoginView.setCountry(mCountryName, mCountryCode,mFlagUri,true);
        }

    }

    /**
     * Called only on MSG_LOGIN_SUCCESS, so the cache holds the country of the last successful
     * login under countryName and phoneCode.
     */
    private void saveCountryCodeAndName() {
        KeyValueCache.put("countryName", mCountryName);
        KeyValueCache.put("phoneCode", mCountryCode);
    }

    /**
     * Passes straight through to the model. The caller's listener receives the result, and the
     * handler is not involved.
     */
    public void getPhoneCodeLogin(String phone, String code, Business.ResultListener<String> listener) {
        loginCodeMoudel.getPhoneCodeLogin(phone, code, listener);
    }

    public void getCodeUrl(final String type) {
        // After a successful fetch, only the not_receive_message_url type with a non-empty URL
        // leads anywhere. Errors show the shared tip with the server's code and message.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(context, code, error);
            }

            @Override
            public void onSuccess(CommonConfigBean configResultBean) {
                if (type.equals("not_receive_message_url")) {
                    if (!TextUtils.isEmpty(configResultBean.getNot_receive_message_url())) {
                        gotoUrl(configResultBean.getNot_receive_message_url());
                    }
                }
            }
        });
    }


    /**
     * The URI travels in the bundle rather than as the route. The tuyaweb page gets a toolbar, the
     * not-received title and Login=false.
     */
    public void gotoUrl(String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", uri);
        bundle.putString("Title", context.getResources().getString(R.string.ty_not_receive));
        bundle.putBoolean("Login", false);
        bundle.putBoolean("Toolbar", true);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb", bundle));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                // Success passes no Result to the view. The country is cached before the view is
                // told and before LoginHomeHelper.login runs.
                saveCountryCodeAndName();
                mView.modelResult(msg.what, null);
                LoginHomeHelper.login(context);
                break;
            case MSG_LOGIN_ERROR:
                // The Result comes from MessageBuilder.getCallFailMessage in phoneCodeLogin's
                // failure callback.
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void phoneCodeLogin(String countryCode, String account, String code) {
        loginCodeMoudel.phoneCodeLogin(countryCode, account, code, new Business.ResultListener<FusionUser>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FusionUser bizResult, String apiName) {
                // The response's error code and message are wrapped into a MSG_LOGIN_ERROR message
                // for handleMessage.
                Message message = MessageBuilder.getCallFailMessage(MSG_LOGIN_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionUser resultUser, String apiName) {
                // The success message is queued first, then the personalized status lookup starts,
                // and only then is the user registered with the SDK user instance.
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                getPersonalizedAndDataAnalysisStatus(resultUser);
                FusionSdk.getUserInstance().loginSuccess(resultUser);
            }
        });
    }

    public void getPersonalizedAndDataAnalysisStatus(FusionUser user) {
        // A null user returns without making a request.
        if (user == null) {
            return;
        }
        loginCodeMoudel.getPersonalizedAndDataAnalysisStatus(user, new Business.ResultListener<PersonalizedAndDataAnalysisBean>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, PersonalizedAndDataAnalysisBean bizResult, String apiName) {
                // The stored value is true only when getPersonalized() returns 1; for example, 0
                // or 2 store false. A failure leaves any earlier stored value unchanged.
                PreferencesUtil.set(PERSONALIZED_STATUS_KEY, bizResult.getPersonalized() == 1);
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, PersonalizedAndDataAnalysisBean bizResult, String apiName) {

            }
        });

    }

}
