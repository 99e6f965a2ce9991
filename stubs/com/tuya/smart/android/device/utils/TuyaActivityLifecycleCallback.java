// Stand-in for the cloud SDK type com.tuya.smart.android.device.utils.TuyaActivityLifecycleCallback (not in the first commit); called members only.
package com.tuya.smart.android.device.utils;

public class TuyaActivityLifecycleCallback {
}
