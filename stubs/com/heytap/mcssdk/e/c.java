// Stand-in for OPPO's (HeyTap) push SDK message processor, kept under its minified name com.heytap.mcssdk.e.c (not served):
// handles one parsed message for the app's data-message receiver (called by unnamed.IntentDispatcher).
package com.heytap.mcssdk.e;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface c {
    void a(Context context, BaseMode message, IDataMessageCallBackService callback);
}
