/*
 * Builds analytics event maps about scene execution and sends them to a StatService looked up
 * through MicroContext. Callers first record per-action details with setExecuteActionInfo and the
 * execution type with setExecuteSceneType. analysisActionExecuteResult and analysisExecuteResult
 * report nothing until that state exists for the action or run. analysisExecuteStatus needs no
 * prior state. clearDataCache resets the shared state so that one run's data does not leak into
 * the next.
 */
package com.tuya.smart.scene.execute

import android.bluetooth.BluetoothAdapter
import com.tuya.smart.api.MicroContext
import com.tuya.smart.base.utils.TYNetworkUtils
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteActionInfoBean
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.execute.model.TargetType
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.getDeviceTypeActionArray
import com.tuya.smart.scene.model.constant.getSceneTypeArray
import com.tuya.smart.statapi.StatService

object ExecuteAnalysisUtil {

    /**
     * Event ids passed as the first argument to eventObjectMap, one for each of the three report
     * methods below.
     */
    const val ANALYSIS_EXECUTE_RESULT = "ty_or0qc4wfs517y8n8d1du2yn56k79lafj"

    const val ANALYSIS_ACTION_EXECUTE_RESULT = "ty_in4sf3ep1warq1vxrl8wzrtbgdwmpx75"

    const val ANALYSIS_EXECUTE_STATUS = "ty_4smya38jh8q3wqu0rob94o43i1rror3z"

    /**
     * The lookup runs once, on first use; if no service is found or it is not a StatService, this
     * stays null and every report call silently does nothing.
     */
    private val analysisService: StatService? by lazy {
        MicroContext.findServiceByName(StatService::class.java.getName()) as? StatService
    }

    /**
     * 执行类型，如自动化或者手动、语音
     */
    private var executeSceneType: String? = null

    /**
     * 分享情景的家庭id和情景id
     */
    var gidSidList: MutableList<Pair<String, String>> = arrayListOf()

    /**
     * 任务执行默认参数
     */
    private val executeActionInfoMap: MutableMap<String, ExecuteActionInfoBean> = mutableMapOf()

    fun analysisActionExecuteResult(
        sceneId: String,
        action: SceneAction,
        isNewLocal: Boolean,
        status: ActionExecuteStatus
    ) {
        // Only actions registered through setExecuteActionInfo are reported; an unknown action id
        // sends no event.
        executeActionInfoMap[action.getId()]?.let { bean ->
            mutableMapOf<String, Any>().apply {
                this["action_id"] = action.getId()
                this["scene_id"] = sceneId
                this["isNewLocalScene"] = if (isNewLocal) 1 else 0
                this["network_enable"] = if (TYNetworkUtils.isConnected()) 1 else 0
                // A device without a default Bluetooth adapter yields null here and is reported as
                // 0, the same as a disabled adapter.
                this["ble_enable"] = if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0
                bean.target?.let {
                    this["target"] = it
                    // The id key depends on the target. For example, a gateway target with
                    // executor "dpIssue" reports the device's communicationId, any other executor
                    // reports an empty string, and a target matching none of the four branches
                    // adds no id key at all.
                    if (it == TargetType.TARGET_GATEWAY.value) {
                        this["gateway_id"] = if (action.getActionExecutor() == "dpIssue") {
                            DeviceUtil.getDevice(action.getEntityId())?.communicationId ?: ""
                        } else {
                            ""
                        }
                    } else if (it == TargetType.TARGET_GROUP.value) {
                        this["device_group_id"] = if (action.getActionExecutor() == "deviceGroupDpIssue") {
                            action.getEntityId() ?: ""
                        } else {
                            ""
                        }
                    } else if (it == TargetType.TARGET_INFRARE.value || it == TargetType.TARGET_DEVICE.value) {
                        this["device_id"] = if (getDeviceTypeActionArray().contains(action.getActionExecutor())) {
                            action.getEntityId() ?: ""
                        } else {
                            ""
                        }
                    } else if (it == TargetType.TARGET_CLOUD_SCENE.value) {
                        this["sub_scene_id"] = if (getSceneTypeArray().contains(action.getActionExecutor())) {
                            action.getEntityId() ?: ""
                        } else {
                            ""
                        }
                    }
                }

                // Protocol and status are added only when recorded, so the event map may lack
                // these keys.
                bean.protocol?.let {
                    this["protocol"] = it
                }

                bean.status?.let {
                    this["status"] = it.toInt()
                }

                // Only EXECUTE_ACTION_RESULT_SUCCESS counts as 1; every other status is reported
                // as 0.
                this["result"] = if (status == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) 1 else 0

                analysisService?.eventObjectMap(ANALYSIS_ACTION_EXECUTE_RESULT, this)
            }
        }
    }

    fun analysisExecuteResult(sceneId: String, result: Boolean, isNewLocal: Boolean) {
        // If no type has been set since the last clearDataCache, the run result is dropped without
        // sending.
        executeSceneType?.let {
            mutableMapOf<String, Any>().apply {
                this["scene_id"] = sceneId
                this["executeType"] = it
                this["result"] = if (result) 1 else 0
                this["isNewLocalScene"] = if (isNewLocal) 1 else 0
                this["network_enable"] = if (TYNetworkUtils.isConnected()) 1 else 0
                this["ble_enable"] = if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0

                analysisService?.eventObjectMap(ANALYSIS_EXECUTE_RESULT,this)
            }
        }
    }

    fun analysisExecuteStatus(sceneId: String, executeStatus: ExecuteStatus) {
        mutableMapOf<String, Any>().apply {
            this["scene_id"] = sceneId
            // ALL_OFFLINE maps to error_code 5 and ALL_REMOVE maps to 6, both not executable; any
            // other status is executable and carries no error_code.
            when (executeStatus) {
                ExecuteStatus.EXECUTE_ALL_OFFLINE-> {
                    this["executable"] = 0
                    this["error_code"] = 5
                }
                ExecuteStatus.EXECUTE_ALL_REMOVE -> {
                    this["executable"] = 0
                    this["error_code"] = 6
                }
                else -> {
                    this["executable"] = 1
                }
            }
            analysisService?.eventObjectMap(ANALYSIS_EXECUTE_STATUS,this)

        }
    }

    /**
     * Entries left in the map would otherwise attach old targets and statuses to later action
     * reports.
     */
    fun clearDataCache() {
        executeSceneType = null
        if (!gidSidList.isNullOrEmpty()) {
            gidSidList.clear()
        }
        if (executeActionInfoMap.isNotEmpty()) {
            executeActionInfoMap.clear()
        }
    }

    /**
     * The bean is created once per action id, and all three fields are then overwritten, so a
     * repeated call replaces the earlier values.
     */
    fun setExecuteActionInfo(actionId: String, target: String, status: Int, protocol: String) {
        if (executeActionInfoMap[actionId] == null) {
            executeActionInfoMap[actionId] = ExecuteActionInfoBean()
        }

        executeActionInfoMap[actionId]?.target = target

        executeActionInfoMap[actionId]?.status = status

        executeActionInfoMap[actionId]?.protocol = protocol
    }

    fun setExecuteSceneType(type: String) {
        executeSceneType = type
    }
}
