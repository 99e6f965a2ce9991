// Stand-in for the cloud SDK's com.tuya.smart.interior.log.ITuyaLogPlugin (not in the first commit): the SDK's
// event log.
package com.tuya.smart.interior.log;

import java.util.Map;

public interface ITuyaLogPlugin {
    void event(String eventId, Map<String, Object> values);
}
