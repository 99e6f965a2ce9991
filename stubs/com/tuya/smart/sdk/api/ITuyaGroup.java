// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaGroup (not in the first commit); called members only.
package com.tuya.smart.sdk.api;

public interface ITuyaGroup {
}
