/*
 * Follows linked chains of tracking events, organized as point groups of start, middle and end
 * points, and attaches trace records to an event's parameters. saveConfig loads the groups whose
 * app version is met into pointGroups. For each event, checkLinkPoints clears the previous
 * traceDatas and runs searchLinkPoint, which matches the event's page and xpath against every
 * group. A start match opens a chain by storing a new trace id for the group in trackIdMap; middle
 * and end matches record data only while that id exists, and an end match removes it. All state is
 * static and persists across calls, so results depend on the order of events.
 */
package com.tuya.android.tracker.core.link;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.android.tracker.core.bean.PointBean;
import com.tuya.android.tracker.core.bean.PointGroupBean;
import com.tuya.android.tracker.core.bean.TraceData;
import com.tuya.android.tracker.core.bean.TrackerConfigBean;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.api.MicroContext;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinkPointHelper {
    /**
     * Marker in a configured xpath that lets any index match at that bracket position.
     */
    public static final String FUZZY_INDEX = "[*]";
    public static CopyOnWriteArrayList<PointGroupBean> pointGroups = new CopyOnWriteArrayList<PointGroupBean>();
    /**
     * Cached versionName, read from the package manager when it is empty.
     */
    public static String appVersion = null;
    /**
     * Maps a group id to its open trace id; an entry lives from a start match until an end match.
     */
    public static ConcurrentHashMap<String, String> trackIdMap = new ConcurrentHashMap<>(4);
    /**
     * Trace records for the current event only; cleared at the start of each checkLinkPoints run.
     */
    public static CopyOnWriteArrayList<TraceData> traceDatas = new CopyOnWriteArrayList<>();

    /**
     * 比较版本
     *
     * @param targetVersion 目标版本
     * @return true:当前版本达标
     */
    public static boolean availableVersion(String targetVersion) {
        // When the cache or the target is empty, the version is read again; an empty target always
        // ends in false. Only a negative compare result fails, so equal versions pass, e.g. app
        // "3.20.0" against target "3.19.5" returns true.
        if (TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(targetVersion)) {
            final Context context = MicroContext.getApplication();
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                appVersion = packageInfo.versionName;
                if (TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(targetVersion)) {
                    return false;
                }
                int result = TuyaUtil.compareVersion(appVersion, targetVersion);
                if (result < 0) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException namExp) {
                return false;
            }
        } else {
            if (TuyaUtil.compareVersion(appVersion, targetVersion) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查关联关系
     *
     * @param extraParams 额外数据
     */
    public static synchronized void checkLinkPoints(Map<String, Object> extraParams, Map<String, Object> pageInfolMap) {
        // pageInfolMap must hold an Integer under "gap" for the cast; any value other than 1 skips
        // the search.
        if (pointGroups.isEmpty() || (int) pageInfolMap.get("gap") != 1) {
            return;
        }
        if (!traceDatas.isEmpty()) {
            traceDatas.clear();
        }
        searchLinkPoint(extraParams);
    }

    /**
     * 创建TraceData
     *
     * @param pointBean 打点数据
     * @return TraceData
     */
    public static TraceData createTrackData(PointBean pointBean) {
        TraceData traceData = new TraceData();
        traceData.groupPointType = pointBean.groupPointType;
        traceData.pointId = pointBean.pointId;
        traceData.pointName = pointBean.pointName;
        // Null when the group has no open chain, which is why start matches call createTrackId
        // first.
        traceData.traceId = trackIdMap.get(pointBean.groupId);
        return traceData;
    }

    /**
     * 生成TraceId
     *
     * @param trackParam 打点数据
     * @param pointBean  关联关系数据
     */
    public static void createTrackId(Map<String, Object> trackParam, PointBean pointBean) {
        // trackParam must hold a Long under "eventTime". For example, groupKey "pair", eventTime
        // 1000 and random part 42 give "pair_1000_42"; it replaces any id already open for the
        // group.
        long eventTime = (long) trackParam.get("eventTime");
        String uuid = pointBean.groupKey + "_" + eventTime + "_" + getUUID();
        trackIdMap.put(pointBean.groupId, uuid);
    }


    /**
     * 生成uuid
     *
     * @return uuid
     */
    public static String getUUID() {
        try {
            // SHA1PRNG yields a random long written in decimal, which can be negative; if that
            // algorithm is unavailable, a random UUID without dashes is used, 32 hex characters.
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            return String.valueOf(secureRandom.nextLong());
        } catch (NoSuchAlgorithmException e1) {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * 解析起始点
     *
     * @param currentPage  当前页面
     * @param xPath        xPath
     * @param startPoints  起始点集合
     * @param extraParams  打点数据
     * @return true:起始点匹配成功
     */
    public static boolean isStartPoint(String currentPage, String xPath, ArrayList<PointBean> startPoints, Map<String, Object> extraParams) {
        // Returns at the first matching start point, so a group gets at most one start record per
        // event.
        for (PointBean pointBean : startPoints) {
            if (pointBean == null) {
                continue;
            }
            boolean isTargetPoint = isTargetPoint(currentPage, xPath, pointBean);
            if (isTargetPoint) {
                createTrackId(extraParams, pointBean);
                TraceData traceData = createTrackData(pointBean);
                traceDatas.add(traceData);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为目标点
     *
     * @param currentPage 当前页面
     * @param xPath       xPath
     * @param pointBean   关联信息
     * @return true:是目标点
     */
    public static boolean isTargetPoint(String currentPage, String xPath, PointBean pointBean) {
        if (TextUtils.isEmpty(pointBean.belongPage)) {
            return false;
        }
        if (currentPage.equals(pointBean.belongPage)) {
            if (TextUtils.isEmpty(xPath)) {
                // An event without an xpath matches on the page alone, but only for points whose
                // event type is neither click nor long-click.
                return !pointBean.eventType.equals("event.click") && !pointBean.eventType.equals("event.longClick");
            } else {
                if (!pointBean.xpath.contains(FUZZY_INDEX)) {
                    return xPath.equals(pointBean.xpath);
                }
                // For example, "a/b[*]" is cut at index 3, so "a/b[2]" matches on "a/b". The event
                // xpath is cut at the same index and must have "[" there, so "a/bc" does not match.
                int fuzzyIndex = pointBean.xpath.lastIndexOf("[");
                // lastIndexOf makes only the last bracket fuzzy; earlier indexes compare
                // literally, so "a[1]/b[*]" accepts "a[1]/b[5]" but not "a[2]/b[5]". An event
                // xpath no longer than the cut position falls through to false.
                if (fuzzyIndex > 0) {
                    String xpathFuzzy = pointBean.xpath.substring(0, fuzzyIndex);
                    if (fuzzyIndex < xPath.length()) {
                        String xPathFuzzy = xPath.substring(0, fuzzyIndex);
                        return xpathFuzzy.equals(xPathFuzzy) && xPath.charAt(fuzzyIndex) == '[';
                    }
                }
            }
        }
        return false;
    }

    /**
     * 保存配置信息
     *
     * @param trackerConfigBean 配置信息
     */
    public static synchronized void saveConfig(TrackerConfigBean trackerConfigBean) {
        ArrayList<PointGroupBean> pointGroupBeans = trackerConfigBean.getPointGroup();
        if (pointGroupBeans == null || pointGroupBeans.isEmpty()) {
            return;
        }
        for (PointGroupBean pointGroupBean : pointGroupBeans) {
            // Groups failing the version check are dropped; calling saveConfig again appends, so
            // loading the same config twice stores its groups twice.
            if (availableVersion(pointGroupBean.getAppVersion())) {
                pointGroups.add(pointGroupBean);
            }
        }
    }

    /**
     * 查找关联关系点
     *
     * @param extraParams 打点数据
     */
    public static synchronized void searchLinkPoint(Map<String, Object> extraParams) {
        String currentPage = (String) extraParams.get("currentPage");
        String xPath = (String) extraParams.get("xpath");
        // An empty page leaves extraParams untouched.
        if (TextUtils.isEmpty(currentPage)) {
            return;
        }
        for (PointGroupBean pointGroupBean : pointGroups) {
            ArrayList<PointBean> startPoints = pointGroupBean.getStartPoints();
            if (startPoints == null || startPoints.isEmpty()) {
                continue;
            }
            // A group whose start point matched is not checked for middle or end points on this
            // event, so one event cannot both open and close a chain.
            boolean findStartPoint = isStartPoint(currentPage, xPath, startPoints, extraParams);
            if (!findStartPoint) {
                seekOtherPoints(currentPage, xPath, pointGroupBean);
            }
        }
        if (!traceDatas.isEmpty()) {
            // The static list itself is stored, not a copy, so the next checkLinkPoints call
            // empties what this map holds.
            extraParams.put("traceData", traceDatas);
        }
    }

    /**
     * 搜索出其他点
     *
     * @param currentPage    当前页面
     * @param xPath          xPath
     * @param pointGroupBean 关联关系数据
     */
    public static void seekOtherPoints(String currentPage, String xPath, PointGroupBean pointGroupBean) {
        ArrayList<PointBean> endPoints = pointGroupBean.getEndPoints();
        // End points are tried first; a page and xpath match counts only while the group has an
        // open trace id, and it then records the end and closes the chain.
        if (!(endPoints == null || endPoints.isEmpty())) {
            boolean isFindEndPoint = false;
            for (PointBean pointBean : endPoints) {
                boolean isTargetPoint = isTargetPoint(currentPage, xPath, pointBean);
                if (isTargetPoint) {
                    isFindEndPoint = trackIdMap.containsKey(pointBean.groupId);
                    if (isFindEndPoint) {
                        TraceData traceData = createTrackData(pointBean);
                        traceDatas.add(traceData);
                        trackIdMap.remove(pointBean.groupId);
                        break;
                    }
                }
            }
            // An end hit skips the middle points.
            if (isFindEndPoint) {
                return;
            }
        }
        ArrayList<PointBean> middlePoints = pointGroupBean.getMiddlePoints();
        if (middlePoints == null || middlePoints.isEmpty()) {
            return;
        }
        for (PointBean pointBean : middlePoints) {
            boolean isTargetPoint = isTargetPoint(currentPage, xPath, pointBean);
            if (isTargetPoint) {
                // Middle points record data but keep the trace id open for later events.
                boolean findMiddlePoint = trackIdMap.containsKey(pointBean.groupId);
                if (findMiddlePoint) {
                    TraceData traceData = createTrackData(pointBean);
                    traceDatas.add(traceData);
                    break;
                }
            }
        }
    }
}
