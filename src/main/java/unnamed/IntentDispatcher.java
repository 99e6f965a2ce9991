/*
 * Checks its arguments, logging and stopping on the first null, then on PushThreads parses the
 * intent into messages and passes each non-null message, with the callback, to every non-null
 * processor the push manager holds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

public class IntentDispatcher {
    public static void handleIntent(final Context context, final Intent intent, final IDataMessageCallBackService callback) {
        if (context == null) {
            PushLog.log("context is null , please check param of parseIntent()");
        } else if (intent == null) {
            PushLog.log("intent is null , please check param of parseIntent()");
        } else if (callback == null) {
            PushLog.log("callback is null , please check param of parseIntent()");
        } else {
            PushThreads.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    List<BaseMode> messages = MessageParser.parse(context, intent);
                    // A null parse result ends the task quietly; nothing is dispatched.
                    if (messages == null) {
                        return;
                    }
                    for (BaseMode baseMode : messages) {
                        if (baseMode != null) {
                            // The processor list is fetched again for each message, so every
                            // processor sees every message in order.
                            for (com.heytap.mcssdk.e.c processor : PushManager.getInstance().getProcessors()) {
                                if (processor != null) {
                                    processor.a(context, baseMode, callback);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
