// Stand-in for OPPO's (HeyTap) push SDK type com.heytap.msp.push.callback.IDataMessageCallBackService (not served): the app's
// receiver of data messages; the first commit calls none of its members (unnamed.IntentDispatcher only hands it on).
package com.heytap.msp.push.callback;

public interface IDataMessageCallBackService {
}
