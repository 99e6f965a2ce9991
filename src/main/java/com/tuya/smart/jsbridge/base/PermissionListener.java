package com.tuya.smart.jsbridge.base;

/** Told the answer to a runtime-permission request made for the page. */
public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
