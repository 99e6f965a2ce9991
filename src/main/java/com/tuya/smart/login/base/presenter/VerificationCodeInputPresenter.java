/*
 * Drives a screen where the user requests and enters verification codes by phone or email, to log
 * in, check a code, bind a phone or email, or change the user name. Each network callback posts a
 * message to the inherited mHandler, and handleMessage passes the outcome to the view. A
 * successful code send also starts a 60-second countdown that keeps the get-code button disabled.
 * Temporary users send and check codes through LoginBusiness with a region taken from their
 * domain; other users go through TuyaHomeSdk with an empty region. onDestroy cancels the timer and
 * releases the model and the business object.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.api.user.IFusionLoginCallback;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.model.LoginModel;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.KeyValueCache;
import unnamed.MessageBuilder;

public class VerificationCodeInputPresenter extends BasePresenter {

    public static final String TAG = "VerificationCodeInputPresenter";

    /**
     * Message codes read by handleMessage. A send success starts the countdown, a send error also
     * clears mSend, and login success opens the home screen.
     */
    public final static int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;

    public final static int MSG_SEND_VALIDATE_CODE_ERROR = 13;

    public final static int MSG_LOGIN_SUCCESS = 15;

    public final static int MSG_LOGIN_ERROR = 16;

    public final static int MSG_VERTIFY_CODE_ERROR = 17;

    public final static int MSG_VERTIFY_CODE_OK = 18;

    public final static int MSG_BIND_PHONE_ERROR= 19;

    public final static int MSG_BIND_PHONE_OK = 20;

    public final static int MSG_BIND_EMAIL_ERROR = 21;

    public final static int MSG_BIND_EMAIL_OK = 22;

    public static final int MSG_SEND_LOGIN_CHECK_CODE_SUCCESS = 23;

    public static final int MSG_SEND_LOGIN_CHECK_CODE_ERROR = 24;

    public static final int MSG_CHANGE_USERNAME_SUCCESS = 25;

    public static final int MSG_CHANGE_USERNAME_ERROR = 26;

    /**
     * Wait in milliseconds before another code can be requested. 60 * 1000 = 60000, and with the
     * 1000 ms tick set in buildCountDown the view counts whole seconds down from about 60.
     */
    public final static int GET_VALIDATE_CODE_PERIOD = 60 * 1000;

    /**
     * Used to build LoginModel, look up country data, read string resources and route to web
     * pages.
     */
    public Activity context;

    public IVertificationInputView mView;

    /**
     * At most one timer is kept, because buildCountDown cancels the previous one before it starts
     * a new one.
     */
    public CountDownTimer mCountDownTimer;

    /**
     * Cleared whenever a code send fails, both in getValidateCodeFail and in handleMessage.
     */
    public boolean mSend;

    /**
     * Read once from the view in the constructor and used only for the automatic send in mode 3.
     */
    public String mUserName;

    public String mCountryCode;

    /**
     * Receives mHandler, so it uses the same handler as the callbacks below.
     */
    public LoginModel loginModel;

    public LoginBusiness mBusiness;

    /**
     * Filled by getCountry and written to KeyValueCache after an email-code login succeeds. It
     * stays null if no country service is registered.
     */
    public String countryName;

    public String phoneCode;

    public VerificationCodeInputPresenter(Activity context, IVertificationInputView view) {
        this.context = context;
        this.mView = view;
        if (null != mView) {
            this.mUserName = mView.getUserName();
            this.mCountryCode = mView.getCountryCode();
        }
        // mBusiness has to exist before the automatic send below, because temporary users send
        // through it.
        loginModel = new LoginModel(context, mHandler);
        getCountry();
        mBusiness = new LoginBusiness();
        // Sends a code on its own only in mode 3, when CHANGE_PASSWORD_FROM is not 1 and
        // CHANGE_PASSWORD_IS_SEND_CODE is set, using the user name and country code read above.
        if (mView.getMode() == 3
                && Constants.CHANGE_PASSWORD_FROM != 1 && Constants.CHANGE_PASSWORD_IS_SEND_CODE) {
            sendVerifyCodeWithUserName(mCountryCode, mUserName, mView.getMode());
        }
    }

    /**
     * Same setup as the first constructor. A non-null true replaceSendCode returns before the
     * automatic send; null or false behaves like the first constructor.
     */
    public VerificationCodeInputPresenter(Activity context, IVertificationInputView view, Boolean replaceSendCode) {
        this.context = context;
        this.mView = view;
        if (null != mView) {
            this.mUserName = mView.getUserName();
            this.mCountryCode = mView.getCountryCode();
        }
        loginModel = new LoginModel(context, mHandler);
        getCountry();
        mBusiness = new LoginBusiness();
        if (null != replaceSendCode && replaceSendCode) {
            return;
        }
        if (mView.getMode() == 3
                && Constants.CHANGE_PASSWORD_FROM != 1 && Constants.CHANGE_PASSWORD_IS_SEND_CODE) {
            sendVerifyCodeWithUserName(mCountryCode, mUserName, mView.getMode());
        }
    }
    /**
     * Cancelling first stops two timers from writing the countdown into the same view. The new
     * timer runs 60 s with 1 s ticks, and the button stays disabled until Countdown.onFinish
     * enables it again.
     */
    private void buildCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new Countdown(GET_VALIDATE_CODE_PERIOD, 1000);
        mCountDownTimer.start();
        mView.disableGetValidateCode();
    }

    /**
     * Uses the saved country key, or the service default when the key is empty. If the service is
     * missing, both fields stay unset.
     */
    private void getCountry() {
        LoginCountryService service = (LoginCountryService) MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        if (service != null) {
            String key = service.getCountryKey(context);
            if (!TextUtils.isEmpty(key)) {
                countryName = service.getCountryTitle(key);
                phoneCode = service.getCountryNum(key);
            } else {
                String defaultKey = service.getCountryDefault(context);
                countryName = service.getCountryTitle(defaultKey);
                phoneCode = service.getCountryNum(defaultKey);
            }
        }
    }

    /**
     * Returns false when no LoginUserService is registered, which sends requests down the
     * TuyaHomeSdk path.
     */
    private boolean isTemporaryUser() {
        LoginUserService service = (LoginUserService)
                MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (null != service) {
            return service.isTemporaryUser();
        }
        return false;
    }

    /**
     * For the phone type the mobile is stored as phone code, dash, number; for example phone code
     * 86 and number 5550100 give "86-5550100". Otherwise the value is stored as the email. Nothing
     * happens when no user is loaded.
     */
    private void upDateUserInfo(String userName) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            if (mView.getIsPhoneType()) {
                user.setMobile(user.getPhoneCode() + "-" + userName);
            } else {
                user.setEmail(userName);
            }
            TuyaHomeSdk.getUserInstance().saveUser(user);
        }
    }

    /**
     * Records the current time under "mobile" or "email", depending on the view's phone type.
     */
    private void upDateChangeNumber() {
        long mobile_login_verify = System.currentTimeMillis();
        String login_verify_key;

        if (mView.getIsPhoneType()) {
            login_verify_key = "mobile";
        } else {
            login_verify_key = "email";
        }
        saveChangeNumber(login_verify_key, mobile_login_verify);

    }

    /**
     * The key is uid plus name, for example "u1mobile". On the first change (stored value 0) it
     * saves the time, say 1000, under that key and the count 1 under "1000". Later changes only
     * raise the count under the first time ("1000" becomes 2) and leave the stored time as it was.
     */
    private void saveChangeNumber(String name, long time) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) return;
        String active_timer_key = user.getUid().concat(name);
        long lastTimer = PreferencesUtil.getLong(active_timer_key, 0);
        String preLastTimerKey = String.valueOf(lastTimer);
        String lastTimerKey = String.valueOf(time);
        if (lastTimer == 0) {
            PreferencesUtil.set(active_timer_key, time);
            PreferencesUtil.set(lastTimerKey, 1);
        } else {
            PreferencesUtil.set(preLastTimerKey, PreferencesUtil.getInt(preLastTimerKey,1) + 1);
        }
    }

    /**
     * Posts the send error and resets mSend in one step for codeGetListener.
     */
    public void getValidateCodeFail(String code, String error) {
        Message message = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
        mHandler.sendMessage(message);
        mSend = false;
    }


    /**
     * The result arrives in mILoginCallback, not in handleMessage.
     */
    public void loginWithEmailCheck(String email, String countryCode, String validateCode, String ticket){
        loginModel.loginWithEmail(email, countryCode, validateCode, ticket, mILoginCallback);
    }

    public void loginWithPhoneCheck(String account, String countryCode, String validateCode, String ticket){
        loginModel.loginWithPhone(account, countryCode, validateCode, ticket, mILoginCallback);
    }

    /**
     * Success posts MSG_SEND_VALIDATE_CODE_SUCCESS through mIValidateCallback, which starts the
     * countdown.
     */
    public void getCheckValidateCode(String account, String countryCode, String imageCode, String token){
        loginModel.getLoginCheckValidateCode(account, countryCode, imageCode, token, false,mIValidateCallback);
    }

    /**
     * On success it records the user with FusionSdk and opens the home screen directly, without a
     * handler message. Errors come back as MSG_SEND_LOGIN_CHECK_CODE_ERROR.
     */
    public IFusionLoginCallback mILoginCallback = new IFusionLoginCallback() {
        @Override
        public void onSuccess(FusionUser user) {
            FusionSdk.getUserInstance().loginSuccess(user);
           LoginHomeHelper.login(context);
        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageBuilder.getCallFailMessage(MSG_SEND_LOGIN_CHECK_CODE_ERROR, code, error);
            mHandler.sendMessage(message);
        }
    };


    public IValidateCallback mIValidateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR,code, error);
            mHandler.sendMessage(message);
        }
    };

    public Business.ResultListener<String> resultListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse response, String result, String apiName) {
            Message message = MessageBuilder.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, result, response.getErrorMsg());
            mHandler.sendMessage(message);
        }

        @Override
        public void onSuccess(BusinessResponse response, String result, String apiName) {
            // A reply can succeed at the network level yet carry the result "false". That counts
            // as a failed check, and any other result counts as a match.
            if (response.getResult().equals("false")) {
                Message message = MessageBuilder.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, result, response.getErrorMsg());
                mHandler.sendMessage(message);
            } else {
                Message message = MessageBuilder.getMessage(MSG_VERTIFY_CODE_OK);
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * Failures go through getValidateCodeFail so that mSend is cleared as well.
     */
    public Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse response, String result, String apiName) {
            getValidateCodeFail(response.getErrorCode(), response.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse response, String result, String apiName) {
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }
    };

    public void bindEmail(String key, String email, String code, String password){
        mBusiness.bindEmail(key, email, code, password, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean bo, String error) {
                Message message = MessageBuilder.getCallFailMessage(MSG_BIND_EMAIL_ERROR, response.getErrorCode(), response.getErrorMsg());
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String error) {
                // The local user gets the new email before the view is told.
                upDateUserInfo(email);
                mHandler.sendEmptyMessage(MSG_BIND_EMAIL_OK);
            }
        });
    }

    /**
     * Opens the help page for a code that did not arrive: the SMS page for
     * "not_receive_message_url", otherwise the e-mail page.
     */
    public void getCodeUrl(final String type){
        // Errors are shown as a tip straight away instead of going through the view. An empty URL
        // opens nothing.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(context, code, error);
            }

            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (type.equals("not_receive_message_url")) {
                    if (!TextUtils.isEmpty(commonConfigBean.getNot_receive_message_url())) {
                        gotoUrl(commonConfigBean.getNot_receive_message_url());
                    }
                } else {
                    if (!TextUtils.isEmpty(commonConfigBean.getNot_receive_email_url())) {
                        gotoUrl(commonConfigBean.getNot_receive_email_url());
                    }
                }
            }
        });
    }

    public void bindMobile(final String countryCode, final String phone, String validCode){
        TuyaHomeSdk.getUserInstance().bindMobile(countryCode, phone, validCode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message = MessageBuilder.getCallFailMessage(MSG_BIND_PHONE_ERROR, code, error);
                mHandler.sendMessage(message);

            }

            @Override
            public void onSuccess() {
                // The view is notified before the local user record takes the new phone code and
                // number.
                mHandler.sendEmptyMessage(MSG_BIND_PHONE_OK);
                User user = TuyaHomeSdk.getUserInstance().getUser();
                if (user != null) {
                    user.setPhoneCode(countryCode);
                    upDateUserInfo(phone);
                    TuyaHomeSdk.getUserInstance().saveUser(user);
                }
            }
        });
    }

    public void changeUserName(final String userName, String countryCode, String validateCode, String pwd){
        mBusiness.changeUserName(userName, countryCode, validateCode, pwd, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String error) {
                Message message = MessageBuilder.getCallFailMessage(MSG_CHANGE_USERNAME_ERROR, response.getErrorCode(), response.getErrorMsg());
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String error) {
                // Records the change count, then updates the local user, and only then notifies
                // the view.
                upDateChangeNumber();
                upDateUserInfo(userName);
                mHandler.sendEmptyMessage(MSG_CHANGE_USERNAME_SUCCESS);
            }
        });
    }

    public void emailCodeLogin(String userName, String countryCode, String validateCode) {
        mBusiness.emailCodeLogin(userName, countryCode, validateCode, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse response, User user, String error) {
                Message message = MessageBuilder.getCallFailMessage(MSG_LOGIN_ERROR, response.getErrorCode(), response.getErrorMsg());
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse response, User user, String apiName) {
                // handleMessage reacts to this success by opening the home screen and caching the
                // country name and phone code.
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                TuyaHomeSdk.getUserInstance().loginSuccess(user);
            }
        });
    }

    /**
     * Values may be null when getCountry found no service.
     */
    private void saveCountryCodeAndName() {
        KeyValueCache.put("countryName", countryName);
        KeyValueCache.put("phoneCode", phoneCode);
    }

    private void checkCodeWithUserName(String userName, String countryCode, String region, final String code, int type) {
        // For temporary users the caller's region is replaced by the domain region code when one
        // exists. For other users the region argument is ignored and an empty string is sent.
        if (isTemporaryUser()) {
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (null != user && user.getDomain() != null) {
                region = user.getDomain().getRegionCode();
            }
            mBusiness.checkCodeWithUserName(userName, region, countryCode, code, type, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean result, String error) {
                    // A failure with a null response posts nothing, so the view receives no
                    // result.
                    if (null != response) {
                        Message message = MessageBuilder.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, response.getErrorCode(), response.getErrorMsg());
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                    // A false result is reported as a verify error using the response's code and
                    // message.
                    if (!result) {
                        Message message = MessageBuilder.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, response.getErrorCode(), response.getErrorMsg());
                        mHandler.sendMessage(message);
                    } else {
                        Message message = MessageBuilder.getMessage(MSG_VERTIFY_CODE_OK);
                        mHandler.sendMessage(message);
                    }
                }
            });
        } else {
            TuyaHomeSdk.getUserInstance().checkCodeWithUserName(userName, "", countryCode, code, type, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    Message msg = MessageBuilder.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, errorCode, errorMsg);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onSuccess() {
                    Message message = MessageBuilder.getMessage(MSG_VERTIFY_CODE_OK);
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    private void sendVerifyCodeWithUserName(String countryCode, String userName, int country_type) {
        // Temporary users send with their domain region, or an empty string when they have no
        // domain.
        if (isTemporaryUser()) {
            User user = TuyaHomeSdk.getUserInstance().getUser();
            String region = "";
            if (null != user && user.getDomain() != null) {
                region = user.getDomain().getRegionCode();
            }
            mBusiness.sendVerifyCodeWithUserName(userName, region, countryCode, country_type, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse response, String result, String error) {
                    if (response != null) {
                        String logMessage = "codeGetListene " + response.getErrorCode() + "   " + response.getErrorMsg();
                        Message message = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, response.getErrorCode(), response.getErrorMsg());
                        mHandler.sendMessage(message);
                    }

                }

                @Override
                public void onSuccess(BusinessResponse response, String result, String error) {
                    Message message = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(message);
                }
            });
        } else {
            TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", countryCode, country_type, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    Message msg = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, errorCode, errorMsg);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onSuccess() {
                    Message message = MessageBuilder.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * emailCodeGet and mobileCodeGet both forward their arguments unchanged to the same sender.
     */
    public void emailCodeGet(String countryCode, String account, int country_type) {
        sendVerifyCodeWithUserName(countryCode, account, country_type);
    }

    /**
     * The email argument goes into checkCodeWithUserName's region parameter. That parameter is
     * used only for temporary users who have no domain region.
     */
    public void emailCodeVerify(String username, String countryCode, String email, String code, int type) {
        checkCodeWithUserName(username, countryCode, email, code, type);
    }

    public void mobileCodeGet(String countryCode, String account, int country_type) {
        sendVerifyCodeWithUserName(countryCode, account, country_type);
    }

    public void mobileCodeVerify(String username, String countryCode, String region, String code, int type) {
        checkCodeWithUserName(username, countryCode, region, code, type);
    }

    /**
     * A send success only starts the countdown and does not call the view. All other listed codes
     * are passed to the view with msg.obj, which is null for empty messages. The result of
     * super.handleMessage is returned for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                buildCountDown();
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                mSend = false;
                break;
            case MSG_LOGIN_SUCCESS:
                mView.modelResult(msg.what, null);
                LoginHomeHelper.login(context);
                // The country is cached after the home screen has been requested.
                saveCountryCodeAndName();
                break;
            case MSG_LOGIN_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_VERTIFY_CODE_OK:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_VERTIFY_CODE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_BIND_EMAIL_ERROR:
            case MSG_BIND_EMAIL_OK:
            case MSG_BIND_PHONE_ERROR:
            case MSG_BIND_PHONE_OK:
            case MSG_SEND_LOGIN_CHECK_CODE_ERROR:
            case  MSG_CHANGE_USERNAME_SUCCESS:
            case  MSG_CHANGE_USERNAME_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Cancelling the timer stops later ticks from updating a view that no longer exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        loginModel.onDestroy();
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }


    /**
     * A non-static inner class, so its ticks can reach mView.
     */
    public class Countdown extends CountDownTimer {

        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds; for example 59500 ms shows as 59.
            mView.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Enables the get-code button again and asks the view to check the entered code.
            mView.enableGetValidateCode();
            mView.checkValidateCode();
        }
    }

    /**
     * Routes to "tuyaweb" with the link, a title from ty_not_receive, Login false and Toolbar
     * true.
     */
    public void gotoUrl(String link) {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", link);
        bundle.putString("Title", context.getResources().getString(R.string.ty_not_receive));
        bundle.putBoolean("Login", false);
        bundle.putBoolean("Toolbar", true);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb", bundle));
    }

    /**
     * Uses the same messages as other code sends, so success starts the countdown and failure
     * clears mSend.
     */
    public void sendBindVerifyCode(String countryCode, String phone) {
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, phone, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    public void sendBindEmailVerifyCode(String key, String email){
        // The business call receives email before key, the reverse of this method's parameter
        // order.
        mBusiness.sendBindemailValidateCode(email, key, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String error) {
                Message message = MessageBuilder.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, response.getErrorCode(), response.getErrorMsg());
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String error) {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }
}
