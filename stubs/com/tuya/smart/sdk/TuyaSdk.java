// Stand-in for the cloud SDK type com.tuya.smart.sdk.TuyaSdk (not in the first commit); called members only.
package com.tuya.smart.sdk;

public class TuyaSdk {
}
