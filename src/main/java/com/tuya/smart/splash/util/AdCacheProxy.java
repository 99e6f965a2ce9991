/*
 * Stores and reads splash-ad data as JSON strings in KeyValueCache under two keys: one for a
 * single StartUpBean and one for a list of SplashAdBean. showAd reads the list back and filters it
 * by time window, login state, user id, content type and marketing-push status. It then returns
 * one of the matching entries at random. The path constants are computed when the class loads,
 * from the application's cache directory.
 */
package com.tuya.smart.splash.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.bean.StartUpBean;

import java.util.ArrayList;
import java.util.Random;

import unnamed.KeyValueCache;

public class AdCacheProxy {

    public static final String TAG = "Splash-" + AdCacheProxy.class.getSimpleName();

    /**
     * Evaluated during class initialisation, so MicroContext.getApplication() must already return
     * the application before this class is first touched.
     */
    public static final String AD_DOWNLOAD_PATH = MicroContext.getApplication().getCacheDir().getPath() + "/splash";

    public static final String SP_KEY_AD_SPLASH_DATA = "ad_splash_cache";

    public static final String SP_KEY_START_UP_DATA = "ad_start_up_cache";


    public static final String AD_CACHE_PATH = "file://" + AD_DOWNLOAD_PATH;

    /**
     * 缓存最新的开屏广告数据
     */
    public static void saveData(StartUpBean bean) {
        if (bean == null)
            return;

        String beanJson = JSON.toJSONString(bean);
        setCacheData(beanJson);
    }

    public static void setCacheData(String json) {
        // The literal is the same as SP_KEY_START_UP_DATA, so getShowAd reads back exactly what is
        // written here.
        KeyValueCache.putString("ad_start_up_cache", json);
    }

    /**
     * Returns null, not an empty list, when nothing has been stored under the splash key.
     */
    public static ArrayList<SplashAdBean> getCacheData() {
        String cacheDataJson = KeyValueCache.getString("ad_splash_cache");
        if (TextUtils.isEmpty(cacheDataJson)) {
            return null;
        }
        return (ArrayList<SplashAdBean>) JSON.parseArray(cacheDataJson, SplashAdBean.class);

    }

    public static StartUpBean getShowAd() {
        String showAdJson = KeyValueCache.getString("ad_start_up_cache");
        if (TextUtils.isEmpty(showAdJson)) {
            return null;
        }
        return JSON.parseObject(showAdJson, StartUpBean.class);
    }

    /**
     * Overload for the ad list. It writes to the splash key, separate from the single start-up
     * bean, so the two saves do not overwrite each other.
     */
    public static void saveData(ArrayList<SplashAdBean> adData) {
        if (adData == null)
            return;

        String adDataJson = JSON.toJSONString(adData);
        KeyValueCache.putString(SP_KEY_AD_SPLASH_DATA, adDataJson);
    }


    public static SplashAdBean showAd() {
        ArrayList<SplashAdBean> cacheData = getCacheData();
        ArrayList<SplashAdBean> matchBeans = new ArrayList<>();
        if (cacheData == null || cacheData.size() == 0)
            return null;
        for (SplashAdBean splashAdBean : cacheData) {
            long startTime = splashAdBean.getStartTime();
            long endTime = splashAdBean.getEndTime();

            long currentTime = System.currentTimeMillis();

            // Both bounds are exclusive: an ad whose start time equals the current time is
            // skipped, and so is one whose end time equals it.
            if (currentTime <= startTime || currentTime >= endTime) {
                continue;
            }

            // 没登录
            if (!TuyaHomeSdk.getUserInstance().isLogin()) {

                // When logged out, only ads without a uid and with content type 1 qualify. Ads
                // targeted at a user are skipped.
                if (TextUtils.isEmpty(splashAdBean.getUid())) {

                    //  没登陆，uid为空，营销状态推送不显示
                    if (splashAdBean.getContentType() == 1) {
                        matchBeans.add(splashAdBean);
                    }

                } else {
                    continue;
                }
            } else {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                // A logged-in state with no user object stops the whole scan. Ads matched before
                // this point can still be returned.
                if (user == null) {
                    // 登陆有问题
                    break;
                }

                // An ad addressed to this user's uid is accepted whatever its content type.
                // Untargeted ads need type 1, or type 2 with the cached marketing status on.
                if (user.getUid().equals(splashAdBean.getUid())) {
                    matchBeans.add(splashAdBean);

                } else {

                    if (TextUtils.isEmpty(splashAdBean.getUid())) {

                        if (splashAdBean.getContentType() == 1) {
                            matchBeans.add(splashAdBean);
                        } else if (splashAdBean.getContentType() == 2) {
                            if (TuyaHomeSdk.getPushInstance().getMarketingStatusFromCache()) {
                                matchBeans.add(splashAdBean);
                            }
                        }

                    }
                }

            }
        }


        int size = matchBeans.size();
        if (size > 0) {
            // Picks uniformly among the matches. For example, with 3 matches nextInt(3) yields 0,
            // 1 or 2.
            int randomInt = new Random().nextInt(size);
            return matchBeans.get(randomInt);
        }

        return null;
    }

}
