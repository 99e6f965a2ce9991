package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The owner of a JD LAN gateway scan (GatewayScanTask runs its rounds): whether it was stopped, the running
 * scan's id, the product filter, and the main-thread handler the results are delivered on.
 */
public class GatewayScanner {
    public volatile boolean stopped;
    public volatile String scanId;
    public boolean filterByProduct;
    public String productUuid;
    public final Handler handler = new Handler(Looper.getMainLooper());
}
