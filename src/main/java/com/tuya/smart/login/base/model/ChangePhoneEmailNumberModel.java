package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.bean.NotifyInfoBean;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.presenter.ChangePhoneEmailNumberPresenter;

/**
 * The bound phone/e-mail screen's data: the user, whether another change is allowed, and the
 * notification subscriptions that an e-mail change affects.
 */
public class ChangePhoneEmailNumberModel extends BaseModel {

    /** Changes of one kind allowed within CHANGE_PERIOD, counted from the first change. */
    public static final int MAX_CHANGE_COUNT = 3;

    public static final long CHANGE_PERIOD = 30L * 24 * 60 * 60 * 1000;

    public LoginBusiness loginBusiness;

    public ChangePhoneEmailNumberModel(Context context, SafeHandler handler) {
        super(context, handler);
        loginBusiness = new LoginBusiness();
    }

    public User getUserInfo() {
        return TuyaHomeSdk.getUserInstance().getUser();
    }

    /**
     * Reads the counter VerificationCodeInputPresenter keeps: "<uid>mobile"/"<uid>email" holds the
     * first change's time, the count is stored under that time.
     */
    public boolean isNotMaxCount(boolean isEmail) {
        User user = getUserInfo();
        if (user == null) {
            return true;
        }
        long first = PreferencesUtil.getLong(user.getUid().concat(isEmail ? "email" : "mobile"), 0);
        if (first == 0 || System.currentTimeMillis() - first > CHANGE_PERIOD) {
            return true;
        }
        return PreferencesUtil.getInt(String.valueOf(first), 0) < MAX_CHANGE_COUNT;
    }

    public void getNotifyServer() {
        loginBusiness.getNotificationSubscribeInfo(new Business.ResultListener<NotifyInfoBean>() {
            @Override
            public void onFailure(BusinessResponse response, NotifyInfoBean bean, String apiName) {
                resultError(ChangePhoneEmailNumberPresenter.MSG_GET_NOTISERVER_ERR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, NotifyInfoBean bean, String apiName) {
                resultSuccess(ChangePhoneEmailNumberPresenter.MSG_GET_NOTISERVER_SUC, bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        loginBusiness.onDestroy();
    }
}
