// Stand-in for OPPO's (HeyTap) push SDK type com.heytap.msp.push.mode.BaseMode (not served): one push message as the SDK
// parses it; the first commit calls none of its members (unnamed.IntentDispatcher only hands it on).
package com.heytap.msp.push.mode;

public abstract class BaseMode {
}
