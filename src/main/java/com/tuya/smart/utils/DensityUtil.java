package com.tuya.smart.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, int dip) {
        return dip2px(context, (float) dip);
    }
}
