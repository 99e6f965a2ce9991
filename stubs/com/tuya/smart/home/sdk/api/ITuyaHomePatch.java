// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomePatch (not in the first commit).
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomePatch {
}
