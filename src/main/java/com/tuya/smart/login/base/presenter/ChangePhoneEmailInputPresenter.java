/*
 * Backs a screen that asks for the current password before a phone or email change, and checks new
 * passwords against strength rules. The constructor builds the model with mHandler, then fills the
 * view's country from the signed-in user's phone code. checkPassword, checkPasswordLogoff and
 * setPassword all share one callback that posts CHECK_PASSWORD_SUCCESS_MSG or
 * CHECK_PASSWORD_ERROR_MSG. As a result, handleMessage reports all three operations to the view in
 * the same way.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.base.model.ChangePhoneEmailInputModel;
import com.tuya.smart.login.base.view.IChangePhoneEmailInputView;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CountryListHelper;
import unnamed.MessageBuilder;

public class ChangePhoneEmailInputPresenter extends BasePresenter {
    public Context context;
    public ChangePhoneEmailInputModel mModel;
    public IChangePhoneEmailInputView mView;


    public static final int CHECK_PASSWORD_SUCCESS_MSG = 100;
    public static final int CHECK_PASSWORD_ERROR_MSG = 101;

    public ChangePhoneEmailInputPresenter(Context context, IChangePhoneEmailInputView mView) {
        this.context = context;
        this.mView = mView;
        // mModel has to exist before initCountryInfo runs, because getUserInfo reads from it.
        mModel = new ChangePhoneEmailInputModel(context, mHandler);
        initCountryInfo();
    }


    /**
     * With no signed-in user the view's country is left untouched.
     */
    private void initCountryInfo() {
        User user = getUserInfo();
        if (user != null) {
            String countryCode = user.getPhoneCode();
            String countryName = getCountryCode();
            mView.setCountry(countryName, countryCode);
        }
    }


    /**
     * Builds the country name for the user's phone code. It returns an empty string when there is
     * no user and null when the phone code is null or empty. Every country bean whose code equals
     * the phone code adds its Chinese or English name, chosen by TyCommonUtil.isZh, joined with
     * '/'. For example, two beans sharing code 1 give 'NameA/NameB', and no match gives an empty
     * string.
     */
    private String getCountryCode() {
        User user = getUserInfo();
        if (user == null) return "";
        String countryCode = user.getPhoneCode();
        if (countryCode == null || countryCode.isEmpty()) {
            return null;
        }
        StringBuilder countryName = new StringBuilder("");
        List<CountryBean> countryBeans = null;
        // Uses the country list from LoginCountryService when that service is registered,
        // otherwise loads it through CountryListHelper.
        LoginCountryService countryService = (LoginCountryService) MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        if (countryService != null) {
            countryBeans = countryService.getCountryBeans();
        } else {
            countryBeans = CountryListHelper.loadCountryBeans(MicroContext.getApplication());
        }

        for (CountryBean countryBean : countryBeans) {
            if (countryCode.equals(countryBean.getCode())) {
                if (countryName.length() > 0) {
                    countryName.append("/");
                }
                if (TyCommonUtil.isZh(TuyaSdk.getApplication())) {
                    countryName.append(countryBean.getChinese());
                } else {
                    countryName.append(countryBean.getEnglish());
                }

            }
        }
        return countryName.toString();
    }

    public User getUserInfo() {
        return mModel.getUserInfo();
    }

    public void checkPassword(final String password) {//原始方法
        if (mModel != null) {
            mModel.checkPassword(password, callback);
        }
    }

    public void checkPasswordLogoff(final String password) {//用于注销
        if (mModel != null) {
            mModel.checkPasswordLogoff(password, callback);
        }
    }

    public void setPassword(String content) {
        if (mModel != null) {
            mModel.setPassword(content, callback);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CHECK_PASSWORD_ERROR_MSG:
                Result result = (Result) msg.obj;
                mView.checkPasswordError(result.getErrorCode(), result.getError());
                break;
            case CHECK_PASSWORD_SUCCESS_MSG:
                mView.checkPasswordSuccess();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Created with the instance, so it is ready before any password method runs; on error it wraps
     * code and message into the Result that handleMessage casts.
     */
    public IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            Message message = MessageBuilder.getCallFailMessage(CHECK_PASSWORD_ERROR_MSG, code, error);
            mHandler.sendMessage(message);
        }

        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(CHECK_PASSWORD_SUCCESS_MSG);

        }
    };
    ///测试的正则表达式,六位以上，并且数字和字母组合
    public static Pattern PASS_PATTERN_ONE = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");
    //8到20位以内包含有小写字母+大写字母+数字
    public static Pattern PASS_PATTERN_TWO = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,20}$");

    //8到20位，同时包含数字、大写字母、小写字母和特殊字符
    public static Pattern PASS_PATTERN_Three = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[\\W|_]).{8,20}$");

    /**
     * Picks a rule by passwordRequirement. Rule 3 needs 8 to 20 characters with an uppercase
     * letter, a lowercase letter, a digit and a non-word character or underscore. Rule 2 needs 8
     * to 20 with upper, lower and digit. Any other value needs 6 to 20 with at least one letter
     * and one digit. For example, 'abc123' passes rule 1 but fails rule 2: it is only six long and
     * has no uppercase.
     */
    public boolean pwdPatten(String pwd, int passwordRequirement) {
        Matcher pasMatcher = null;
        if (passwordRequirement == 3) {
            pasMatcher = PASS_PATTERN_Three.matcher(pwd);
        } else if (passwordRequirement == 2) {
            pasMatcher = PASS_PATTERN_TWO.matcher(pwd);
        } else {
            pasMatcher = PASS_PATTERN_ONE.matcher(pwd);
        }
        if (pasMatcher != null && pasMatcher.matches()) {
            return true;
        } else {
            return false;
        }
    }


}
