// Stand-in for the cloud SDK's plugin registry com.tuya.sdk.core.PluginManager (not in the first commit):
// hands out the SDK's interior plugins, implemented over the in-process cloud; others give null.
package com.tuya.sdk.core;

import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.api.ITuyaMqttServer;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.interior.device.ITuyaDeviceDataInstance;
import com.tuya.smart.interior.device.ITuyaDeviceOperate;
import com.tuya.smart.interior.device.ITuyaGroupCache;
import com.tuya.smart.interior.device.ITuyaSmartDevice;
import com.tuya.smart.interior.home.ITuyaHomeRelation;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import standin.cloud.Store;
import standin.cloud.sdk.Calls;
import standin.cloud.sdk.SdkDevice;
import standin.cloud.sdk.SdkDevices;
import standin.cloud.sdk.SdkUser;

public class PluginManager {
    private static final ITuyaDevicePlugin DEVICE = new ITuyaDevicePlugin() {
        @Override
        public ITuyaSmartDevice getSyteNoDeviceInstance() {
            return SdkDevices.INSTANCE;
        }

        @Override
        public ITuyaDeviceDataInstance getDataInstance() {
            return SdkDevices.INSTANCE;
        }

        @Override
        public ITuyaDevListCacheManager getDevListCacheManager() {
            return SdkDevices.INSTANCE;
        }

        @Override
        public ITuyaDeviceOperate getDeviceOperate() {
            return SdkDevices.INSTANCE;
        }

        @Override
        public ITuyaDevice newDeviceInstance(String devId) {
            return new SdkDevice(devId);
        }
    };

    private static final ITuyaGroupPlugin GROUP = new ITuyaGroupPlugin() {
        @Override
        public ITuyaGroupCache getGroupCacheInstance() {
            return SdkDevices.INSTANCE;
        }

        @Override
        public ITuyaGroupModel newGroupModelInstance() {
            return new standin.cloud.sdk.SdkGroupModel();
        }
    };

    private static final ITuyaHomePlugin HOME = new ITuyaHomePlugin() {
        @Override
        public com.tuya.smart.home.sdk.api.ITuyaHomePatch newHomePatchInstance(long homeId) {
            return standin.cloud.sdk.SdkDevices::bizProp;
        }

        @Override
        public ITuyaHomeRelation getRelationInstance() {
            return new ITuyaHomeRelation() {
                @Override
                public com.tuya.smart.home.sdk.bean.RoomBean getRoomBeanBydevice(long homeId, String devId) {
                    com.tuya.smart.home.sdk.bean.HomeBean home = standin.cloud.sdk.SdkHomes.homeBean(homeId);
                    if (home == null || home.getRooms() == null) {
                        return null;
                    }
                    for (com.tuya.smart.home.sdk.bean.RoomBean room : home.getRooms()) {
                        for (com.tuya.smart.sdk.bean.DeviceBean dev : room.getDeviceList()) {
                            if (dev != null && devId != null && devId.equals(dev.getDevId())) {
                                return room;
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void removeDevice(String devId) {
                    synchronized (Store.get()) {
                        com.alibaba.fastjson.JSONObject dev = Store.get().devices.get(devId);
                        if (dev != null) {
                            dev.remove("roomId");
                        }
                    }
                }
            };
        }
    };

    private static final ITuyaMqttPlugin MQTT = new ITuyaMqttPlugin() {
        @Override
        public ITuyaMqttServer getMqttServerInstance() {
            return new ITuyaMqttServer() {
                @Override
                public void unSubscribe(String topic, IResultCallback callback) {
                    // This stub reports success at once without touching any broker subscription,
                    // whereas unsubscribing in the SDK's MQTT server goes out to the broker.
                    Calls.ok(callback);
                }
            };
        }
    };

    private static final ITuyaUserPlugin USER = new ITuyaUserPlugin() {
        @Override
        public ITuyaUser getUserInstance() {
            return SdkUser.INSTANCE;
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type) {
        if (type == ITuyaDevicePlugin.class) return (T) DEVICE;
        if (type == ITuyaGroupPlugin.class) return (T) GROUP;
        if (type == ITuyaHomePlugin.class) return (T) HOME;
        if (type == ITuyaMqttPlugin.class) return (T) MQTT;
        if (type == ITuyaUserPlugin.class) return (T) USER;
        if (type == com.tuya.smart.sdk.api.ITuyaMatterDevicePlugin.class) return (T) MATTER;
        if (type == com.tuya.smart.interior.api.ITuyaHardwarePlugin.class) return (T) HARDWARE;
        return null;
    }

    /** The Matter plugin: the commissioning library's cloud model (com.tuya.sdk.matterlib.TuyaMatterModel). */
    private static final com.tuya.smart.sdk.api.ITuyaMatterDevicePlugin MATTER = com.tuya.sdk.matterlib.TuyaMatterModel::new;

    /** The LAN device layer's plugin: com.tuya.sdk.hardware.HardwareManager. */
    private static final com.tuya.smart.interior.api.ITuyaHardwarePlugin HARDWARE = com.tuya.sdk.hardware.HardwareManager::getInstance;
}
