/*
 * Supplies the device side of the home page data for the current home. getOriginalDataList
 * rebuilds the device list on every call, and almost every lookup here goes through it. From each
 * bean the class derives UI ids, titles, icons, sort orders, room membership, online state and
 * status tips for HomeItemUIBean items. UI ids and client ids come from converting each bean to a
 * Tuya DeviceBean and passing it to ConfigUtil. Online and tip logic branches on Bluetooth, BLE
 * mesh, mesh-Wi-Fi and low-power flags, using the static helpers at the end.
 */
package com.tuya.smart.homepage.model.manager;

import android.os.Build;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDeviceUtilsPlugin;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomePatch;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DevDataManager extends AbsHomeDataManager<FusionDeviceBean> {
    public final static String TAG = "DevDataManager";
    /**
     * Applied only to the home's own device list in getOriginalDataList; shared devices are
     * appended without passing through it.
     */
    public final InfraredSubDevPlugin mPlugin = new InfraredSubDevPluginImpl();

    @Override
    public List<String> generateIdList() {
        List<FusionDeviceBean> originalData = getOriginalDataList();
        // On API 24 and later the list is mapped with a stream, and on older APIs with a loop;
        // both give one id per bean in the same order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return originalData.stream().map(this::generateUIBeanID).collect(Collectors.toList());
        } else {
            List<String> resultList = new ArrayList<>();
            for (FusionDeviceBean bean : originalData) {
                resultList.add(generateUIBeanID(bean));
            }
            return resultList;
        }
    }

    @Override
    public List<FusionDeviceBean> getOriginalDataList() {
        // A new list is built on every call, so callers get their own copy; it stays empty when
        // neither the SDK nor the memory cache has a home bean.
        List<FusionDeviceBean> deviceBeanList = new CopyOnWriteArrayList<>();
        long homeId = mAbsFamilyService.getCurrentHomeId();
        FusionHomeBean fusionHomeBean = FusionSdk.getDataInstance().getHomeBean(homeId);
        if (fusionHomeBean == null) {
            // Fallback when the SDK has no bean for the current home id; the cast requires the
            // cache entry stored under "home" to be a FusionHomeBean.
            fusionHomeBean = (FusionHomeBean) ZhCacheManager.getInstance().getFromMemory("home");
        }
        if (fusionHomeBean != null) {
            // Own devices, after filtering by mPlugin, come first and shared devices follow, so
            // list order is not by sort id.
            deviceBeanList.addAll(mPlugin.applyToDisplaySubDev(fusionHomeBean.getHomeId(), fusionHomeBean.getDeviceList()));
            deviceBeanList.addAll(fusionHomeBean.getSharedDeviceList());
        }
        return deviceBeanList;
    }

    /**
     * One hour is 3,600,000 ms, and times HOUR_IN_DAY it gives 86,400,000 ms, the age limit used
     * in getMeshDeviceTip; the product still fits in an int.
     */
    public static final int MILLIS_IN_HOUR = 60 * 60 * 1000;
    public static final int HOUR_IN_DAY = 24;
    public static final int MIN_BATTERY = 10;

    @Override
    public boolean isThisID(String id) {
        return ConfigUtil.isDevice(id);
    }

    @Override
    public Object parseClientId(String id) {
        return ConfigUtil.parseDevIdFromUIBeanId(id);
    }

    @Override
    public BleOnlineStatus bleOnlineStatus(FusionDeviceBean originalData) {
        boolean isOnline = false;
        // Mesh branch order matters: a low-power product counts as online before the vendor-id
        // check, then mesh-Wi-Fi uses the cloud flag. Any exception leaves isOnline false.
        try{
            if (originalData.isBluetooth()) {
                isOnline =  originalData.getIsOnline();
            } else if (originalData.isBleMesh()) {
                if ( isLowPowerDevice(originalData) ) { //低功耗设备视为在线
                    isOnline = true;
                }else if(isMeshLowPowerDevice(originalData)) { // 蓝牙子设备需要判断主设备是否上线
                    isOnline = isMeshLowPowerDeviceOnlie(originalData);
                } else if(originalData.isBlueMeshWifi()){
                    isOnline = originalData.isCloudOnline();
                }else {
                    isOnline = originalData.getIsOnline();
                }
            }
        }catch (Exception e){

        }

        if (originalData.isBluetooth() || originalData.isBleMesh()) {

            // A Bluetooth or mesh product that also has Wi-Fi returns INVISIBLE whatever online
            // state was worked out above.
            if((null != originalData.getProductBean()) && originalData.getProductBean().hasWifi()){
               return BleOnlineStatus.INVISIBLE;
            }

            return isOnline ? BleOnlineStatus.BLE_ONLINE : BleOnlineStatus.BLE_OFFLINE;
        } else {
            return BleOnlineStatus.INVISIBLE;

        }
    }

    @Override
    public String generateUIBeanID(FusionDeviceBean originalData) {
        IFusionDeviceUtilsPlugin plugin = FusionPluginManager.service(IFusionDeviceUtilsPlugin.class);
        return ConfigUtil.generateUIBeanID(plugin.newFusionDeviceUtils().transferFusionDeviceBeanToTuya(originalData));
    }

    @Override
    public long getActiveTime(FusionDeviceBean clientBean) {
        return clientBean.getTime();
    }

    @Override
    public int getAllClientSortId(FusionDeviceBean clientBean) {
        // A null bean sorts as 0.
        return clientBean != null ? clientBean.getHomeDisplayOrder() : 0;
    }

    @Override
    public String getCategory(FusionDeviceBean originalData) {
        if (originalData != null && originalData.getProductBean() != null) {
            return originalData.getProductBean().getCategory();
        }
        return null;
    }

    @Override
    public FusionDeviceBean getClickOriginalData(String uiBeanId) {
        // Only ids that ConfigUtil.isDevice accepts are searched, so a null or non-device UI id
        // returns null.
        if (uiBeanId != null && isThisID(uiBeanId)) {
            String id = ConfigUtil.parseDevIdFromUIBeanId(uiBeanId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<FusionDeviceBean> deviceBeanList = getOriginalDataList();
                // With duplicate device ids the map keeps the later bean, while the older-API loop
                // below returns the first match.
                Map<String, FusionDeviceBean> clientBeanMap = deviceBeanList.stream().collect(Collectors.toMap(FusionDeviceBean::getDevId, Function.identity(), (key1, key2) -> key2));
                return clientBeanMap.get(id);
            } else {
                for (FusionDeviceBean bean : getOriginalDataList()) {
                    if (TextUtils.equals(id, bean.getDevId())) {
                        return bean;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public String getClientId(FusionDeviceBean originalData) {
        IFusionDeviceUtilsPlugin plugin = FusionPluginManager.service(IFusionDeviceUtilsPlugin.class);
        return ConfigUtil.getClientId(plugin.newFusionDeviceUtils().transferFusionDeviceBeanToTuya(originalData));
    }

    @Override
    public IClientParseBean getDeviceParseBean(FusionDeviceBean clickOriginalData) {
        if (mDeviceService != null) {
            return mDeviceService.getDeviceParse(clickOriginalData.getDevId());
        } else {
            return null;
        }
    }

    @Override
    public long getErrorCode(FusionDeviceBean originalData) {
        return originalData.getErrorCode();
    }

    @Override
    public String getIconUrl(FusionDeviceBean originalData) {
        return originalData.getIconUrl();
    }

    @Override
    public FusionDeviceBean getOriginalDataById(Object id) {
        // String.valueOf turns a null id into the text "null", which then just fails to match; the
        // method returns null when no device matches.
        String devId = String.valueOf(id);
        List<FusionDeviceBean> dataBeanList = getOriginalDataList();
        FusionDeviceBean defaultDeviceBean = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (FusionDeviceBean fusionDeviceBean : dataBeanList) {
                if (fusionDeviceBean.getDevId().equals(devId)) {
                    return fusionDeviceBean;
                }
            }
        } else {
            // Duplicate device ids resolve to the last bean in the list, the same as in
            // getClickOriginalData.
            Map<String, FusionDeviceBean> deviceBeanMap = dataBeanList.stream().collect(Collectors.toMap(FusionDeviceBean::getDevId, Function.identity(), (k1, k2) -> k2));
            if (deviceBeanMap.containsKey(devId)) {
                return deviceBeanMap.get(devId);
            }
        }
        return defaultDeviceBean;
    }


    @Override
    public int getRoomSortId(FusionDeviceBean originalData) {
        return originalData != null ? originalData.getDisplayOrder() : 0;
    }

    @Override
    public String getTitle(FusionDeviceBean originalData) {
        // A null bean gives an empty title rather than null.
        return originalData != null ? originalData.getName() : "";
    }

    @Override
    public boolean isClientBLEAndOffline(FusionDeviceBean originalData) {
        // A null bean counts as BLE offline, but an exception from the checks counts as not
        // offline.
        if (originalData == null) {
            return true;
        }
        try {
            return originalData.isBluetooth() && !originalData.isVirtual() &&
                    !originalData.getCommunicationOnline(CommunicationEnum.BLE);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isDataLegal(FusionDeviceBean deviceBean) {
        boolean result = false;
        if (deviceBean != null) {
            // A bean is legal when it has a non-empty name or a non-empty icon URL; a null bean is
            // never legal.
            result = !TextUtils.isEmpty(deviceBean.getName()) || !TextUtils.isEmpty(deviceBean.getIconUrl());
            if (!result) {
                String s = "isDataLegal getDevId " + (deviceBean.getDevId()) + "getName " + (deviceBean.getName() + " getIconUrl " + deviceBean.getIconUrl());
            }

        }
        return result;
    }

    @Override
    public boolean isMeshDevice(FusionDeviceBean data) {
        return data != null && data.isBleMesh();
    }

    @Override
    public boolean isOnline(FusionDeviceBean originalData) {
        try {
            // A Bluetooth or mesh device without Wi-Fi always counts as online. With Wi-Fi,
            // mesh-Wi-Fi uses the cloud flag. A null product bean throws here and ends in the
            // catch, which returns false.
            if (originalData.isBluetooth() || originalData.isBleMesh()) {

                if (originalData.getProductBean().hasWifi()) {
                    if (originalData.isBlueMeshWifi()) {
                        return originalData.isCloudOnline();
                    } else {
                        return originalData.getIsOnline();
                    }
                }
                return true;
            } else {
                return originalData.getIsOnline();
            }
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public boolean isShare(FusionDeviceBean originalData) {
        return originalData.getIsShare();
    }

    @Override
    public boolean isUpdating(FusionDeviceBean originalData) {
        boolean isUpdating = false;
        if (originalData != null) {
            ITuyaHomePlugin homePlugin = PluginManager.service(ITuyaHomePlugin.class);
            AbsFamilyService bizService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
            // Zero means no home is known; in that case the result stays false.
            long homeId = 0;
            if (bizService != null) {
                homeId = bizService.getCurrentHomeId();
            }

            // Falls back to the inherited family service when the looked-up service is missing or
            // reports home 0.
            if (homeId == 0 && mAbsFamilyService.getCurrentHomeId() != 0) {
                homeId = mAbsFamilyService.getCurrentHomeId();
            }

            if (homeId != 0 && homePlugin != null) {
                ITuyaHomePatch homeInstance = homePlugin.newHomePatchInstance(homeId);
                if (homeInstance != null) {
                    DeviceBizPropBean devBizProp = homeInstance.getDeviceBizProp(originalData.getDevId());
                    // Only the UPDATING upgrade status counts; any other status, or a home with no
                    // biz prop for this device, gives false.
                    if (devBizProp != null && devBizProp.getOtaUpgradeStatus().intValue() == ITuyaDeviceUpgradeStatusCallback.UpgradeStatusEnum.UPDATING.getType()) {
                        isUpdating = true;
                    }
                }
            }
        }
        return isUpdating;
    }

    @Override
    public void updateDataRoomBelongs(HomeItemUIBean homeItemBean, FusionDeviceBean originalData) {
        // The list is cleared first so room ids from a previous update cannot remain; at most one
        // room id is added back.
        homeItemBean.getRoomBelongList().clear();
        RoomBean roomBean = FusionSdk.getDataInstance().getDeviceRoomBean(originalData.getDevId());
        if (roomBean != null) {
            homeItemBean.getRoomBelongList().add(roomBean.getRoomId());
            homeItemBean.setRoomBelong(roomBean.getName());
        } else {
            homeItemBean.setRoomBelong("");
        }
    }

    @Override
    public IClientParseBean updateDeviceParseBean(FusionDeviceBean clickOriginalData) {
        if (mDeviceService != null) {
            IFusionDeviceUtilsPlugin plugin = FusionPluginManager.service(IFusionDeviceUtilsPlugin.class);
            // Like generateUIBeanID, this hands the service a Tuya DeviceBean converted from the
            // fusion bean, not the fusion bean itself.
            return mDeviceService.updateDeviceParseData(plugin.newFusionDeviceUtils().transferFusionDeviceBeanToTuya(clickOriginalData));
        } else {
            return null;
        }
    }

    @Override
    public void updateHomeBeanByDpsChange(FusionDeviceBean data, IClientParseBean parseBean, HomeItemUIBean item) {
        // Refreshes the item's dps info and then its display dps, both from parseBean.
        updateHomeItemDpsInfo(parseBean, item);
        updateHomeItemDisplayDps(parseBean, item);
    }

    @Override
    public void updateUIBeanStatusTip(FusionDeviceBean data, HomeItemUIBean item) {
        // Branch order decides the tip. An offline Bluetooth device shows BLE off first, then
        // missing permission, then plain offline. A mesh device without mesh Wi-Fi gets the mesh
        // tip. A low-power Wi-Fi device gets an empty tip, and all others use the base class.
        if (data.isBluetooth() && !item.isOnline()) {
            if (!mDataListener.isBLEOpen()) {
                item.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.bluetooth_off));
            } else if (!mDataListener.isBLEPermissionAllowed()) {
                item.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.ty_gprs_locate));
            } else {
                item.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.device_bluetooth_offline));
            }
        } else if(data.isBleMesh() && !data.isBleMeshWifi()){
            item.setStatusTip(getMeshDeviceTip(data));
        } else if (isLowPowerWifiDevice(data)) {
            //低功耗wifi设备不展示状态文案
            item.setStatusTip("");
        } else {
            super.updateUIBeanStatusTip(data, item);
        }
    }

    private String getMeshDeviceTip(FusionDeviceBean data) {
        // The base tip prefers local online, then cloud online, then offline.
        String tip = data.getIsLocalOnline()?MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_local_online).toString():
                data.getIsOnline()?MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_cloud_online).toString():
                        MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_offline).toString();
        if(isLowPowerDevice(data)){
            String desc = System.currentTimeMillis() +"  " + String.valueOf(System.currentTimeMillis()-data.getDpMaxTime());
            // For low-power devices, a last dp time older than 86,400,000 ms replaces the tip with
            // the abnormal text; for example, 25 hours is 90,000,000 ms, which is over the limit.
            if (System.currentTimeMillis()-data.getDpMaxTime() > MILLIS_IN_HOUR * HOUR_IN_DAY) {
                tip = MicroContext.getApplication().getString(R.string.state_abnormal);
            }else{
                tip = MicroContext.getApplication().getString(R.string.ty_mesh_ble_lowpower_state);
                try {
                    // A value under "100" that is not an Integer throws, is caught, and leaves the
                    // low-power state text; a value of 0 gives the no-state text and 1 to 10 gives
                    // the low-power text.
                    Integer battery =  (Integer) (data.getDps().get("100"));
                    if(battery != null && battery <= MIN_BATTERY) {
                        tip = (battery == 0) ? MicroContext.getApplication().getString(R.string.bluemesh_lowpower_no_state) : MicroContext.getApplication().getString(R.string.low_power);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return tip;

    }

    /**
     * 获取主设备vender id
     * vender id 取 category 按逗号分割后的第一段
     */
    public static String getDeviceMainVenderId(String category) {
        // Returns the text before the first comma, for example "ab12,cd" gives "ab12"; a null or
        // empty category gives "".
        String subId = "";
        if (!TextUtils.isEmpty(category)) {
            subId = category.split(",")[0];
        }
        return subId;
    }


    /**
     * 是否为mesh的低功耗设备
     */
    public static boolean  isMeshLowPowerDevice(FusionDeviceBean bean) {
        String mainVenderId = getDeviceMainVenderId(bean.getCategory());
        if (!TextUtils.isEmpty(bean.getCategory()) && !TextUtils.isEmpty(mainVenderId)) {
            // Only a four-character first segment qualifies, and its fourth character followed by
            // its first must read "04". For example, "4120" gives "0"+"4", which is "04", so it is
            // true, while "1204" gives "41".
            if (mainVenderId.length() == 4) {
                // 第四位 + 第一位
                String finalValue = mainVenderId.substring(3, 4) + mainVenderId.substring(0, 1);
                if (TextUtils.equals(finalValue, "04")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否为mesh的低功耗设备并且在线
     */
    public static boolean  isMeshLowPowerDeviceOnlie(FusionDeviceBean bean) {
        // A device without a parent id is never online by this test.
        if (!TextUtils.isEmpty(bean.getParentId())) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getParentId());
            // Online only when the parent bean exists in TuyaHomeSdk data and is online and this
            // device is cloud online.
            if (deviceBean == null || !deviceBean.getIsOnline() || !bean.isCloudOnline()) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean isLowPowerDevice(FusionDeviceBean bean) {
        // Tests bit 0x1000 of the product attribute; a null product bean gives false.
        return bean.getProductBean() != null && ((bean.getProductBean().getAttribute() & 0x1000) != 0);
    }

    public static boolean isLowPowerWifiDevice(FusionDeviceBean bean) {
        // Uses the same attribute bit as isLowPowerDevice and also requires a Wi-Fi device.
        return bean.getProductBean() != null && ((bean.getProductBean().getAttribute() & 0x1000) != 0) && bean.isWifiDevice();
    }
}
