/*
 * Scene helper singleton that hands scene and data-point work to the device, group and Bluetooth
 * mesh plugins, each fetched from PluginManager on first use and then cached. Its functions read
 * device and group beans from the plugin caches, send data points or run scenes through per-call
 * SDK instances that relay results to an optional caller callback, bind or unbind Zigbee scenes on
 * a gateway, and push scene data or raw payloads to mesh nodes. Listener registration keeps one
 * SDK instance per id in private maps, so the matching unregister call can find and release that
 * instance. The gateway MQTT listener lives in a lateinit field, so registerGwMqttListener must
 * run before unRegisterGwMqttListener.
 */
package com.tuya.smart.scene.lib.util

import android.text.TextUtils
import com.tuya.sdk.core.PluginManager
import com.tuya.sdk.os.TuyaOSMesh
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice
import com.tuya.smart.android.blemesh.bean.DevSceneDataBean
import com.tuya.smart.android.device.enums.ModeEnum
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.api.ITuyaGroupPlugin
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener
import com.tuya.smart.interior.device.confusebean.MQ_205_AddZigbeeSceneBean
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.api.util.DevGroupUtil
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.sdk.TuyaBaseSdk
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.api.ITuyaGroup
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import java.nio.ByteBuffer
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

object DeviceUtil {

    /**
     * The plugin lookup runs once, on the first getDevicePlugin call, and every later call reuses
     * the same service object; the group and mesh delegates below work the same way.
     */
    private val devicePluginDelegate = lazy {
        PluginManager.service(ITuyaDevicePlugin::class.java)
    }
    private fun getDevicePlugin() = devicePluginDelegate.value

    private val groupDevicePluginDelegate = lazy {
        PluginManager.service(ITuyaGroupPlugin::class.java)
    }
    private fun getGroupDevicePlugin() = groupDevicePluginDelegate.value

    private val meshPluginDelegate = lazy {
        PluginManager.service(ITuyaBlueMeshPlugin::class.java)
    }
    private fun getMeshPlugin() = meshPluginDelegate.value

    /**
     * Asks the gateway's device model, looked up by sidGid.gwId, to attach gid and sid to the
     * given cids. The callback ignores both outcomes, so a caller gets no result or error from
     * this call.
     */
    fun addGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        getDevicePlugin().getDevModel(
            TuyaBaseSdk.getApplication(),
            sidGid.gwId
        )
            .addZigBeeScene(cids, sidGid.gid, sidGid.sid, object : AddGidSidCallback() {
                override fun onAdd(action: Int, devId: String, cids: List<String>, retLs: List<Int>) {
                }

                override fun onError(code: String, error: String) {
                }
            })
    }

    /**
     * Mirror of addGidSid that removes the gid and sid from the cids on the gateway; its outcome
     * is also ignored.
     */
    fun clearGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        getDevicePlugin().getDevModel(
            TuyaBaseSdk.getApplication(),
            sidGid.gwId
        )
            .removeZigBeeScene(cids, sidGid.gid, sidGid.sid, object : ClearGidSidCallback() {
                override fun onClear(action: Int, devId: String, cids: List<String>, retLs: List<Int>) {
                }

                override fun onError(code: String, error: String) {
                }
            })
    }

    /**
     * Sends the action's data points over MQTT on the topic and cid worked out by getDevPublish,
     * with ctype fixed at 3. Example: a sub-device "A" whose communicationId is "GW" and nodeId is
     * "01" is sent on topic "GW" with cid "01". Success and error are both dropped.
     */
    fun executeDeviceDp(action: SceneAction) {
        val devId = action.entityId
        val actionDps = action.executorProperty
        val topicLocalId = getDevPublish(devId)
        val publicSB = HashMap<String, Any>()
        publicSB["ctype"] = 3
        publicSB["cid"] = topicLocalId.second
        publicSB["dps"] = actionDps
        getDevicePlugin()?.mqttChannelInstance?.sendDeviceMqttMessage(
            topicLocalId.first, publicSB, 5, object : com.tuya.smart.sdk.api.IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }
            }
        )
    }

    /**
     * Runs a gateway-local scene by gid and sid. The result is forwarded to callback, and a null
     * callback drops it.
     */
    fun executeLocalScene(gatewayId: String, gid: String, sid: String, callback: com.tuya.smart.sdk.api.IResultCallback?) {
        getDevicePlugin().getDevModel(TuyaBaseSdk.getApplication(), gatewayId)
            .localSceneExecute(
                gid, sid, object : com.tuya.smart.sdk.api.IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        callback?.onError(code, error)
                    }

                    override fun onSuccess() {
                        callback?.onSuccess()
                    }
                })
    }

    /**
     * Same relay as executeLocalScene, but the local scene is named by a single sceneId.
     */
    fun executeLocalSceneNew(gatewayId: String, sceneId: String, callback: com.tuya.smart.sdk.api.IResultCallback?) {
        getDevicePlugin().getDevModel(TuyaBaseSdk.getApplication(), gatewayId)
            .localSceneExecuteNew(
                sceneId, object : com.tuya.smart.sdk.api.IResultCallback {
                    override fun onError(
                        code: String?,
                        error: String?
                    ) {
                        callback?.onError(code, error)
                    }

                    override fun onSuccess() {

                        callback?.onSuccess()
                    }

                }
            )
    }

    /**
     * Asks the gateway model to run the scene over MQTT, relaying the result to the optional
     * callback.
     */
    fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: com.tuya.smart.sdk.api.IResultCallback?) {
        getDevicePlugin().getDevModel(TuyaBaseSdk.getApplication(), gatewayId)
            .sceneExecuteMqtt(
                sceneId, object : com.tuya.smart.sdk.api.IResultCallback {
                    override fun onError(code: String?, error: String?) {

                        callback?.onError(code, error)
                    }

                    override fun onSuccess() {

                        callback?.onSuccess()
                    }
                }
            )
    }

    /**
     * Reads the cached bean from syteNoDeviceInstance; the helpers below return null when this
     * lookup finds no device.
     */
    fun getDevice(deviceId: String): DeviceBean? {
        return getDevicePlugin().syteNoDeviceInstance.getDev(deviceId)
    }

    fun getDeviceCommunication(deviceId: String): String? {
        return getDevice(deviceId)?.communicationId
    }

    fun getDeviceNodeId(deviceId: String): String? {
        return getDevice(deviceId)?.nodeId
    }

    /**
     * Reads from the group cache only; an unknown groupId gives whatever that cache returns for a
     * miss.
     */
    fun getGroupDevice(groupId: Long): GroupBean? {
        return getGroupDevicePlugin().groupCacheInstance.getGroupBean(groupId)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return getGroupDevicePlugin().groupCacheInstance.getDeviceBeanList(groupId)
    }

    /**
     * Only actions whose actionExecutor is "deviceGroupDpIssue" are checked; for them entityId
     * must be a decimal number, or toLong throws NumberFormatException. A missing device list
     * gives false.
     */
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        var hasDevice = false
        if (action.actionExecutor == "deviceGroupDpIssue") {
            getGroupDevices(action.entityId.toLong())?.let { deviceIds ->
                hasDevice = deviceIds.any { it.devId == deviceId }
            }
        }
        return hasDevice
    }

    /**
     * A fresh group instance is created on every call rather than taken from
     * groupListenerInstanceMap.
     */
    fun groupPublishDps(groupId: Long, dps: String, callback: com.tuya.smart.sdk.api.IResultCallback?) {
        getGroupDevicePlugin().newGroupInstance(groupId).publishDps(dps, object : com.tuya.smart.sdk.api.IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * True when at least one of the device's current dps has the same key and an equal value in
     * executorProperty. Example: dps {"1": true, "2": 10} with executorProperty {"2": 10} gives
     * true, while an unknown device or an empty map gives false. return@forEach ends only the
     * current iteration, so later entries are still visited, but none of them can reset the flag.
     */
    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean {
        val deviceBean = getDevice(devId)
        var equalFlag = false
        deviceBean?.dps?.forEach {
            if (executorProperty.containsKey(it.key) && it.value == executorProperty[it.key]) {
                equalFlag = true
                return@forEach
            }
        }
        return equalFlag
    }

    /**
     * True when any key of executorProperty has a schema entry whose mode equals ModeEnum.WR.type.
     * Keys with no schema entry are skipped, and an unknown device gives false.
     */
    fun isModeWR(devId: String, executorProperty: Map<String, Any>): Boolean {
        val deviceBean = getDevice(devId)
        var wrFlag = false
        deviceBean?.schemaMap?.forEach {
            if (executorProperty.containsKey(it.key) && TextUtils.equals(it.value.mode, ModeEnum.WR.type)) {
                wrFlag = true
                return@forEach
            }
        }
        return wrFlag
    }

    /**
     * Sends dps to a single node of a Bluetooth mesh through a new mesh device instance built from
     * meshId.
     */
    fun meshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: com.tuya.smart.sdk.api.IResultCallback?) {
        getMeshPlugin().newBlueMeshDeviceInstance(meshId).publishDps(nodeId, pcc, dps, object : com.tuya.smart.sdk.api.IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * mesh 的组下发接口
     */
    fun meshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: com.tuya.smart.sdk.api.IResultCallback?) {
        // Sends dps to a mesh group addressed by localId and category through multicastDps, not to
        // a single node.
        getMeshPlugin().newBlueMeshDeviceInstance(meshId).multicastDps(localId, category, dps, object : com.tuya.smart.sdk.api.IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * Builds a DevSceneDataBean and passes it to the sigmesh control for scene data transfer. The
     * mesh used comes from DevGroupUtil.getGroupBeanMeshId(), not from any argument, and the
     * result reaches callback through OperateSceneUnderSigmeshCallback.
     */
    fun operateSceneUnderSigmesh(
        btnId: Int,
        localId: String,
        type: OperateDevActionType,
        dps: String? = null,
        nodeId: String? = null,
        nodeIdList: List<String>? = null,
        callback: IResultCallback<Unit>
    ) {
        val bean = DevSceneDataBean().apply {
            // ACTION_WRITE is sent as type 0; any other value, which in this enum means only
            // ACTION_CLEAR, is sent as type 2.
            this.type = if (type == OperateDevActionType.ACTION_WRITE) 0 else 2
            this.sceneId = btnId
            this.localId = localId
            this.dps = dps
            this.nodeId = nodeId
            this.nodeIdList = nodeIdList
        }
        TuyaOSMesh.getSigMeshControl(DevGroupUtil.getGroupBeanMeshId())
            .startSceneDataTransfer(bean, OperateSceneUnderSigmeshCallback(callback))
    }

    fun passThroughByLocal(
        localId: String,
        sceneId: Int,
        btnId: String,
        devId: String,
        action: Int,
        callback: IResultCallback<Unit>
    ) {
        // When the device is not in the cache, nothing is sent and callback is never invoked.
        val device = getDevice(devId)
        device?.let {
            val meshId = it.meshId
            val nodeId = it.nodeId
            // payload: 0x08, 0x05, two bytes of the hex local id, scene id, button id, action
            val allocate = ByteBuffer.allocate(7)
            allocate.put(8)
            allocate.put(5)
            allocate.put(
                byteArrayOf(
                    localId.substring(0, 2).toInt(16).toByte(),
                    localId.substring(
                        2,
                        4
                    ).toInt(16).toByte()
                )
            )
            // toByte keeps only the low 8 bits, so a sceneId of 300 is sent as 44.
            allocate.put(sceneId.toByte())
            // btnId is a decimal string; String.toByte throws NumberFormatException unless it
            // parses to a value from -128 to 127.
            allocate.put(btnId.toByte())
            allocate.put(action.toByte())
            // All seven buffer positions have been filled by now, so array() hands over the
            // complete payload.
            TuyaOSMesh.service()
                .passThroughByLocal(meshId, nodeId, 131072004, 208, allocate.array(), PassThroughByLocalCallback(callback))
        }
    }

    /**
     * Sends dps to a single device through a new device instance, relaying the result to the
     * optional callback.
     */
    fun publishDps(deviceId: String, dps: String, callback: com.tuya.smart.sdk.api.IResultCallback?) {
        getDevicePlugin().newDeviceInstance(deviceId).publishDps(dps, object : com.tuya.smart.sdk.api.IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })

    }

    /**
     * Reuses one cached device instance per deviceId so that unRegisterDevListener can release it
     * later. Only the first two of the four callback arguments reach listener.
     */
    fun registerDeviceListener(deviceId: String, listener:Function2<String, String, Unit>) {
        var deviceInstance = devListenerInstanceMap[deviceId]
        if (deviceInstance == null) {
            deviceInstance = getDevicePlugin().newDeviceInstance(deviceId)
            devListenerInstanceMap[deviceId] = deviceInstance
        }
        deviceInstance.registerDevListener(RegisterDeviceListenerCallback{t1, t2, t3, t4 -> listener.invoke(t1, t2)})
    }

    /**
     * Registers the listener for messages of type clazz on the shared device instance; a later
     * call to unRegisterDeviceMqttListener needs the same listener object to remove it.
     */
    fun <T> registerDeviceMqttListener(clazz: Class<T>, listener: IDeviceMqttProtocolListener<T>) {
        getDevicePlugin().syteNoDeviceInstance.registerDeviceMqttListener(clazz, listener)
    }

    /**
     * Keeps one group instance per groupId in groupListenerInstanceMap, on the same pattern as
     * registerDeviceListener.
     */
    fun registerGroupDeviceListener(groupId: Long, listener:Function2<Long, String, Unit>) {
        var deviceInstance = groupListenerInstanceMap[groupId]
        if (deviceInstance == null) {
            deviceInstance = getGroupDevicePlugin().newGroupInstance(groupId)
            groupListenerInstanceMap[groupId] = deviceInstance
        }
        deviceInstance.registerGroupListener(RegisterGroupDeviceListenerCallback{t1, t2 -> listener.invoke(t1, t2)})
    }

    /**
     * Wraps listener so that it receives the action, devId, cids and retLs of each
     * MQ_205_AddZigbeeSceneBean message. The field keeps only the most recent wrapper, so
     * unRegisterGwMqttListener removes only that one.
     */
    fun registerGwMqttListener(listener:Function4<Int, String, MutableList<String>, MutableList<Int>, Unit>) {
        gwMqttCallBack = IDeviceMqttProtocolListener {
            listener.invoke(it.action, it.devId, it.cids, it.retLs)
        }
        registerDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack)
    }

    /**
     * One classic mesh instance is cached per meshId; the status callback is passed straight on to
     * listener.
     */
    fun registerMeshDeviceListener(meshId: String, listener: Function2<String, String, Unit>) {
        var meshDeviceInstance = meshDevListenerInstanceMap[meshId]
        if (meshDeviceInstance == null) {
            meshDeviceInstance = getMeshPlugin().newBlueMeshDeviceInstance(meshId)
            meshDevListenerInstanceMap[meshId] = meshDeviceInstance
        }
        meshDeviceInstance.registerMeshDevListener(object : RegisterMeshDeviceListenerCallback() {
            override fun onStatusChanged(meshId: String, status: String) {
                listener.invoke(meshId, status)
            }
        })
    }

    /**
     * 注册 sigMesh 设备监听
     */
    fun registerSigMeshDeviceListener(meshId: String, listener: Function2<String, String, Unit>) {
        // Same pattern as registerMeshDeviceListener, but with sigmesh instances kept in their own
        // map, so the same meshId can hold a separate entry in each map.
        var meshDeviceInstance = sigMeshDevListenerInstanceMap[meshId]
        if (meshDeviceInstance == null) {
            meshDeviceInstance = getMeshPlugin().newSigMeshDeviceInstance(meshId)
            sigMeshDevListenerInstanceMap[meshId] = meshDeviceInstance
        }
        meshDeviceInstance.registerMeshDevListener(object : RegisterSigMeshDeviceListenerCallback() {
            override fun onStatusChanged(meshId: String, status: String) {
                listener.invoke(meshId, status)
            }
        })
    }

    /**
     * Same as meshDevicePublishDps, but built on a sigmesh device instance.
     */
    fun sigMeshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: com.tuya.smart.sdk.api.IResultCallback?) {
        getMeshPlugin().newSigMeshDeviceInstance(meshId).publishDps(nodeId, pcc, dps, object : com.tuya.smart.sdk.api.IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * sigMesh 的组下发接口
     */
    fun sigMeshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: com.tuya.smart.sdk.api.IResultCallback?) {
        // Sigmesh version of meshGroupPublishDps, multicasting to localId and category.
        getMeshPlugin().newSigMeshDeviceInstance(meshId).multicastDps(localId, category, dps, object : com.tuya.smart.sdk.api.IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * The instance is removed from the map before it is unregistered; an id that was never
     * registered leads to no action.
     */
    fun unRegisterDevListener(deviceId: String) {
        devListenerInstanceMap.remove(deviceId)?.unRegisterDevListener()
    }

    /**
     * Removes the listener registered for clazz on the shared device instance.
     */
    fun<T> unRegisterDeviceMqttListener(clazz: Class<T>, listener: IDeviceMqttProtocolListener<T>) {
        getDevicePlugin().syteNoDeviceInstance.unRegisterDeviceMqttListener(clazz, listener)
    }

    fun unRegisterGroupListener(groupId: Long) {
        groupListenerInstanceMap.remove(groupId)?.unRegisterGroupListener()
    }

    /**
     * Throws UninitializedPropertyAccessException if registerGwMqttListener has not run first.
     */
    fun unRegisterGwMqttListener( ) {
        unRegisterDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack)
    }

    /**
     * Releases the cached classic mesh instance for meshId, if there is one.
     */
    fun unRegisterMeshDevListener(meshId: String) {
        meshDevListenerInstanceMap.remove(meshId)?.unRegisterMeshDevListener()
    }

    /**
     * Looks only in the sigmesh map, so it does not touch an instance registered through
     * registerMeshDeviceListener.
     */
    fun unRegisterSigMeshDevListener(meshId: String) {
        sigMeshDevListenerInstanceMap.remove(meshId)?.unRegisterMeshDevListener()
    }

    /**
     * Each map holds the instance whose listener is currently registered; the register functions
     * add to them and the unregister functions take entries out.
     */
    private val meshDevListenerInstanceMap = mutableMapOf<String, ITuyaBlueMeshDevice>()
    private val sigMeshDevListenerInstanceMap = mutableMapOf<String, ITuyaBlueMeshDevice>()
    private val devListenerInstanceMap = mutableMapOf<String, ITuyaDevice>()
    private val groupListenerInstanceMap = mutableMapOf<Long, ITuyaGroup>()
    /**
     * Set by registerGwMqttListener and read by unRegisterGwMqttListener.
     */
    private lateinit var gwMqttCallBack: IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean>

    /**
     * Returns the publish topic and the local id of the device; a device that is its own
     * communication node gets an empty local id.
     */
    private fun getDevPublish(devId: String): Pair<String, String> {
        // An unknown device falls back to devId for both values. Example: for "A" with
        // communicationId "GW" and nodeId "01", the result is ("GW", "01"); for a gateway "GW"
        // talking for itself, the result is ("GW", "").
        val device = getDevice(devId)
        var topic = devId
        var localId = devId
        device?.let {
            topic = it.communicationId
            localId = if (TextUtils.equals(devId, topic)) "" else it.nodeId
        }
        return Pair(topic, localId)
    }

    /**
     * Chooses the DevSceneDataBean type in operateSceneUnderSigmesh: 0 for ACTION_WRITE and 2 for
     * ACTION_CLEAR.
     */
    enum class OperateDevActionType {
        ACTION_WRITE,
        ACTION_CLEAR
    }

}
