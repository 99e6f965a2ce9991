// Stand-in for the cloud SDK type com.tuya.smart.sdk.constant.ServiceNotification (not in the first commit); called members only.
package com.tuya.smart.sdk.constant;

public class ServiceNotification {
}
