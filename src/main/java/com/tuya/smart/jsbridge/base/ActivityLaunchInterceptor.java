package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/** The host that starts activities for a result on the page's behalf. */
public interface ActivityLaunchInterceptor {
    void startActivityForResult(Intent intent, int requestCode);
}
