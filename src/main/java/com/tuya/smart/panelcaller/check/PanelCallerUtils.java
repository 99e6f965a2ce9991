/*
 * Static helpers for opening device and group panels. They decide whether a product's i18n
 * resources need downloading, remember per language whether they were downloaded once, start i18n
 * and UI bundle downloads, and launch H5 or RN panels by filling a Bundle and routing through
 * UrlRouter. Most i18n helpers come in two forms, one taking a FusionDeviceBean and one taking
 * productId and i18nTime, and each pair computes the same thing. The download flag is stored in
 * KeyValueCache under a key built the same way by every getter and setter. That makes a flag
 * written by setLangExsitStatus visible to needUpdateI18n for the same product, i18nTime and
 * current app language.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.panelcaller.utils.ConfigUtil;
import com.tuya.smart.panelcaller.utils.FileUtil;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.syteno.stencil.global.model.I18nUpdateModel;

import java.io.File;
import java.util.List;

import unnamed.KeyValueCache;
import unnamed.StorageDirUtils;
import unnamed.I18nPathUtil;
import unnamed.UiDownloadManager;

/**
 * <p>
 * 设备及分组面板检查辅助
 *
 */
public final class PanelCallerUtils {
    /**
     * Prefix of the cache key. The full key is md5AsBase64(prefix + productId + i18nTime) with the
     * language code appended, so each i18nTime and each language gets its own flag.
     */
    public static final String I18N_DOWNLOADED_ONCE = "i18n_downloaded_";

    /**
     * Returns false for a null bean, an empty productId or an i18nTime of 0 or less. Returns true
     * when I18nPathUtil rejects the time. Otherwise it returns true only when the language region
     * file is missing and no download flag is cached.
     */
    public static boolean needUpdateI18n(FusionDeviceBean devBean) {
        if (null == devBean
                || TextUtils.isEmpty(devBean.getProductId())) {
            return false;
        }

        if (devBean.getI18nTime() > 0L) {

            if (!I18nPathUtil.isI18nTimeValid(devBean.getProductId(), devBean.getI18nTime())) {
                return true;
            }

            // For example, with a valid time and a missing region file this returns true if the
            // flag is false, but false if the flag was set to true earlier.
            return !existI18nRegions(devBean) && !getLangExsitStatus(devBean);

        }

        return false;
    }

    public static boolean getLangExsitStatus(FusionDeviceBean devBean) {
        // For productId "p1" and i18nTime 100, the hash input is "i18n_downloaded_p1100", and the
        // current language code is appended after hashing.
        String md5KeyPrefix = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + devBean.getProductId() + devBean.getI18nTime())
                + TuyaUtil.getLang(MicroContext.getApplication());
        return KeyValueCache.getBoolean(md5KeyPrefix);
    }

    public static boolean existI18nRegions(FusionDeviceBean devBean) {
        // Looks up the stored i18n path for this product and time, then checks it for the current
        // language's region.
        String i18nPath = I18nPathUtil.getHeldI18nPath(devBean.getProductId(), devBean.getI18nTime());
        return FileUtil.isLangJsonRegionExists(i18nPath, TuyaUtil.getLang(MicroContext.getApplication()));
    }

    /**
     * Starts a fresh I18nUpdateModel on every call and returns it already started.
     */
    public static I18nUpdateModel updateI18n(Activity activity, String productId, long i18nTime) {
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.start(productId, i18nTime);
        return i18nUpdateModel;
    }

    public static void gotoH5Activity(Activity activity, DeviceBean deviceBean, long groupId) {
        // The open event is sent before the Bundle is built and the route is started.
        EventSender.notifyPanelOpen(deviceBean.getDevId(), groupId);
        String gwId;
        // In the H5 panel both gwId and devId carry the device id.
        gwId = deviceBean.getDevId();
        Bundle bundle = new Bundle();
        bundle.putString("Title", deviceBean.getName());
        bundle.putBoolean("Refresh", false);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("from_pannel", true);
        bundle.putString("gwId", gwId);
        bundle.putString("devId", deviceBean.getDevId());
        bundle.putString("version", deviceBean.getVerSw());
        bundle.putBoolean("supportGroup", deviceBean.isSupportGroup());
        bundle.putString("productId", deviceBean.getProductId());
        //连接分享字段
        bundle.putBoolean("share", deviceBean.getIsShare());
        // Points the panel at a local index.html under the storage directory, at
        // /h5/<ui>/index.html.
        String uiPath = StorageDirUtils.getStorageDir() + "/h5/" + deviceBean.getUi() + File.separator + "index.html";
        bundle.putString("Uri", "file://" + uiPath);
        // -1 means no group, and in that case the "extra_group_id" extra is left out.
        if (-1L != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_h5").putExtras(bundle));
    }

    public static void gotoRNActivity(Activity activity, FusionDeviceBean devBean, long groupId, String uiId, String uiVersion, boolean isSplit, Bundle bundle) {
        EventSender.notifyPanelOpen(devBean.getDevId(), groupId);
        Bundle opt = new Bundle();
        if (bundle != null) {
            // Caller extras are copied first, so the keys put below override any caller value with
            // the same name.
            opt.putAll(bundle);
        }
        opt.putString("gwId", devBean.getDevId());
        opt.putString("devId", devBean.getDevId());
        opt.putString("uiPath", I18nPathUtil.getUiPath(uiId, uiVersion, devBean.getAppRnVersion()));
        //连接分享字段
        opt.putBoolean("share", devBean.getIsShare());
        opt.putBoolean("is_split", isSplit);
        opt.putString("uiid", uiId);
        opt.putString("uiVERSION", uiVersion);
        // The BLE address is added only for Bluetooth devices and comes from getUuid.
        if (devBean.isBluetooth()) {
            opt.putString("ble_address", devBean.getUuid());
        }
        if (-1L != groupId) {
            opt.putLong("extra_group_id", groupId);
        }
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // When no current home is selected (id 0), the method returns without navigating, even
        // though the open event was already sent.
        if (absFamilyService.getCurrentHomeId() == 0) {
            return;
        }
        ITuyaHome mTuyaHome = TuyaHomeSdk.newHomeInstance(absFamilyService.getCurrentHomeId());
        if (mTuyaHome.getHomeBean() != null) {
            List<BlueMeshBean> bluetoothDomainBeanList = mTuyaHome.getHomeBean().getMeshList();
            if (bluetoothDomainBeanList != null && !bluetoothDomainBeanList.isEmpty()) {
                // Only the first mesh of the current home is passed as meshId.
                opt.putString("meshId", bluetoothDomainBeanList.get(0).getMeshId());
            }
        }
        // Devices that the camera service reports as IPC open the camera RN route with needCamera
        // set. All others open the plain RN panel.
        if (isIPC(devBean)) {
            opt.putBoolean("needCamera", true);
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "rn_camera_panel").putExtras(opt));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_rn").putExtras(opt));
        }
    }

    /**
     * Same flow as the overload above, with the fusion home and device ids added as extra keys.
     */
    public static void gotoRNActivity(Activity activity, FusionDeviceBean devBean, long groupId, String uiId, String uiVersion, boolean isSplit, Bundle bundle, String fusionHomeId, String fusionDevId) {
        EventSender.notifyPanelOpen(devBean.getDevId(), groupId);
        Bundle opt = new Bundle();
        if (bundle != null) {
            opt.putAll(bundle);
        }
        opt.putString("gwId", devBean.getDevId());
        opt.putString("devId", devBean.getDevId());
        opt.putString("uiPath", I18nPathUtil.getUiPath(uiId, uiVersion, devBean.getAppRnVersion()));
        //连接分享字段
        opt.putBoolean("share", devBean.getIsShare());
        opt.putBoolean("is_split", isSplit);
        opt.putString("uiid", uiId);
        opt.putString("uiVERSION", uiVersion);
        opt.putString("fusionDevId", fusionDevId);
        opt.putString("fusionHomeId", fusionHomeId);
        if (devBean.isBluetooth()) {
            opt.putString("ble_address", devBean.getUuid());
        }
        if (-1L != groupId) {
            opt.putLong("extra_group_id", groupId);
        }
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService.getCurrentHomeId() == 0) {
            return;
        }
        ITuyaHome mTuyaHome = TuyaHomeSdk.newHomeInstance(absFamilyService.getCurrentHomeId());
        if (mTuyaHome.getHomeBean() != null) {
            List<BlueMeshBean> bluetoothDomainBeanList = mTuyaHome.getHomeBean().getMeshList();
            if (bluetoothDomainBeanList != null && !bluetoothDomainBeanList.isEmpty()) {
                opt.putString("meshId", bluetoothDomainBeanList.get(0).getMeshId());
            }
        }
        if (isIPC(devBean)) {
            opt.putBoolean("needCamera", true);
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "rn_camera_panel").putExtras(opt));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_rn").putExtras(opt));
        }
    }

    /**
     * Opens an RN panel without a device. uiId and uiVersion come from ConfigUtil, the whole
     * UiInfo is passed as fastjson text, and i18nTime is sent as "lang_timestamp".
     */
    public static void gotoUniversalRNActivity(Activity activity, String productId, long i18nTime, UiInfo uiInfo, Bundle bundle) {
        Pair<String, String> uiInfos = ConfigUtil.getUiInfos(uiInfo);
        String uiId = uiInfos.first;
        String uiVersion = uiInfos.second;
        Bundle opt = new Bundle();
        if (bundle != null) {
            opt.putAll(bundle);
        }
        opt.putString("uiPath", I18nPathUtil.getUiPath(uiId, uiVersion, uiInfo.getAppRnVersion()));
        opt.putString("uiid", uiId);
        opt.putString("uiVERSION", uiVersion);
        opt.putString("uiInfo", JSON.toJSONString(uiInfo));
        opt.putString("productId", productId);
        opt.putLong("lang_timestamp", i18nTime);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_rn").putExtras(opt));
    }

    public static boolean isIPC(FusionDeviceBean devBean) {
        // Returns false when no camera caller service is registered.
        CameraRCTPackageCallerService cameraRCTPackageCallerService = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        return cameraRCTPackageCallerService != null && cameraRCTPackageCallerService.isIPCCategory(devBean.getDevId());
    }

    public static void updateUi(FusionDeviceBean devBean, long groupId, String uiId, String uiVersion) {
        UiDownloadManager.getInstance().downloadForDevice(devBean, groupId, 1, uiId, uiVersion);
    }

    /**
     * Same decision as the bean overload, taken from plain values.
     */
    public static boolean needUpdateI18n(String productId, long i18nTime) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        if (i18nTime > 0L) {

            if (!I18nPathUtil.isI18nTimeValid(productId, i18nTime)) {
                return true;
            }

            return !existI18nRegions(productId, i18nTime) && !getLangExsitStatus(productId, i18nTime);

        }

        return false;
    }

    /**
     * Writes under the same key that getLangExsitStatus reads, so setting true suppresses
     * re-download for this product, i18nTime and language while the region file is missing.
     */
    public static void setLangExsitStatus(FusionDeviceBean devBean, boolean has) {
        String md5KeyPrefix = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + devBean.getProductId() + devBean.getI18nTime())
                + TuyaUtil.getLang(MicroContext.getApplication());
        KeyValueCache.putBoolean(md5KeyPrefix, has);
    }

    public static boolean getLangExsitStatus(String productId, long i18nTime) {
        String md5KeyPrefix = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + productId + i18nTime)
                + TuyaUtil.getLang(MicroContext.getApplication());
        return KeyValueCache.getBoolean(md5KeyPrefix);
    }

    public static void setLangExsitStatus(String productId, long i18nTime, boolean has) {
        // The key matches the bean overload for the same productId and i18nTime.
        String md5KeyPrefix = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + productId + i18nTime)
                + TuyaUtil.getLang(MicroContext.getApplication());
        KeyValueCache.putBoolean(md5KeyPrefix, has);
    }

    public static boolean existI18nRegions(String productId, long i18nTime) {
        String i18nPath = I18nPathUtil.getHeldI18nPath(productId, i18nTime);
        return FileUtil.isLangJsonRegionExists(i18nPath, TuyaUtil.getLang(MicroContext.getApplication()));
    }

    public static void updateUi(UiInfo uiInfo) {
        // A null UiInfo starts no download.
        if (uiInfo == null) return;
        Pair<String, String> uiInfos = ConfigUtil.getUiInfos(uiInfo);
        String uiId = uiInfos.first;
        String uiVersion = uiInfos.second;
        // The download is keyed by the uiId and version derived from ConfigUtil, together with the
        // UiInfo's RN version, type and phase.
        UiDownloadManager.getInstance().startDownload(1, uiId, uiVersion,
                uiInfo.getAppRnVersion(), uiInfo.getType(), uiInfo.getPhase());
    }
}
