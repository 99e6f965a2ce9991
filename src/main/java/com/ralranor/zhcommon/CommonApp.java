/*
 * Routes module page requests to activities: route() always starts an Intent with the given
 * context, and only the name common_webview sets CommonWebViewActivity as the target and copies
 * the bundle into its extras.
 */
package com.ralranor.zhcommon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.ralranor.zhcommon.activity.CommonWebViewActivity;

public class CommonApp extends ModuleApp {

    //跳转公共webview界面
    public static final String PAGE_COMMON_WEBVIEW = "common_webview";

    @Override
    public void route(Context context, String s, Bundle bundle, int i) {

        //初始化通用中转界面的启动Intent
        Intent intent = new Intent();

        //通过switch修改intent的启动界面类以及Bundle传递的参数
        switch (s) {
            case PAGE_COMMON_WEBVIEW:
                //启动公共webview界面和参数传递
                intent.setClass(context, CommonWebViewActivity.class);
                // The caller's bundle carries the extras that activity reads, namely url,
                // force_exit and right.
                intent.putExtras(bundle);
                break;

            default:
                break;
        }

        //使用context作为上下文，启动Activity界面
        context.startActivity(intent);
    }


}
