/*
 * Bridges the splash view and SplashModel: the view calls the public methods, and the model's
 * asynchronous results come back as Handler messages to handleMessage, because the model is built
 * with this presenter's inherited mHandler. The privacy and service-agreement requests share one
 * network call, getServicePrivacyUrl. That call stores the returned URLs and phone number in
 * preferences and then hands both URLs to a caller-supplied listener. Start-up data from message
 * 104 is cached through AdCacheProxy before the view is told that loading is complete. onDestroy
 * passes teardown on to the model.
 */
package com.tuya.smart.splash.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.bean.CommonServicesBean;
import com.tuya.smart.login.base.presenter.LoginPresenter;
import com.tuya.smart.splash.SplashServiceImpl;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.StartUpBean;
import com.tuya.smart.splash.model.SplashModel;
import com.tuya.smart.splash.util.AdCacheProxy;
import com.tuya.smart.splash.view.IViewSplash;

public class SplashPresenter extends BasePresenter {
    public static final String TAG = "Splash-" + SplashPresenter.class.getSimpleName();

    public IViewSplash mView;
    public SplashModel splashModel;


    /**
     * The model receives mHandler here, so every result it posts is handled by handleMessage on
     * this presenter.
     */
    public SplashPresenter(Context context, IViewSplash view) {
        mView = view;
        splashModel = new SplashModel(context, mHandler);
    }

    public void getThemeColor() {
        splashModel.getThemeColor();
    }

    public void checkIsPerience() {
        if (splashModel != null) {
            splashModel.checkIsPerience();
        }
    }

    public void getPrivacy() {
        // The final argument 1 tags this result as the privacy URL, so the view can tell it apart
        // from getService, which uses 2. On failure both string arguments are "" and the URL is
        // null.
        getServicePrivacyUrl(new LoginPresenter.ResultListener() {
            @Override
            public void onSuccess(String privacyUrl, String serviceUrl) {
                mView.onServiceResult(true, null, null, privacyUrl, 1);
            }

            @Override
            public void onFailure() {
                mView.onServiceResult(false, "", "", null, 1);
            }
        });
    }

    public void getService() {
        getServicePrivacyUrl(new LoginPresenter.ResultListener() {
            @Override
            public void onSuccess(String privacyUrl, String serviceUrl) {
                mView.onServiceResult(true, null, null, serviceUrl, 2);
            }

            @Override
            public void onFailure() {
                mView.onServiceResult(false, "", "", null, 2);
            }
        });
    }

    /**
     * Shows loading before the request and hides it in both callbacks, so the spinner is never
     * left on. The listener is called only after hideLoading.
     */
    public void getServicePrivacyUrl(final LoginPresenter.ResultListener listener) {
        mView.showLoading();
        splashModel.getCommonServices(new Business.ResultListener<CommonServicesBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonServicesBean commonServicesBean, String apiName) {
                mView.hideLoading();
                listener.onFailure();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonServicesBean commonServicesBean, String apiName) {
                mView.hideLoading();
                // Caches all three values under the keys declared at the bottom of the class, so
                // later readers can use them without another request. This happens before the
                // listener runs.
                PreferencesUtil.set(COMMON_CONFIG_PRIVACY, commonServicesBean.getPrivacyAgreementUrl());
                PreferencesUtil.set(COMMON_CONFIG_SERVICEAGREEMENT, commonServicesBean.getUserAgreementUrl());
                PreferencesUtil.set(COMMON_CONFIG_PHONE, commonServicesBean.getCustomerServicePhone());
                String mPrivacyUrl = commonServicesBean.getPrivacyAgreementUrl();
                String mServiceUrl = commonServicesBean.getUserAgreementUrl();
                listener.onSuccess(mPrivacyUrl, mServiceUrl);
            }
        });
    }

    public void getConfigCode() {
        if (splashModel != null) {
            splashModel.getConfigCode();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {


        // Message codes not listed here fall through to the superclass. 102 carries an
        // ExperienceBean inside a Result, and 104 carries a StartUpBean inside a Result.
        switch (msg.what) {

            case 102:
                ExperienceBean experienceBean = (ExperienceBean) ((Result) msg.obj).obj;
                boolean isExperience = experienceBean.isExperience();
                boolean isExpire = experienceBean.isExpire();
                // Copies both flags into static state on SplashServiceImpl, so other code can read
                // them after the splash presenter is gone.
                SplashServiceImpl.setIsExperience(isExperience);
                SplashServiceImpl.setIsExpire(isExpire);
                break;
            case 101:
            case 103:
                mView.onGetStartAdComplete();
                break;
            case 104:
                // The bean is cached before onGetStartAdComplete is called, so the cached start-up
                // data is already stored when the view reacts.
                StartUpBean bean = (StartUpBean) ((Result) msg.obj).obj;
                handleResult(bean);
                mView.onGetStartAdComplete();
                break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashModel != null) {
            splashModel.onDestroy();
        }
    }

    public void getPersonalizedAndDataAnalysisStatus() {
        splashModel.getPersonalizedAndDataAnalysisStatus();
    }

    /**
     * Preference keys written in getServicePrivacyUrl, one for each value taken from
     * CommonServicesBean.
     */
    public static final String COMMON_CONFIG_PRIVACY = "common_config_privacy";
    public static final String COMMON_CONFIG_SERVICEAGREEMENT = "common_config_serviceagreement";
    public static final String COMMON_CONFIG_PHONE = "common_config_phone";

    /**
     * A null bean is ignored, so the cache keeps whatever start-up data it held before.
     */
    private void handleResult(StartUpBean bean) {
        if (bean == null) {
            return;
        }

        AdCacheProxy.saveData(bean);

    }
}
