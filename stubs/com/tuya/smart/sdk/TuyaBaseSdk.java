// Stand-in for the cloud SDK type com.tuya.smart.sdk.TuyaBaseSdk (not in the first commit); called members only.
package com.tuya.smart.sdk;

public class TuyaBaseSdk {
}
