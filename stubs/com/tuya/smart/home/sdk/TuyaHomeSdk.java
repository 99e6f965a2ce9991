// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.TuyaHomeSdk (not in the first commit); called members only.
package com.tuya.smart.home.sdk;

public class TuyaHomeSdk {
}
