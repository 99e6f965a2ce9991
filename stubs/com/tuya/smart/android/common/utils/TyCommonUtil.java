// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.TyCommonUtil (not in the first commit):
// the language check and dip conversion the app's screens ask for.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {
    /** Whether the app runs in Chinese. */
    public static boolean isZh(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().startsWith("zh");
    }

    public static int dip2px(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
