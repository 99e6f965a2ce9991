package com.tuya.sdk.matterlib;

import android.content.Context;

/**
 * Hands the Matter platform the application context.
 */
public class ChipContextProvider {
    public final Context context;

    public ChipContextProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
