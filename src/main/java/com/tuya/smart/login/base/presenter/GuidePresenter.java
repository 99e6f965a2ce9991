/*
 * Backs the guide screen: it shows the current country, looks up the privacy or service-agreement
 * URL and opens it in the view, and runs the tourist register-and-login. Privacy and service
 * lookups call getCommonServices on the SDK user instance directly and handle the reply in inline
 * callbacks. Tourist login instead goes through an ExperienceInformMode, whose results arrive on
 * mHandler. Country selection routes out with request code 1, and the hosting component must
 * forward onActivityResult for the choice to reach the view.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.model.ExperienceInformMode;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IGuideView;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

public class GuidePresenter extends BasePresenter {
    public Context mContext;
    /**
     * Created in the constructor. getPrivacy only runs its request while this is non-null, and
     * onDestroy releases it.
     */
    public LoginBusiness mBusiness;
    public IGuideView mView;
    public String mCountryCode;
    public String mCountryName;

    /**
     * Used here only for the tourist register-and-login; its replies come back through mHandler to
     * handleMessage.
     */
    public ExperienceInformMode mMode;

    public GuidePresenter(Context context, IGuideView view) {
        mContext = context;
        mView = view;
        // The model gets the base class handler so its tourist login results reach handleMessage.
        mMode=new ExperienceInformMode(mContext, mHandler);
        initBusiness();
        initCountryInfo();
    }

    private void initBusiness() {
        mBusiness = new LoginBusiness();
    }

    /**
     * If no country service is registered, mCountryName and mCountryCode stay null and the view
     * receives no country.
     */
    private void initCountryInfo() {
        LoginCountryService service = (LoginCountryService) MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        if(service!=null)
        {
            CountryData data = service.getCountryData(mContext);
            mCountryName = data.getCountryName();
            mCountryCode = data.getCountryCode();
            mView.setCountry(mCountryName, mCountryCode);
        }
    }

    public void getPrivacy() {
        mView.showLoading();
        if (mBusiness != null) {
          // Both callbacks hide the spinner first. On error the network error is shown instead of
          // any page.
          TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onError(String code, String error) {
                    mView.hideLoading();
                    mView.showNetError();
                }

                @Override
                public void onSuccess(CommonConfigBean configResultBean) {
                    mView.hideLoading();
                    String privacyUrl = configResultBean.getPrivacy();
                    // The privacy URL is cached under common_config_privacy on every success, even
                    // when it is empty. The FAQ URL from the same response is written only when it
                    // differs from the cached value.
                    PreferencesUtil.set("common_config_privacy", privacyUrl);
                    String faqUrl = PreferencesUtil.getString("common_config_faq");
                    String newFaqUrl = configResultBean.getFaq();
                    if (!TextUtils.equals(faqUrl, newFaqUrl)) {
                        PreferencesUtil.set("common_config_faq", newFaqUrl);
                    }
                    // Navigation happens only for a non-empty URL, so an empty privacy value
                    // leaves the user on this screen with the spinner already hidden.
                    if (!TextUtils.isEmpty(privacyUrl)) {
                        String title = mContext.getString(R.string.privacy);
                        mView.gotoWeb(privacyUrl, title);
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow as getPrivacy, but without the mBusiness check or any caching. Only a
     * non-empty service URL is opened.
     */
    public void getService() {
        mView.showLoading();
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onError(String code, String error) {
                mView.hideLoading();
                mView.showNetError();
            }

            @Override
            public void onSuccess(CommonConfigBean configResultBean) {
                mView.hideLoading();
                String url = configResultBean.getService_url();
                if (!TextUtils.isEmpty(url)) {
                    String title = mContext.getString(R.string.service_agreement);
                    mView.gotoWeb(url, title);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the two tourist login messages are handled here; super.handleMessage still sees
        // every message.
        switch (msg.what) {
            case ExperienceInformMode.MSG_TOURIST_LOGIN_SUCCESS: // tourist login succeeded
                mView.hideExperienceLoading();
                Result success = (Result) msg.obj;
                // On success the Result wraps the User, which is registered with the SDK user
                // instance before LoginHomeHelper.login runs.
                User user = (User) success.getObj();
                TuyaHomeSdk.getUserInstance().loginSuccess(user);
                LoginHomeHelper.login(mContext);
                break;
            case ExperienceInformMode.MSG_TOURIST_LOGIN_FAIL: // tourist login failed
                Result error = (Result) msg.obj;
                mView.hideExperienceLoading();
                NetworkErrorHandler.showErrorTip(mContext, error.errorCode, error.error);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void registerAndLogin(String gender) {
        // The network is checked before the experience loader is shown. The gender, device model
        // and fixed JSON extra form the request.
        if (NetworkUtil.networkAvailable(mContext)) {
            mView.showExperienceLoading();
            String model = Build.MODEL;
            String extra = "{\"group\": 1}";
            mMode.touristRegisterAndLogin(gender, model, extra);
        } else {
            mView.showNetError();
        }
    }

    /**
     * mBusiness and mMode are released here.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
        if (mMode != null) {
            mMode.onDestroy();
        }
    }

    public void selectCountry() {
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "country_list");
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", mCountryCode);
        urlBuilder.putExtras(bundle);
        // Request code 1 must stay in step with the check in onActivityResult.
        urlBuilder.setRequestCode(1);
        UrlRouter.execute(urlBuilder);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request code 1 updates the fields, and only the name and phone
        // code extras are read.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mCountryName = data.getStringExtra("COUNTRY_NAME");
            mCountryCode = data.getStringExtra("PHONE_CODE");
            mView.setCountry(mCountryName, mCountryCode);
        }
    }
}
