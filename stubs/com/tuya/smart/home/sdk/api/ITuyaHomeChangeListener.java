// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener (not in the first commit); called members only.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeChangeListener {
}
