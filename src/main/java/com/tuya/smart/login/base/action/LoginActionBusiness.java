/*
 * Runs the steps that follow a successful login. It announces the login, hands off to
 * LoginService, then queries the user's homes and routes either to the home screen or to a
 * no-family action. A second path navigates home once, on whichever comes first of a mall-entrance
 * reply or a one-second timer. That path shares the static TIME_OUT_FLAG and handler:
 * startLoginSuccess sets the flag and clears the handler, so the later of the two does nothing.
 * loginSuccess resets the flag at the start of each login.
 */
package com.tuya.smart.login.base.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.login.base.LoginRouter;
import com.tuya.smart.sociallogin_api.GoogleFlipService;
import com.tuya.smart.tuyamall.api.IRequestMallEntranceCallback;
import com.tuya.smart.tuyamall.api.TuyaMallService;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoginActionBusiness {

    public static TimeHandler handler;

    /**
     * Holds the context weakly, so a queued message does not keep it alive; if the context has
     * been collected, null is passed on to startLoginSuccess.
     */
    public static class TimeHandler extends Handler {

        public WeakReference<Context> softReference;

        public TimeHandler(Context context) {
            softReference = new WeakReference<>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Context context = softReference.get();
            // Acts only on MSG_TIME_OUT, and only while no other path has already navigated.
            if (msg.what == MSG_TIME_OUT) {
                if (!TIME_OUT_FLAG) {
                    startLoginSuccess(context);
                }
            }
        }
    }

    public static final int MSG_TIME_OUT = 1100;
    
    public static boolean TIME_OUT_FLAG = false;


    /**
     * Returns the copUid extra only when it is a String; a missing user, missing extras or a value
     * of any other type gives null.
     */
    private String getIotUid(User user) {
        if (user != null && user.getExtras() != null) {
            Object copUidValue = user.getExtras().get("copUid");
            if (copUidValue instanceof String) {
                return (String) copUidValue;
            }
        }
        return null;
    }

    private void loadTuyaMallIcon(final Context context) {
        TuyaMallService tuyaMallService = (TuyaMallService) MicroContext.findServiceByInterface(TuyaMallService.class.getName());
        if (tuyaMallService != null) {
            tuyaMallService.requestMallEntrance(new IRequestMallEntranceCallback() {

                @Override
                public void onSuccess(boolean isShowEntrance) {
                    // If the timer has already fired, the flag is set and this reply does nothing.
                    if (!TIME_OUT_FLAG) {
                        startLoginSuccess(context);
                    }
                }

                @Override
                public void onError(String code, String error) {

                }
            });
        }
    }

    private void queryHome(final Context context) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeanList) {
                // A null or empty list routes to the no-family action with whenFamilyRemove set;
                // any home at all goes to the home screen with killOther.
                if (homeBeanList != null && homeBeanList.size() > 0) {
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "home").putString("killOther", "true"));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("whenFamilyRemove", true);
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "familyAction").putExtras(bundle).putString("action", LoginRouter.ACTION_NO_FAMILY));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // When the query fails, the user still lands on the home screen.
                UrlRouter.execute(UrlRouter.makeBuilder(context, "home").putString("killOther", "true"));
            }
        });
    }

    /**
     * Navigates home, then sets the flag and drops the handler with its queued messages, so any
     * later timer tick or mall reply sees the flag and stops.
     */
    public static void startLoginSuccess(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "home").putString("killOther", "true"));
        TIME_OUT_FLAG = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private synchronized void startTimeOutTimer(Context context) {
        if (handler == null) {
            handler = new TimeHandler(context);
        }
        // Posts MSG_TIME_OUT 1000 ms later; a handler that already exists is reused and keeps its
        // first context.
        handler.sendEmptyMessageDelayed(MSG_TIME_OUT, 1000);
    }

    public void loginSuccess(final Context context){
        TIME_OUT_FLAG = false;
        GoogleFlipService service = (GoogleFlipService) MicroContext.getServiceManager().findServiceByInterface(GoogleFlipService.class.getName());
        // The cast requires context to be an Activity whenever this service exists; when the check
        // reports a Google entry without login, every later step is skipped.
        if (service != null && service.checkIsFromGoogleButNotLogin((Activity) context)) {
            return;
        }

        PreferencesUtil.set("gesture_password_from_login", true);

        Bundle bundle = new Bundle();
        bundle.putBoolean("login", true);
        UrlRouter.sendEvent("global_user_event", bundle);

        LoginService loginService = (LoginService) MicroContext.getServiceManager().findServiceByInterface(LoginService.class.getName());
        if (loginService != null) {
            loginService.loginSuccess(context);
        }

        queryHome(context);
    }
}
