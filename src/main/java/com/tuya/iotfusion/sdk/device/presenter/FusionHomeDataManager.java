/*
 * Read-side facade over home data that answers queries about homes, rooms, groups, devices, mesh
 * networks and products. It delegates each query to the home plugin's relation store, the device
 * plugin's cache, the fusion device cache or FusionSmartDevice. Both plugins are fetched once in
 * the constructor of the lazily created singleton, so a plugin registered after first use is never
 * seen by that instance. Every plugin-backed query returns null when its plugin is absent.
 * getRoomBean combines three relation lookups into one result.
 */
package com.tuya.iotfusion.sdk.device.presenter;

import com.tuya.iotfusion.api.device.IFusionDeviceListManager;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionHomeDataManager;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.device.fusion.FusionDevCacheManager;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.iotfusion.sdk.device.utils.FusionGroupUtils;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class FusionHomeDataManager implements IFusionHomeDataManager {

    public IFusionHomePlugin iFusionHomePlugin;
    public IFusionDevicePlugin iFusionDevicePlugin;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile FusionHomeDataManager mInstance;

    public static IFusionHomeDataManager getInstance() {

        if (null == mInstance){
            // The lock and second null check ensure only one instance is created when several
            // threads pass the first check together.
            synchronized (FusionHomeDataManager.class){
                if (mInstance == null){
                    mInstance = new FusionHomeDataManager();
                }
            }
        }

        return mInstance;
    }

    public FusionHomeDataManager(){
        // Looked up once; a null here is kept for the life of the instance, and the methods that
        // use it then return null.
        iFusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
        iFusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
    }


    @Override
    public FusionDeviceBean getDeviceBean(String devId) {
        // Device lookup goes through FusionSmartDevice, which chooses between the fusion cache and
        // the Tuya SDK by the device's channel.
        IFusionDeviceListManager fusionDeviceListManager = FusionSmartDevice.getInstance();
        return fusionDeviceListManager.getDev(devId);
    }

    @Override
    public RoomBean getDeviceRoomBean(String devId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getRoomBeanBydevice(devId);
        }
        return null;
    }

    @Override
    public FusionGroupBean getGroupBean(long groupId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getGroupBean(groupId);
        }
        return null;
    }


    @Override
    public List<FusionDeviceBean> getGroupDeviceList(long groupId) {
        if (iFusionHomePlugin != null) {
            FusionGroupBean fusionGroupBean = iFusionHomePlugin.getRelationInstance().getGroupBean(groupId);
            // Unlike most queries, a missing group or a missing device list gives an empty list
            // here; null only means the home plugin is absent.
            if (fusionGroupBean == null) {
                return new ArrayList<>();
            }
            if (fusionGroupBean.getDeviceBeans() == null) {
                return new ArrayList<>();
            }
            return fusionGroupBean.getDeviceBeans();
        }
        return null;
    }

    @Override
    public RoomBean getGroupRoomBean(long groupId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getRoomBeanByGroup(groupId);
        }
        return null;
    }

    @Override
    public FusionHomeBean getHomeBean(long homeId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getHomeBean(homeId);
        }
        return null;
    }

    @Override
    public List<FusionDeviceBean> getHomeDeviceList(long homeId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getDevList(homeId);
        }
        return null;
    }

    @Override
    public List<FusionGroupBean> getHomeGroupList(long homeId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getGroupList(homeId);
        }
        return null;
    }

    @Override
    public List<RoomBean> getHomeRoomList(long homeId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getHomeRoomList(homeId);
        }
        return null;
    }

    @Override
    public List<FusionDeviceBean> getMeshDeviceList(String meshId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getMeshDeviceList(meshId);
        }
        return null;
    }

    @Override
    public List<GroupBean> getMeshGroupList(String meshId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getMeshGroupList(meshId);
        }
        return null;
    }

    @Override
    public FusionProductBean getProductBeanByFusionPid(String pid) {
        // Both product lookups go to the fusion device cache rather than a plugin, so they work
        // without the home plugin.
        return FusionDevCacheManager.getInstance().getProductBeanByFusionDevId(pid);
    }

    @Override
    public FusionProductBean getProductBeanByTuyaPid(String pid) {
        return FusionDevCacheManager.getInstance().getProductBeanByThirdPId(pid);
    }

    @Override
    public RoomBean getRoomBean(long roomId) {
        if (iFusionHomePlugin != null) {
            RoomBean roomBean = iFusionHomePlugin.getRelationInstance().getRoomBeanByRoomId(roomId);
            if (roomBean == null) {
                return null;
            }
            // The room's devices and groups are converted from fusion beans to Tuya beans and set
            // on the RoomBean from the relation store; a room that is not found returned null
            // before this point.
            roomBean.setDeviceList(FusionDeviceUtils.getInstance().transferDeviceBeanListFusionToTuya(iFusionHomePlugin.getRelationInstance().getRoomDeviceList(roomId)));
            roomBean.setGroupList(FusionGroupUtils.getInstance().transferGroupBeansFusionToTuya(iFusionHomePlugin.getRelationInstance().getRoomGroupList(roomId)));
            return roomBean;
        }
        return null;
    }

    @Override
    public List<FusionDeviceBean> getRoomDeviceList(long roomId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getRoomDeviceList(roomId);
        }
        return null;
    }

    @Override
    public List<FusionGroupBean> getRoomGroupList(long roomId) {
        if (iFusionHomePlugin != null) {
            return iFusionHomePlugin.getRelationInstance().getRoomGroupList(roomId);
        }
        return null;
    }

    @Override
    public List<FusionDeviceBean> getSubDeviceBean(String gwId) {
        // Sub-devices come from the device plugin's cache, keyed by gateway ID, not from the home
        // relation store.
        if (iFusionDevicePlugin != null) {
            return iFusionDevicePlugin.getFusionDevCacheManager().getSubDevices(gwId);
        }
        return null;
    }

    @Override
    public void clearRelation() {
        // Without the home plugin this is a no-op.
        if (iFusionHomePlugin != null) {
            iFusionHomePlugin.getRelationInstance().clearRelation();
        }
    }
}
