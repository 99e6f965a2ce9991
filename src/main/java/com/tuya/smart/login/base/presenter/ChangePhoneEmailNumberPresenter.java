/*
 * Decides what happens when the user asks to change the bound phone or email.
 * goChangePhoneEmailActivity first checks the model's change limit. A phone change then goes
 * straight to the change screen, while an email change asks the model for notification service
 * info. handleMessage turns MSG_GET_NOTISERVER_SUC into a dialog type and MSG_GET_NOTISERVER_ERR
 * into the change screen.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.NotifyInfoBean;
import com.tuya.smart.login.base.model.ChangePhoneEmailNumberModel;
import com.tuya.smart.login.base.view.IChangePhoneEmailNumberView;

public class ChangePhoneEmailNumberPresenter extends BasePresenter {
    public Context context;
    public IChangePhoneEmailNumberView mView;
    public ChangePhoneEmailNumberModel mModel;
    public static final int MSG_GET_NOTISERVER_SUC = 10;
    public static final int MSG_GET_NOTISERVER_ERR = 11;


    /**
     * The model gets mHandler, so its results reach handleMessage; context is later cast to
     * Activity, so an Activity must be passed.
     */
    public ChangePhoneEmailNumberPresenter(Context context, IChangePhoneEmailNumberView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new ChangePhoneEmailNumberModel(context, mHandler);

    }

    public User getUserInfo() {
        return mModel.getUserInfo();
    }

    public void goChangePhoneEmailActivity(boolean isEmail) {
        if (mModel.isNotMaxCount(isEmail)) {
            if (isEmail) {
                mModel.getNotifyServer();
            } else {
                mView.jumpToChangeAccount();
            }
        } else {
            mView.showTopLimit();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // type says which notification services still have uses left: 3 when phone and SMS
            // both have remaining times above zero, 2 for phone only, 1 for SMS only. It stays -1
            // when neither does or the bean or either entry is null. For example, phone 2 and SMS
            // 0 give 2.
            case MSG_GET_NOTISERVER_SUC: {
                Result result = (Result) msg.obj;
                NotifyInfoBean bean = (NotifyInfoBean) result.getObj();
                int type = -1;
                if (bean != null ) {
                    if(bean.getPhone_notify_serve() != null && bean.getSms_notification() != null) {
                        if (bean.getPhone_notify_serve().getRemainingTimes() > 0 &&
                                bean.getSms_notification().getRemainingTimes() > 0) {
                            type = 3;
                        } else if (bean.getPhone_notify_serve().getRemainingTimes() > 0) {
                            type = 2;
                        } else if (bean.getSms_notification().getRemainingTimes() > 0) {
                            type = 1;
                        }
                    }
                }
                if (mView != null) {
                    // Skips the dialog when the Activity is already finishing or destroyed, since
                    // the result can arrive after the user has left.
                    if(!((Activity)context).isDestroyed() && !((Activity)context).isFinishing()) {
                        mView.showDialogNotification(type);
                    }
                }
            }
            break;
            case MSG_GET_NOTISERVER_ERR: {
                if (mView != null) {
                    mView.jumpToChangeAccount();
                }
            }
            break;

        }
        return super.handleMessage(msg);
    }
}
