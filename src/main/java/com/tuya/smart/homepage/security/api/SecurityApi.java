package com.tuya.smart.homepage.security.api;

import android.content.Context;

/**
 * The home security module as the home page uses it.
 */
public interface SecurityApi {

    /**
     * Told whether the checked state is on (an alarm is going, the entrance is shown).
     */
    interface Callback {
        void onResult(boolean result);
    }

    void checkHomeSecurityAlarm(long homeId, Callback callback);

    void checkHomeSecurityEntrance(long homeId, Callback callback);

    void gotoHomeSecurity(Context context);
}
