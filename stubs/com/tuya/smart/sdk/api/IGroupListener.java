// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.IGroupListener (not in the first commit).
package com.tuya.smart.sdk.api;

import java.util.Map;

public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeMap);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
