// Stand-in for OPPO's (HeyTap) push SDK worker under the name unnamed.PushThreads that unnamed.IntentDispatcher uses
// (not served): runs a task on one background thread, in order.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PushThreads {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
