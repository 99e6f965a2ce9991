// Stand-in for React Native's com.facebook.react.modules.i18nmanager.I18nUtil (React Native is not served here,
// see README "Device panels"): whether the app's React views may lay out right to left.
package com.facebook.react.modules.i18nmanager;

import android.content.Context;

public class I18nUtil {
    private static final I18nUtil INSTANCE = new I18nUtil();
    private boolean mAllowRTL;

    public static I18nUtil getInstance() {
        return INSTANCE;
    }

    public void allowRTL(Context context, boolean allowRTL) {
        mAllowRTL = allowRTL;
    }
}
