/*
 * Wraps the splash screen's backend calls. Each method builds a ZhApiParams with an API name and
 * version, marks whether a logged-in session is required, adds any post data, and hands it to
 * Business.asyncRequest. The response is parsed into the given class and delivered to the caller's
 * ResultListener. Most calls run without a session, so they can work before login. The settings
 * query requires one, and the startup-image call needs a session only when a user is logged in.
 * Every method works this way and keeps no state of its own.
 */
package com.tuya.smart.splash.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.bean.CommonServicesBean;
import com.tuya.smart.login.base.bean.ThemeColorBean;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.PersonalizedAndDataAnalysisBean;
import com.tuya.smart.splash.bean.StartUpBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class SplashBusiness extends Business {

    /**
     * Push-settings API, used to read the personalized and data-analysis switches.
     */
    public final static String API_SETTING_STATUS_GET = "coli.aiot.msgpush.getsetting";
    public final static String API_START_UP = "coli.aiot.ad.appstartup.get";//启动页广告;


    /**
     * Returns the privacy agreement version as an Integer.
     */
    public final static String API_PRIVACY_VERSION = "coli.aiot.user.xhzj.privacy.agreement.version";

    //体验接口
    public final static String API_EXPERIENCE_GET = "tuya.m.app.experience.get";

    //验证码白名单接口
    public final static String API_CONFIG_CODE = "tuya.m.user.mobile.sendcode.whitelist";


    /**
     * Runs without a session so the privacy version can be checked before the user signs in.
     */
    public void getPrivacyVersion(ResultListener<Integer> resultListener) {
        ZhApiParams apiParams = new ZhApiParams(API_PRIVACY_VERSION, "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, Integer.class, resultListener);
    }

    /**
     * Response is parsed into ExperienceBean; no session needed.
     */
    public void queryIsExperience(ResultListener<ExperienceBean> resultListener) {
        ZhApiParams apiParams = new ZhApiParams(API_EXPERIENCE_GET, "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, ExperienceBean.class, resultListener);
    }

    /**
     * Result is a raw String, which SplashModel stores as the country code when it is non-empty.
     */
    public void getConfigCode(ResultListener<String> resultListener) {
        ZhApiParams apiParams = new ZhApiParams(API_CONFIG_CODE, "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * The API name is written inline here rather than as a constant; the result is parsed into
     * CommonServicesBean.
     */
    public void getCommonServices(ResultListener<CommonServicesBean> resultListener) {
        ZhApiParams apiParams = new ZhApiParams("coli.aiot.app.unified.config.get", "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, CommonServicesBean.class, resultListener);
    }



    /**
     * 获取个性化和数据分析状态
     */
    public void getPersonalizedAndDataAnalysisStatus(ResultListener<PersonalizedAndDataAnalysisBean> listener) {

        ZhApiParams apiParams = new ZhApiParams(API_SETTING_STATUS_GET,"1.0");
        // Needs a logged-in session, unlike the other calls in this class.
        apiParams.setSessionRequire(true);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // The uid is sent only when the SDK holds a user; otherwise the request goes out with no
        // uid.
        if (null != user) {
            apiParams.putPostData("uid",user.getUid());
        }
        asyncRequest(apiParams,PersonalizedAndDataAnalysisBean.class,listener);
    }


    public void getThemeColor(ResultListener<ThemeColorBean> listener) {

        // Inline theme API; the response is parsed into ThemeColorBean and needs no session.
        ZhApiParams apiParams = new ZhApiParams("coli.aiot.theme.get", "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, ThemeColorBean.class, listener);
    }

    /**
     * Uses API version 2.0; homedId is sent as a string, and SplashModel passes "0" when no family
     * service exists.
     */
    public void getStartUpImage(String homedId,ResultListener<StartUpBean> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_START_UP,"2.0");
        // Requires a session only while logged in, so anonymous users can still get the advert.
        apiParams.setSessionRequire(TuyaHomeSdk.getUserInstance().isLogin());
        apiParams.putPostData("homeId",homedId);

        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (null != user) {
            apiParams.putPostData("uid",user.getUid());
        }
        asyncRequest(apiParams,StartUpBean.class,listener);
    }

    /**
     * Only defers to Business.onDestroy; SplashModel calls this from its own onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
