/*
 * Backs a screen that lists feature items built from string resources and lets the user open the
 * privacy policy or service agreement in a web view, or move on to binding account info. The
 * constructor creates an ExperienceInformMode that shares mHandler and pushes the feature list to
 * the view straight away. getPrivacy and getService show loading and ask the mode; its reply
 * arrives in handleMessage, which hides loading and, on success, opens the returned URL under a
 * localized title.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;
import com.tuya.smart.login.base.model.ExperienceInformMode;
import com.tuya.smart.login.base.view.IUserInfoCompleteView;

import java.util.ArrayList;

public class UserInfoCompletePresenter extends BasePresenter{
    public IUserInfoCompleteView mView;
    public Activity mContext;
    public ExperienceInformMode mMode;

    public UserInfoCompletePresenter(Activity context, IUserInfoCompleteView iUserInfoCompleteView) {
        mContext = context;
        mView = iUserInfoCompleteView;
        // The mode gets this presenter's mHandler, so its privacy and service replies come back to
        // handleMessage.
        mMode = new ExperienceInformMode(context, mHandler);
        // Runs inside the constructor after mView is assigned, because it calls
        // mView.updateFeatures straight away.
        initFeatureData();
    }

    private ExperienceFeatureItemBean getFeatureTitle() {
        String title = mContext.getString(R.string.login_anonymous_complete_info);
        String content = mContext.getString(R.string.login_anonymous_complete_info_subtitle);
        ExperienceFeatureItemBean titleBean = new ExperienceFeatureItemBean();
        titleBean.setTitle(title);
        titleBean.setContent(content);
        return titleBean;
    }

    /**
     * The first item is always the header built from the title and subtitle strings. The content
     * string is split on "<&&>", so "A<&&>a<&&>B<&&>b" gives four parts and two items, (A, a) and
     * (B, b). An odd part count adds nothing, leaving only the header. Because split drops
     * trailing empty parts, a trailing separator changes the count.
     */
    private void initFeatureData() {
        ArrayList<ExperienceFeatureItemBean> features = new ArrayList<>();
        features.add(getFeatureTitle());
        String operations = mContext.getString(R.string.login_anonymous_complete_info_content);
        if (!TextUtils.isEmpty(operations)) {
            // Entries alternate title and content, separated by "<&&>"
            String[] contentArray = operations.split("<&&>");
            if (contentArray.length % 2 == 0) {
                for (int i = 0, length = contentArray.length; i < length; i++) {
                    ExperienceFeatureItemBean bean = new ExperienceFeatureItemBean();
                    bean.setTitle(contentArray[i]);
                    // The pre-increment consumes the content part, so the loop's own increment
                    // moves to the next title; the even-length check keeps this index in range.
                    bean.setContent(contentArray[++i]);
                    features.add(bean);
                }
            }
        }
        mView.updateFeatures(features);
    }

    public void gotoUserInfoComplete() {
        mView.gotoBindInfoActivity();
    }

    public void getPrivacy() {
        mView.showLoading();
        mMode.getPrivacy();
    }

    public void getService() {
        mView.showLoading();
        mMode.getService();
    }

    /**
     * Opens the URL through the router with a "Title" extra and "Login" set to false.
     */
    public void gotoWebView(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext, url, bundle);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ExperienceInformMode.MSG_PRIVACY_SUCCESS: {
                mView.hideLoading();
                Result result = (Result) msg.obj;
                // The Result payload is cast to CommonConfigBean, and its privacy URL is opened
                // with the localized privacy title.
                CommonConfigBean bean = (CommonConfigBean) result.getObj();
                gotoWebView(bean.getPrivacy(), mContext.getString(R.string.privacy));
                break;
            }
            case ExperienceInformMode.MSG_PRIVACY_FAIL:
                // A failure only clears loading and shows the user nothing else.
                mView.hideLoading();
                break;
            case ExperienceInformMode.MSG_SERVICE_SUCCESS: {
                mView.hideLoading();
                Result result = (Result) msg.obj;
                CommonConfigBean bean = (CommonConfigBean) result.getObj();
                gotoWebView(bean.getService_url(), mContext.getString(R.string.service_agreement));
                break;
            }
            case ExperienceInformMode.MSG_SERVICE_FAIL:
                mView.hideLoading();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMode != null) {
            mMode.onDestroy();
        }
    }
}
