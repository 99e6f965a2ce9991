/*
 * Checks connectivity through the application from MicroContext, so callers need no Context of
 * their own.
 */
package com.tuya.smart.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tuya.smart.api.MicroContext;

/** Whether the phone has a network connection. */
public final class TYNetworkUtils {
    private TYNetworkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MicroContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as disconnected, with
        // no exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
