/*
 * Handles leaving guest experience mode and the policy links on that screen. The log out, privacy
 * and service requests each show the loading state and go to ExperienceExitMode, which holds
 * mHandler. handleMessage hides loading for each result code from 48 to 53, then either finishes
 * the logout, shows an error tip, or opens the returned URL in a web page. onDestroy must be
 * called so the mode object is released as well.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.model.ExperienceExitMode;
import com.tuya.smart.login.base.view.IExperienctExitView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

import unnamed.ActivityLauncher;
import unnamed.LoginStateHelper;

public class ExperienceExitPresenter extends BasePresenter {


    public IExperienctExitView mExitView;
    public Context mContext;
    public ExperienceExitMode mMode;


    public ExperienceExitPresenter(Context context, IExperienctExitView view) {
        mContext = context;
        mExitView = view;
        mMode = new ExperienceExitMode(mContext, mHandler);
    }

    /**
     * Only starts the request; the outcome is handled when message 48 or 49 reaches handleMessage.
     */
    public void exitExperienceMode() {
        mExitView.showLoading();
        mMode.applyLogOut("guest_only");
    }

    public void getService() {
        mExitView.showLoading();
        mMode.getService();
    }

    public void getPrivacy() {
        mExitView.showLoading();
        mMode.getPrivacy();
    }

    /**
     * Opens registration marked as coming from experience mode; mContext must be an Activity for
     * the cast.
     */
    public void perfectAccountInformation() {
        Intent it = new Intent(mContext, RegisterActivity.class);
        it.putExtra("experience", true);
        ActivityLauncher.startActivity((Activity) mContext, it, 0, false);
    }

    /**
     * Clears stored login state first. If a login event service is registered, it is then told of
     * the logout before sending the user to login; with no service, only the state is cleared.
     */
    private void startFinishResource() {
        LoginStateHelper.clearLoginState();
        AbsLoginEventService loginEvent = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if (loginEvent != null) {
            loginEvent.onLogout(mContext);
            loginEvent.goLogin(mContext, null);
        }
    }

    /**
     * The bundle gives the page its title and sets Login to false before UrlRouter opens the URL.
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
            // log out succeeded
            case 48:
                mExitView.hideLoading();
                startFinishResource();
                break;
            // log out failed
            case 49: {
                // The Result's error code and text go to NetworkErrorHandler for display, and the
                // user stays on this screen.
                Result result = (Result) msg.obj;
                mExitView.hideLoading();
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
            }
            break;

            // privacy policy url loaded
            case 50: {
                Result result = (Result) msg.obj;
                mExitView.hideLoading();
                // The Result's obj is read as a CommonConfigBean; only its privacy URL is used,
                // titled with the privacy string.
                CommonConfigBean bean = (CommonConfigBean) result.getObj();
                String url = bean.getPrivacy();
                String title = mContext.getString(R.string.privacy);
                gotoWebView(url, title);
            }
            break;
            // Cases 51 and 53 only hide the loading state and show nothing else.
            case 51: {
                mExitView.hideLoading();

            }
            break;

            // service agreement url loaded
            case 52: {
                Result result = (Result) msg.obj;
                mExitView.hideLoading();
                // As in case 50, but the service_url field is opened under the service agreement
                // title.
                CommonConfigBean bean = (CommonConfigBean) result.getObj();
                String url = bean.getService_url();
                String title = mContext.getString(R.string.service_agreement);
                gotoWebView(url, title);
            }
            break;
            case 53: {
                mExitView.hideLoading();
            }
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
