// Stand-in for OPPO's (HeyTap) push SDK manager under the name unnamed.PushManager that unnamed.IntentDispatcher uses
// (not served): only its list of message processors. The SDK's own processors are not in the first commit and
// nothing here adds one, so the list stays empty.
package unnamed;

import com.heytap.mcssdk.e.c;

import java.util.ArrayList;
import java.util.List;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final List<c> processors = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public List<c> getProcessors() {
        return processors;
    }
}
