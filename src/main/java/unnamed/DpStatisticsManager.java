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

    public static void registerSuperProperties() {
        LogUtil.d(TAG, "super properties");
    }

    public static void registerDeviceListeners() {
        LogUtil.d(TAG, "device listeners");
    }

    public static void recordDeviceDp(String devId, String dpId, String value, com.zh.smart.statistic.constant.StatisticPager pager) {
        LogUtil.d(TAG, "device dp " + devId + " " + dpId + "=" + value + " from " + pager);
    }

    public static void recordGroupDp(long groupId, String dpId, String value, com.zh.smart.statistic.constant.StatisticPager pager) {
        LogUtil.d(TAG, "group dp " + groupId + " " + dpId + "=" + value + " from " + pager);
    }

    public static void reportSceneExecution(String sceneId, String sceneName, com.zh.smart.statistic.manager.SceneExeType exeType, boolean success, String errorMsg) {
        LogUtil.d(TAG, "scene " + sceneId + " " + sceneName + " " + exeType + " ok=" + success + " " + errorMsg);
    }
}
