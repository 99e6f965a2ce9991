// Stand-in for the cloud SDK class com.tuya.smart.android.common.utils.Base64 (not part of the first commit).
package com.tuya.smart.android.common.utils;

public class Base64 {
}
