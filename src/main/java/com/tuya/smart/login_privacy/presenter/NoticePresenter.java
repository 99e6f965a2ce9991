/*
 * Asks the server whether a notice should be shown and, when the reply carries one, hands it to
 * the router presenter, which opens the tips screen. The constructor builds that router from the
 * given Activity, and onDestory passes teardown on to the request object.
 */
package com.tuya.smart.login_privacy.presenter;

import android.app.Activity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login_privacy.bean.NoticeMsgBean;
import com.tuya.smart.login_privacy.business.NoticeBusiness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoticePresenter {
    public IRouterPresenter mRouterPresenter;
    public NoticeBusiness mNoticeBusiness = new NoticeBusiness();
    public NoticePresenter(Activity activity){
        mRouterPresenter = new RouterPresenter(activity);
    }

    /**
     * @tips 用于程序运行时检查是否需要用户提示
     */
    public void checkNoticeTipsFromServer(){
        // Locale.US keeps the digits ASCII whatever the device locale. The pattern yields year,
        // month, day, 24-hour hour, minute and second joined by dots, all taken from the device
        // clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US);
        Date curdate = new Date();
        String time = simpleDateFormat.format(curdate);

        mNoticeBusiness.checkNoticeMsg(new Business.ResultListener<NoticeMsgBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, final NoticeMsgBean result, String s) {
                // A null result means there is no notice to show, so nothing opens.
                if (result != null){
                    mRouterPresenter.goToUserTipsActivity(result);
                    return;
                }
            }

            // A failed request is dropped without any user feedback, so no tips screen appears on
            // this path either.
            @Override
            public void onFailure(BusinessResponse businessResponse, NoticeMsgBean result, String errorMessage) {
            }
        }, time);
    }

    public void onDestory(){
        // Releases the pending request state held by the business object, tying it to the
        // Activity's end of life.
        if (mNoticeBusiness != null){
            mNoticeBusiness.onDestroy();
        }
    }
}
