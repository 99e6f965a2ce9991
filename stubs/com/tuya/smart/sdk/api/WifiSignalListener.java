// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.WifiSignalListener (not in the first commit); called members only.
package com.tuya.smart.sdk.api;

public interface WifiSignalListener {
}
