// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaDevice (not in the first commit); called members only.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
}
