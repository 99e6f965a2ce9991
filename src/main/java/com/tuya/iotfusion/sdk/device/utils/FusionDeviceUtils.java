/*
 * Converts device, product, schema and UI beans between the fusion model and the Tuya SDK model.
 * Device lookups combine two caches: FusionDevCacheManager for fusion beans and the TuyaHomeSdk
 * data instance for SDK beans. A device whose channel is "tuya" is resolved from the SDK cache and
 * then given the fusion name and icon, while a device on any other channel is built field by field
 * from its fusion bean. The list converters call the single-bean converters and drop entries that
 * come back null, and product and schema methods copy fields one to one. A lazily created shared
 * instance is kept in a volatile static field.
 */
package com.tuya.iotfusion.sdk.device.utils;

import android.text.TextUtils;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDeviceUtils;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.device.fusion.FusionDevCacheManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;

import java.util.ArrayList;
import java.util.List;

public class FusionDeviceUtils implements IFusionDeviceUtils {

    public FusionDeviceUtils() {

    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check inside the lock stops two threads from both creating one. The
     * constructor stays public, so other instances can still be made directly.
     */
    public static FusionDeviceUtils getInstance() {
        if (mReceiver == null) {
            synchronized (FusionDeviceUtils.class) {
                if (mReceiver == null) {
                    mReceiver = new FusionDeviceUtils();
                }
            }
        }

        return mReceiver;
    }

    /**
     * Must stay volatile so a thread passing the first null check never sees a partly constructed
     * instance.
     */
    public static volatile FusionDeviceUtils mReceiver;


    /**
     * Returns null for an empty id, for a fusion id missing from the cache, or for a "tuya" device
     * whose SDK bean is missing.
     */
    @Override
    public DeviceBean replaceDeviceBeanDataForFusionByFusionDevId(String devId) {
        if(TextUtils.isEmpty(devId)) return null;
        FusionDeviceBean devBean = FusionDevCacheManager.getInstance().getDeviceBeanByFusionDevId(devId);
        if(devBean == null) return null;
        DeviceBean bean;
        if(devBean.getChannel().equals("tuya")) {
            // The SDK lookup uses the fusion bean's devId, not the fusion id that was passed in.
            bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devBean.getDevId());
            if(bean != null) {
                // Writes the fusion name and icon into the bean returned by the SDK lookup.
                bean.setName(devBean.getName());
                bean.setIconUrl(devBean.getIconUrl());
            }
        } else {
            bean = transferFusionDeviceBeanToTuya(devBean);
        }
        return bean;
    }

    /**
     * The SDK bean is preferred and the fusion bean is the fallback. Both found gives the SDK bean
     * with the fusion name and icon; only the SDK bean gives it unchanged; only the fusion bean
     * gives the result of transferFusionDeviceBeanToTuya; neither gives null.
     */
    @Override
    public DeviceBean replaceDeviceBeanDataForFusionByThirdDevId(String devId) {
        if(TextUtils.isEmpty(devId)) return null;
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        FusionDeviceBean devBean = FusionDevCacheManager.getInstance().getDeviceBeanByThirdDevId(devId);
        if(bean != null && devBean != null) {
            bean.setName(devBean.getName());
            bean.setIconUrl(devBean.getIconUrl());
        }
        if(bean == null && devBean != null) {
            bean = transferFusionDeviceBeanToTuya(devBean);
        }

        // Also applies the fusion name and icon to the fallback bean; a bean overlaid above simply
        // gets the same values again.
        if(devBean != null && bean != null) {
            bean.setName(devBean.getName());
            bean.setIconUrl(devBean.getIconUrl());
        }

        return bean;
    }

    @Override
    public List<DeviceBean> transferDeviceBeanListFusionToTuya(List<FusionDeviceBean> fusionDeviceBeans) {
        // A null input list gives null, while an empty list gives an empty list.
        if(fusionDeviceBeans == null) return null;
        List<DeviceBean> list = new ArrayList<>();
        for (FusionDeviceBean bean : fusionDeviceBeans) {
            DeviceBean deviceBean = transferFusionDeviceBeanToTuya(bean);
            // Entries that convert to null are dropped: null entries, empty devIds, and "tuya"
            // devices absent from the SDK cache. So [present tuya device, null, other-channel
            // device] yields two beans.
            if (deviceBean == null) continue;
            list.add(deviceBean);
        }
        return list;
    }

    @Override
    public List<FusionDeviceBean> transferDeviceBeanListTuyaToFusion(List<DeviceBean> deviceBeans){
        // A null input list gives null; devices with no cached fusion bean are dropped, so the
        // output can be shorter than the input.
        if(deviceBeans == null) return null;
        List<FusionDeviceBean> list = new ArrayList<>();
        for (DeviceBean bean : deviceBeans) {
            FusionDeviceBean group  = transferDeviceBeanTuyaToFusion(bean);
            if (group == null) continue;
            list.add(group);
        }
        return list;
    }


    /**
     * Builds nothing: returns the cached fusion bean keyed by the SDK devId, or null.
     */
    @Override
    public FusionDeviceBean transferDeviceBeanTuyaToFusion(DeviceBean deviceBean) {
        if(deviceBean == null) return null;
        if(TextUtils.isEmpty(deviceBean.getDevId())) return null;
        return FusionDevCacheManager.getInstance().getDeviceBeanByThirdDevId(deviceBean.getDevId());
    }

    /**
     * The Tuya-side fields come from productBean and the fusion id, group support, category,
     * schema and UI info from fusionProductResBean. Both are dereferenced without null checks, so
     * both must be non-null.
     */
    @Override
    public FusionProductBean transferFusionAndTuyaProducToFusion(ProductBean productBean, FusionProductResBean fusionProductResBean, String channel) {
        FusionProductBean fusionProductBean = new FusionProductBean();
        fusionProductBean.setId(productBean.getId());
        fusionProductBean.setFusionId(fusionProductResBean.getId());
        fusionProductBean.setSupportGroup(fusionProductResBean.isCanGroup());
        fusionProductBean.setCategory(fusionProductResBean.getCategory());
        fusionProductBean.setSchemaInfo(fusionProductResBean.getSchemaInfo());
        fusionProductBean.setFusionUiInfo(fusionProductResBean.getUiInfo());
        fusionProductBean.setChannel(channel);
        fusionProductBean.setAttribute(productBean.getAttribute());
        fusionProductBean.setMeshCategory(productBean.getMeshCategory());
        fusionProductBean.setI18nTime(productBean.getI18nTime());
        fusionProductBean.setPanelConfig(productBean.getPanelConfig());
        fusionProductBean.setShortcut(productBean.getShortcut());
        fusionProductBean.setCapability(productBean.getCapability());
        fusionProductBean.setsSchema(productBean.getsSchema());
        fusionProductBean.setStandard(productBean.isStandard());
        fusionProductBean.setBizAttribute(productBean.getBizAttribute());
        fusionProductBean.setSupportSGroup(productBean.isSupportSGroup());
        return fusionProductBean;
    }

    @Override
    public DeviceBean transferFusionDeviceBeanToTuya(FusionDeviceBean fusionDeviceBean) {
        if(fusionDeviceBean == null) return null;
        if(TextUtils.isEmpty(fusionDeviceBean.getDevId())) return  null;
        // Non-tuya devices are built from the fusion data; tuya devices come from the SDK cache
        if(!fusionDeviceBean.getChannel().equals("tuya")) {
            // Only seven fields are set: devId, device category, category, name, icon, product id
            // and online state. All other DeviceBean fields keep their defaults.
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setDevId(fusionDeviceBean.getDevId());
            deviceBean.setDeviceCategory(fusionDeviceBean.getDeviceCategory());
            deviceBean.setCategory(fusionDeviceBean.getCategory());
            deviceBean.setName(fusionDeviceBean.getName());
            deviceBean.setIconUrl(fusionDeviceBean.getIconUrl());
            deviceBean.setProductId(fusionDeviceBean.getProductId());
            deviceBean.setIsOnline(fusionDeviceBean.getIsOnline());
            return deviceBean;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDeviceBean.getDevId());
        // The overlay reads the cached entry by fusion id rather than the argument's own name and
        // icon, so the cached values win.
        FusionDeviceBean fusionDeviceBean1 = FusionDevCacheManager.getInstance().getDeviceBeanByFusionDevId(fusionDeviceBean.getFusionDevId());
        // If either lookup misses, the SDK bean is returned as is, which may be null.
        if(fusionDeviceBean1 == null || deviceBean == null) return deviceBean;
        deviceBean.setName(fusionDeviceBean1.getName());
        deviceBean.setIconUrl(fusionDeviceBean1.getIconUrl());
        return deviceBean;
    }

    @Override
    public FusionProductBean transferFusionProducToFusion(FusionProductResBean fusionProductResBean, String channel) {
        FusionProductBean fusionProductBean = new FusionProductBean();
        // A null channel is stored as an empty string.
        if(channel != null) {
            fusionProductBean.setChannel(channel);
        } else {
            fusionProductBean.setChannel("");
        }
        // A null resource returns null, and the bean built so far is discarded.
        if(fusionProductResBean == null) return null;

        // Only fusion-side fields are filled; the Tuya product id and other SDK product fields
        // stay unset.
        fusionProductBean.setFusionId(fusionProductResBean.getId());
        fusionProductBean.setFusionUiInfo(fusionProductResBean.getUiInfo());
        fusionProductBean.setSupportGroup(fusionProductResBean.isCanGroup());
        fusionProductBean.setCategory(fusionProductResBean.getCategory());
        fusionProductBean.setSchemaInfo(fusionProductResBean.getSchemaInfo());
        return fusionProductBean;
    }

    @Override
    public FusionDeviceBean transferPanelDeviceBeanTuyaToFusion(DeviceBean deviceBean) {
        if(deviceBean == null) return null;
        // Requires a cached fusion product matched by the SDK productId; without one the method
        // returns null.
        FusionProductBean fusionProductBean = FusionDevCacheManager.getInstance().getProductBeanByThirdPId(deviceBean.getProductId());
        if(fusionProductBean == null) return null;
        FusionDeviceBean fusionDeviceBean = new FusionDeviceBean();
        // String concatenation turns a null devId into the text "null" rather than null.
        fusionDeviceBean.setDevId("" + deviceBean.getDevId());
        fusionDeviceBean.setDps(deviceBean.getDps());
        fusionDeviceBean.setIsShare(deviceBean.isShare);
        fusionDeviceBean.setLocalKey(deviceBean.getLocalKey());
        fusionDeviceBean.setProductId(deviceBean.getProductId());
        fusionDeviceBean.setTime(deviceBean.getTime());
        fusionDeviceBean.setPv(deviceBean.getPv());
        // Online is set to true regardless of the SDK bean's state.
        fusionDeviceBean.setIsOnline(true);
        fusionDeviceBean.setProductBean(fusionProductBean);
        fusionDeviceBean.setName(deviceBean.getName());
        fusionDeviceBean.setIconUrl(deviceBean.getIconUrl());
        return fusionDeviceBean;
    }

    @Override
    public ProductBean.SchemaInfo transferSchemaInfoFusionToTuya(FusionProductBean.SchemaInfo fusionSchemaInfo) {
        // The input is dereferenced without a check and must be non-null; only schema, schemaExt
        // and schemaMap are copied.
        ProductBean.SchemaInfo schemaInfo = new ProductBean.SchemaInfo();
        schemaInfo.setSchema(fusionSchemaInfo.getSchema());
        schemaInfo.setSchemaExt(fusionSchemaInfo.getSchemaExt());
        schemaInfo.setSchemaMap(fusionSchemaInfo.getSchemaMap());
        return schemaInfo;
    }

    @Override
    public UiInfo transferUiInfoFusionToTuya(FusionUiInfo fusionUiInfo) {
        // The input must be non-null; seven UI fields are copied.
        UiInfo uiInfo = new UiInfo();
        uiInfo.setPhase(fusionUiInfo.getPhase());
        uiInfo.setType(fusionUiInfo.getType());
        uiInfo.setUi(fusionUiInfo.getUi());
        uiInfo.setAppRnVersion(fusionUiInfo.getAppRnVersion());
        uiInfo.setName(fusionUiInfo.getName());
        uiInfo.setUiConfig(fusionUiInfo.getUiConfig());
        uiInfo.setRnFind(fusionUiInfo.getRnFind());
        return uiInfo;
    }


}
