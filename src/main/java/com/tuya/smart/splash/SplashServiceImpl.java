package com.tuya.smart.splash;

import com.tuya.smart.api.loginapi.SplashService;

/**
 * Keeps the experience-mode flags that the splash screen reads from the cloud at start.
 */
public class SplashServiceImpl extends SplashService {

    public static boolean isExperience;
    public static boolean isExpire;

    public static void setIsExperience(boolean experience) {
        isExperience = experience;
    }

    public static void setIsExpire(boolean expire) {
        isExpire = expire;
    }

    @Override
    public boolean isExpire() {
        return isExpire;
    }
}
