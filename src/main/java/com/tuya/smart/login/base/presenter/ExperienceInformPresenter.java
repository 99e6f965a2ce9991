/*
 * Drives the guest-mode screen. On construction it fills the view with the current country from
 * the country service and with a feature list built from a string resource. Privacy requests,
 * service-agreement requests and the tourist register-and-login are handed to an
 * ExperienceInformMode, which reports back through mHandler. handleMessage turns each reply into a
 * view update, a routed web page or a completed login, and each success or failure case hides the
 * indicator its request showed. Country selection goes out through the router with request code 1
 * and returns through onActivityResult, which the hosting activity must forward.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;
import com.tuya.smart.login.base.model.ExperienceInformMode;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IExperienceInformView;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

import java.util.ArrayList;

public class ExperienceInformPresenter extends BasePresenter {
    public Activity  mContext;
    public IExperienceInformView mView;
    /**
     * Country code, name and flag URL currently shown. They are filled from the country service at
     * construction and replaced by onActivityResult, and selectCountry passes mCountryCode to the
     * picker.
     */
    public String mCountryCode;
    public String mCountryName;
    public ExperienceInformMode mMode;
    public String mFlagUri;

    public ExperienceInformPresenter(Activity context, IExperienceInformView view) {
        mContext = context;
        mView = view;
        // The model is created before the init calls and given the base class handler, so its
        // replies reach handleMessage.
        mMode = new ExperienceInformMode(mContext, mHandler);
        initCountryInfo();
        initFeatureData();
    }

    private ExperienceFeatureItemBean getTitleBean() {
        ExperienceFeatureItemBean titleData = new ExperienceFeatureItemBean();
        titleData.setTitle(mContext.getString(R.string.login_guide_mode));
        titleData.setContent(mContext.getString(R.string.login_anonymous_subtitle));
        return titleData;
    }

    private void initCountryInfo() {
        // If no country service is registered, the three country fields stay null and the view is
        // not told any country.
        LoginCountryService service = (LoginCountryService) MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        if(service!=null)
        {
            CountryData data = service.getCountryData(mContext);
            mCountryName = data.getCountryName();
            mCountryCode = data.getCountryCode();
            mFlagUri = data.getCountryFlagUrl();
            // The trailing true is passed for this initial fill; onActivityResult passes false
            // after the user picks.
            mView.setCountry(mCountryName, mCountryCode,mFlagUri,true);
        }
    }

    /**
     * The title bean always comes first, followed by one item per title/content pair from the
     * resource. For example, "A<&&>a<&&>B<&&>b" splits into four parts and yields the items (A, a)
     * and (B, b) after the title.
     */
    private void initFeatureData() {
        ArrayList<ExperienceFeatureItemBean> featureList = new ArrayList<>();
        String protocols = mContext.getString(R.string.login_anonymous_contents);
        featureList.add(getTitleBean());
        if (!TextUtils.isEmpty(protocols)) {
            // Entries alternate title and content, separated by "<&&>"
            String[] arrs = protocols.split("<&&>");
            // An odd part count, such as three, adds no pairs at all and leaves only the title
            // item. String.split drops trailing empty parts, so those are not counted.
            if (arrs.length % 2 == 0) {
                ExperienceFeatureItemBean featureItemBean;
                for (int i = 0; i < arrs.length; i++) {
                    featureItemBean = new ExperienceFeatureItemBean();
                    featureItemBean.setTitle(arrs[i]);
                    // ++i takes the content half of the pair, and the loop's own i++ then moves on
                    // to the next title. The even-length check keeps arrs[++i] in bounds.
                    featureItemBean.setContent(arrs[++i]);
                    featureList.add(featureItemBean);
                }
            }
        }
        mView.updateFeatures(featureList);
    }

    /**
     * The reply arrives later as MSG_PRIVACY_SUCCESS or MSG_PRIVACY_FAIL, and either one hides
     * this spinner.
     */
    public void getPrivacy() {
        mView.showLoading();
        mMode.getPrivacy();
    }

    public void getService() {
        mView.showLoading();
        mMode.getService();
    }

    /**
     * uri itself is the router target, with the title and Login=false carried in the bundle.
     */
    public void gotoWebView(String uri, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext, uri, bundle);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message still reaches super.handleMessage after the case-specific work below.
        switch (msg.what) {
            case ExperienceInformMode.MSG_TOURIST_LOGIN_SUCCESS: // tourist login succeeded
                mView.hideExperienceLoading();
                Result success = (Result) msg.obj;
                // A successful reply carries a Result whose object is the User. It is handed to
                // the SDK user instance before LoginHomeHelper.login is called with this activity.
                User user = (User) success.getObj();
                TuyaHomeSdk.getUserInstance().loginSuccess(user);
                LoginHomeHelper.login(mContext);
                break;
            case ExperienceInformMode.MSG_TOURIST_LOGIN_FAIL: // tourist login failed
                Result error = (Result) msg.obj;
                mView.hideExperienceLoading();
                // The Result's error code and message go to the shared error tip.
                NetworkErrorHandler.showErrorTip(mContext, error.errorCode, error.error);
                break;
            case ExperienceInformMode.MSG_PRIVACY_SUCCESS: // privacy config loaded
                mView.hideLoading();
                Result resultPrivacy = (Result) msg.obj;
                // Both config cases expect msg.obj to be a Result wrapping a CommonConfigBean. The
                // privacy case opens its privacy URL and the service case opens its service URL.
                CommonConfigBean configPrivacyBean = (CommonConfigBean) resultPrivacy.getObj();
                String privacyUrl = configPrivacyBean.getPrivacy();
                gotoWebView(privacyUrl, mContext.getString(R.string.privacy));
                break;
            // Both failure cases only hide the spinner; no error is shown to the user.
            case ExperienceInformMode.MSG_PRIVACY_FAIL:
                mView.hideLoading();
                break;
            case ExperienceInformMode.MSG_SERVICE_SUCCESS: // service config loaded
                mView.hideLoading();
                Result resultService = (Result) msg.obj;
                CommonConfigBean configServiceBean = (CommonConfigBean) resultService.getObj();
                String serviceUrl = configServiceBean.getService_url();
                gotoWebView(serviceUrl, mContext.getString(R.string.service_agreement));
                break;
            case ExperienceInformMode.MSG_SERVICE_FAIL:
                mView.hideLoading();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void registerAndLogin(String gender) {
        // A request starts only when the network is available. Otherwise the view shows its
        // network error and no loading indicator appears. The gender is sent along with the device
        // model and a fixed JSON extra.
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
     * The model is released after the base class teardown.
     */
    public void onDestroy() {
        super.onDestroy();
        if(mMode!=null) {
            mMode.onDestroy();
        }
    }

    public void selectCountry() {
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "country_list");
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", mCountryCode);
        urlBuilder.putExtras(bundle);
        // Request code 1 must match the check in onActivityResult.
        urlBuilder.setRequestCode(1);
        UrlRouter.execute(urlBuilder);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request code 1 is used. The picker's name, phone code and flag
        // URL extras replace all three fields.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mCountryName = data.getStringExtra("COUNTRY_NAME");
            mCountryCode = data.getStringExtra("PHONE_CODE");
            mFlagUri = data.getStringExtra("flag_url");
            mView.setCountry(mCountryName, mCountryCode,mFlagUri,false);
        }
    }
}
