/*
 * Runs the password step of the account flows. confirm() reads the view's mode and starts one of
 * three jobs: a password reset (mode 3), a registration (mode 1), or binding a temporary account
 * to a username (mode 5). Each async SDK or business call ends by posting one of the MSG_ codes to
 * mHandler. handleMessage then clears the button's loading state and sends the result to the view,
 * a dialog, or the login and home screens. Country code, username, region and verification code
 * are read from the view once, at construction. The password is read from the view each time it is
 * needed.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.tuya.sdk.user.bean.TokenBean;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.RSAUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.PersonalBean;
import com.tuya.smart.login.base.business.ExperienceBusiness;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.model.LoginModel;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.DialogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ClickTracker;
import unnamed.MessageBuilder;

public class PasswordInputPresenter extends BasePresenter {
    public static final String TAG = "PasswordInputPresenter";
    /**
     * Codes 14 to 21 are distinct so that handleMessage can tell each outcome apart; each failure
     * code carries a Result built by MessageBuilder in msg.obj.
     */
    public static final int MSG_RESET_PASSWORD_SUCC = 14;
    public static final int MSG_RESET_PASSWORD_FAIL = 15;
    public static final int MSG_REGISTER_SUCC = 16;
    public static final int MSG_REGISTER_FAIL = 17;
    public static final int MSG_LOGIN_FAIL = 18;
    public static final int MSG_EXPERIENCE_REGISTER_SUCC = 19;
    public static final int MSG_EXPERIENCE_REGISTER_FAIL = 20;
    /**
     * Bundle key set to true on the "user_info_complete" event that is sent after a temporary
     * account is bound.
     */
    public static final String LOGIN_BIND = "login_guide_bind";
    public static final int MSG_GET_LOGIN_CHECK_ERROR = 21;

    /**
     * Allows 6 to 20 characters, other than line breaks. The lookaheads reject any string with no
     * letter and any string with no digit: "abc123" matches, but "abcdef" fails the digit check.
     */
    public static Pattern PASS_PATTERN_ONE = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");
    /**
     * Allows 8 to 20 characters of any kind, line breaks included. At least one lowercase letter,
     * one uppercase letter and one digit are required: "Abcdefg1" matches, "abcdefg1" does not.
     */
    public static Pattern PASS_PATTERN_TWO = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,20}$");
    /**
     * Extends the rule of the second pattern with a required non-word character or underscore.
     * "Abcdef1!" matches, but "Abcdefg1" fails because it lacks such a character.
     */
    public static Pattern PASS_PATTERN_Three = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[\\W|_]).{8,20}$");

    public Activity mContext;
    public IPasswordInputView mView;
    /**
     * Holds the SDK-wide need-login listener while a reset is running, so that it can be put back
     * afterwards.
     */
    public INeedLoginWithTypeListener needLoginListener;
    public String mCountryCode;
    /**
     * mPhoneNum and mEmail both hold the view's username; the reset and login paths choose between
     * them by platform type.
     */
    public String mPhoneNum;
    public String mEmail;
    /**
     * Captured at construction; experienceBind may replace it with the cached user's domain region
     * code.
     */
    public String mRegion;
    /**
     * Captured once and sent with resets, registrations, the temporary-account bind and phone-code
     * login; if the view changes it later, this copy is not updated.
     */
    public String vertificationCode;

    /**
     * Built with mHandler and used only for requesting the login check code.
     */
    public LoginModel loginModel;
    public ExperienceBusiness mExperienceBusiness;

    /**
     * Reads the view at once, so the view must already supply its country code, username, region
     * and verification code before the presenter is created.
     */
    public PasswordInputPresenter(Activity context, IPasswordInputView view) {
        mContext = context;
        mView = view;
        mCountryCode = mView.getCountryCode();
        mPhoneNum = mView.getUserName();
        mEmail = mView.getUserName();
        mRegion = mView.getRegion();
        vertificationCode = mView.getVeitificationCode();
        mExperienceBusiness = new ExperienceBusiness();
        loginModel = new LoginModel(mContext, mHandler);
    }

    /**
     * Modes 3, 1 and 5 set the button to loading before starting their request, and handleMessage
     * clears it when a message arrives. Any other mode does nothing and leaves the button as it
     * was.
     */
    public void confirm() {
        int method = mView.getMode();
        switch (method) {
            case 3:
                mView.btnLoading(true);
                resetPassword();
                break;
            case 1:
                mView.btnLoading(true);
                register();

                break;
            case 5:
                mView.btnLoading(true);
                experienceBind();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when no LoginUserService is registered, rather than failing.
     */
    private boolean isTemporaryUser() {
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService.class.getName());
        if (null != loginUserService) {
            return loginUserService.isTemporaryUser();
        }
        return false;
    }

    /**
     * Binding happens in three chained steps, each starting only on the previous one's success:
     * token and key fetch, tourist register, then profile refresh. Platforms other than 0 or 1
     * start nothing.
     */
    private void experienceBind() {
        int registerType = mView.getPlatform();
        if (registerType == 0 || registerType == 1) {
            User user = TuyaHomeSdk.getUserInstance().getUser();
            // The region from the cached user's domain takes priority; without a user or domain,
            // the value captured at construction is kept.
            if (user != null && user.getDomain() != null) {
                mRegion = user.getDomain().getRegionCode();
            }
            mExperienceBusiness.userNameTokenGet(mView.getCountryCode(), mView.getUserName(), false, mRegion, new Business.ResultListener<TokenBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, TokenBean result, String apiName) {
                    Message msg = MessageBuilder.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, TokenBean result, String apiName) {
                    if (result != null) {
                        // The password is first hashed to Base64 MD5, then RSA-encrypted with a
                        // key built from the response's public key and exponent, joined by a
                        // newline.
                        String pwd = MD5Util.md5AsBase64(mView.getPassword());
                        try {
                            RSAUtil.generateRSAPublicKey("", result.getPublicKey() + "\n" + result.getExponent());
                            pwd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", pwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = MessageBuilder.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL, "", e.getMessage());
                            mHandler.sendMessage(msg);
                            return;
                        }
                        // Passing true marks the password as already hashed and encrypted.
                        touristBindWithUserName(pwd, result.getToken(), true);
                    } else if (bizResponse != null) {
                        Message msg = MessageBuilder.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    private void touristBindWithUserName(String passwd, String token, boolean isEncrypted) {
        mExperienceBusiness.touristRegisterByUserName(mView.getCountryCode(), mView.getUserName(), vertificationCode,
                passwd, token, isEncrypted,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean sucess, String apiName) {
                        Message msg = MessageBuilder.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean sucess, String apiName) {
                        // Only a true flag moves on to the profile refresh; false with a response
                        // posts the failure code.
                        if (sucess) {
                            updateUserInfo();
                        } else if (bizResponse != null) {
                            Message msg = MessageBuilder.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Copies the server profile onto the SDK's cached user and saves it. Success is posted only
     * after the save, so the success branch in handleMessage sees the updated user.
     */
    private void updateUserInfo() {
        mExperienceBusiness.userInfoUpdate(new Business.ResultListener<PersonalBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PersonalBean personalBean, String apiName) {
                Message msg = MessageBuilder.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PersonalBean personalBean, String apiName) {
                if (personalBean != null) {
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    // When the SDK has no cached user, neither success nor failure is posted.
                    if (user != null) {
                        user.setTimezoneId(personalBean.getTimezoneId());
                        user.setMobile(personalBean.getMobile());
                        user.setHeadPic(personalBean.getHeadPic());
                        user.setNickName(personalBean.getNickname());
                        user.setEmail(personalBean.getEmail());
                        user.setRegFrom(personalBean.getRegFrom());
                        user.setTempUnit(personalBean.getTempUnit());
                        user.setDomain(personalBean.getDomain());
                        user.setUsername(personalBean.getUsername());
                        // A non-numeric or null user type falls back to 1: "2" gives 2, while ""
                        // throws and gives 1.
                        try {
                            user.setUserType(Integer.parseInt(personalBean.getUserType()));
                        } catch (Exception e) {
                            user.setUserType(1);
                        }
                        // Existing extras are kept when the server sends none.
                        if (personalBean.getExtras() != null) {
                            user.setExtras(personalBean.getExtras());
                        }
                        TuyaHomeSdk.getUserInstance().saveUser(user);
                        mHandler.sendEmptyMessage(MSG_EXPERIENCE_REGISTER_SUCC);
                    }
                } else if (bizResponse != null) {
                    Message msg = MessageBuilder.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Only errors come back, through mIValidateCallback as MSG_GET_LOGIN_CHECK_ERROR; success
     * triggers nothing in this presenter.
     */
    public void sendLoginCheckCode(String countryCode, String username, String region, String action) {
        loginModel.getLoginCheckValidateCode(countryCode, username, region, "", true, mIValidateCallback);
    }

    public IValidateCallback mIValidateCallback = new IValidateCallback() {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageBuilder.getCallFailMessage(MSG_GET_LOGIN_CHECK_ERROR, code, error);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 重置密码
     */
    private void resetPassword() {
        // The listener is saved and then cleared for the length of the reset. It is restored in
        // the reset error callback, or after success in handleMessage.
        needLoginListener = TuyaHomeSdk.getNeedLoginWithTypeListener();
        TuyaHomeSdk.setOnNeedLoginWithTypeListener(null);
        int registerType = mView.getPlatform();
        // Platform 0 resets by email and platform 1 by phone. Other values send no request, and
        // the listener stays cleared.
        switch (registerType) {
            case 0:
                TuyaHomeSdk.getUserInstance().resetEmailPassword(mCountryCode, mEmail, vertificationCode,
                        mView.getPassword(), mIResetPasswordCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().resetPhonePassword(mCountryCode, mPhoneNum, vertificationCode,
                        mView.getPassword(), mIResetPasswordCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Both platforms call registerWithUserName. Platform 0 passes the view's current country code,
     * while platform 1 passes the code captured at construction.
     */
    private void register() {
        int registerType = mView.getPlatform();
        switch (registerType) {
            case 0:
                TuyaHomeSdk.getUserInstance().registerWithUserName(mView.getUserName(),
                        mRegion, mView.getCountryCode(), vertificationCode,
                        mView.getPassword(), mIRegisterCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().registerWithUserName(mView.getUserName(), mRegion,
                        mCountryCode, vertificationCode,
                        mView.getPassword(), mIRegisterCallback);
                break;
            default:
                break;
        }
    }

    public IResetPasswordCallback mIResetPasswordCallback = new IResetPasswordCallback() {


        @Override
        public void onError(String code, String error) {
            // The failure is posted before the listener is restored; both happen in the same
            // callback.
            Message msg = MessageBuilder.getCallFailMessage(MSG_RESET_PASSWORD_FAIL, code, error);
            mHandler.sendMessage(msg);
            if (needLoginListener != null) {
                TuyaHomeSdk.setOnNeedLoginWithTypeListener(needLoginListener);
            }

        }

        @Override
        public void onSuccess() {
            // Shows a toast right away; navigation is left to handleMessage through
            // MSG_RESET_PASSWORD_SUCC.
            TYToast.show(mContext, mContext.getString(R.string.xhzj_login_reset_password_success_tips));
            mHandler.sendEmptyMessage(MSG_RESET_PASSWORD_SUCC);
        }
    };

    public IRegisterCallback mIRegisterCallback = new IRegisterCallback() {
        @Override
        public void onError(String code, String error) {
            Message msg = MessageBuilder.getCallFailMessage(MSG_REGISTER_FAIL, code, error);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(User user) {
            // The returned User is not used here; handleMessage moves on to the home screen.
            mHandler.sendEmptyMessage(MSG_REGISTER_SUCC);
        }
    };

    /**
     * Type 3 selects the strictest pattern, type 2 the middle one, and any other value the basic
     * one. matches() needs the whole string to fit: type 2 with "Abcdefg1" returns true, and type
     * 0 with "abcdef" returns false.
     */
    public boolean pwdPatten(String pwdStr, int type) {
        Matcher matcher;
        if (type == 3) {
            matcher = PASS_PATTERN_Three.matcher(pwdStr);
        } else if (type == 2) {
            matcher = PASS_PATTERN_TWO.matcher(pwdStr);
        } else {
            matcher = PASS_PATTERN_ONE.matcher(pwdStr);
        }
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is cleared for every message, including codes this switch does not handle.
        mView.btnLoading(false);

        switch (msg.what) {
            case MSG_RESET_PASSWORD_SUCC:
                // When the flag is 1, it is set back to 0 so that later resets take the dialog
                // branch. The listener is restored and the login screen opens with the username
                // and the new password.
                if (1 == Constants.CHANGE_PASSWORD_FROM) {
                    Constants.CHANGE_PASSWORD_FROM = 0;
                    if (needLoginListener != null) {
                        TuyaHomeSdk.setOnNeedLoginWithTypeListener(needLoginListener);
                    }
                    AbsLoginEventService absLoginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                    if (absLoginEventService != null) {
                        Bundle extra = new Bundle();
                        extra.putString("username", mPhoneNum);
                        extra.putBoolean("passmessage", true);
                        extra.putString("password", mView.getPassword());
                        absLoginEventService.goLogin(mContext, extra);
                    }
                } else {
                    // The listener is restored only when the user confirms, which is followed by
                    // reLogin; cancel just closes the dialog.
                    FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble(mContext, "", mContext.getString(R.string.modify_password_success), mContext.getString(R.string.ty_confirm), "", false, false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            if (needLoginListener != null) {
                                TuyaHomeSdk.setOnNeedLoginWithTypeListener(needLoginListener);
                            }
                            AbsLoginEventService absLoginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                            if (absLoginEventService != null) {
                                absLoginEventService.reLogin(mContext, false);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
                }
                break;

            case MSG_RESET_PASSWORD_FAIL:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;

            case MSG_REGISTER_SUCC:
                LoginHomeHelper.login(mContext);
                break;

            case MSG_REGISTER_FAIL:
                Result registerResult = (Result) msg.obj;
                // For an existing account on the phone platform, a dialog offers a choice. The
                // positive button logs in with the phone and the same verification code; the
                // negative button starts a reset using the password just entered. All other errors
                // go to the view.
                if ("IS_EXISTS".equals(registerResult.getErrorCode())) {
                    if (1 == mView.getPlatform()) {
                        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.user_exists), mContext.getString(R.string.direct_login),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            loginWithPhoneCode();
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            resetPassword();
                                        }
                                        // Runs after either button's action, for any button
                                        // pressed.
                                        ClickTracker.trackDialogClick(arg0, which);
                                    }
                                });
                    } else {
                        mView.modelResult(msg.what, (Result) msg.obj);
                    }
                } else {
                    mView.modelResult(msg.what, (Result) msg.obj);
                }
                break;

            case MSG_EXPERIENCE_REGISTER_SUCC:
                // Closes every other activity except the current one, identified by its local
                // class name, then goes home and broadcasts the bind event with LOGIN_BIND set to
                // true.
                ActivityStackUtil.finishOtherActivity(mContext.getLocalClassName());
                LoginHomeHelper.login(mContext);
                Bundle mBundle = new Bundle();
                mBundle.putBoolean(LOGIN_BIND, true);
                UrlRouter.sendEvent("user_info_complete", mBundle);
                break;

            case MSG_GET_LOGIN_CHECK_ERROR:
            case MSG_LOGIN_FAIL:
            case MSG_EXPERIENCE_REGISTER_FAIL:
                // These failures pass the Result from MessageBuilder straight to the view.
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        // Every message, handled or not, is also passed to the base class, and its return value is
        // used.
        return super.handleMessage(msg);
    }

    private void loginWithPhoneCode() {
        // Uses the verification code captured at construction; the result goes to mILoginCallback.
        TuyaHomeSdk.getUserInstance().loginWithPhone(mCountryCode, mPhoneNum, vertificationCode, mILoginCallback);
    }

    private void loginWithPassword() {
        // Platform 1 logs in with the phone and password; every other value uses email and
        // password.
        int type = mView.getPlatform();
        if (type == 1) {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(mCountryCode,
                    mPhoneNum, mView.getPassword(), mILoginCallback);
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(mCountryCode,
                    mEmail, mView.getPassword(), mILoginCallback);
        }
    }

    public ILoginCallback mILoginCallback = new ILoginCallback() {
        @Override
        public void onError(String code, String error) {
            // Failure is posted as MSG_LOGIN_FAIL, which handleMessage hands to the view.
            Message msg = MessageBuilder.getCallFailMessage(MSG_LOGIN_FAIL, code, error);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(User user) {
            LoginHomeHelper.login(mContext);
        }
    };

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the business object is released.
        super.onDestroy();
        if (mExperienceBusiness != null) {
            mExperienceBusiness.onDestroy();
        }
    }
}
