// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaGroupPlugin (not in the first commit): the SDK's group plugin.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.interior.device.ITuyaGroupCache;

public interface ITuyaGroupPlugin {
    ITuyaGroupCache getGroupCacheInstance();

    ITuyaGroupModel newGroupModelInstance();
}
