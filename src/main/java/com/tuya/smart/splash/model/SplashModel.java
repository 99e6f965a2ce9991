/*
 * Drives the splash screen's startup requests through one SplashBusiness created in the
 * constructor. Two requests report back through BaseModel's resultSuccess and resultError with the
 * RESULT_* codes: the experience check and the startup advert. The caller then handles those codes
 * from the SafeHandler it supplied. The country code, personalization flag and theme color are
 * written to StorageHelper or PreferencesUtil, and their failures are ignored so earlier stored
 * values stay. Common services go straight to the caller's listener. onDestroy must be called to
 * release the business object.
 */
package com.tuya.smart.splash.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.bean.CommonServicesBean;
import com.tuya.smart.login.base.bean.ThemeColorBean;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.PersonalizedAndDataAnalysisBean;
import com.tuya.smart.splash.bean.StartUpBean;
import com.tuya.smart.splash.business.SplashBusiness;
import com.tuya.smart.splash.util.DisplayMeasureUtils;

/**
 * Business logic acquisition data
 */
public class SplashModel extends BaseModel {

    /**
     * PreferencesUtil key for the theme color string received from the server.
     */
    public static final String COMMON_THEME_COLOR = "common_theme_color";
    /**
     * PreferencesUtil key for a boolean that is true only when the server's personalized value is
     * 1.
     */
    public static final String PERSONALIZED_STATUS_KEY = "personalized_status";
    /**
     * StorageHelper key under which the whitelist result from getConfigCode is stored.
     */
    public static final String congifCountryCode = "CountryCode";

    public SplashBusiness business;
    public static final String TAG = "SplashModel";

    /**
     * Result codes 101–104 come in failure/success pairs, which the handler uses to tell the
     * experience and advert replies apart.
     */
    public static final int RESULT_CHECK_IS_PERIENCE_FAILURE = 101;
    public static final int RESULT_CHECK_IS_PERIENCE_SUCCESS = 102;
    public static final int RESULT_GET_AD_SPLASH_FAILURE = 103;
    public static final int RESULT_GET_AD_SPLASH_SUCCESS = 104;

    public SplashModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);

        business = new SplashBusiness();
    }

    /**
     * A successful reply with a null bean sends no result at all, so the caller hears nothing in
     * that case.
     */
    public void checkIsPerience() {
        if (business != null) {
            business.queryIsExperience(new Business.ResultListener<ExperienceBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ExperienceBean experienceBean, String s) {
                    resultError(RESULT_CHECK_IS_PERIENCE_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ExperienceBean experienceBean, String s) {
                    if (experienceBean != null) {
                        resultSuccess(RESULT_CHECK_IS_PERIENCE_SUCCESS, experienceBean);
                    }
                }
            });
        }
    }

    /**
     * Unlike checkIsPerience, success is reported even when the bean is null, so the handler must
     * check for null.
     */
    public void getAdSplashs(int width, int height) {
        if (business == null) {
            return;
        }
        // The home id is turned into a string; without a family service it is 0, which is sent as
        // "0".
        business.getStartUpImage(String.valueOf(getHomeId()), new Business.ResultListener<StartUpBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StartUpBean startUpBean, String s) {
                resultError(RESULT_GET_AD_SPLASH_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StartUpBean startUpBeans, String s) {
                resultSuccess(RESULT_GET_AD_SPLASH_SUCCESS, startUpBeans);
            }
        });
    }

    /**
     * The caller's listener receives the response directly; no result code is sent for this
     * request.
     */
    public void getCommonServices(Business.ResultListener<CommonServicesBean> resultListener) {
        business.getCommonServices(resultListener);
    }

    /**
     * An empty or null result leaves any earlier stored value unchanged, and failures are ignored
     * silently.
     */
    public void getConfigCode() {
        if (business == null) return;
        business.getConfigCode(new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String configCode, String s) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String configCode, String s) {
                if (!TextUtils.isEmpty(configCode)) {
                    StorageHelper.setStringValue(congifCountryCode, configCode);
                }
            }
        });
    }

    /**
     * Looks up the family service at call time and returns 0 when none is registered, so 0 means
     * no current home is known.
     */
    public static long getHomeId() {
        AbsFamilyService absFamilyService = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            return absFamilyService.getCurrentHomeId();
        }
        return 0;
    }

    /**
     * Same lookup as getHomeId, but reads the IoT home id; it also returns 0 when the service is
     * missing.
     */
    public static long getIotHomeId() {
        AbsFamilyService absFamilyService = MicroContext.getServiceManager()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            return absFamilyService.getIotCurrentHomeId();
        }
        return 0;
    }

    public void getPersonalizedAndDataAnalysisStatus(){

        // Returns early with no user, because the request needs a session and sends the user's
        // uid.
        if (TuyaHomeSdk.getUserInstance().getUser() == null) {
            return;
        }
        //获取个人化状态
        business.getPersonalizedAndDataAnalysisStatus(new Business.ResultListener<PersonalizedAndDataAnalysisBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, PersonalizedAndDataAnalysisBean personalizedAndDataAnalysisBean, String s) {
                if (personalizedAndDataAnalysisBean == null) return;
                // Stores true only for exactly 1; for example 0 or 2 both store false.
                PreferencesUtil.set(PERSONALIZED_STATUS_KEY, personalizedAndDataAnalysisBean.getPersonalized() == 1);
                if (personalizedAndDataAnalysisBean.getPersonalized() == 1) {
                    // mContext must be an Activity on this path, or the cast throws
                    // ClassCastException.
                    DisplayMeasureUtils.getDisplayInfomation((Activity)mContext);
                    // The navigation bar height is read only when hasNavBar reports that the
                    // device has one.
                    if (DisplayMeasureUtils.hasNavBar(mContext)) {
                        DisplayMeasureUtils.getNavigationBarHeight(mContext);
                    }
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, PersonalizedAndDataAnalysisBean personalizedAndDataAnalysisBean, String s) {

            }
        });
    }

    /**
     * Saves the color only when both the bean and its color are non-empty, so a blank reply keeps
     * the previous theme.
     */
    public void getThemeColor() {

        business.getThemeColor(new Business.ResultListener<ThemeColorBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ThemeColorBean themeColorBean, String s) {
                if (themeColorBean != null) {
                    if (!TextUtils.isEmpty(themeColorBean.color)) {
                        PreferencesUtil.set(COMMON_THEME_COLOR, themeColorBean.color);
                    }
                }

            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ThemeColorBean themeColorBean, String s) {

            }
        });
    }

    /**
     * Releases the SplashBusiness; the null check guards against the public field having been
     * cleared.
     */
    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }
}
