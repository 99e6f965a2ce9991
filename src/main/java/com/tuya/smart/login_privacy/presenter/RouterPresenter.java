/*
 * Turns a notice bean into an Intent for UserTipsActivity and starts it through ActivityLauncher
 * from the Activity given at construction. The Intent carries the title, content, button text, id
 * and type as extras.
 */
package com.tuya.smart.login_privacy.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.login_privacy.activity.UserTipsActivity;
import com.tuya.smart.login_privacy.bean.NoticeMsgBean;

import unnamed.ActivityLauncher;

/** 路由跳转封装对象*/
public class RouterPresenter implements IRouterPresenter{
    public static final int RECEIVED_SHARED_TYPE_CODE = 1000;

    public Activity mActivity;

    public static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";

    public RouterPresenter(Activity activity){
        this.mActivity = activity;
    }

    @Override
    public void goToUserTipsActivity(final NoticeMsgBean result){
        // A null bean starts nothing.
        if (result != null){
            String title = result.getTitle();
            String Uri = result.getContent();
            String buttonText = result.getButtonText();
            long noticeId = result.getId();
            int type = result.getType();
            Intent intent = new Intent(mActivity, UserTipsActivity.class);
            // The receiving screen reads these extras by the same string keys, spaces included, so
            // renaming a key here breaks that lookup. Note that the content is stored under "Uri".
            intent.putExtra("notice title", title);
            intent.putExtra("Uri", Uri);
            intent.putExtra("notice button text",buttonText);
            intent.putExtra("notice id", noticeId);
            intent.putExtra("notice type", type);
            ActivityLauncher.startActivity(mActivity, intent, 3, false);
            return;
        }
    }

}
