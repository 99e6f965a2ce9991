package com.tuya.smart.homepage.trigger.api.listener;

import androidx.annotation.NonNull;

import unnamed.HostActivity;

/**
 * Receives the permission answers that reach the home page's host activity.
 */
public abstract class PermissionResultCallback {
    public final HostActivity host;

    public PermissionResultCallback(HostActivity host) {
        this.host = host;
    }

    public abstract void onRequestPermissionsResult(HostActivity host, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    public abstract void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
