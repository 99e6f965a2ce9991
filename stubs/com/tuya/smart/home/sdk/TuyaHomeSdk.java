// Stand-in for the cloud SDK's entry com.tuya.smart.home.sdk.TuyaHomeSdk (not in the first commit): hands
// out the user, data, home, member, device and group stand-ins, all working on the in-process cloud.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaPush;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;

import standin.cloud.Store;
import standin.cloud.sdk.SdkDevice;
import standin.cloud.sdk.SdkDevices;
import standin.cloud.sdk.SdkGroup;
import standin.cloud.sdk.SdkHomes;
import standin.cloud.sdk.SdkMember;
import standin.cloud.sdk.SdkUser;

public class TuyaHomeSdk {
    private static final ITuyaPush PUSH = new ITuyaPush() {
        @Override
        public boolean getMarketingStatusFromCache() {
            Object value = Store.get().settings.get("marketingPush:" + Store.get().sessionUid());
            return Boolean.TRUE.equals(value);
        }

        @Override
        public void registerPushAlarmListener(com.tuya.smart.sdk.api.ITuyaGetBeanCallback<com.tuya.smart.android.push.bean.PushAlarmBean> listener) {
            standin.cloud.sdk.SdkPush.INSTANCE.registerPushAlarmListener(listener);
        }

        @Override
        public void registerDevice(String token, String type, com.tuya.smart.sdk.api.IResultCallback callback) {
            standin.cloud.sdk.SdkPush.INSTANCE.registerDevice(token, type, callback);
        }

        @Override
        public void registerTuyaPushListener(String token, com.tuya.smart.sdk.api.ITuyaDataCallback callback) {
            standin.cloud.sdk.SdkPush.INSTANCE.registerTuyaPushListener(token, callback);
        }

        @Override
        public void getPushStatusByType(com.tuya.smart.sdk.bean.push.PushType type, com.tuya.smart.sdk.api.ITuyaDataCallback<Boolean> callback) {
            standin.cloud.sdk.SdkPush.INSTANCE.getPushStatusByType(type, callback);
        }

        @Override
        public void setPushStatusByType(com.tuya.smart.sdk.bean.push.PushType type, boolean open, com.tuya.smart.sdk.api.ITuyaDataCallback<Boolean> callback) {
            standin.cloud.sdk.SdkPush.INSTANCE.setPushStatusByType(type, open, callback);
        }

        @Override
        public void onDestroy() {
        }
    };

    public static ITuyaUser getUserInstance() {
        return SdkUser.INSTANCE;
    }

    public static ITuyaHomeDataManager getDataInstance() {
        return SdkDevices.INSTANCE;
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return SdkHomes.INSTANCE;
    }

    public static ITuyaHomeMember getMemberInstance() {
        return SdkMember.INSTANCE;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new SdkHomes.Home(homeId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new SdkDevice(devId);
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new SdkGroup(groupId);
    }

    public static ITuyaZigbeeGroup newZigbeeGroupInstance(long groupId) {
        return new SdkGroup(groupId);
    }

    public static com.tuya.smart.home.sdk.api.ITuyaSceneManager getSceneManagerInstance() {
        return standin.cloud.sdk.SdkLocalScene.MANAGER;
    }

    public static ITuyaPush getPushInstance() {
        return PUSH;
    }

    public static void setOnNeedLoginWithTypeListener(INeedLoginWithTypeListener listener) {
        SdkUser.INSTANCE.setNeedLoginListener(listener);
    }

    /**
     * A mesh network by mesh id. The stand-in cloud has no mesh network: commands answer
     * MESH_NOT_REACHABLE.
     */
    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        // The SDK sends the data points to the node over the mesh, but here nothing leaves the
        // process and every command fails; when the callback is null, the failure is silently
        // dropped.
        return (nodeId, category, dps, callback) -> standin.cloud.Cloud.post(() -> {
            if (callback != null) {
                callback.onError("MESH_NOT_REACHABLE", "no mesh network " + meshId);
            }
        });
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return newBlueMeshDeviceInstance(meshId);
    }

    public static INeedLoginWithTypeListener getNeedLoginWithTypeListener() {
        return SdkUser.INSTANCE.getNeedLoginListener();
    }

    public static com.tuya.smart.home.sdk.api.ITuyaTimerManager getTimerInstance() {
        return standin.cloud.sdk.SdkTimers.INSTANCE;
    }

    public static com.tuya.smart.sdk.api.ITuyaOta newOTAInstance(String devId) {
        return new standin.cloud.sdk.SdkOta(devId);
    }

    public static com.tuya.smart.home.sdk.api.ITuyaActivatorManager getActivatorInstance() {
        return standin.devices.Radio.INSTANCE;
    }

    public static com.tuya.smart.android.ble.api.ITuyaBleManager getBleManager() {
        return standin.devices.Radio.INSTANCE;
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig getTuyaBlueMeshConfig() {
        return standin.devices.Radio.INSTANCE;
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient getTuyaBlueMeshClient() {
        return standin.devices.Radio.INSTANCE;
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient getTuyaSigMeshClient() {
        return standin.devices.Radio.INSTANCE;
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaMeshListManager getMeshInstance() {
        return standin.devices.Radio.INSTANCE;
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaMeshListManager getSigMeshInstance() {
        return standin.devices.Radio.INSTANCE;
    }

    public static com.tuya.smart.android.mqtt.ITuyaMqttChannel getMqttChannelInstance() {
        return standin.cloud.sdk.SdkMqttChannel.INSTANCE;
    }

    /**
     * A group of a mesh network by group id: the stand-in cloud has no mesh network, so dissolving it
     * (which tells its nodes) is not reachable; its name is kept by the cloud.
     */
    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return new com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup() {
            @Override
            public void dismissGroup(com.tuya.smart.sdk.api.IResultCallback callback) {
                standin.cloud.Cloud.post(() -> callback.onError("MESH_NOT_REACHABLE", "no mesh group " + groupId));
            }

            @Override
            public void renameGroup(String name, com.tuya.smart.sdk.api.IResultCallback callback) {
                newGroupInstance(groupId).renameGroup(name, callback);
            }
        };
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return newBlueMeshGroupInstance(groupId);
    }

    /** Sharing devices with other accounts (kept in the cloud stand-in, standin.cloud.sdk.SdkShare). */
    public static com.tuya.smart.home.sdk.api.ITuyaHomeDeviceShare getDeviceShareInstance() {
        return standin.cloud.sdk.SdkShare.INSTANCE;
    }

    /** The phone's bluetooth scanner (the stand-in phone's: it keeps the scan it was asked for). */
    public static com.tuya.smart.android.ble.api.ITuyaBleOperator getBleOperator() {
        return standin.devices.BleScanner.INSTANCE;
    }

    /** One scene of the cloud by id (standin.cloud.sdk.SdkScenes). */
    public static com.tuya.smart.home.sdk.api.ITuyaScene newSceneInstance(String sceneId) {
        return standin.cloud.sdk.SdkScenes.scene(sceneId);
    }

    /** A mesh node's firmware upgrade: the stand-in has no mesh network, so the node is not reached. */
    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta newMeshOtaManagerInstance(
            final com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder builder) {
        return new com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta() {
            @Override
            public void startOta() {
                standin.cloud.Cloud.post(() -> builder.listener.onFail("MESH_NOT_REACHABLE", "no mesh network " + builder.meshId));
            }

            @Override
            public void onDestroy() {
            }
        };
    }
}
