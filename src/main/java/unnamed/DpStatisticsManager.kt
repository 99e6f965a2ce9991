/*
 * Forwards app analytics events to a SensorsTracker and measures how quickly devices and groups
 * reflect a control command. Recording a command stores an entry in pendingDataMap whose
 * timeConsuming starts as the send timestamp, and schedules a report on the main thread three
 * seconds later. When the device or group listener sees an update for that dp, it overwrites the
 * timestamp with the elapsed milliseconds. The delayed report then sends the entry, flags it as
 * timely when the value is below 3000, and removes it. registerDeviceListeners must have run for
 * any entry to become a duration.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener
import com.tuya.smart.commonbiz.api.OnGroupStatusListener
import com.zh.smart.statistic.constant.ConfigEntrance
import com.zh.smart.statistic.constant.StatisticPager
import com.zh.smart.statistic.manager.SceneExeType
import org.json.JSONException

object DpStatisticsManager {

    /**
     * Receives the track calls below; this object only shapes the arguments and forwards them.
     */
    private val reporter = SensorsTracker()

    /**
     * One pending control command. timeConsuming holds the send time in epoch milliseconds until a
     * dp update replaces it with the elapsed time, so values above 3000 mean the command is still
     * waiting.
     */
    data class StatisticsDpData(
        val dpId: String,
        val dpValue: String,
        val pid: String,
        val entrance: String,
        var timeConsuming: Long = System.currentTimeMillis()
    )

    /**
     * Runs the three-second report tasks on the main looper's thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Keyed by the stripped device id or by the group id as text. Each list holds commands
     * awaiting their delayed report, and emptied lists stay in the map.
     */
    private val pendingDataMap: MutableMap<String, MutableList<StatisticsDpData>> = mutableMapOf()


    @JvmStatic
    fun registerDeviceListeners() {
        // When no AbsDeviceService is found, registration is skipped without error and recorded
        // entries keep their timestamps.
        MicroServiceManager.getInstance().findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)
            ?.registerClientStatusListener(deviceListener, groupListener)
    }


    @JvmStatic
    fun initAnalytics(context: Context) {
        // The report endpoint is built by dropping the last eight characters of the service host
        // URL and appending the event path.
        val request = ReportRequest(
            TuyaSmartNetWork.getServiceHostUrl().dropLast(8) + "coli/report/event"
        )
        request.retryCount = 3
        request.setOptions(false, true)
        request.prepare()
        request.setSync(false)
        // Adds apkType to the request's params; a JSONException is printed and the request goes on
        // without that field.
        request.setInterceptor(object : RequestInterceptor {
            override fun intercept(request: RequestFetcher) {
                try {
                    request.params.put("apkType", "xhzj_android")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
        // 初始化
        SensorsDataAPI.d0(context, request)
        SensorsDataAPI.b0().h0()
    }


    @JvmStatic
    fun registerSuperProperties() {
        val uid = FusionSdk.getUserInstance().user?.copUid
        // A non-positive current home id is sent as an empty string, and uid is null when there is
        // no user object.
        val homeId = if (FusionSdk.getHomeManagerInstance().iotCurrentHomeId > 0) {
            FusionSdk.getHomeManagerInstance().iotCurrentHomeId.toString()
        } else {
            ""
        }
        reporter.trackUserBinding(uid, homeId)
    }

    @JvmStatic
    fun reportEvent(
        devId: String?,
        productId: String?,
        configMode: String?,
        success: Boolean,
        errorMsg: String?
    ) {
        reporter.trackDeviceAuth(devId, productId, configMode, success, errorMsg)
    }


    @JvmStatic
    fun reportConfigEvent(
        entrance: ConfigEntrance?,
        devId: String?,
        productId: String?,
        time: Long,
        success: Boolean,
        errorMsg: String?
    ) {
        reporter.trackDeviceBind(entrance, devId, productId, time, success, errorMsg)
    }

    @JvmStatic
    fun recordDeviceDp(
        devId: String,
        dpId: String,
        dpValue: String,
        entrance: StatisticPager
    ) {
        // Strips at most one of each listed prefix, in this order, so the key matches the one
        // onDpUpdate builds. For example, "tuyaabc" becomes "abc".
        val tid =
            devId.removePrefix("tuya").removePrefix("yingshi").removePrefix("haixin").removePrefix("jd")
        // An unknown device yields an empty product id rather than failing.
        val productId = FusionSdk.getDataInstance().getDeviceBean(devId)?.productId ?: ""
        // The new entry is appended, so repeated commands for the same dp queue in send order.
        StatisticsDpData(dpId, dpValue, productId, entrance.desc).apply {
            // 记录当前时间，当收到 onDpUpdate 回调时，计算耗时
            if (pendingDataMap[tid] != null) {
                pendingDataMap[tid]!!.add(this)
            } else {
                val list = arrayListOf(this)
                pendingDataMap[tid] = list
            }
        }
        // 启动一个统计延时任务，在指定时间后触发，上报埋点
        mainHandler.postDelayed({
            // The captured arguments let the task find this command's entry later by dpId and
            // dpValue.
            reportDelayedDeviceDp(tid, dpId, dpValue, productId, entrance)
        }, 3 * 1000L)

    }

    private fun reportDelayedDeviceDp(
        tid: String,
        dpId: String,
        dpValue: String,
        pid: String,
        entrance: StatisticPager
    ) {
        // find returns the first entry with the same dp id and value, so if the same command was
        // sent twice, the older one is reported first. If the entry is already gone, nothing is
        // sent.
        val currentData = pendingDataMap[tid]?.find { it.dpId == dpId && it.dpValue == dpValue }
        currentData?.let {
            // The last argument is the timeliness flag. Example: sent at 1,000,000 ms and updated
            // at 1,001,200 ms gives 1200, so true. With no update, the stored value is still a
            // timestamp and the flag is false.
            reporter.trackDeviceControl(
                tid,
                pid,
                it.dpId,
                it.dpValue,
                it.timeConsuming,
                entrance.desc,
                it.timeConsuming < 3 * 1000
            )
            // 上报之后，将 dp 从列表中移除
            pendingDataMap[tid]?.remove(it)
        }
    }


    @JvmStatic
    fun recordGroupDp(
        groupId: Long,
        dpId: String,
        dpValue: String,
        entrance: StatisticPager
    ) {
        // Group entries are keyed by the group id as decimal text, the same key groupListener
        // uses.
        val group = FusionSdk.getFusionGroupCacheManager().getFusionGroupByThirdGroupId(groupId.toString())
        val productId = group?.productId ?: ""
        StatisticsDpData(dpId, dpValue, productId, entrance.desc).apply {
            // 记录当前时间，当收到 onDpUpdate 回调时，计算耗时
            if (pendingDataMap[groupId.toString()] != null) {
                pendingDataMap[groupId.toString()]!!.add(this)
            } else {
                val list = arrayListOf(this)
                pendingDataMap[groupId.toString()] = list
            }
        }
        // 启动一个统计延时任务，在指定时间后触发，上报埋点
        mainHandler.postDelayed({
            reportDelayedGroupDp(groupId, dpId, dpValue, entrance)
        }, 3 * 1000L)
    }

    private fun reportDelayedGroupDp(
        groupId: Long,
        dpId: String,
        dpValue: String,
        entrance: StatisticPager
    ) {
        // Same matching, reporting and removal as for devices, but without a product id.
        val currentData =
            pendingDataMap[groupId.toString()]?.find { it.dpId == dpId && it.dpValue == dpValue }
        currentData?.let {
            reporter.trackGroupControl(
                groupId.toString(),
                it.dpId,
                it.dpValue,
                it.timeConsuming,
                entrance.desc,
                it.timeConsuming < 3 * 1000
            )
            // 上报之后，将 dp 从列表中移除
            pendingDataMap[groupId.toString()]?.remove(it)
        }
    }


    @JvmStatic
    fun reportDeviceStatistic(
        name: String?,
        devId: String?,
        productId: String?,
        count: Int,
        success: Boolean,
        errorMsg: String?
    ) {
        reporter.trackDeviceRemoval(name, devId, productId, count, success, errorMsg)
    }

    @JvmStatic
    fun reportAppEvent(
        sdkVersion: String?,
        target: String?,
        success: Boolean,
        errorMsg: String?
    ) {
        reporter.trackGroupRemoval(sdkVersion, target, success, errorMsg)
    }


    @JvmStatic
    fun reportSceneExecution(
        scene: String?,
        uid: String?,
        exeType: SceneExeType,
        isAuto: Boolean,
        errorMsg: String?
    ) {
        // The execution type is sent as its enum constant name.
        reporter.trackSceneExecute(scene, uid, exeType.name, isAuto, errorMsg)
    }


    /**
     * device dp 更新的监听， 暂且只监听设备是否在控制后 3s 内更新dp，并上报统计
     */
    val deviceListener = object : OnDeviceStatusListener {
        override fun onDevInfoUpdate(devId: String?) {
        }

        override fun onStatusChanged(devId: String?, online: Boolean) {
        }

        override fun onDpUpdate(devId: String?, dpStr: String?) {
            // The dp JSON is parsed into a map from dp id to value, and only the keys are used
            // below.
            val dpMap = Gson().fromJson(dpStr, Map::class.java) as Map<String, Any>
            for (dp in dpMap) {
                // Uses the same prefix stripping as recordDeviceDp so both sides share a key; a
                // null devId finds no list.
                val data = pendingDataMap[devId?.removePrefix("tuya")?.removePrefix("yingshi")?.removePrefix("haixin")?.removePrefix("jd")]
                // timeConsuming > 3000 picks the first entry still holding a timestamp, so an
                // entry that was already converted is not converted again. The dp value is not
                // compared.
                val current = data?.find { it.dpId == dp.key && it.timeConsuming > 3 * 1000 }
                current?.let {
                    // 减去初始记录的时间，则为耗时
                    it.timeConsuming = System.currentTimeMillis() - it.timeConsuming
                }
            }
        }

    }

    val groupListener = object : OnGroupStatusListener {
        override fun onGroupInfoUpdate(groupId: Long) {

        }

        override fun onDpUpdate(groupId: Long, dpStr: String?) {
            // Group updates follow the same conversion, keyed by the group id as text.
            val dpMap = Gson().fromJson(dpStr, Map::class.java) as Map<String, Any>
            for (dp in dpMap) {
                val data = pendingDataMap[groupId.toString()]
                val current = data?.find { it.dpId == dp.key && it.timeConsuming > 3 * 1000 }
                current?.let {
                    // 减去初始记录的时间，则为耗时
                    it.timeConsuming = System.currentTimeMillis() - it.timeConsuming
                }
            }
        }

    }


}
