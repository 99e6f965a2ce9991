/*
 * Drives a registration screen: it requests verification codes, handles the results of the country
 * and region pickers, reports whether Google sign-in is configured, and fetches the privacy and
 * service agreement links. A code request goes to LoginBusiness when the current user is temporary
 * and to the home SDK otherwise. Either way the outcome is posted to mHandler as
 * MSG_SEND_VALIDATE_CODE_SUCCESS or MSG_SEND_VALIDATE_CODE_ERROR, and handleMessage passes it to
 * the view's modelResult. onActivityResult handles the presenter's own request codes and then
 * offers every result to the Twitter and Facebook login helpers. onDestroy also tears down the
 * LoginBusiness created in the constructor.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.bean.CommonServicesBean;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.tuyapackconfig.PackConfig;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.MessageBuilder;

public class RegisterPresenter extends BasePresenter {
    public static final String TAG = "RegisterPresenter";
    /**
     * Request code given to the country list route in selectCountry; onActivityResult only reads
     * the picked country when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_COUNTRY_CODE = 0x01;
    /**
     * Both message codes are handled the same way in handleMessage; the view tells success from
     * failure by the msg.what it receives.
     */
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    /**
     * Region results are matched on this request code, but they are only accepted when resultCode
     * equals RESULT_DATA_AREA_SELECTED rather than RESULT_OK.
     */
    public static final int REQUEST_REGION_AREA = 2;
    public static final int RESULT_DATA_AREA_SELECTED = 54321;
    public IRegisterView mView;
    public Activity context;
    public LoginBusiness loginBusiness;

    public Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String msg, String tag) {
            String msgTmp = "codeGetListene " + bizResponse.getErrorMsg() + "   " + bizResponse.getErrorCode();
            Message msgCode = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            mHandler.sendMessage(msgCode);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String msg, String tag) {
            Message msgCode = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(msgCode);
        }
    };
    /**
     * Looks up the login service by interface name and returns false when none is registered, so
     * without that service every code request takes the home SDK path.
     */
    private boolean isTemporaryUser() {
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        }
        return false;
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * here.
     */
    public RegisterPresenter(Context context, IRegisterView iRegisterView) {
        this.context = (Activity) context;
        this.mView = iRegisterView;
        loginBusiness = new LoginBusiness();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        loginBusiness.onDestroy();
    }

    /**
     * For temporary users the country code is the signed-in user's domain region code when both
     * the user and its domain are non-null, and guessCountryCodeSaas otherwise. Other users go
     * through the SDK with an empty country code, and guessCountryCodeSaas is ignored.
     */
    public void mobileCodeGet(final String name, final String userName, String guessCountryCodeSaas, final int type) {
        if (isTemporaryUser()){
            String countryCode = guessCountryCodeSaas;
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (user != null && user.getDomain() != null) {
                countryCode = user.getDomain().getRegionCode();
            }
            loginBusiness.sendVerifyCodeWithUserName(userName, countryCode, name, type, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String msg, String tag) {
                    // A failure with a null response posts no message, so the view gets no result
                    // for that request.
                    if (bizResponse != null) {
                        Message msgCode = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        mHandler.sendMessage(msgCode);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String msg, String tag) {
                    Message msgCode = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(msgCode);
                }
            });
        }else{
            // The SDK error callback's two strings are passed as code then message, the same order
            // the other branch uses for errorCode and errorMsg.
            TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", name, type, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    Message msgCode = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, s, s1);
                    mHandler.sendMessage(msgCode);
                }

                @Override
                public void onSuccess() {
                    Message msgCode = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(msgCode);
                }
            });
        }


    }

    /**
     * Follows the same steps as mobileCodeGet, including the temporary-user branch and the country
     * code choice; only the caller's arguments differ.
     */
    public void emailCodeGet(final String name, final String userName, String guessCountryCodeSaas, final int type) {

        if (isTemporaryUser()){
            String countryCode = guessCountryCodeSaas;
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (user != null && user.getDomain() != null) {
                countryCode = user.getDomain().getRegionCode();
            }

            loginBusiness.sendVerifyCodeWithUserName(userName, countryCode, name, type, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String msg, String tag) {
                    if (bizResponse != null) {
                        Message msgCode = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        mHandler.sendMessage(msgCode);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String msg, String tag) {
                    Message msgCode = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(msgCode);
                }
            });
        }else{
            TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", name, type, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Message msgCode = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                    mHandler.sendMessage(msgCode);
                }

                @Override
                public void onSuccess() {
                    Message msgCode = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(msgCode);
                }
            });
        }

    }

    /**
     * Opens the "country_list" route with REQUEST_COUNTRY_CODE so that the pick comes back through
     * onActivityResult.
     */
    public void selectCountry() {
        UrlBuilder urlBuilder = new UrlBuilder(context, "country_list");
        urlBuilder.setRequestCode(REQUEST_COUNTRY_CODE);
        UrlRouter.execute(urlBuilder);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new ArrayList<>();
        switch (requestCode) {
            case REQUEST_COUNTRY_CODE:


                if (resultCode == Activity.RESULT_OK) {
                    String countryName = data
                            .getStringExtra("COUNTRY_NAME");
                    String countryCode = data
                            .getStringExtra("PHONE_CODE");
                    String countryFlagUrl = data.getStringExtra("flag_url");
                    // The false flag marks this as a user pick, unlike initCountryInfo, which
                    // passes true for the default country.
                    mView.setCountryInfo(countryName, countryCode, countryFlagUrl, false);

                    // In the experience view, picking a country also starts a new RegisterActivity
                    // that carries the chosen name and code, with experience set to true.
                    if (mView.isExperienceView()) {
                        Intent intent = new Intent(context, RegisterActivity.class);
                        intent.putExtra("countryName", countryName);
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("experience", true);
                        ActivityLauncher.startActivity(context, intent, 0, true);
                    }
                }
                break;
            case REQUEST_REGION_AREA:
                if (resultCode == RESULT_DATA_AREA_SELECTED) {
                    // The selected server is read as a serializable "server" extra and handed to
                    // the view unchanged.
                    Region.Server server = (Region.Server) data.getSerializableExtra("server");
                    mView.showRegin(server);
                }
                break;
        }
        // Runs for every request code, including the two handled above, so the social login
        // helpers see their own results; each helper is called only when it exists and reports
        // support for this context.
        ITuyaTwitterLogin twitterLogin = SocialLoginManager.getTwitterLoginInstance();
        if (twitterLogin != null && twitterLogin.supportTwitter(context)) {
            twitterLogin.onActivityResult(requestCode, resultCode, data);
        }
        ITuyaFacebookLogin facebookLogin = SocialLoginManager.getFacebookLoginInstance();
        if (facebookLogin != null && facebookLogin.supportFacebook(context)) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
            case MSG_SEND_VALIDATE_CODE_ERROR: {
                // msg.obj is cast to Result, which is the payload that MessageBuilder puts on both
                // message codes; super.handleMessage still runs for every message.
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            }
        }
        return super.handleMessage(msg);
    }


    /**
     * 显示默认得国家信息
     *
     * @param countryName
     * @param countryCode
     */
    public void initCountryInfo(String countryName, String countryCode, String countryFlagUrl) {
        // The view is also told the default country code for social login setup.
        mView.setCountryInfo(countryName, countryCode, countryFlagUrl, true);
        mView.initCountryForSocialLogin(countryCode);
    }


    /**
     * Returns true only when both the app key and the app secret are non-empty. Each value is read
     * from PackConfig, with the string resource as the fallback, and the secret is not read when
     * the key is empty.
     */
    public boolean isSupportGoogle() {
        String appKey = PackConfig.getString("googleAppKey", context.getString(R.string.googleAppKey));
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        String appSecret = PackConfig.getString("googleAppSecret", context.getString(R.string.googleAppSecret));
        return !TextUtils.isEmpty(appSecret);
    }


    public void getPrivacy() {
        getServicePrivacyUrl(new LoginPresenter.ResultListener() {
            @Override
            public void onSuccess(String urlPrivacy, String urlService) {
                // The last argument tells the view which link was asked for: 1 for privacy here
                // and 2 for the service agreement in getService; on failure the URL is null.
                mView.onServiceResult(true, null, null, urlPrivacy, 1);
            }

            @Override
            public void onFailure() {
                mView.onServiceResult(false, "", "", null, 1);
            }
        });

    }

    public void getService() {
        getServicePrivacyUrl(new LoginPresenter.ResultListener() {
            @Override
            public void onSuccess(String urlPrivacy, String urlService) {
                mView.onServiceResult(true, null, null, urlService, 2);
            }

            @Override
            public void onFailure() {
                mView.onServiceResult(false, "", "", null, 2);
            }
        });
    }

    /**
     * Shows loading, then hides it in both callbacks before notifying the listener. On success it
     * stores the privacy URL, the user agreement URL and the customer service phone in
     * preferences, then passes the two URLs to the listener in privacy, service order.
     */
    public void getServicePrivacyUrl(final LoginPresenter.ResultListener listener) {
        mView.showLoading();
        loginBusiness.getCommonServices(new Business.ResultListener<CommonServicesBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonServicesBean result, String errMessage) {
                mView.hideLoading();
                listener.onFailure();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonServicesBean result, String errMessage) {
                mView.hideLoading();
                PreferencesUtil.set("common_config_privacy", result.getPrivacyAgreementUrl());
                PreferencesUtil.set("common_config_serviceagreement", result.getUserAgreementUrl());
                PreferencesUtil.set("common_config_phone", result.getCustomerServicePhone());
                String privacy = result.getPrivacyAgreementUrl();
                String service = result.getUserAgreementUrl();
                listener.onSuccess(privacy, service);
            }
        });
    }

}
