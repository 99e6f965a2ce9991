package com.tuya.smart.jsbridge.base;

/** The host that asks the system for permissions on the page's behalf. */
public interface PermissionAwareInterceptor {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
