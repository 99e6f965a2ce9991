/*
 * Turns scan results that arrive as handler messages into DeviceScanConfigBean entries in the
 * host's device map, and asks the host to show each new entry. handleMessage picks one of three
 * handlers by message code: Bluetooth discoveries, local gateway results or lightning results.
 * Each handler ignores ids already in mDevMap, so a device is added and shown at most once. Mesh
 * discoveries of the "together" config types can instead join an existing group entry, which grows
 * its data list and renames it in the view. The start and stop methods forward to the shared model
 * behind Bluetooth, Wi-Fi or home device list checks.
 */
package com.tuya.smart.activator.auto.ui.searchv2.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.auto.ui.R
import com.tuya.smart.activator.auto.ui.searchv2.Contract
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigModel
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.extension.res2String
import com.tuya.smart.activator.ui.kit.utils.NetUtil
import com.tuya.smart.android.ble.api.BleConfigType
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.utils.StringUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class ScanPresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) :
    Contract.SubPresenter(mContext, mView, mHost), Contract.ScanPresenter {

    /**
     * Taken from the host at construction, so scans started here run on the host's model.
     */
    @JvmField
    val mModel: SearchConfigModel = mHost.mModel
    /**
     * Taken from the host at construction; entries put here are the ones the host builds rects
     * for, and lookups here see entries added elsewhere through the host.
     */
    @JvmField
    val mDevMap: MutableMap<String, DeviceScanConfigBean> = mHost.mDevMap

    //记录已展示的mesh子设备分组名称，key为deviceConfigId
    @JvmField
    val mProductNameMap = HashMap<String, String>()

    /**
     * Returns the first entry with configStatus 4097 and deviceType 5, or null when none matches
     * or the map is empty. When several match, the winner depends on the map's iteration order.
     */
    private fun getMeshSubScanBeginConfigBean(): DeviceScanConfigBean? {
        if (!mDevMap.isNullOrEmpty()) {
            for (deviceScanConfigBean in mDevMap.values) {
                if (deviceScanConfigBean.configStatus == 4097 && deviceScanConfigBean.deviceType == 5) {
                    return deviceScanConfigBean
                }
            }
        }
        return null
    }

    /**
     * Same search as getMeshSubScanBeginConfigBean but for deviceType 7. It is used for config
     * types that only start with the together type.
     */
    private fun getSigMeshSubScanBeginConfigBean(): DeviceScanConfigBean? {
        if (!mDevMap.isNullOrEmpty()) {
            for (deviceScanConfigBean in mDevMap.values) {
                if (deviceScanConfigBean.configStatus == 4097 && deviceScanConfigBean.deviceType == 7) {
                    return deviceScanConfigBean
                }
            }
        }
        return null
    }

    /**
     * Parses each stored JSON string as SearchDeviceBean and compares its macAdress with the
     * discovery id, skipping empty strings. Example: data ["", "{\"macAdress\":\"A\"}"] with id
     * "A" returns true. Any exception stops the loop and returns false, so the device is then
     * treated as new.
     */
    private fun isAlreadyAdd(
        subScanBeginConfigBean: DeviceScanConfigBean,
        deviceBean: TyDiscoverDeviceData
    ): Boolean {
        try {
            for (subDeviceJsonStr in subScanBeginConfigBean.getData()) {
                if (TextUtils.isEmpty(subDeviceJsonStr)) {
                    continue
                }
                val bleSubMeshDeviceBean = JSON.parseObject(
                    subDeviceJsonStr,
                    SearchDeviceBean::class.java
                )
                if (TextUtils.equals(bleSubMeshDeviceBean.macAdress, deviceBean.getId())) {
                    return true
                }
            }
        } catch (exception: Exception) {
        }
        return false
    }

    @SuppressLint("DefaultLocale")
    private fun onScanBluetoothDeviceInfoSuccess(scanDeviceBean: TyDiscoverDeviceData) {
        // Ids already present are dropped here, so repeated advertisements of one device add
        // nothing.
        if (mDevMap.get(scanDeviceBean.getId()) == null) {
            val deviceScanConfigBean = DeviceScanConfigBean()
            deviceScanConfigBean.deviceConfigId = scanDeviceBean.getId()
            deviceScanConfigBean.setDeviceConfigIcon(scanDeviceBean.getDeviceIcon())
            deviceScanConfigBean.setDeviceConfigName(scanDeviceBean.getDeviceName())

            // An empty name, or "null" in any letter case such as "Null", is replaced by the
            // new-device string.
            if (!TextUtils.isEmpty(deviceScanConfigBean.getDeviceConfigName())) {
                if (TextUtils.equals(
                        "NULL",
                        deviceScanConfigBean.getDeviceConfigName().uppercase(Locale.getDefault())
                    )
                ) {
                    deviceScanConfigBean.deviceConfigName =
                        res2String(R.string.config_new_device, mContext)
                }
            } else {
                deviceScanConfigBean.deviceConfigName =
                    res2String(R.string.config_new_device, mContext)
            }

            if (scanDeviceBean.getProviderName() == BleConfigType.PROVIDER_SINGLE_BLE.getType()) {
                // Repeats the outer check on the same id, so it always passes at this point.
                if (mDevMap.get(deviceScanConfigBean.getDeviceConfigId()) == null) {
                    if (TextUtils.equals(
                            scanDeviceBean.getConfigType(),
                            BleConfigType.CONFIG_TYPE_SINGLE.getType()
                        )
                    ) {
                        // Type 2 only for an exact single config type; any other config type under
                        // this provider becomes type 6.
                        deviceScanConfigBean.setDeviceType(2)
                    } else {
                        deviceScanConfigBean.setDeviceType(6)
                    }
                    mDevMap.put(deviceScanConfigBean.getDeviceConfigId(), deviceScanConfigBean)
                    mHost.buildAndShowRect(deviceScanConfigBean)
                }
            } else if (scanDeviceBean.getProviderName() == BleConfigType.PROVIDER_MESH.getType()) {
                // A mesh device with the single config type is shown on its own as type 4. Its
                // data is wrapped in a one-element list, or an empty list when the data is null.
                if (scanDeviceBean.getConfigType() == BleConfigType.CONFIG_TYPE_SINGLE.getType()) {
                    val dataList = ArrayList<String>()
                    val data = scanDeviceBean.getData()
                    if (data != null) {
                        dataList.add(data)
                    }
                    deviceScanConfigBean.setDeviceType(4)
                    deviceScanConfigBean.setData(dataList)
                    mDevMap.put(deviceScanConfigBean.getDeviceConfigId(), deviceScanConfigBean)
                    mHost.buildAndShowRect(deviceScanConfigBean)
                } else if (scanDeviceBean.getConfigType() != null &&
                    (scanDeviceBean.getConfigType()
                        .startsWith(BleConfigType.CONFIG_TYPE_TOGETHER.type)) &&
                    !TextUtils.isEmpty(scanDeviceBean.getProductId())
                ) {

                    // An exact together type looks for a type 5 group. A longer type that only
                    // starts with it looks for a type 7 group. Other mesh config types, or an
                    // empty product id, drop the discovery.
                    val currentConfigBean =
                        if (scanDeviceBean.getConfigType() == BleConfigType.CONFIG_TYPE_TOGETHER.type) getMeshSubScanBeginConfigBean() else getSigMeshSubScanBeginConfigBean()
                    // The key into mProductNameMap is the group's id when a group exists,
                    // otherwise the discovery's own id.
                    val currentDeviceID =
                        if (currentConfigBean != null) currentConfigBean.deviceConfigId else scanDeviceBean.getId()
                    val preName = mProductNameMap.get(currentDeviceID)

                    //存在
                    if (preName != null) {
                        val subDeviceConfigBean = currentConfigBean ?: deviceScanConfigBean
                        // Keeps a device from being counted twice in one group when it is
                        // advertised again.
                        if (isAlreadyAdd(subDeviceConfigBean, scanDeviceBean)) {
                            return
                        }
                        subDeviceConfigBean.getData().add(scanDeviceBean.getData())
                        // The group name is formatted with the list size after the append. For
                        // example, a group holding one entry passes 2.
                        val deviceName = StringUtils.format(
                            mContext,
                            R.string.bleconfig_scan_know_mesh_tip_android,
                            subDeviceConfigBean.getDeviceConfigName(),
                            subDeviceConfigBean.getData().size
                        )
                        // Only the existing entry's name changes; no new rect is built for a
                        // joined device.
                        mView.updateDeviceName(subDeviceConfigBean.getDeviceConfigId(), deviceName)
                    } else {
                        // No recorded name means this discovery starts a new group entry under its
                        // own id.
                        val dataList = ArrayList<String>()
                        val data = scanDeviceBean.getData()
                        if (data != null) {
                            dataList.add(data)
                        }
                        deviceScanConfigBean.setData(dataList)

                        if (scanDeviceBean.getConfigType() == BleConfigType.CONFIG_TYPE_TOGETHER.type) {
                            deviceScanConfigBean.setDeviceType(5)
                        } else {
                            deviceScanConfigBean.setDeviceType(7)
                        }
                        mDevMap.put(deviceScanConfigBean.getDeviceConfigId(), deviceScanConfigBean)
                        // Recording the name here lets a later discovery find preName once this
                        // entry becomes the group returned by the lookup above.
                        mProductNameMap.put(
                            deviceScanConfigBean.deviceConfigId,
                            deviceScanConfigBean.deviceConfigName
                        )
                        mHost.buildAndShowRect(deviceScanConfigBean)
                    }
                }
            }
        }
    }

    private fun onScanLightningDeviceInfoSuccess(searchBean: SearchDeviceInfoBean) {
        // Results without a lightning bean are ignored; the bean's uuid is the map key.
        if (searchBean.getLightningSearchBean() == null) {
            return
        }
        if (mDevMap.get(searchBean.getLightningSearchBean().getUuid()) == null) {
            val deviceScanConfigBean = DeviceScanConfigBean()
            deviceScanConfigBean.setDeviceConfigId(searchBean.getLightningSearchBean().getUuid())
            deviceScanConfigBean.setDeviceConfigIcon(searchBean.getIcon())
            deviceScanConfigBean.setLightningBean(searchBean.getLightningSearchBean())
            deviceScanConfigBean.setDeviceConfigName(searchBean.getName())
            // Lightning entries are type 9 and keep the lightning bean.
            deviceScanConfigBean.setDeviceType(9)
            mDevMap.put(deviceScanConfigBean.getDeviceConfigId(), deviceScanConfigBean)
            mHost.buildAndShowRect(deviceScanConfigBean)
        }
    }


    private fun onScanLocalDeviceInfoSuccess(searchBean: SearchDeviceInfoBean) {
        // Results without a gateway bean are ignored; its gwId is the map key.
        if (searchBean.getHgwBean() == null) {
            return
        }
        if (mDevMap.get(searchBean.getHgwBean().gwId) == null) {
            val deviceScanConfigBean = DeviceScanConfigBean()
            deviceScanConfigBean.setDeviceConfigName(searchBean.getName())
            deviceScanConfigBean.setDeviceConfigIcon(searchBean.getIcon())
            deviceScanConfigBean.setDeviceConfigId(searchBean.getHgwBean().gwId)
            // Gateway entries are type 3 and keep the gateway bean.
            deviceScanConfigBean.setDeviceType(3)
            deviceScanConfigBean.setHgwBean(searchBean.getHgwBean())
            mDevMap.put(deviceScanConfigBean.getDeviceConfigId(), deviceScanConfigBean)
            mHost.buildAndShowRect(deviceScanConfigBean)
        }
    }


    override fun handleMessage(msg: Message): Boolean {
        // The cast is unchecked, so msg.obj must be a Result for every message code. For the three
        // codes below, the inner object must also have the expected type, or the message is
        // skipped.
        val result = msg.obj as Result
        when (msg.what) {
            96 -> if (result.obj is TyDiscoverDeviceData) {
                onScanBluetoothDeviceInfoSuccess(result.obj as TyDiscoverDeviceData)
            }

            80 -> if (result.obj is SearchDeviceInfoBean) {
                onScanLocalDeviceInfoSuccess(result.obj as SearchDeviceInfoBean)
            }

            112 -> if (result.obj is SearchDeviceInfoBean) {
                onScanLightningDeviceInfoSuccess(result.obj as SearchDeviceInfoBean)
            }
        }
        // Returns true even for codes not listed and for skipped objects.
        return true
    }

    override fun startScanBlueTooth() {
        // When Bluetooth is unsupported or unavailable, nothing is started and no result arrives.
        if (ActivatorContext.isSupportBluetooth() && mHost.isBluetoothAvailable()) {
            mModel.startScanBlueTooth()
        }
    }


    override fun startScanGWDevice() {
        // Local gateway search needs Wi-Fi to be both connected and not disabled.
        if (NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)) {
            mModel.startScanLocalDevice()
        }
    }


    override fun startScanLightningDevice() {
        val meshRouters =
            TyDeviceActivator.getLightningRouterDeviceList(ActivatorContext.getHomeId())
        // Router devices take precedence, and the plain lightning device list is only used when
        // the home has no routers. When both lists are empty, no lightning scan starts.
        if (meshRouters.isNotEmpty()) {
            mModel.startLightningScan(meshRouters)
        } else {
            val meshDevices = TyDeviceActivator.getLightningDeviceList(ActivatorContext.getHomeId())
            if (meshDevices.isNotEmpty()) {
                mModel.startLightningScan(meshDevices)
            }
        }
    }

    override fun stopAllScan() {
        // Unlike the Bluetooth stop, this forwards with no checks.
        mModel.stopAllScan()
    }

    override fun stopScanBlueTooth() {
        // Uses the same guards as startScanBlueTooth, so the stop is not forwarded once Bluetooth
        // has become unavailable.
        if (ActivatorContext.isSupportBluetooth() && mHost.isBluetoothAvailable()) {
            mModel.stopScanBlueTooth()
        }
    }
}
