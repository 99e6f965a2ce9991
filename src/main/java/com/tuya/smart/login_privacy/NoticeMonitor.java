package com.tuya.smart.login_privacy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login_privacy.presenter.NoticePresenter;
import com.tuya.smart.personal_gesture_password.GestureLockMonitor;

/**
 * Once per logged-in user and run of the app, on the first screen after login, asks the cloud for
 * notices the user has not accepted yet (NoticePresenter), which open UserTipsActivity.
 */
public class NoticeMonitor implements Application.ActivityLifecycleCallbacks {

    public String checkedUid;

    @Override
    public void onActivityResumed(Activity activity) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null || TextUtils.equals(user.getUid(), checkedUid) || !GestureLockMonitor.isGuarded(activity)) {
            return;
        }
        checkedUid = user.getUid();
        new NoticePresenter(activity).checkNoticeTipsFromServer();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
