// Stand-in for OPPO's (HeyTap) push SDK message parser under the name unnamed.MessageParser that unnamed.IntentDispatcher
// uses (not served). The SDK's message format is not in the tree and the stand-in push service
// (com.heytap.msp.push.HeytapPushManager) sends no message, so an intent yields no message.
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public final class MessageParser {
    public static List<BaseMode> parse(Context context, Intent intent) {
        return new ArrayList<>();
    }
}
