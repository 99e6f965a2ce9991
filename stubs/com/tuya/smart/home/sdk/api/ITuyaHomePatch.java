// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomePatch (not in the first commit); called members only.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomePatch {
}
