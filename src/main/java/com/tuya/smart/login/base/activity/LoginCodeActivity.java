/*
 * Screen for logging in with a phone verification code. getData takes the country code and
 * username from the obj intent extra or from the cached user. onCreate builds the views and the
 * presenter and starts a 60-second resend countdown, and typing a full code calls the presenter's
 * phoneCodeLogin. A background executor ticks once a second and posts the updated resend text to
 * the UI thread; the shared index field both counts down and gates the resend link. Login results
 * come back through modelResult, and most other view-interface methods are left empty.
 */
package com.tuya.smart.login.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.LoginCodePresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;
import unnamed.LogUtil;

public class LoginCodeActivity extends BaseActivity2 implements IVertificationInputView, ILoginView, View.OnClickListener {

    public static String TAG = "LoginCodeActivity";
    /**
     * 验证码内容
     */
    public String vertificationCode;
    public String title;

    public LoginCodePresenter mPresenter;

    public TextView tvErrorMsg;
    public VerificationCodeView verificationCodeView;
    public TextView tvTitle;
    public TextView tvNotReceive;
    public TextView tvSendInfo;
    public String countryCode;
    public String username;
    public String sendInfoPre;
    public String sendInfoUname;
    public Context mContext;
    /**
     * getData replaces this map with the obj extra, which may be null.
     */
    public Map obj = new HashMap();

    public VerificationCodeView.InputCompleteListener inputCompleteListener = new VerificationCodeView.InputCompleteListener() {

        @Override
        public void inputComplete() {
            clearErrorMsg();
            vertificationCode = verificationCodeView.getInputContent();
            // Login starts only when every box is filled and the username passes
            // CheckUtils.isPhone; with a non-phone username, such as an email, a full code does
            // nothing.
            if (vertificationCode.length() == verificationCodeView.getEtNumber()) {
                if(CheckUtils.isPhone(username)){
                    mPresenter.phoneCodeLogin(countryCode, username, vertificationCode);
                    // The full-page loader stays up until modelResult receives a success or an
                    // error code.
                    ProgressUtils.showLoadingViewFullPage(mContext);
                }
            }
        }

        @Override
        public void deleteContent() {
            clearErrorMsg();
        }

    };

    /**
     * Core thread count for each countdown executor.
     */
    public final int EXECUTOR_COUNT = 2;

    public ScheduledThreadPoolExecutor mExcutor;

    /**
     * Counts the seconds left; 60 means idle and is the only value at which the resend link acts.
     * It is volatile because the executor thread writes it while the UI thread and the click
     * handler read it.
     */
    public volatile int index = 60;

    public Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {

            // The first tick runs with no delay and drops 60 to 59, so the text shows 59s down to
            // 0s, and the tick after 0 takes the else branch. Example: at index 1 the tick shows
            // (0s), and one second later the countdown ends.
            if (index > 0) {
                index--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (tvSendInfo != null) {
                            String tmpPre = sendInfoPre + " " + sendInfoUname + "  ";
                            String tmpSuffix = "\n" + mContext.getString(R.string.login_getcode_resend) + "(" + index + "s)";
                            // Passing false leaves the resend span unhighlighted while counting;
                            // taps still reach clickListener, which ignores them.
                            setInfoText(tvSendInfo, tmpPre, tmpSuffix, false);
                        }
                    }
                });
            } else {
                // Clearing the field on the UI thread lets disableGetValidateCode start a fresh countdown.
                mExcutor.shutdownNow();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (tvSendInfo != null) {
                            String tmpPre = sendInfoPre + " " + sendInfoUname + "  ";
                            String tmpSuffix = "\n" + mContext.getString(R.string.login_getcode_resend);
                            // The span is now highlighted, because the resend link becomes live
                            // once index returns to 60.
                            setInfoText(tvSendInfo, tmpPre, tmpSuffix, true);
                        }
                        // Reset on the UI thread after the final text is drawn. Until then index
                        // stays 0, which does not allow a resend.
                        mExcutor = null;
                        index = 60;
                    }
                });
            }

        }
    };

    // Resends the code unless the countdown is still running
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View widget) {
            // Taps are ignored while index is below 60. The countdown restarts only after
            // the server reports success.
            if (index >= 60) {
                clearErrorMsg();
                mPresenter.getPhoneCodeLogin(countryCode, username, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                        // A failure only shows a toast, so index stays at 60 and the user may tap
                        // again.
                        TYToast.show(mContext,bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                        // On success the countdown restarts through the same method that onCreate
                        // uses.
                        disableGetValidateCode();
                    }
                });

            }
            ClickTracker.trackClick(widget);
        }
    };

    private void getData() {
        Intent intent = getIntent();
        title = mContext.getResources().getString(R.string.ty_input_validate_code);
        // The extra is expected to be a Map with String countryCode and username entries; anything
        // else fails the casts.
        obj = (Map) intent.getSerializableExtra("obj");
        //如果传过来的有countryCode和userName就直接用，否则就从缓存里面读取
        if (obj != null) {
            countryCode = (String) obj.get("countryCode");
            username = (String) obj.get("username");
        } else {
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (user != null) {
                countryCode = user.getPhoneCode();
            }
            // An email on the cached user is used as the username first; only without one does the
            // mobile field apply.
            if (user != null && !TextUtils.isEmpty(user.getEmail()) && user.getEmail().length() > 0) {
                try {
                    username = user.getEmail();
                } catch (Exception e) {
                    username = user.getEmail();
                    LogUtil.logMessage(mContext, "username:" + username);
                    LogUtil.logException(mContext, e);
                    e.printStackTrace();
                }

            } else if (user != null) {
                // Takes the second hyphen-separated part, so a stored mobile of 86-12345 gives
                // 12345.
                username = user.getMobile().split("-")[1];
            }
        }
        sendInfoPre = getString(R.string.code_has_send_to_phone);
        // Display form of the target; for example, countryCode 86 and username 12345 give
        // 86-12345.
        sendInfoUname = countryCode + "-" + username;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.login_activity_login_code);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initView();
        initPresenter();
        // Must run after initView and initPresenter, because each tick writes tvSendInfo and a
        // resend tap calls mPresenter.
        disableGetValidateCode();
    }

    private void initPresenter() {
        mPresenter = new LoginCodePresenter(this, this, this);
    }

    private void initView() {
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code);
        verificationCodeView.setPwdMode(false);
        verificationCodeView.setFocusable(true);
        verificationCodeView.setFocusableInTouchMode(true);
        verificationCodeView.showSoftInput();
        verificationCodeView.setInputCompleteListener(inputCompleteListener);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setText(getString(R.string.ty_input_validate_code));
        // 错误信息
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        // 验证码发送信息及重新发送
        tvSendInfo = (TextView) findViewById(R.id.tv_info_resend);
        // 点击没有收到验证码
        tvNotReceive = (TextView) findViewById(R.id.tv_not_receive);
        tvNotReceive.setOnClickListener(this);
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public void setErrorMsg(String msg) {
        tvErrorMsg.setText(msg);

        //shake animation
        AnimUtils.startShakeByPropertyAnim(verificationCodeView);
        // A single one-second timer clears the entered code in onFinish, which gives the shake
        // time to play before the boxes empty.
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                verificationCodeView.clearInputContent();
            }
        }.start();
    }

    @Override
    public void checkValidateCode() {
    }

    @Override
    public void onServiceResult(boolean result, String action, String bizCode, String errorMsg, int modelCode) {

    }

    /**
     * These getters return fixed empty values; this screen passes the country code, username and
     * code to the presenter as arguments instead.
     */
    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void showLoginLoading() {
    }

    @Override
    public void hideLoginLoading() {
    }

    @Override
    public void setCountry(String countryName, String defaultLanguageAbbr, String countryCode, boolean changeViewImmediately) {
    }

    @Override
    public void setCountdown(int i) {
    }

    @Override
    public void enableGetValidateCode() {
    }

    @Override
    public void disableGetValidateCode() {

        // Only one countdown runs at a time: while mExcutor is set, further calls do nothing.
        if (mExcutor == null) {

            mExcutor = new ScheduledThreadPoolExecutor(EXECUTOR_COUNT);
            // The initial delay is zero and the period is one second, so the first tick happens at
            // once.
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);
        }

    }

    @Override
    public void modelResult(int code, Result result) {

        switch (code) {
            // code login succeeded
            case LoginCodePresenter.MSG_LOGIN_SUCCESS:
                ProgressUtils.hideLoadingViewFullPage();
                // Records this login's source as 0 in preferences.
                PreferencesUtil.set("login_from", 0);
                break;
            // code login failed
            case LoginCodePresenter.MSG_LOGIN_ERROR:
                ProgressUtils.hideLoadingViewFullPage();
                // Shows the message inline with the shake and clear, and also through the shared
                // network error tip.
                setErrorMsg(result.error);
                NetworkErrorHandler.showErrorTip(this, result.errorCode, result.error);
                break;
        }

    }

    @Override
    public String getValidateCode() {
        return null;
    }

    @Override
    public boolean getIsPhoneType() {
        return false;
    }

    @Override
    public int getPlatform() {
        return 0;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    public void setInfoText(TextView view, String inputPre, String inputSuffix, final boolean hightlightFlag) {
        // A transparent highlight stops the tapped span from showing a coloured press background.
        view.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // The clickable span covers only the suffix. Example: a 12-character prefix and a
        // 10-character suffix give a span from 12 to 22, so the sent-to text is not a link.
        SpannableString spanString = new SpannableString(inputPre + inputSuffix);
        int firstLen = inputPre.length();
        int secondLen = (inputPre + inputSuffix).length();
        Clickable clickable = new Clickable(clickListener, hightlightFlag);
        spanString.setSpan(clickable, firstLen, secondLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanString);
        // LinkMovementMethod is what routes taps on the span to its onClick.
        view.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /***用于区别有链接和没链接的地方***/
    public class Clickable extends ClickableSpan {

        public final View.OnClickListener mListener;
        public boolean hightLight = false;

        public Clickable(View.OnClickListener listener, boolean hightLight) {
            mListener = listener;
            this.hightLight = hightLight;
        }

        /**
         * 一旦被点击了就会在spannablestring中找到与之对应的点击事件并回调过来。
         **/
        @Override
        public void onClick(View view) {
            mListener.onClick(view);
            ClickTracker.trackClick(view);
        }

        /**
         * 可以通过这个方法去更新一下ds。比如设置颜色，设置下划线。
         **/
        @Override
        public void updateDrawState(TextPaint ds) {
            // The base method is not called, so the span gets no underline or link colour; a
            // highlighted span takes the video_comment_like_number colour.
            if (hightLight) {
                ds.setColor(getResources().getColor(R.color.video_comment_like_number));
            }
        }
    }

    @Override
    public void initCountryForSocialLogin(String countryCode) {

    }

    @Override
    public void onClick(View v) {
        // Asks the presenter for the help page registered under not_receive_message_url.
        if (v.getId() == R.id.tv_not_receive) {
            mPresenter.getCodeUrl("not_receive_message_url");
        }
        ClickTracker.trackClick(v);
    }

}
