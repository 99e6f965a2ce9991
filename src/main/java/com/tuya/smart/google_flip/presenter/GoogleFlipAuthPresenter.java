/*
 * Requests a Google Assistant authorization code through the model and passes the result or the
 * error to the view, and opens linking pages by URL. The model is given this presenter's handler,
 * so its results come back as messages that handleMessage sorts by code. onDestroy releases the
 * model and clears the context, so the link methods need to run before it.
 */
package com.tuya.smart.google_flip.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthCodeBean;
import com.tuya.smart.google_flip.model.GoogleFlipModel;
import com.tuya.smart.google_flip.view.IGoogleFlipAuthView;

import unnamed.ActivityLauncher;

/**
 * google_flip authorization page presenter
 */
public class GoogleFlipAuthPresenter extends BasePresenter {

    public Context mContext;
    public IGoogleFlipAuthView view;
    public GoogleFlipModel model;


    public GoogleFlipAuthPresenter(Context context, IGoogleFlipAuthView view) {
        this.mContext = context;
        this.view = view;
        // Passing mHandler is what routes the model's success and failure messages into
        // handleMessage below.
        model = new GoogleFlipModel(context, mHandler);
    }


    /**
     * A URL without a query gains "?deviceid=<name>" and one with a query gains
     * "&deviceid=<name>"; Uri.Builder encodes the value.
     */
    private void openUrlWithWebActivity(Context context, String url, String assistantName) {
        if (!TextUtils.isEmpty(assistantName)) {
            UrlRouter.execute(context, Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("deviceid", assistantName)
                    .toString());
        } else {
            UrlRouter.execute(context, url);
        }
    }


    public void getAuthCode() {
        model.getAuthCode();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Codes other than the two model results are left to the base class, which also runs after
        // either case.
        switch (msg.what) {
            case GoogleFlipModel.WHAT_GET_GOOGLE_FLIP_CODE_SUCCESS:
                Result result = (Result) msg.obj;
                // On success the Result carries a GoogleFlipAuthCodeBean, and the view receives
                // only its code string.
                GoogleFlipAuthCodeBean resultBean = (GoogleFlipAuthCodeBean) result.getObj();
                view.getGoogleFlipAuthCodeSuccess(resultBean.getAuthCode());
                break;
            case GoogleFlipModel.WHAT_GET_GOOGLE_FLIP_CODE_FAIL:
                Result result1 = (Result) msg.obj;
                view.getGoogleFlipAuthCodeError(result1.getErrorCode(), result1.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 链接到 Google Assistant 绑定页
     */
    public void linkGoogleAssistantAuthor(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent is started only if some installed app can handle the VIEW action for this
        // URI; otherwise nothing happens.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            try {
                // The cast needs mContext to be an Activity, and any exception thrown here,
                // including a failed cast, is caught and dropped.
                ActivityLauncher.startActivity((Activity) mContext, intent, 0, true);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Jump to other styles
     *
     * @param assistantName 如果有设备 ID 添加，如果无设备 ID 则不加
     */
    public void linkMoreOtherStyle(String url, String assistantName) {
        // Null and empty names both reach openUrlWithWebActivity as null, so the URL opens with no
        // device id.
        if (TextUtils.isEmpty(assistantName)) {
            openUrlWithWebActivity(mContext, url, null);
        } else {
            openUrlWithWebActivity(mContext, url, assistantName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base presenter shuts down, and the context is cleared
        // last.
        model.onDestroy();
        mContext = null;
    }
}
