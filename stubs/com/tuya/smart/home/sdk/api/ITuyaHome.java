// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHome (not in the first commit); called members only.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHome {
}
