package com.tuya.smart.homepage.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.smart.home.service.R;

import java.util.List;

/**
 * Rules about the current home shown on the home page.
 */
public final class FamilyHomeUtils {
    private FamilyHomeUtils() {
    }

    /** A home is complete once it has a name and a location. */
    public static boolean isFamilyInfoCompleted(Activity activity, FusionHomeBean homeBean) {
        if (homeBean == null) {
            return false;
        }
        return !TextUtils.isEmpty(homeBean.getName()) && !TextUtils.isEmpty(homeBean.getGeoName());
    }

    /** The home still has the name the app gave it. */
    public static boolean isDefaultFamily(Activity activity, String homeName) {
        return activity != null && TextUtils.equals(activity.getString(R.string.devices_default_home_name), homeName);
    }

    /** The home-management tip shows while the user has only this one home and it is not complete. */
    public static boolean showHomeFuncManager(Activity activity, List<FusionHomeBean> homes, FusionHomeBean current) {
        return homes != null && homes.size() <= 1 && !isFamilyInfoCompleted(activity, current);
    }
}
