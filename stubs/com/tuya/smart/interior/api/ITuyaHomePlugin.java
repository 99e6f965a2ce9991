// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaHomePlugin (not in the first commit): the SDK's home plugin.
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.home.ITuyaHomeRelation;

public interface ITuyaHomePlugin {
    ITuyaHomeRelation getRelationInstance();

    com.tuya.smart.home.sdk.api.ITuyaHomePatch newHomePatchInstance(long homeId);
}
