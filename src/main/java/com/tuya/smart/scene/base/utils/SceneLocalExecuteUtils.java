/*
 * Sends a scene's data-point payload to a device or group through the matching SDK channel (plain
 * device instance, group instance, Bluetooth mesh or SIG mesh) and reports each outcome to
 * DpStatisticsManager. Success is reported with an empty detail and failure with
 * "errorCode:errorMsg". Outcomes arrive only through IResultCallback, so every execute method
 * returns void. decodeRaw is a separate step that rewrites raw-typed values in a dps map from
 * Base64 to hex, using the device's schema. The methods share no state and can be called in any
 * order.
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.zh.smart.statistic.manager.SceneExeType;

import java.util.List;
import java.util.Map;

import unnamed.DpStatisticsManager;

public class SceneLocalExecuteUtils {

    /**
     * Edits the caller's map in place through entry.setValue, so the caller sees the converted
     * values. Keys with no schema entry are left unchanged. For example, a RAW value "AQI="
     * decodes to bytes 0x01 0x02 and is replaced by the hex text of those two bytes.
     */
    public static void decodeRaw(String deviceId, Map<String, Object> dps) {
        Map<String, SchemaBean> schemaMap = TuyaHomeSdk.getDataInstance().getSchema(deviceId);
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            SchemaBean schemaBean = schemaMap.get(entry.getKey());
            if (schemaBean == null) {
                continue;
            }
            // Only RAW-typed data points are converted; values of every other type pass through
            // untouched.
            if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                try {
                    // The value is cast to String, so a RAW entry holding any other type throws
                    // here. The catch keeps that entry unchanged and lets the loop go on to the
                    // remaining keys.
                    byte[] bytes = Base64.decodeBase64(((String) entry.getValue()).getBytes());
                    entry.setValue(HexUtil.bytesToHexString(bytes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Publishes the same JSON twice over: once to the group, then, for any group type other than
     * 2, once to each member device. Statistics reflect only the group-level result.
     */
    public static void groupExecute(final SmartSceneBean sceneBean, GroupBean groupBean, String dpsJson) {
        TuyaHomeSdk.newGroupInstance(groupBean.getId()).publishDps(dpsJson, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Reporting is limited to scenes flagged as new local scenes and is always tagged
                // ZIGBEE_LOCAL, whatever the group's actual transport.
                if (sceneBean.isNewLocalScene()) {
                    DpStatisticsManager.reportSceneExecution(
                            sceneBean.id,
                            sceneBean.name,
                            SceneExeType.ZIGBEE_LOCAL,
                            false,
                            errorCode + ":" + errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (sceneBean.isNewLocalScene()) {
                    DpStatisticsManager.reportSceneExecution(
                            sceneBean.id,
                            sceneBean.name,
                            SceneExeType.ZIGBEE_LOCAL,
                            true,
                            "");
                }
            }
        });
        // group type 2 is not additionally published to each member device
        if (groupBean.getType() != 2) {
            List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
            // Reaching this return means the group publish above has already been sent; only the
            // per-device fan-out is skipped.
            if (deviceBeanList == null) {
                return;
            }
            for (DeviceBean device : deviceBeanList) {
                // Results of the per-member publishes are discarded, so their failures never reach
                // statistics.
                TuyaHomeSdk.newDeviceInstance(device.devId).publishDps(dpsJson, new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
            }
        }
    }

    /**
     * Addresses a single node inside a Bluetooth mesh by mesh id plus node id and category. Unlike
     * the group variants, it reports every outcome, with no isNewLocalScene check.
     */
    public static void meshDeviceExecute(final SmartSceneBean sceneBean, DeviceBean deviceBean, String dps) {
        TuyaHomeSdk.newBlueMeshDeviceInstance(deviceBean.getMeshId()).
                publishDps(deviceBean.getNodeId(), deviceBean.getCategory(), dps, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        DpStatisticsManager.reportSceneExecution(
                                sceneBean.id,
                                sceneBean.name,
                                SceneExeType.BLE_MESH,
                                false,
                                errorCode + ":" + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        DpStatisticsManager.reportSceneExecution(
                                sceneBean.id,
                                sceneBean.name,
                                SceneExeType.BLE_MESH,
                                true,
                                "");
                    }
                });
    }

    /**
     * Sends one multicast to the group's local id within the mesh instead of publishing per
     * member. Statistics are tagged BLE_MESH and are written only for new local scenes.
     */
    public static void meshGoupExecute(final SmartSceneBean sceneBean,final GroupBean groupBean, String dps) {
        TuyaHomeSdk.newBlueMeshDeviceInstance(groupBean.getMeshId()).
                multicastDps(groupBean.getLocalId(), groupBean.getCategory(), dps, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (sceneBean.isNewLocalScene()) {
                            DpStatisticsManager.reportSceneExecution(
                                    sceneBean.id,
                                    sceneBean.name,
                                    SceneExeType.BLE_MESH,
                                    false,
                                    errorCode + ":" + errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (sceneBean.isNewLocalScene()) {
                            DpStatisticsManager.reportSceneExecution(
                                    sceneBean.id,
                                    sceneBean.name,
                                    SceneExeType.BLE_MESH,
                                    true,
                                    "");
                        }
                    }
                });
    }

    /**
     * The SIG mesh counterpart of meshDeviceExecute: same node addressing and unconditional
     * reporting, but tagged SIG_MESH.
     */
    public static void sigMeshDeviceExecute(final SmartSceneBean sceneBean, DeviceBean deviceBean, String dps) {
        TuyaHomeSdk.newSigMeshDeviceInstance(deviceBean.getMeshId()).
                publishDps(deviceBean.getNodeId(), deviceBean.getCategory(), dps, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        DpStatisticsManager.reportSceneExecution(
                                sceneBean.id,
                                sceneBean.name,
                                SceneExeType.SIG_MESH,
                                false,
                                errorCode + ":" + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        DpStatisticsManager.reportSceneExecution(
                                sceneBean.id,
                                sceneBean.name,
                                SceneExeType.SIG_MESH,
                                true,
                                "");
                    }
                });
    }

    /**
     * The SIG mesh counterpart of meshGoupExecute: it multicasts to the group's local id and
     * reports only for new local scenes.
     */
    public static void sigMeshGoupExecute(final SmartSceneBean sceneBean, final GroupBean groupBean, String dps) {
        TuyaHomeSdk.newSigMeshDeviceInstance(groupBean.getMeshId()).
                multicastDps(groupBean.getLocalId(), groupBean.getCategory(), dps, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (sceneBean.isNewLocalScene()) {
                            DpStatisticsManager.reportSceneExecution(
                                    sceneBean.id,
                                    sceneBean.name,
                                    SceneExeType.SIG_MESH,
                                    false,
                                    errorCode + ":" + errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (sceneBean.isNewLocalScene()) {
                            DpStatisticsManager.reportSceneExecution(
                                    sceneBean.id,
                                    sceneBean.name,
                                    SceneExeType.SIG_MESH,
                                    true,
                                    "");
                        }
                    }
                });
    }

    /**
     * The caller supplies exeType, so one publish path serves several transports and the
     * statistics record whichever type is passed in.
     */
    public static void wifiDeviceExecute(final SmartSceneBean sceneBean, DeviceBean deviceBean, String dps, final SceneExeType exeType) {
        TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId()).publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (sceneBean.isNewLocalScene()) {
                    DpStatisticsManager.reportSceneExecution(
                            sceneBean.id,
                            sceneBean.name,
                            exeType,
                            false,
                            errorCode + ":" + errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (sceneBean.isNewLocalScene()) {
                    DpStatisticsManager.reportSceneExecution(
                            sceneBean.id,
                            sceneBean.name,
                            exeType,
                            true,
                            "");
                }
            }
        });
    }
}
