/*
 * Runs a login screen's presenter: it sets up the default country, starts phone or email login,
 * and fetches service and privacy agreement links, driving an ILoginView with the results. The
 * login and validate callbacks turn errors and successes into MSG_LOGIN_* messages on the
 * inherited mHandler, and handleMessage reacts to those messages and to the LoginModel RESULT_*
 * codes. The country fields set at construction or after the picker returns are the ones that
 * login() sends and that a successful login saves. The presenter registers on the SDK event bus
 * when built, must be released with onDestroy, and finishes its Activity when a LoginCloseModel
 * event arrives.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.api.user.IFusionLoginCallback;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CommonServicesBean;
import com.tuya.smart.login.base.event.LoginCloseEvent;
import com.tuya.smart.login.base.model.LoginCloseModel;
import com.tuya.smart.login.base.model.LoginModel;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;

import unnamed.MessageBuilder;
import unnamed.KeyValueCache;
import unnamed.AppContextHolder;
import unnamed.TempUnitHelper;

public class LoginPresenter extends BasePresenter implements LoginCloseEvent {

    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_FAILURE = 16;

    public static final String COMMON_CONFIG_SERVICEAGREEMENT = "common_config_serviceagreement";
    public static final String COMMON_CONFIG_PHONE = "common_config_phone";
    public static final String COMMON_CONFIG_PRIVACY = "common_config_privacy";

    public Activity mContext;
    public ILoginView mView;
    public LoginModel model;

    public String mCountryName;
    public String mCountryCode;
    public String mFlagUri;

    /**
     * The context must be an Activity, or the cast fails. mContext and mView are assigned before
     * initCountryInfo because it uses both, and model is built last with the inherited mHandler.
     */
    public LoginPresenter(Context context, ILoginView view) {
        mContext = (Activity) context;
        mView = view;
        initCountryInfo();
        TuyaSmartSdk.getEventBus().register(this);
        model = new LoginModel(context, mHandler);
    }

    /**
     * Only the flag URL comes from the country service; the name and the code are always set to
     * the China string and "86". If the service cannot be found, all three fields stay null and
     * the view is not told.
     */
    private void initCountryInfo() {
        LoginCountryService loginCountryService = (LoginCountryService) MicroContext.getServiceManager()
                .findServiceByInterface(LoginCountryService.class.getName());
        if (loginCountryService != null) {
            CountryData countryData = loginCountryService.getCountryData(mContext);
            mCountryName = mContext.getString(R.string.login_China);
            mCountryCode = "86";
            mFlagUri = countryData.getCountryFlagUrl();
            mView.initCountryForSocialLogin(mCountryCode);
            mView.setCountry(mCountryName, mCountryCode, mFlagUri, true);
        }
    }

    /**
     * Runs only on MSG_LOGIN_SUCCESS, so a country chosen in the picker is cached only once a
     * login succeeds.
     */
    private void saveCountryCodeAndName() {
        KeyValueCache.put("countryName", mCountryName);
        KeyValueCache.put("phoneCode", mCountryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                // The country is cached and the view notified before LoginHomeHelper.login moves
                // on to the home flow.
                saveCountryCodeAndName();
                mView.modelResult(msg.what, null);
                LoginHomeHelper.login(mContext);
                break;
            case MSG_LOGIN_FAILURE:
                mView.hideLoginLoading();
                // The failure messages from both callbacks carry a Result in msg.obj, and the view
                // receives it.
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case LoginModel.RESULT_GET_SERVICE_OK:
                mView.hideLoading();
                // The message's obj must be a Result that wraps a CommonConfigBean, or the casts
                // fail.
                CommonConfigBean commonServices = (CommonConfigBean) ((Result) msg.obj).getObj();
                gotoWebView(commonServices.getService_url(), mContext.getString(R.string.service_agreement));
                break;
            case LoginModel.RESULT_GET_PRIVACY_FAIL:
                mView.hideLoading();
                break;
            case LoginModel.RESULT_GET_PRIVACY_OK:
                CommonConfigBean commonServices2 = (CommonConfigBean) ((Result) msg.obj).getObj();
                mView.hideLoading();
                gotoWebView(commonServices2.getPrivacy(), mContext.getString(R.string.privacy));
                break;
            case LoginModel.RESULT_GET_SERVICE_FAIL:
                mView.hideLoading();
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    /**
     * The "Login" flag is always false; the title is shown by whatever the router opens for
     * webUrl.
     */
    public void gotoWebView(String webUrl, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext, webUrl, bundle);
    }

    public void getPhoneCodeLogin(String phoneHead, String phone, Business.ResultListener<String> listener) {
        model.getPhoneCodeLogin(phoneHead, phone, listener);
    }

    /**
     * The last argument tells the view which link this is: 1 for privacy and 2 for service. On
     * failure the view gets empty strings and a null URL.
     */
    public void getPrivacy() {
        getServicePrivacyUrl(new ResultListener() {
            @Override
            public void onSuccess(String privacyUrl, String serviceUrl) {
                mView.onServiceResult(true, null, null, privacyUrl, 1);
            }

            @Override
            public void onFailure() {
                mView.onServiceResult(false, "", "", null, 1);
            }
        });
    }

    public void getService() {
        getServicePrivacyUrl(new ResultListener() {
            @Override
            public void onSuccess(String privacyUrl, String serviceUrl) {
                mView.onServiceResult(true, null, null, serviceUrl, 2);
            }

            @Override
            public void onFailure() {
                mView.onServiceResult(false, "", "", null, 2);
            }
        });
    }

    /**
     * Loading is hidden before the listener runs on both paths. On success all three config values
     * are stored in PreferencesUtil under the COMMON_CONFIG_* keys, so they are available after
     * this request returns.
     */
    public void getServicePrivacyUrl(final ResultListener listener) {
        mView.showLoading();
        model.getCommonServices(new Business.ResultListener<CommonServicesBean>() {
            @Override
            public void onFailure(BusinessResponse result, CommonServicesBean bizData, String error) {
                mView.hideLoading();
                listener.onFailure();
            }

            @Override
            public void onSuccess(BusinessResponse result, CommonServicesBean bizData, String error) {
                mView.hideLoading();
                PreferencesUtil.set(COMMON_CONFIG_PRIVACY, bizData.getPrivacyAgreementUrl());
                PreferencesUtil.set(COMMON_CONFIG_SERVICEAGREEMENT, bizData.getUserAgreementUrl());
                PreferencesUtil.set(COMMON_CONFIG_PHONE, bizData.getCustomerServicePhone());
                String privacyUrl = bizData.getPrivacyAgreementUrl();
                String serviceUrl = bizData.getUserAgreementUrl();
                listener.onSuccess(privacyUrl, serviceUrl);
            }
        });
    }


    /**
     * A successful validation does nothing here, and an error becomes MSG_LOGIN_FAILURE, which
     * handleMessage shows through the view.
     */
    public IValidateCallback mIValidateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageBuilder.getCallFailMessage(MSG_LOGIN_FAILURE, code, error);
            mHandler.sendMessage(msg);
        }
    };

    public void sendLoginCheckCode(String countryCode, String account, String rid, String sig) {
        // The rid is passed on, while an empty string and true fill the next two arguments.
        model.getLoginCheckValidateCode(countryCode, account, rid, "", true, mIValidateCallback);
    }

    public void selectCountry() {

        UrlBuilder urlBuilder = new UrlBuilder(mContext, "country_list");
        Bundle b = new Bundle();
        b.putString("countryCode", mCountryCode);
        urlBuilder.putExtras(b);
        // Request code 1 must match the check in onActivityResult, or the chosen country is never
        // applied.
        urlBuilder.setRequestCode(1);
        UrlRouter.execute(urlBuilder);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the country picker that returned OK with data updates the country,
        // and the view is told with false as the last flag.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String countryName = data.getStringExtra("COUNTRY_NAME");
            String phoneCode = data.getStringExtra("PHONE_CODE");
            mCountryName = countryName;
            mCountryCode = phoneCode;
            String flagUri = data.getStringExtra("flag_url");
            mFlagUri = flagUri;
            mView.setCountry(countryName, phoneCode, flagUri, false);
        }
        // Each result, the picker's included, is also forwarded to the Twitter and then the
        // Facebook login helper, when either is present and supported.
        ITuyaTwitterLogin twt = SocialLoginManager.getTwitterLoginInstance();
        if (null != twt && twt.supportTwitter(mContext)) {
            twt.onActivityResult(requestCode, resultCode, data);
        }
        ITuyaFacebookLogin ftb = SocialLoginManager.getFacebookLoginInstance();
        if (null != ftb && ftb.supportFacebook(mContext)) {
            ftb.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEvent(LoginCloseModel event) {
        mContext.finish();
    }

    /**
     * MSG_LOGIN_SUCCESS is sent before the temperature unit is set; a value of 1 selects ℃, 2
     * selects ℉, and any other value leaves the unit unchanged.
     */
    public IFusionLoginCallback loginCallback = new IFusionLoginCallback() {
        @Override
        public void onError(String code, String error) {
            Message msg = MessageBuilder.getCallFailMessage(MSG_LOGIN_FAILURE, code, error);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(FusionUser user) {
            mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            if (user.getTempUnit() == 1) {
                TempUnitHelper.setUnit("℃");
            } else if (user.getTempUnit() == 2) {
                TempUnitHelper.setUnit("℉");
            }
        }
    };

    public void login(String account, String pwd, int loginType) {
        // When caching is on, the account is saved and the password entry is always overwritten
        // with an empty string.
        if (AppContextHolder.cacheLoginInfo) {
            PreferencesUtil.set("cache_username", account);
            PreferencesUtil.set("cache_password", "");
        }

        // Type 0 is phone and type 1 is email, both using the current mCountryCode; any other type
        // shows no loading and starts no login.
        if (loginType == 0) {
            mView.showLoginLoading();
            model.loginWithPhone(mCountryCode, account, pwd, "", loginCallback);
        } else if (loginType == 1) {
            mView.showLoginLoading();
            model.loginWithEmail(mCountryCode, account, pwd, "", loginCallback);
        }
    }

    /**
     * The loading indicator shown here is hidden by the RESULT_GET_PRIVACY_OK and
     * RESULT_GET_PRIVACY_FAIL cases in handleMessage.
     */
    public void getPrivacyAgreement(String countryCode) {
        if (model != null) {
            mView.showLoading();
            model.getPrivacyAgreement(countryCode);
        }
    }

    /**
     * Hidden again by the RESULT_GET_SERVICE_OK and RESULT_GET_SERVICE_FAIL cases in
     * handleMessage.
     */
    public void getServiceAgreement(String countryCode) {
        if (model != null) {
            mView.showLoading();
            model.getServiceAgreement(countryCode);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering from the bus first means a late LoginCloseModel event cannot finish the
        // Activity while the model is being torn down.
        TuyaSmartSdk.getEventBus().unregister(this);
        model.onDestroy();
        super.onDestroy();
    }

    /**
     * The privacy URL comes first and the service URL second, which is the order
     * getServicePrivacyUrl passes them in.
     */
    public interface ResultListener {
        void onSuccess(String privacyUrl, String serviceUrl);

        void onFailure();
    }

    /**
     * The setters change the country that login() uses without updating the view or the cache.
     */
    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }
}
