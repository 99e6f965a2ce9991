// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.init.JDSmartSDK (not served by any registry):
// the SDK's start; it keeps the application context it was started with (none until then).
package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

public final class JDSmartSDK {
    private static final JDSmartSDK INSTANCE = new JDSmartSDK();
    private Context context;

    public static JDSmartSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
