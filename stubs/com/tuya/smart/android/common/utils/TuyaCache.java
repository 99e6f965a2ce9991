// Stand-in for the cloud SDK class com.tuya.smart.android.common.utils.TuyaCache (not part of the first commit).
package com.tuya.smart.android.common.utils;

public class TuyaCache {
}
