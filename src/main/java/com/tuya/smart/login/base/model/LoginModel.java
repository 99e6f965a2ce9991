/*
 * Drives password login, login-check verification codes and follow-up settings lookups on top of
 * one LoginBusiness created per model. The password flows share one shape. loginWithPasswordCheck
 * validates input locally and reports failure through the handler. userNameTokenGet then fetches a
 * token carrying a public key, the password's MD5 Base64 is RSA-encrypted with that key when
 * possible, and the matching login or code request is sent with the token. Successful logins are
 * registered with the user SDK before the caller's callback runs, while phone login may divert to
 * a bind screen instead. Agreement lookups report through resultSuccess or resultError with the
 * code pairs declared here.
 */
package com.tuya.smart.login.base.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.api.user.IFusionLoginCallback;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.sdk.user.bean.TokenBean;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.RSAUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.BindPhoneVerificationCodeActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.bean.CommonServicesBean;
import com.tuya.smart.login.base.bean.LoginCodeBean;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.splash.bean.PersonalizedAndDataAnalysisBean;

import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.MessageBuilder;

public class LoginModel extends BaseModel {

    public LoginBusiness loginBusiness;

    /**
     * Storage key for the user's JSON, saved by phone login just before it opens the bind screen.
     */
    public static final String KEY_USER = "json_user";

    /**
     * Boolean field inside the CHECKITEMS JSON; when true, phone login stops and opens the bind
     * screen instead of finishing.
     */
    public static final String EMAIL_BIND = "need_email_bind";

    /**
     * Key in the login user's extras map whose value is JSON text holding EMAIL_BIND.
     */
    public static final String CHECKITEMS = "checkItems";

    /**
     * Preference key that holds true only when the settings lookup reports personalized equal to
     * 1.
     */
    public static final String PERSONALIZED_STATUS_KEY = "personalized_status";

    /**
     * Result code pairs handed to getServiceBusiness: the OK code goes to resultSuccess and the
     * FAIL code to resultError, which lets the handler tell the privacy lookup from the service
     * lookup.
     */
    public static final int RESULT_GET_PRIVACY_OK = 101;

    public static final int RESULT_GET_PRIVACY_FAIL = 102;

    public static final int RESULT_GET_SERVICE_OK = 103;

    public static final int RESULT_GET_SERVICE_FAIL = 104;

    public LoginModel(Context context, SafeHandler handler) {
        super(context, handler);
        loginBusiness = new LoginBusiness();
    }

    public void getCommonServices(Business.ResultListener<CommonServicesBean> listener) {
        loginBusiness.getCommonServices(listener);
    }

    /**
     * Email password login in two requests, token first, then login. If local validation fails
     * nothing is sent and the handler, not callback, hears of it. Callback may be null; either
     * request's error code and message go to onError.
     */
    public void loginWithEmail(String countryCode, final String email,
                               final String passwd, final String mfacode,
                               final IFusionLoginCallback callback) {
        if (loginWithPasswordCheck(email, passwd)) {
            loginBusiness.userNameTokenGet(countryCode, email, false, "", new Business.ResultListener<TokenBean>() {
                @Override
                public void onFailure(BusinessResponse response, TokenBean tokenBean, String s) {
                    if (null != callback) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse response, TokenBean tokenBean, String s) {
                    // Starts from the MD5 Base64 of the raw password. If building the key or
                    // encrypting throws, this value is sent as is with ifencrypt false, so the
                    // request states which form it carries.
                    String encpsswd = MD5Util.md5AsBase64(passwd);
                    boolean ifencrypt = false;
                    try {
                        // The key is built from the token's public key and exponent joined by a
                        // newline.
                        RSAUtil.generateRSAPublicKey("", tokenBean.getPublicKey() + "\n" + tokenBean.getExponent());
                        encpsswd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", encpsswd);
                        ifencrypt = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The token from the first request goes along with the login request.
                    loginBusiness.loginWithEmailPassword(countryCode, email, encpsswd, tokenBean.getToken(), ifencrypt, mfacode, new Business.ResultListener<FusionUser>() {
                        @Override
                        public void onFailure(BusinessResponse loginResponse, FusionUser fusionUser, String s) {
                            if (null != callback) {
                                callback.onError(loginResponse.getErrorCode(), loginResponse.getErrorMsg());
                            }
                        }

                        @Override
                        public void onSuccess(BusinessResponse loginResponse, FusionUser fusionUser, String s) {
                            // The user is registered with the SDK before the callback runs, so
                            // callers already see a logged-in state inside onSuccess.
                            FusionSdk.getUserInstance().loginSuccess(fusionUser);
                            if (null != callback) {
                                callback.onSuccess(fusionUser);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Phone password login with the same token and encryption steps as email login. A successful
     * response is then routed by the user's extras, which can lead to a bind screen instead of the
     * callback.
     */
    public void loginWithPhone(String countryCode, final String mobile, final String passwd, final String mfacode,
                               final IFusionLoginCallback callback) {
        if (loginWithPasswordCheck(mobile, passwd)) {
            loginBusiness.userNameTokenGet(countryCode, mobile, false, "", new Business.ResultListener<TokenBean>() {
                @Override
                public void onFailure(BusinessResponse response, TokenBean tokenBean, String s) {
                    if (null != callback) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse response, TokenBean tokenBean, final String s) {
                    String encpsswd = MD5Util.md5AsBase64(passwd);
                    boolean ifencrypt = false;
                    try {
                        RSAUtil.generateRSAPublicKey("", tokenBean.getPublicKey() + "\n" + tokenBean.getExponent());
                        encpsswd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", encpsswd);
                        ifencrypt = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    loginBusiness.loginMobileWithPassword(countryCode, mobile, encpsswd, tokenBean.getToken(), ifencrypt, mfacode, new Business.ResultListener<FusionUser>() {
                        @Override
                        public void onFailure(BusinessResponse loginResponse, FusionUser fusionUser, String s) {
                            if (null != callback) {
                                callback.onError(loginResponse.getErrorCode(), loginResponse.getErrorMsg());
                            }
                        }

                        @Override
                        public void onSuccess(BusinessResponse loginResponse, final FusionUser fusionUser, String s) {
                            // A null user ends the flow here without calling the callback.
                            if (fusionUser == null) return;
                            Map<String, Object> map = fusionUser.getExtras();
                            // With no extras the login finishes directly: the settings lookup
                            // starts, the user is registered and the callback is told.
                            if (map == null) {
                                getPersonalizedAndDataAnalysisStatus(fusionUser);
                                FusionSdk.getUserInstance().loginSuccess(fusionUser);
                                if (null != callback) {
                                    callback.onSuccess(fusionUser);
                                }
                                return;
                            } else if (map.containsKey(CHECKITEMS)) {
                                try {
                                    // The CHECKITEMS value is converted with toString and parsed
                                    // as a JSON object.
                                    JSONObject jsonObject = JSON.parseObject(map.get(CHECKITEMS).toString());

                                    // EMAIL_BIND true saves the user under KEY_USER and opens the
                                    // bind screen with the mobile and country code. Neither
                                    // loginSuccess nor the callback is called on that path. False
                                    // or absent finishes the login as usual.
                                    if (jsonObject.getBoolean(EMAIL_BIND) != null) {
                                        if (jsonObject.getBoolean(EMAIL_BIND)) {
                                            StorageHelper.setStringValue(KEY_USER, JSON.toJSONString(fusionUser));
                                            gotoBindActivity(mobile, countryCode, mContext.getString(R.string.login_email), true);
                                        } else {
                                            getPersonalizedAndDataAnalysisStatus(fusionUser);
                                            FusionSdk.getUserInstance().loginSuccess(fusionUser);
                                            if (null != callback) {
                                                callback.onSuccess(fusionUser);
                                            }
                                        }
                                    } else {
                                        getPersonalizedAndDataAnalysisStatus(fusionUser);
                                        FusionSdk.getUserInstance().loginSuccess(fusionUser);
                                        if (null != callback) {
                                            callback.onSuccess(fusionUser);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Extras without CHECKITEMS finish the login the same way as the
                                // no-extras case.
                                getPersonalizedAndDataAnalysisStatus(fusionUser);
                                FusionSdk.getUserInstance().loginSuccess(fusionUser);
                                if (null != callback) {
                                    callback.onSuccess(fusionUser);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Checks the username, then the password. On the first failure it posts a call-fail message
     * with that Result's code and text to the handler and returns false, so the calling flow stops
     * without touching its callback. Example: an empty email with any password gives
     * WHAT_USERNAME_ERROR, and the password is never checked.
     */
    public boolean loginWithPasswordCheck(String userName, String password) {
        Result result = checkUsername(userName);
        if (!result.isSuccess()) {
            Message callFailMessage = MessageBuilder.getCallFailMessage(16,
                    result.getErrorCode(), result.getError());
            mHandler.sendMessage(callFailMessage);
            return false;
        }

        result = checkPassword(password);
        if (!result.isSuccess()) {
            Message callFailMessage = MessageBuilder.getCallFailMessage(16,
                    result.getErrorCode(), result.getError());
            mHandler.sendMessage(callFailMessage);
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is tested: null or a zero-length string fails, and any other string passes,
     * even one made only of spaces.
     */
    private Result checkUsername(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return new Result("WHAT_USERNAME_ERROR", "username error");
        }
        return new Result();
    }

    private Result checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return new Result("WHAT_PASSWORD_ERROR", "password error");
        }
        return new Result();
    }

    /**
     * Opens the verification-code screen for a result with request code 1001, passing the
     * identity, country code, password and both flags as extras. mContext must be an Activity or
     * the cast throws.
     */
    public void gotoLoginVertifyCodeActivity(String userName, String countryCode, String password, boolean islogin, boolean islogincheck) {
        Intent intent = new Intent(mContext, BindPhoneVerificationCodeActivity.class);
        intent.putExtra("user_name", userName);
        intent.putExtra("countrycode", countryCode);
        intent.putExtra("islogin", islogin);
        intent.putExtra("islogincheck", islogincheck);
        intent.putExtra("password", password);
        ActivityLauncher.startActivityForResult((Activity) mContext, intent, 1001, 0, false);
    }

    /**
     * Opens the bind screen for a result with the same request code 1001. phoneOrEmailType carries
     * a display string; phone login passes the localized email label.
     */
    public void gotoBindActivity(String name, String countryCode, String phoneOrEmailType, boolean isLogin) {
        Intent intent = new Intent(mContext, SmsLoginPhoneBindActivity.class);
        intent.putExtra("user_name", name);
        intent.putExtra("countrycode", countryCode);
        intent.putExtra("islogin", isLogin);
        intent.putExtra("phoneOrEmailType", phoneOrEmailType);
        ActivityLauncher.startActivityForResult((Activity) mContext, intent, 1001, 0, false);
    }

    /**
     * Requests a login-check code using the same token and encryption steps as login. With
     * farNextPage the verification screen opens for the returned email, or failing that the
     * mobile, and callback is not invoked. Without it only callback.onSuccess is called.
     */
    public void getLoginCheckValidateCode(final String countryCode, final String username,
                                          final String password, final String mfacode, final boolean farNextPage,
                                          final IValidateCallback callback) {
        if (loginWithPasswordCheck(username, password)) {
            loginBusiness.userNameTokenGet(countryCode, username, false, "", new Business.ResultListener<TokenBean>() {
                @Override
                public void onFailure(BusinessResponse response, TokenBean tokenBean, String s) {
                    if (null != callback) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse response, final TokenBean tokenBean, String s) {
                    String encpsswd = MD5Util.md5AsBase64(password);
                    boolean ifencrypt = false;
                    try {
                        RSAUtil.generateRSAPublicKey("", tokenBean.getPublicKey() + "\n" + tokenBean.getExponent());
                        encpsswd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", encpsswd);
                        ifencrypt = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    loginBusiness.sendLoginCheckValidateCode(countryCode, username, encpsswd, tokenBean.getToken(), ifencrypt, mfacode,
                            new Business.ResultListener<LoginCodeBean>() {
                                @Override
                                public void onFailure(BusinessResponse loginResponse, LoginCodeBean loginCodeBean, String s) {
                                    if (null != callback) {
                                        callback.onError(loginResponse.getErrorCode(), loginResponse.getErrorMsg());
                                    }
                                }

                                @Override
                                public void onSuccess(BusinessResponse loginResponse, LoginCodeBean loginCodeBean, String s) {
                                    if (farNextPage) {
                                        // Email wins when both are present; if both are empty no
                                        // screen opens and nothing is reported.
                                        if (!TextUtils.isEmpty(loginCodeBean.getEmail())) {
                                            gotoLoginVertifyCodeActivity(loginCodeBean.getEmail(), loginCodeBean.getCountryCode(), password, false, true);
                                        } else if (!TextUtils.isEmpty(loginCodeBean.getMobile())) {
                                            gotoLoginVertifyCodeActivity(loginCodeBean.getMobile(), loginCodeBean.getCountryCode(), password, false, true);
                                        }
                                    } else {
                                        if (null != callback) {
                                            callback.onSuccess();
                                        }

                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Asks the user SDK for the common services and reports through resultSuccess or resultError
     * with the given codes. Nothing happens when loginBusiness is null.
     */
    private void getServiceBusiness(final String countryCode, final int reslutOk, final int resultFail) {
        if (loginBusiness != null) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean commonServicesBean) {
                    resultSuccess(reslutOk, commonServicesBean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    resultError(resultFail, errorCode, error);
                }
            });
        }
    }

    /**
     * Forwards the country code, mobile and listener to loginBusiness.phoneCodeLogin; results
     * reach only the listener.
     */
    public void getPhoneCodeLogin(String mCountryCode, String mobile, Business.ResultListener<String> listener) {
        loginBusiness.phoneCodeLogin(mCountryCode, mobile, listener);
    }

    /**
     * Both agreement lookups run the same request and differ only in their result codes, which is
     * how handlers tell them apart.
     */
    public void getPrivacyAgreement(String countryCode) {
        getServiceBusiness(countryCode, RESULT_GET_PRIVACY_OK, RESULT_GET_PRIVACY_FAIL);
    }

    public void getServiceAgreement(String countryCode) {
        getServiceBusiness(countryCode, RESULT_GET_SERVICE_OK, RESULT_GET_SERVICE_FAIL);
    }

    /**
     * Runs in the background without reporting back: on success it stores the personalized flag in
     * preferences, so callers never wait for it. Example: personalized 1 stores true, while 0 or
     * any other value stores false.
     */
    public void getPersonalizedAndDataAnalysisStatus(FusionUser fusionUser) {
        if (fusionUser == null) return;
        loginBusiness.getPersonalizedAndDataAnalysisStatus(fusionUser, new Business.ResultListener<PersonalizedAndDataAnalysisBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, PersonalizedAndDataAnalysisBean personalizedAndDataAnalysisBean, String s) {
                PreferencesUtil.set(PERSONALIZED_STATUS_KEY, personalizedAndDataAnalysisBean.getPersonalized() == 1);
            }

            // Failure is ignored, leaving any flag stored earlier unchanged.
            @Override
            public void onFailure(BusinessResponse businessResponse, PersonalizedAndDataAnalysisBean personalizedAndDataAnalysisBean, String s) {

            }
        });
    }

    /**
     * Passes teardown on to the shared LoginBusiness, which every flow here uses, so no request
     * should start after this.
     */
    @Override
    public void onDestroy() {
        loginBusiness.onDestroy();
    }
}
