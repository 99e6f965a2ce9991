// Stand-in for the cloud SDK type com.tuya.smart.android.network.TuyaSmartNetWork (not in the first commit); called members only.
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {
}
