/*
 * Turns device and group data from the home SDK cache and the fusion SDK into HomeItemUIBean rows
 * for the home screen, and wraps the backend requests the home page makes. Device rows go through
 * updateNormalInfo. It sets id, title and icon, and takes online state from the fusion bean when
 * one exists, or else from isOnline. It then sets OTA state, the BLE badge and the room, and
 * finally builds data-point rows from the device service's parse bean. Groups take the same path
 * through updateNormalInfoGroup, and the Fusion variants fill rows from fusion beans alone.
 * Services found in the constructor may be null and are checked before use.
 */
package com.tuya.smart.xhzj_home_ui;

import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpDisplayBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomePatch;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.homepage.bean.HomeItemUIBeanEx;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.SensorUIBean;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.xhzj_home_ui.bean.HomeBannerDataBean;
import com.tuya.smart.xhzj_home_ui.bean.HomeOffenDeviceBean;
import com.tuya.smart.xhzj_home_ui.bean.LifeServiceNewBean;
import com.ralranor.zhcommon.bean.ZhApiParams;
import com.ralranor.zhcommon.manager.NewHomeDeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.RoomLookup;

/**
 * Extends Business so the request methods can use its asyncRequest and asyncArrayList helpers,
 * which parse the response into the given bean class and pass it to the listener.
 */
public class XhzjHomeBusiness extends Business {

    /**
     * May be null; the parse methods then return null and rows get no data-point content.
     */
    public AbsDeviceService mDeviceService;
    /**
     * Supplies the current home id for isUpdating; when it is null, isUpdating reports false.
     */
    public AbsFamilyService mAbsFamilyService;


    /**
     * Api name for the new-message check in requestMessageUserNew, sent at version 1.0.
     */
    public static final String API_MESSAGE_USER_NEW = "coli.aiot.m.msg.new";


    /**
     * Both lookups go through the micro-service registry by interface name and are cast without a
     * null check, so a missing service leaves its field null.
     */
    public XhzjHomeBusiness() {
        mDeviceService = (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
    }

    /**
     * A device counts as online only when it has a parent id, the parent is in the local device
     * cache and online, and the device itself is cloud-online; a device with no parent id always
     * gives false.
     */
    public static boolean isMeshLowPowerDeviceOnlie(DeviceBean deviceBean) {
        if (!TextUtils.isEmpty(deviceBean.getParentId())) {
            DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getParentId());
            if (parentDeviceBean != null && parentDeviceBean.getIsOnline() && deviceBean.isCloudOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text before the first comma of the category, e.g. "ab12,cd" gives "ab12"; null
     * or empty input gives an empty string, and text with no comma is returned whole.
     */
    private String getDeviceMainVenderId(String dev){
        String venderId = "";
        if (!TextUtils.isEmpty(dev)) {
            String[] venderArray = dev.split(",");
            venderId = venderArray[0];
        }
        return venderId;
    }

    /**
     * Bit 12 of the product attribute (mask 4096) marks a low-power product; a missing product
     * bean counts as not low power.
     */
    private boolean isLowPowerDevice(DeviceBean deviceBean) {
        // check whether it is low power or not
        return deviceBean.getProductBean() != null && (deviceBean.getProductBean().getAttribute() & 1 << 12) != 0;

    }

    /**
     * Takes the first category segment and, only when it is exactly four characters, joins its
     * last character with its first. The device matches when that pair reads "04", so "4ab0"
     * matches while "0ab4" gives "40" and does not.
     */
    private boolean isMeshLowPowerDevice(DeviceBean deviceBean) {
        if (!TextUtils.isEmpty(deviceBean.getCategory())) {
            String venderStr = getDeviceMainVenderId(deviceBean.getCategory());
            if (!TextUtils.isEmpty(venderStr) && venderStr.length() == 4) {
                String vender0InMesh = venderStr.substring(3, 4) + venderStr.substring(0, 1);
                // check whether it is a low power mesh device or not
                return TextUtils.equals(vender0InMesh, "04");
            }
        }
        return false;
    }

    /**
     * Bluetooth or BLE mesh products without Wi-Fi always report true. Mesh devices with Wi-Fi use
     * cloud state, other Wi-Fi capable Bluetooth devices use getIsOnline, and every other device
     * uses getIsOnline directly.
     */
    public boolean isOnline(DeviceBean deviceBean) {
        if (deviceBean.isBluetooth() || deviceBean.isBleMesh()) {
            if (deviceBean.getProductBean().hasWifi()) {
                if (deviceBean.isBlueMeshWifi()) {
                    return deviceBean.isCloudOnline();
                }
                return deviceBean.getIsOnline();
            } else {
                // Bluetooth-only products are shown as online here; their link state reaches the
                // row through bleOnlineStatus instead.
                return true;
            }
        }
        return deviceBean.getIsOnline();
    }


    /**
     * Applies the same rules as isOnline to a fusion device bean, so the two must be changed
     * together.
     */
    public boolean isOnlineFusion(FusionDeviceBean deviceBean) {
        if (deviceBean.isBluetooth() || deviceBean.isBleMesh()) {
            if (deviceBean.getProductBean().hasWifi()) {
                if (deviceBean.isBlueMeshWifi()) {
                    return deviceBean.isCloudOnline();
                }
                return deviceBean.getIsOnline();
            } else {
                return true;
            }
        }
        return deviceBean.getIsOnline();
    }


    /**
     * Rows that are neither Bluetooth nor BLE mesh, or whose product has Wi-Fi, get INVISIBLE.
     * Only the remaining Bluetooth-only rows show BLE_ONLINE or BLE_OFFLINE.
     */
    public BleOnlineStatus bleOnlineStatus(DeviceBean deviceBean) {
        boolean isBLEOnline = false;
        if (deviceBean.isBluetooth()) {
            isBLEOnline = deviceBean.getIsOnline();
        } else if (deviceBean.isBleMesh()) {
            if (isLowPowerDevice(deviceBean)) {
                isBLEOnline = true;
            } else if (isMeshLowPowerDevice(deviceBean)) {
                isBLEOnline = isMeshLowPowerDeviceOnlie(deviceBean);
            } else if (deviceBean.isBlueMeshWifi()) {
                isBLEOnline = deviceBean.isCloudOnline();
            } else {
                isBLEOnline = deviceBean.getIsOnline();
            }
        }

        if (!deviceBean.isBluetooth() && !deviceBean.isBleMesh()) {
            return BleOnlineStatus.INVISIBLE;
        }

        if (deviceBean.getProductBean() != null && deviceBean.getProductBean().hasWifi()) {
            return BleOnlineStatus.INVISIBLE;
        }

        return isBLEOnline ? BleOnlineStatus.BLE_ONLINE : BleOnlineStatus.BLE_OFFLINE;
    }


    /**
     * Data-point rows are rebuilt only when the parse bean allows operations; otherwise the row's
     * list is set to null.
     */
    public void updateHomeItemDpsInfo(IClientParseBean iClientParseBean, HomeItemUIBean homeItemUIBean) {
        if (iClientParseBean.hasDpOperate()) {
            updateSubItems(iClientParseBean, homeItemUIBean);
        } else {
            homeItemUIBean.setDeviceUiBeanList(null);
        }

        // Only states 0, 1 and 2 are copied; any other value leaves the row's previous switch
        // status in place.
        int switchStatus = iClientParseBean.getSwitchStatus();
        switch (switchStatus) {
            case 0:
                homeItemUIBean.setSwitchStatus(0);
                break;
            case 1:
                homeItemUIBean.setSwitchStatus(1);
                break;
            case 2:
                homeItemUIBean.setSwitchStatus(2);
                break;
        }
    }


    /**
     * Returns null when no device service exists, and callers then skip every data-point update.
     */
    public IClientParseBean updateDeviceParseBean(DeviceBean deviceBean) {
        IClientParseBean iClientParseBean = null;
        if (mDeviceService != null) {
            iClientParseBean = mDeviceService.updateDeviceParseData(deviceBean);
        }
        return iClientParseBean;
    }


    public IClientParseBean updateDeviceParseGroupBean(GroupBean groupBean) {
        IClientParseBean iClientParseBean = null;
        if (mDeviceService != null) {
            iClientParseBean = mDeviceService.updateGroupParseData(groupBean);
        }
        return iClientParseBean;
    }


    /**
     * A null display list leaves the row's sensor list untouched; otherwise a new list of icon and
     * text pairs, in the parse bean's order, replaces it.
     */
    public void updateHomeItemDisplayDps(IClientParseBean iClientParseBean, HomeItemUIBean homeItemUIBean) {
        if (iClientParseBean.getDpDisplayBeanList() != null) {
            List<SensorUIBean> sensorUIBeans = new ArrayList<>();
            for (IDpDisplayBean sensorBean : iClientParseBean.getDpDisplayBeanList()) {
                SensorUIBean displayBean = new SensorUIBean();
                displayBean.setIcon(sensorBean.getIconFont());
                displayBean.setContent(sensorBean.getDisplayStatus());
                sensorUIBeans.add(displayBean);
            }
            homeItemUIBean.setSensorUIBeanList(sensorUIBeans);

        }
    }

    /**
     * Reuses the row's existing list object after clearing it. Each entry copies the row's id and
     * online flag, so setId and setOnline must run before this method, as they do in
     * updateNormalInfo.
     */
    public void updateSubItems(IClientParseBean iClientParseBean, HomeItemUIBean homeItemUIBean) {
        List<ClientDpUiBean> clientDpUiBeanList = homeItemUIBean.getDeviceUiBeanList();
        if (clientDpUiBeanList == null) {
            clientDpUiBeanList = new ArrayList<>();
        } else {
            clientDpUiBeanList.clear();
        }
        int size = iClientParseBean.getDpParseBeanList().size();
        // Looked up on every call; when it is absent, entries get no icon-font content.
        AbsIconFontService iconFontService = (AbsIconFontService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsIconFontService.class.getName());
        for (int i = 0; i < size; i++) {
            IDpParseBean dpParseBean = iClientParseBean.getDpParseBeanList().get(i);

            ClientDpUiBean clientDpUiBean = new ClientDpUiBean();
            clientDpUiBean.setSwitchStatus(iClientParseBean.getSwitchStatus());
            clientDpUiBean.setStatus(dpParseBean.getStatus());
            clientDpUiBean.setDisplayStatus(dpParseBean.getDisplayStatus());
            clientDpUiBean.setTitle(dpParseBean.getName());
            clientDpUiBean.setParentId(homeItemUIBean.getId());
            clientDpUiBean.setOnline(homeItemUIBean.isOnline());
            clientDpUiBean.setId(dpParseBean.getDpId());
            clientDpUiBean.setIndex(i);

            // Only data points typed "bool" are marked boolean; every other type, including null,
            // is not.
            if ("bool".equals(dpParseBean.getType())) {
                clientDpUiBean.setBoolDp(true);
            } else {
                clientDpUiBean.setBoolDp(false);
            }

            if (null != iconFontService) {
                clientDpUiBean.setIconFontContent(iconFontService.getIconFontContent(dpParseBean.getIconFont()));
            }

            clientDpUiBeanList.add(clientDpUiBean);
        }
        // Refreshes the sensor list as well, so callers going through updateHomeItemDpsInfo also
        // get display data points.
        updateHomeItemDisplayDps(iClientParseBean, homeItemUIBean);
        homeItemUIBean.setDeviceUiBeanList(clientDpUiBeanList);
    }


    /**
     * Returns null for a null device without touching the row; otherwise it fills the given row in
     * place and returns it.
     */
    public HomeItemUIBean updateNormalInfo(DeviceBean deviceBean, HomeItemUIBean homeItemUIBean) {
        if (deviceBean == null) {
            return null;
        }
        homeItemUIBean.setId(ConfigUtil.generateUIBeanID(deviceBean));
        homeItemUIBean.setTitle(deviceBean.getName());
        // The fusion SDK's online flag wins whenever it knows this device id; isOnline is only the
        // fallback.
        FusionDeviceBean deviceBean1 = FusionSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
        if (deviceBean1 == null) {
            homeItemUIBean.setOnline(isOnline(deviceBean));
        } else {
            homeItemUIBean.setOnline(deviceBean1.getIsOnline());
        }
        boolean updating = isUpdating(deviceBean);
        homeItemUIBean.setUpdating(updating);
        homeItemUIBean.setBleOnlineStatus(bleOnlineStatus(deviceBean));
        homeItemUIBean.setIconUrl(deviceBean.getIconUrl());
        // System type is set only on the extended row type, and only when the fusion device id is
        // in the manager's type map; otherwise the previous value stays.
        if (homeItemUIBean instanceof HomeItemUIBeanEx) {
            HashMap<String, Integer> typeMap = NewHomeDeviceManager.getInstance().getTypeMap();
            if (typeMap != null && deviceBean1 != null && typeMap.containsKey(deviceBean1.getFusionDevId())) {
                int systemType = typeMap.get(deviceBean1.getFusionDevId());
                ((HomeItemUIBeanEx) homeItemUIBean).setSystemType(systemType);
            }
        }
        updateDataRoomBelongs(homeItemUIBean, deviceBean);
        IClientParseBean iClientParseBean = updateDeviceParseBean(deviceBean);
        if (iClientParseBean != null) {
            updateHomeItemDisplayDps(iClientParseBean, homeItemUIBean);
            updateHomeItemDpsInfo(iClientParseBean, homeItemUIBean);
        }

        return homeItemUIBean;
    }

    /**
     * True only when the current home's patch instance has business properties for this device
     * with OTA status equal to UPDATING. A missing plugin, family service, patch or property gives
     * false.
     */
    public boolean isUpdating(DeviceBean deviceBean) {
        if (deviceBean != null) {
            ITuyaHomePlugin service = PluginManager.service(ITuyaHomePlugin.class);
            if (service == null || mAbsFamilyService == null) {
                return false;
            }
            ITuyaHomePatch family = service.newHomePatchInstance(mAbsFamilyService.getCurrentHomeId());
            if (family == null) {
                return false;
            }
            DeviceBizPropBean setting = family.getDeviceBizProp(deviceBean.getDevId());
            if (setting != null && setting.getOtaUpgradeStatus() == ITuyaDeviceUpgradeStatusCallback.UpgradeStatusEnum.UPDATING.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills a row from fusion beans only: the id is "dev-" plus the device id, online and updating
     * are forced false and the BLE badge is hidden, so the row never reflects live state.
     */
    public HomeItemUIBean updateNormalInfoFusion(FusionHomeBean homeBean, FusionDeviceBean deviceBean, HomeItemUIBean homeItemUIBean) {
        if (deviceBean == null) {
            return null;
        }
        homeItemUIBean.setId("dev-" + deviceBean.devId);
        homeItemUIBean.setTitle(deviceBean.getName());
        homeItemUIBean.setIconUrl(deviceBean.getIconUrl());
        homeItemUIBean.setOnline(false);
        homeItemUIBean.setUpdating(false);
        homeItemUIBean.setBleOnlineStatus(BleOnlineStatus.INVISIBLE);
        if (homeItemUIBean instanceof HomeItemUIBeanEx) {
            HashMap<String, Integer> typeMap = NewHomeDeviceManager.getInstance().getTypeMap();
            if (typeMap != null && typeMap.containsKey(deviceBean.getFusionDevId())) {
                int systemType = typeMap.get(deviceBean.getFusionDevId());
                ((HomeItemUIBeanEx) homeItemUIBean).setSystemType(systemType);
            }
        }
        // The room comes from the given home's room list, and its id is appended to whatever the
        // row's room list already holds.
        RoomBean roomBean = RoomLookup.findRoomByDevId(homeBean.getRooms(), deviceBean.getDevId());
        if (roomBean != null) {
            homeItemUIBean.getRoomBelongList().add(roomBean.getRoomId());
            homeItemUIBean.setRoomBelong(roomBean.getName());
        } else {
            homeItemUIBean.setRoomBelong("");
        }

        return homeItemUIBean;
    }


    /**
     * Returns null when the group is null or unknown to the fusion SDK. Title and icon come from
     * the fusion group, while id, room and data points use the local group bean, and groups are
     * always shown online.
     */
    public HomeItemUIBean updateNormalInfoGroup(GroupBean groupBean, HomeItemUIBean homeItemUIBean) {
        if (groupBean == null) {
            return null;
        }
        FusionGroupBean groupBean1 = FusionSdk.getDataInstance().getGroupBean(groupBean.getId());
        if (groupBean1 == null) {
            return null;
        }
        homeItemUIBean.setId(ConfigUtil.generateUIBeanID(groupBean));
        homeItemUIBean.setTitle(groupBean1.getName());
        homeItemUIBean.setOnline(true);
        homeItemUIBean.setBleOnlineStatus(BleOnlineStatus.INVISIBLE);
        homeItemUIBean.setIconUrl(groupBean1.getIconUrl());
        updateGroupDataRoomBelongs(homeItemUIBean, groupBean);

        IClientParseBean iClientParseBean = updateDeviceParseGroupBean(groupBean);
        if (iClientParseBean != null) {
            updateHomeItemDisplayDps(iClientParseBean, homeItemUIBean);
            updateHomeItemDpsInfo(iClientParseBean, homeItemUIBean);
        }

        return homeItemUIBean;
    }


    public HomeItemUIBean updateNormalInfoGroupFusion(FusionHomeBean homeBean, FusionGroupBean groupBean, HomeItemUIBean homeItemUIBean) {
        if (groupBean == null) {
            return null;
        }
        // Fusion group ids are prefixed "group-", just as device ids get "dev-" in
        // updateNormalInfoFusion.
        homeItemUIBean.setId("group-" + groupBean.getId());
        homeItemUIBean.setTitle(groupBean.getName());
        homeItemUIBean.setOnline(true);
        homeItemUIBean.setBleOnlineStatus(BleOnlineStatus.INVISIBLE);
        homeItemUIBean.setIconUrl(groupBean.getIconUrl());
        RoomBean roomBean = RoomLookup.findRoomByGroupId(homeBean.getRooms(), groupBean.getId());
        if (roomBean != null) {
            homeItemUIBean.getRoomBelongList().add(roomBean.getRoomId());
            homeItemUIBean.setRoomBelong(roomBean.getName());
        } else {
            homeItemUIBean.setRoomBelong("");
        }
        return homeItemUIBean;
    }


    /**
     * Clears the room list first, so a row refreshed repeatedly holds at most one room id; a
     * device with no room gets an empty room name.
     */
    public void updateDataRoomBelongs(HomeItemUIBean homeItemUIBean, DeviceBean deviceBean) {
        homeItemUIBean.getRoomBelongList().clear();
        RoomBean roomBean = FusionSdk.getDataInstance().getDeviceRoomBean(deviceBean.getDevId());
        if (roomBean != null) {
            homeItemUIBean.getRoomBelongList().add(roomBean.getRoomId());
            homeItemUIBean.setRoomBelong(roomBean.getName());
        } else {
            homeItemUIBean.setRoomBelong("");
        }
    }

    public void updateGroupDataRoomBelongs(HomeItemUIBean homeItemUIBean, GroupBean groupBean) {
        homeItemUIBean.getRoomBelongList().clear();
        RoomBean roomBean = FusionSdk.getDataInstance().getGroupRoomBean(groupBean.getId());
        if (roomBean != null) {
            homeItemUIBean.getRoomBelongList().add(roomBean.getRoomId());
            homeItemUIBean.setRoomBelong(roomBean.getName());
        } else {
            homeItemUIBean.setRoomBelong("");
        }
    }

    /**
     * Requests the frequently used devices of a home at api version 1.0 as a list of
     * DeviceRespBean; getCommonDevicesThree calls the same api at version 3.0 with a different
     * bean.
     */
    public void getCommonDevices(long currentHomeId, Business.ResultListener<ArrayList<DeviceRespBean>> resultListener) {
        ZhApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", currentHomeId);
        asyncArrayList(apiParams, DeviceRespBean.class, resultListener);
    }

    public void getCommonDevicesThree(long currentHomeId, ResultListener<ArrayList<HomeOffenDeviceBean>> resultListener) {
        ZhApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.list", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", currentHomeId);
        asyncArrayList(apiParams, HomeOffenDeviceBean.class, resultListener);
    }

    /**
     * Adds the user id only when a user is logged in, then the home id, and parses one
     * LifeServiceNewBean rather than a list.
     */
    public void getLiftServiceList(String currentHomeId, ResultListener<LifeServiceNewBean> resultListener){
        ZhApiParams zhApiParams = new ZhApiParams("coli.aiot.ad.appservice.list", "3.0");
        zhApiParams.setSessionRequire(true);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            zhApiParams.putPostData("uid", user.getUid());
        }
        zhApiParams.putPostData("homeId", currentHomeId);
        asyncRequest(zhApiParams, LifeServiceNewBean.class, resultListener);
    }

    /**
     * Parses the response as a list of HomeBannerDataBean; the uid is added only for a logged-in
     * user.
     */
    public void getBanner(String currentHomeId, Business.ResultListener<ArrayList<HomeBannerDataBean>> resultListener) {
        ZhApiParams zhApiParams = new ZhApiParams("coli.aiot.ad.banner.list", "2.0");
        zhApiParams.setSessionRequire(true);
        zhApiParams.putPostData("homeId", currentHomeId);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            zhApiParams.putPostData("uid", user.getUid());
        }
        asyncArrayList(zhApiParams, HomeBannerDataBean.class, resultListener);
    }


    /**
     * Uses the base ApiParams rather than ZhApiParams and parses the response as a plain string.
     */
    public void getMiniProgramToken(Business.ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.username.token.applets.get", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * Needs a session and delivers a MessageHasNew bean to the listener.
     */
    public void requestMessageUserNew(Business.ResultListener<MessageHasNew> resultListener) {
        ZhApiParams zhApiParams = new ZhApiParams(API_MESSAGE_USER_NEW,"1.0");
        zhApiParams.setSessionRequire(true);
        asyncRequest(zhApiParams, MessageHasNew.class, resultListener);
    }
}
