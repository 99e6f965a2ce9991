package unnamed;

import com.tuya.smart.api.logger.LogUtil;
import com.zh.smart.statistic.constant.ConfigEntrance;

/**
 * Device statistics: pairing attempts are written to the log.
 */
public final class DpStatisticsManager {
    public static final String TAG = "DpStatisticsManager";

    private DpStatisticsManager() {
    }

    public static void reportConfigEvent(ConfigEntrance entrance, String devId, String pid, long costTime, boolean success, String reason) {
        LogUtil.d(TAG, "config " + entrance + " dev=" + devId + " pid=" + pid + " cost=" + costTime + " ok=" + success + " " + reason);
    }
}
