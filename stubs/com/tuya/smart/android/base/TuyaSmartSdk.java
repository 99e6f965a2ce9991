// Stand-in for the cloud SDK type com.tuya.smart.android.base.TuyaSmartSdk (not in the first commit); called members only.
package com.tuya.smart.android.base;

public class TuyaSmartSdk {
}
